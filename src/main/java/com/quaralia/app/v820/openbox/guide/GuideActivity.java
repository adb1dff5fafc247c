/*
 * Runs a swipeable guide: a ViewPager of static images, a row of dot indicators, and a button that
 * fades in on the last page. onCreate sets the layout, finds the views, fills imageIds and builds
 * the pager and dots. It then creates the presenter from the factory pool and starts it, and
 * onDestroy releases the presenter. The button shows the loading indicator and asks the presenter
 * to go to login. Presenter errors arrive through showWarn, whose dialog finishes the activity.
 */
package com.quaralia.app.v820.openbox.guide;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIViewHelper;

import app.factory.ComponentFactory;
import com.quaralia.app.project.impl.IGuide;
import app.core.device.DensityUtil;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

/**
 * 引导页
 */
@Deprecated
@Route(path = "/activity/guideActivity")
public class GuideActivity extends FrmBaseActivity implements ViewPager.OnPageChangeListener, IGuide.IView {
    //静态图片
    public int[] imageIds;
    //指示器容器
    public LinearLayout pointsContainer;
    //体验按钮
    public QMUIButton experienceButton;
    public ViewPager viewPager;
    //控制层
    public IGuide.IPresenter presenter;


    /**
     * Any button on the warning dialog closes this screen.
     */
    private void onWarnDialogClick(final DialogInterface dialog, int which) {
        finish();
    }

    /**
     * 创建底部指示器
     */
    public void updateIndicators(int size, int current) {
        // The container is cleared first so that repeated calls don't stack dots. With one page or
        // fewer, no dots are shown.
        pointsContainer.removeAllViews();
        if (size > 1) {
            int dotWidth = DensityUtil.dp2px(pageControl.getContext(), 5);
            int dotHeight = DensityUtil.dp2px(pageControl.getContext(), 5);
            int margin = DensityUtil.dp2px(pageControl.getContext(), 15);
            // Example: three pages with current 0 gives dots 38, 5 and 5 dp wide, each 5 dp tall,
            // with a 15 dp right margin on every dot but the last.
            for (int i = 0; i < size; i++) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                if (i != size - 1) {
                    lp.setMargins(0, 0, margin, 0);
                }
                linearLayout.setLayoutParams(lp);
                linearLayout.setBackgroundResource(R.drawable.openbox_ll_page_footer);
                //当前页的指示器加宽
                if (i == current) {
                    setIndicatorWidth(linearLayout, 38);
                } else {
                    setIndicatorWidth(linearLayout, 5);
                }
                pointsContainer.addView(linearLayout);
            }
        }
    }

    /**
     * The width is given in dp and converted to pixels. The dot must already carry the
     * LinearLayout.LayoutParams that updateIndicators sets.
     */
    public void setIndicatorWidth(LinearLayout dot, int width) {
        int darmingWidth = DensityUtil.dp2px(pageControl.getContext(), width);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
        params.width = darmingWidth;
        dot.setLayoutParams(params);
    }

    /**
     * Three entries of the same drawable, so the pager shows three identical pages.
     */
    public void initImageIds() {
        imageIds = new int[]{R.mipmap.login_bg, R.mipmap.login_bg,
                R.mipmap.login_bg};
    }

    public IGuide.IPresenter createPresenter() {
        return (IGuide.IPresenter) ComponentFactory.presenterPool.create("GuidePresenter", this, pageControl);
    }

    /**
     * Must run after initView and initImageIds, since it reads imageIds, pointsContainer and
     * viewPager.
     */
    public final void setupPager() {
        //更新指示器
        updateIndicators(imageIds.length, 0);
        if (imageIds != null && imageIds.length > 0) {
            GuideAdapter guideAdapter = (GuideAdapter) ComponentFactory.adapterPool.create("GuideAdapter", pageControl.getContext(), imageIds);
            // A limit of length minus one keeps every page alive, for example 2 for three pages,
            // so the adapter's views are not removed while swiping.
            viewPager.setOffscreenPageLimit(imageIds.length - 1);
            viewPager.setAdapter(guideAdapter);
        }
    }

    public void goLogin(View view) {
        pageControl.showLoading();
        presenter.goLogin();
    }


    @Override
    public void showWarn(String msg) {
        AlertDialogUtil.showAlert(this, getString(R.string.warn), msg, false, (dialog, which) -> onWarnDialogClick(dialog, which));
    }

    public void initView() {
        // Turns off the search model, back navigation and swipe on the shared page control for
        // this screen.
        pageControl.getSearchModel().hide();
        pageControl.setBackEnabled(false);
        pageControl.setSwipeEnabled(false);

        viewPager = (ViewPager) findViewById(R.id.vp);

        experienceButton = (QMUIButton) findViewById(R.id.qmbt_experience);

        experienceButton.setOnClickListener(view -> goLogin(view));

        pointsContainer = (LinearLayout) findViewById(R.id.ll_point);
        // The activity itself receives page changes, which it uses to resize the dots and to show
        // or hide the button.
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.wpl_guide_activity);

        initView();

        //图片集合
        initImageIds();

        //设置视图分页器，指示器
        setupPager();

        // The pool is expected to return an IGuide.IPresenter for "GuidePresenter". start runs
        // after the views exist because its init work can call showWarn.
        presenter = createPresenter();

        presenter.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the presenter's pending Rx subscriptions along with the activity.
        presenter.destroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //重置所有指示器的宽度
        for (int i = 0; i < pointsContainer.getChildCount(); i++) {
            LinearLayout point = (LinearLayout) pointsContainer.getChildAt(i);
            if (i == position) {
                setIndicatorWidth(point, 38);
            } else {
                setIndicatorWidth(point, 5);
            }
        }

        // Example with three images: selecting page 2 fades the button in. Returning to page 1
        // fades it out if it is visible, and page 0 leaves it as it is.
        if (position == imageIds.length - 1) {
            //体验按钮动画显示
            QMUIViewHelper.fadeIn(experienceButton, 500, null, true);
        }

        if (imageIds.length > 1 && position == imageIds.length - 2 && experienceButton.getVisibility() == View.VISIBLE) {
            //体验按钮动画隐藏
            QMUIViewHelper.fadeOut(experienceButton, 500, null, true);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


}
