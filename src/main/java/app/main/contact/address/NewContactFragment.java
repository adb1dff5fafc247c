/*
 * Address book page, reached by the route "/fragment/newContactFragment", that lists organisation
 * dimensions as collapsible sections, each holding a RecyclerView of its units. onActivityCreated
 * inflates the binding, configures the entries and refresh layout, creates the presenter from the
 * pool and asks it to load contacts; pull-to-refresh calls the same load. showDimensions rebuilds
 * every section from a DimensionBean list, and tapping a section header toggles its list, rotating
 * the arrow and sliding the sections below it. Tapping a unit opens the next-department page with
 * a two-entry breadcrumb list, and onDestroy cancels pending callbacks and detaches the presenter.
 */
package app.main.contact.address;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.address_book.address_book.DimensionAdapter;
import com.quaralia.app.v820.main.contact.address_book.address_book.NewContactPresenter;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.app.v820.main.contact.bean.OuClickBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import app.factory.ComponentFactory;
import app.util.UserSession;

import app.databinding.ContactFragmentBinding;
import app.databinding.SectionBinding;
import app.contact.util.ContactUtil;
import common.mobile.app.module.util.PopupUtil;
import app.core.ui.util.ViewUtil;
import app.search.FrmBasePage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：通讯录按维度展示部门列表
 */
@Route(path = "/fragment/newContactFragment")
public class NewContactFragment extends FrmBasePage implements View.OnClickListener {
    /**
     * Created lazily by expandSection only to re-enable header clicks after the animation;
     * onDestroy drops its pending callbacks.
     */
    public Handler handler;
    /**
     * Assigned in onActivityCreated after initViews; onClick and refresh use it, and it is null
     * again after onDestroy.
     */
    public NewContactPresenter presenter;
    public ContactFragmentBinding binding;

    public void initViews() {
        pageHost.getSearchModel().hide();
        ContactUtil.setupPage(pageHost);

        // The outside-contact entry is only ever shown here, never hidden, so its hidden state
        // comes from the layout.
        if ("1".equals(getString(R.string.contact_showoutcontact))) {
            binding.outsideContactEntry.setVisibility(View.VISIBLE);
        }

        // Both IM views follow the session's IM type together, shown or hidden as a pair.
        if (!UserSession.getInstance().hasImType()) {
            binding.imEntry.setVisibility(View.GONE);
            binding.imShortcut.setVisibility(View.GONE);
        } else {
            binding.imEntry.setVisibility(View.VISIBLE);
            binding.imShortcut.setVisibility(View.VISIBLE);
        }

        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        binding.imShortcut.setOnClickListener(this);
        binding.imEntry.setOnClickListener(this);
        binding.outsideContactEntry.setOnClickListener(NewContactFragment.this);
    }

    public void setDimensions(List<DimensionBean> dimensionBeans) {
        showDimensions(dimensionBeans);
    }

    public void showDimensions(List<DimensionBean> dimensionBeans) {
        Context context = getContext();
        LinearLayout allDept = binding.dimensionContainer;
        // Returns without changes when the container is missing.
        if (allDept == null) {
            return;
        }
        // Clearing first makes repeated calls replace the sections instead of appending
        // duplicates.
        allDept.removeAllViews();

        for (int i = 0, size = dimensionBeans.size(); i < size; i++) {
            DimensionBean bean = dimensionBeans.get(i);
            SectionBinding section = SectionBinding.inflate(LayoutInflater.from(context),null,false);

            section.tvTitle.setText(bean.getTitle());
            section.ivArrow.setImageResource(R.mipmap.msg_btn_shrink);
            // The arrow starts rotated +90 from the image; expanding rotates it -90 and collapsing
            // +90 again, so it swings between the original image and the rotated one.
            rotateArrowForward(section.ivArrow);

            // A copy of the loop index is captured so each header's lambda keeps its own section
            // position.
            int index = i;
            section.header.setOnClickListener(view -> onSectionToggle(section, index, view));

            DimensionAdapter adapter = (DimensionAdapter) ComponentFactory.adapterPool.create("DimensionAdapter", context, bean.getOulists());
            section.rvOus.setLayoutManager(new LinearLayoutManager(pageHost.getContext()));
            section.rvOus.setAdapter(adapter);
            section.rvOus.setHasFixedSize(true);
            // The click handler receives the section's bean so it can build breadcrumbs from the
            // dimension and the tapped unit.
            adapter.setItemClickListener((itemAdapter, view, position) -> onOuItemClick(bean, itemAdapter, view, position));

            allDept.addView(section.getRoot());
        }
    }

    /**
     * Following sections lose any running slide animation and jump up at once when this section's
     * list is hidden.
     */
    public void collapseFollowing(RecyclerView childVg, int index) {
        for (int i = index + 1; i < binding.dimensionContainer.getChildCount(); i++) {
            View childAt = binding.dimensionContainer.getChildAt(i);
            if (childAt != null) {
                childAt.clearAnimation();
            }
        }
        childVg.setVisibility(View.GONE);
    }

    public NewContactPresenter createPresenter() {
        return (NewContactPresenter) ComponentFactory.presenterPool.create("NewContactPresenter", pageHost, this);
    }

    /**
     * Each call rotates the bitmap currently shown, not the original, and requires the drawable to
     * be a BitmapDrawable, otherwise the cast throws.
     */
    public void rotateArrowBack(ImageView imageView) {
        Bitmap bitmap = PopupUtil.rotateBitmap(-90, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
        imageView.setImageBitmap(bitmap);
    }

    public void rotateArrowForward(ImageView imageView) {
        Bitmap bitmap = PopupUtil.rotateBitmap(90, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
        imageView.setImageBitmap(bitmap);
    }

    public void expandSection(SectionBinding section, int index) {
        section.rvOus.clearAnimation();
        section.rvOus.setVisibility(View.VISIBLE);
        // 300 ms is shared by the slide animation and the header click lock so both end together.
        final int duration = 300;
        // Blocks header taps while the section animates, so a quick second tap cannot toggle it
        // mid-animation; the handler re-enables clicks after the same duration.
        section.header.setClickable(false);
        // The list's measured height is the slide distance, e.g. 400 px makes each later section
        // start 400 px higher and move down to its place over 300 ms, which looks like being
        // pushed open.
        int mWidth = ViewUtil.measureHeight(section.rvOus);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.wpl_fade_in);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        // Children fade in one after another in normal order, each start offset by 0.1 of the
        // animation's duration.
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        lac.setDelay(0.1f);
        section.rvOus.setLayoutAnimation(lac);
        // 后续分组从展开高度处平移回原位
        for (int i = index + 1; i < binding.dimensionContainer.getChildCount(); i++) {
            View childAt = binding.dimensionContainer.getChildAt(i);
            if (childAt != null) {
                childAt.clearAnimation();
                ObjectAnimator translationY = ObjectAnimator.ofFloat(childAt, "translationY", -mWidth, 0);
                translationY.setInterpolator(new LinearInterpolator());
                translationY.setDuration(duration);
                translationY.start();
            }
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(() -> section.header.setClickable(true), duration);
    }

    private void onSectionToggle(SectionBinding section, int index, View view) {
        // A GONE list means the section is collapsed, so the tap expands it; any other state
        // collapses it.
        if (section.rvOus.getVisibility() == View.GONE) {
            expandSection(section, index);
            rotateArrowBack(section.ivArrow);
        } else {
            collapseFollowing(section.rvOus, index);
            rotateArrowForward(section.ivArrow);
        }
    }

    /**
     * Builds a breadcrumb list: first the dimension itself with an empty unit guid, then the
     * tapped unit, both marked not clickable.
     */
    private void onOuItemClick(DimensionBean dimensionBean, RecyclerView.Adapter adapter, View view, int position) {
        ArrayList<OuClickBean> beanList = new ArrayList<>();

        OuClickBean ouClickBean = new OuClickBean();
        ouClickBean.setEnableClick(false);
        ouClickBean.setOuName(dimensionBean.getTitle());
        ouClickBean.setOuGuid("");
        ouClickBean.setDimensionguid(dimensionBean.getDimensiongguid());
        beanList.add(ouClickBean);

        OuClickBean ouClickBean2 = new OuClickBean();
        ouClickBean2.setEnableClick(false);

        // position indexes the bean's own unit list; a null entry there means nothing is opened.
        DimensionBean.ouList ouList = dimensionBean.getOulists().get(position);
        if (ouList != null) {
            ouClickBean2.setOuName(ouList.getOuname());
            ouClickBean2.setOuGuid(ouList.getOuguid());
            ouClickBean2.setDimensionguid(dimensionBean.getDimensiongguid());
            beanList.add(ouClickBean2);
            PageRouter.getsInstance().build("/activity/nextDepartmentActivity")
                    .withParcelableArrayList("mClickList", beanList)
                    .withString("ouGuid", ouList.getOuguid())
                    .withString("dimensionguid", dimensionBean.getDimensiongguid())
                    .withString("title", ouList.getOuname())
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(getContext());
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the two IM entries trigger an action; any other clicked view does nothing here.
        if (v == binding.imShortcut) {
            presenter.openChatting();

        } else if (v == binding.imEntry) {
            presenter.openMyChatGroup();
        }
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        // The refresh layout argument is ignored; a pull simply reloads through the presenter.
        presenter.loadContacts();
    }

    public void stopRefreshing() {
        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The binding is created here rather than in onCreateView, so every view access before
        // this point would find it null.
        binding = ContactFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());

        initViews();
        // The presenter is created only after initViews and is required by the loadContacts call
        // just below.
        presenter = createPresenter();
        presenter.loadContacts();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageHost != null) {
            pageHost = null;
        }
        // Removing pending callbacks stops the delayed header re-enable from running after
        // destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (presenter != null) {
            // Detaches the presenter from this view before dropping the reference.
            presenter.detachViews();
            presenter = null;
        }
    }

}
