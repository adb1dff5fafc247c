/*
 * Contacts tab container reached by the route "/fragment/m820contact", showing the address book
 * and frequent contacts as two tabs under the base class's tab and pager setup. After the base
 * onViewCreated it registers for EventBus events, wires the search and more buttons and builds the
 * popup menu once. The more button shows that popup, and each menu item closes it and, for most
 * items, routes to another page. A MAIN-thread EventBus handler switches the status bar text
 * colour when an event targets this route, and onDestroy unregisters.
 */
package app.main.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quaralia.app.R;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;

import app.common.util.NumberUtil;
import app.core.AppContext;
import app.main.MainTabFragment;
import app.net.model.ResultEvent;
import app.util.UserSession;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：联系人选项卡容器类：动态创建 Tab + ViewPager + 自定义导航栏 (沉浸式)
 */
@Route(path = "/fragment/m820contact")
public class M820ContactFragment extends MainTabFragment {
    /**
     * Built in showPopupMenu during onViewCreated; onMoreClick and every menu handler assume it is
     * already set.
     */
    public QMUIPopup popup;

    @Override
    public List<TabsBean> createTabs() {
        // List order fixes tab indexes: 0 is the address book, 1 the frequent contacts; the
        // android field holds each page's route path.
        List<TabsBean> tabs = new ArrayList<>();

        TabsBean bean1 = new TabsBean();
        bean1.type = "0";
        bean1.name = getString(R.string.contact_name);
        bean1.android = "/fragment/newContactFragment";
        tabs.add(bean1);

        TabsBean bean2 = new TabsBean();
        bean2.type = "0";
        bean2.name = getString(R.string.contact_usual);
        bean2.android = "/fragment/commonContactFragment";
        tabs.add(bean2);

        return tabs;
    }

    public void showPopupMenu() {
        View menuView = View.inflate(pageHost.getContext(), R.layout.layout_contact_pop, null);
        LinearLayout linearAdd = menuView.findViewById(R.id.lin_item1);
        LinearLayout linearGroup = menuView.findViewById(R.id.lin_item2);
        LinearLayout linearAddContact = menuView.findViewById(R.id.lin_item3);
        LinearLayout linearCreateGroup = menuView.findViewById(R.id.lin_item4);
        View line3 = menuView.findViewById(R.id.line3);

        // When the resource string equals "1" the outside-contact item is shown and the menu is
        // built with width 165 through QMUIDisplayHelper.dp2px, otherwise the item is hidden and 120 is used.
        if ("1".equals(getString(R.string.contact_showoutcontact))) {
            linearAddContact.setVisibility(View.VISIBLE);
            menuView.setLayoutParams(new FrameLayout.LayoutParams(QMUIDisplayHelper.dp2px(AppContext.getApplication(), 165), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            linearAddContact.setVisibility(View.GONE);
            menuView.setLayoutParams(new FrameLayout.LayoutParams(QMUIDisplayHelper.dp2px(AppContext.getApplication(), 120), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // All other items are forced visible first, then the lin_item2 entry is hidden when the
        // session has no IM type.
        linearAdd.setVisibility(View.VISIBLE);
        linearGroup.setVisibility(View.VISIBLE);
        linearCreateGroup.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);
        if (!UserSession.getInstance().hasImType()) {
            linearGroup.setVisibility(View.GONE);
        }

        // Item to action mapping: lin_item3 only closes the popup, lin_item1 opens the scan route,
        // lin_item2 opens the create-group route and lin_item4 opens group management.
        linearAddContact.setOnClickListener(this::onOutsideContactClick);
        linearAdd.setOnClickListener(this::onScanClick);
        linearGroup.setOnClickListener(this::onCreateGroupClick);
        linearCreateGroup.setOnClickListener(this::onGroupManageClick);

        popup = new QMUIPopup(pageHost.getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.preferredDirection(QMUIPopup.DIRECTION_BOTTOM);
        popup.offsetX(QMUIDisplayHelper.dp2px(AppContext.getApplication(), -10));
        popup.view(menuView);
    }

    // 统一设置导航栏
    public void setupHeaderActions() {
        // Enables swiping between the two tab pages.
        binding.viewPager.setCanSlide(true);
        binding.btnSearch.setImageResource(R.drawable.msg_btn_search);
        binding.btnMore.setImageResource(R.mipmap.nav_btn_more);
        binding.btnSearch.setOnClickListener(this::onSearchClick);
        binding.btnMore.setOnClickListener(this::onMoreClick);
    }

    private void onSearchClick(View v) {
        openSearch();
    }

    private void onMoreClick(View v) {
        popup.show(binding.btnMore);
        popup.dimAmount(0.3F);
    }

    public void openSearch() {
        // fromSearchPage is true only when the hosting context is a CommonSearchActivity; TAG is
        // always sent as -1.
        PageRouter.getsInstance().build("/activity/search")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .withBoolean("fromSearchPage", this.getContext() instanceof CommonSearchActivity).withInt("TAG", -1).navigation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a subscriber EventBus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent resultEvent) {
        // Acts only on code 4097 whose data names this route; a missing "android" key becomes the
        // string "null" through String.valueOf and so never matches.
        if (4097 == resultEvent.code) {
            if (resultEvent.data != null && TextUtils.equals(String.valueOf(resultEvent.data.get("android")), "/fragment/m820contact")) {
                // bartxtcolor is parsed with a default of 0, so "1" makes the bar text dark while
                // a missing or unparsable value leaves it light.
                pageHost.setStatusBarFontDark(NumberUtil.parseInt(resultEvent.data.get("bartxtcolor"), 0) != 0);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so recreating the view
        // must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupHeaderActions();
        // Runs after setupHeaderActions but before any click can arrive, so popup is set by the
        // time onMoreClick uses it.
        showPopupMenu();
    }

    private void onOutsideContactClick(View v) {
        popup.dismiss();
    }

    private void onScanClick(View v) {
        popup.dismiss();
        // withTarget(this) ties the scan route to this fragment, unlike the group management route
        // below, which navigates from the activity.
        PageRouter.getsInstance().build("/func/scan").withTarget(this).navigation();
    }

    private void onCreateGroupClick(View v) {
        popup.dismiss();
        PageRouter.getsInstance().build("/func/createGroup").withTarget(this).navigation();
    }

    private void onGroupManageClick(View v) {
        popup.dismiss();
        PageRouter.getsInstance().build("/activity/contactGroupManagementActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left).navigation(getActivity());
    }
}
