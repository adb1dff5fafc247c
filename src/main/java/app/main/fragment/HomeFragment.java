/*
 * Base page that sets up the shared navigation bar for home screens. bindUserHead sizes the avatar
 * and name views and loads the avatar from the common user info, and onReceiveMsg reloads it for
 * two message codes. setTitle2 bolds the title and limits its width against the rightmost visible
 * quick icon. bindQuickItems puts up to three quick entries on the right icons, and a "show more"
 * entry opens createQuickPopup for the rest. showQuickBar shows the bar and, when the activity is
 * an OpenStateView, makes the avatar and name toggle it. getNbViewHolder, pageHost and
 * infoProvider are the state that these methods share.
 */
package app.main.fragment;

import app.search.ui.SearchController;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.quaralia.app.R;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;

import app.net.model.ResultEvent;
import app.core.AppContext;
import app.core.device.DensityUtil;
import app.view.OpenStateView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import app.main.tool.common.AvatarImageLoader;
import app.main.tool.common.TypeUtil;
import app.util.Tracker;
import app.util.UserSession;
import app.service.ServiceLocator;
import app.search.FrmBasePage;
import app.search.ui.SearchHost;
import app.core.ui.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Fills the shared header (avatar, name, title, quick icons) through getNbViewHolder and
 * pageHost.
 */
public abstract class HomeFragment extends FrmBasePage {
    /**
     * Resolved once per instance. bindUserHead and onReceiveMsg both read the user id and info
     * through it.
     */
    public final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    /**
     * Null when detached or when the host activity is not an OpenStateView, so callers must check.
     */
    public OpenStateView getOpenStateView() {
        if (getActivity() instanceof OpenStateView) {
            return (OpenStateView) getActivity();
        } else {
            return null;
        }
    }

    /**
     * Runs only while a host is attached. The root layout is requested again so the new bar
     * background and the refresh are measured.
     */
    public void applyBackground() {
        SearchHost host = pageHost;
        if (host != null) {
            host.setBarBackground(ContextCompat.getColor(AppContext.getContext(), R.color.main_fragment_grey_background));
            host.refresh();
            host.getRootView().requestLayout();
        }
    }

    /**
     * Returns null when the fragment has no activity. onQuickItemClick checks for this before
     * showing the popup.
     */
    public QMUIListPopup createQuickPopup(final List<QuickBean> list) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ArrayAdapter<QuickBean> listAdapter = new ArrayAdapter<QuickBean>(activity, R.layout.wpl_quick_enter_item, list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses the recycled row when one is given and inflates a new one only
                    // otherwise. A null item leaves the row as it was inflated or recycled.
                    View view = convertView;
                    if (view == null) {
                        view = LayoutInflater.from(activity).inflate(R.layout.wpl_quick_enter_item, parent, false);
                    }
                    ImageView iconView = view.findViewById(R.id.iv_icon);
                    TextView nameText = view.findViewById(R.id.tv_text);
                    QuickBean item = getItem(position);
                    if (item != null) {
                        // The icon resource is shown as a placeholder while the image URL loads.
                        // The request is tied to the activity.
                        RequestBuilder<Drawable> builder = Glide.with(activity).load(item.getImgurl());
                        builder.apply(RequestOptions.placeholderOf(item.getIconRes()));
                        builder.into(iconView);
                        nameText.setText(item.getName());
                    }
                    return view;
                }
            };

            QMUIListPopup popup = new QMUIListPopup(activity, 2, listAdapter) {
                @Override
                public int getRootLayout() {
                    return R.layout.wpl_popup_layout;
                }
            };
            // Both sizes come from integer resources in dp and are converted to pixels for this
            // activity.
            int width = QMUIDisplayHelper.dp2px(activity, getResources().getInteger(R.integer.base_quick_pop_width));
            int height = QMUIDisplayHelper.dp2px(activity, getResources().getInteger(R.integer.base_quick_pop_max_height));
            // The click lambda captures the same list that backs the adapter, so position indexes
            // the list directly.
            popup.create(width, height, (parent, view, position, id) -> onPopupItemClick(list, activity, popup, parent, view, position, id));
            return popup;
        }
        return null;
    }

    private void onPopupItemClick(List<QuickBean> list, FragmentActivity activity, QMUIListPopup popup,
                                                   AdapterView<?> parent, View view, int position, long id) {
        QuickBean quickBean = list.get(position);
        // The entry is opened before the popup is dismissed.
        Tracker.getInstance().open(this, activity, quickBean);
        popup.dismiss();
    }

    /**
     * Each call clears the click listeners on the avatar and name views, so showQuickBar must run
     * afterward to restore the drawer toggle.
     */
    public void bindUserHead() {
        SearchController.NavBarViews views = getNbViewHolder();
        NbImageView iconView = views.nbLeftIv1;
        DrawableText nameView = views.nbLeftTv1;
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //动态更改宽高
        Integer iconWidth = getResources().getInteger(R.integer.base_head_icon_width);
        // These integer resources size the avatar view, and the same two values size the name view
        // below.
        Integer iconHeight = getResources().getInteger(R.integer.base_head_icon_height);

        ViewUtil.setSize(iconView, iconWidth, iconHeight);
        iconView.setVisibility(View.VISIBLE);
        iconView.setRound(true);
        iconView.clearColorFilter();
        //清理可能绑定的事件
        iconView.setOnClickListener(null);
        nameView.setOnClickListener(null);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                getResources().getInteger(R.integer.base_head_font_size));

        // Moves the name view above its siblings in drawing order, so it draws over the avatar
        // where the two overlap.
        nameView.bringToFront();
        ViewUtil.setSize(nameView,
                getResources().getInteger(R.integer.base_head_icon_width),
                getResources().getInteger(R.integer.base_head_icon_height));
        String userId = infoProvider.getUserId();
        JSONObject userInfo = infoProvider.getUserInfo();

        // Missing user-info keys become empty strings. The photo-exists flag goes through
        // TypeUtil.toBoolean.
        AvatarImageLoader.loadAvatar(iconView, nameView,
                userInfo.optString("displayname"), userInfo.optString("src"),
                userInfo.optString("backgroundcolor"), userId,
                TypeUtil.toBoolean(userInfo.optString("photoexist")));

        setViewGravity(22);
    }

    /**
     * 设置视图的gravity
     */
    public void setViewGravity(int gravity) {
        // The same value and the START edge are applied to both the avatar and the name view.
        SearchController.NavBarViews views = getNbViewHolder();
        View[] keyViews = new View[]{views.nbLeftIv1, views.nbLeftTv1};
        //以起始边为准
        for (View view : keyViews) {
            ViewUtil.applyMargin(view, gravity, Gravity.START);
        }
    }

    /**
     * 设置通栏标题
     */
    public void setTitle2(TextView view, String title) {
        view.setVisibility(View.VISIBLE);
        view.setText(title);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                getResources().getInteger(R.integer.base_title_font_size));
        view.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.text_black));
        //设置标题粗体
        view.setTypeface(Typeface.DEFAULT_BOLD);
        //动态设置标题宽度
        NbImageView[] keyViews = getNbViewHolder().nbRightIvs;
        // The width is limited only under RelativeLayout params. Otherwise the title keeps its
        // current width.
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        if (viewParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewParams;
            //标题宽度取文字宽度+20dp与第一个可见图标左侧-90dp中的较小值
            for (int i = keyViews.length - 1; i >= 0; i--) {
                //视图是可见状态
                View keyView = keyViews[i];
                // Scans from the last icon toward the first and stops at the first visible one,
                // which is the visible icon with the highest index. If no icon is visible, the
                // width is left unchanged.
                if (View.VISIBLE == keyView.getVisibility()) {
                    int left = keyView.getLeft();
                    int showMoreLeft = left - DensityUtil.dp2px(90.0F);
                    Paint paint = new Paint();
                    // The text is measured at the same sp size set on the view, so the bounds
                    // match the drawn title.
                    paint.setTextSize(DensityUtil.sp2px(getResources().getInteger(R.integer.base_title_font_size)));
                    paint.setColor(ContextCompat.getColor(AppContext.getContext(), R.color.white));
                    Rect bounds = new Rect();
                    paint.getTextBounds(title, 0, title.length(), bounds);
                    int textViewWidth = bounds.width() + DensityUtil.dp2px(20.0F);

                    // Example at 1px per dp: an icon at left 300 gives 300-90=210, and a 150px
                    // title gives 150+20=170. The width becomes 170, so a longer title stops 90dp
                    // before the icon.
                    params.width = Math.min(textViewWidth, showMoreLeft);
                    view.setLayoutParams(params);
                    break;
                }
            }
        }
    }

    /**
     * Avatar and name toggle the drawer only with an OpenStateView. Otherwise they keep whatever
     * listener they already had.
     */
    public void showQuickBar() {
        SearchHost searchHost = pageHost;
        //显示导航栏
        searchHost.showBar();
        //显示标题视图
        View titleView = pageHost.getTitleView();
        titleView.setVisibility(View.VISIBLE);

        //设置头像和用户名的点击,模拟抽屉效果
        OpenStateView stateView = getOpenStateView();
        if (stateView != null) {
            SearchController.NavBarViews headerViews = getNbViewHolder();
            // Each click reads the current state, so the avatar and the name both flip the same
            // open/closed state.
            View.OnClickListener navClick = v -> {
                if (stateView.isOpen()) {
                    stateView.onClose();
                } else {
                    stateView.onOpen();
                }
            };
            headerViews.nbLeftIv1.setOnClickListener(navClick);
            headerViews.nbLeftTv1.setOnClickListener(navClick);
        }
    }

    public void setupHeaderIcon(int nameResId) {
        SearchController.NavBarViews views = getNbViewHolder();
        // Places the pull-down arrow to the right of the view with nameResId, with zero start
        // margin and 6dp side padding. RIGHT_OF only resolves against a sibling in the same
        // RelativeLayout.
        NbImageView iconView = views.arrowIv;
        iconView.setImageResource(R.mipmap.img_nav_pulldown);
        iconView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams ivPopUpParam = (RelativeLayout.LayoutParams) lp;
            //iconView图标处理
            ivPopUpParam.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            ivPopUpParam.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            int padding = DensityUtil.dp2px(6.f);
            iconView.setPadding(padding, 0, padding, 0);
            ivPopUpParam.leftMargin = 0;
            ivPopUpParam.setMarginStart(0);
            ivPopUpParam.addRule(RelativeLayout.RIGHT_OF, nameResId);
            ivPopUpParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconView.clearColorFilter();
            iconView.setLayoutParams(ivPopUpParam);
        }

        //标题布局里名字TextView的高度设为MATCH_PARENT
        View titleView = views.titleLayout;
        if (titleView != null) {
            // Only a TextView under titleLayout is stretched to full height, so the name matches
            // the arrow's MATCH_PARENT height.
            View nameView = titleView.findViewById(nameResId);
            if (nameView instanceof TextView) {
                TextView tvForIv = (TextView) nameView;
                ViewGroup.LayoutParams tvPopUpParam = tvForIv.getLayoutParams();
                tvPopUpParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                tvForIv.setLayoutParams(tvPopUpParam);
            }
        }
    }

    /**
     * Mutates the list passed in. It may remove the create-group entry, insert the show-more
     * entry, and reorder the first shown entries.
     */
    public void bindQuickItems(List<QuickBean> items) {
        //无建群权限时移除创建群入口
        QuickBean createGrooupQuickbeean = null;
        // Only the first create-group entry is found and removed, and only when IM auth is
        // missing.
        for (QuickBean bean : items) {
            if (bean.isCreateGroup()) {
                createGrooupQuickbeean = bean;
                break;
            }
        }
        if (createGrooupQuickbeean != null) {
            if (!UserSession.getInstance().isIMAuth()) {
                items.remove(createGrooupQuickbeean);
            }
        }

        NbImageView[] keyViews = getNbViewHolder().nbRightIvs;

        //如果大于3个,就只显示2个,其他的隐藏到"更多"功能里
        int BESTNUM = 3;
        int showNumber = 0;
        List<QuickBean> moreQuickItems = new ArrayList<>();
        // Example: for A,B,C,D,E the list becomes A,B,MORE,C,D,E. Three entries are shown, and
        // C,D,E are copied into the popup list.
        if (items.size() > BESTNUM) {
            items.add(2, QuickBean.getSHOW_MORE_BEAN());
            showNumber = BESTNUM;
            for (int i = showNumber; i < items.size(); i++) {
                moreQuickItems.add(items.get(i));
            }
        } else {
            showNumber = items.size();
        }
        //逆序排列
        List<QuickBean> showQuickItems = items.subList(0, showNumber);
        Collections.reverse(showQuickItems);

        // Binding stops at the smaller of the shown count and the icon count. This loop does not
        // change slots past the shown count.
        for (int i = 0; i < showQuickItems.size() && i < keyViews.length; i++) {
            NbImageView view = keyViews[i];
            view.setVisibility(View.VISIBLE);
            //动态设置图标高度
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).height =
                    DensityUtil.dp2px(getResources().getInteger(R.integer.base_quick_icon_height));

            // Final so the click lambda captures this iteration's entry.
            final QuickBean quickBean = showQuickItems.get(i);

            String imgUrl = quickBean.getImgurl();
            RequestBuilder<Drawable> req = Glide.with(HomeFragment.this).load(imgUrl);
            req.apply(RequestOptions.placeholderOf(quickBean.getIconRes()));
            req.into(view);
            view.clearColorFilter();
            //图标点击事件
            view.setOnClickListener(v -> onQuickItemClick(quickBean, moreQuickItems, view, v));
        }
    }

    private void onQuickItemClick(QuickBean quickBean, List<QuickBean> moreQuickItems, NbImageView view, View v) {
        // The "show_more" rowguid marks the inserted sentinel. With an empty overflow list, or no
        // activity for the popup, the click does nothing.
        if (TextUtils.equals(quickBean.getRowguid(), "show_more")) {
            //显示更多
            if (!moreQuickItems.isEmpty()) {
                QMUIListPopup popup = createQuickPopup(moreQuickItems);
                if (popup != null) {
                    popup.setAnimStyle(3);
                    popup.setPreferredDirection(QMUIListPopup.DIRECTION_BOTTOM);
                    popup.show(view);
                }
            }
        } else {
            //打开对应的快捷入口
            Context context = getContext();
            // The context is null when the fragment is detached, and then the click is ignored.
            if (context != null) {
                Tracker.getInstance().open(this, context, quickBean);
            }
        }
    }

    public void onReceiveMsg(ResultEvent message) {
        int messageId = message.code;
        switch (messageId) {
            // Only these two codes reload the avatar and name. Every other code is ignored.
            case 4098:
            case 0x7001:
                SearchController.NavBarViews views = getNbViewHolder();
                // Each view is checked before loading, because the bar views may not exist when a
                // message arrives.
                if (views != null) {
                    NbImageView iconImg = views.nbLeftIv1;
                    DrawableText nameText = views.nbLeftTv1;
                    if (iconImg != null && nameText != null) {
                        JSONObject userInfo = infoProvider.getUserInfo();
                        String userId = infoProvider.getUserId();
                        AvatarImageLoader.loadAvatar(iconImg, nameText, userInfo.optString("displayname"),
                                userInfo.optString("src"), userInfo.optString("backgroundcolor"),
                                userId, TypeUtil.toBoolean(userInfo.optString("photoexist")));
                    }
                }
                break;
        }
    }
}
