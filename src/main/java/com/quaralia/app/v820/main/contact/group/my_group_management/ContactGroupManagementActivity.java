/*
 * Group management screen that shows one or two tabs of the mine-group fragment, depending on a
 * string resource flag. When the user leaves, handleBack asks the fragment whether it has pending
 * order changes. If it does, a confirm dialog appears: cancelling leaves right away, and
 * confirming gives the fragment subject A and waits for a result before showing a toast and
 * leaving. In tab mode, subject A is combined with subject B, which stands for the other tabs;
 * because hasPendingFragments returns false, B is filled with success immediately. The running
 * subscription is disposed in onDestroy.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.project.adapter.BztMainPagerAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import lib.base.app.databinding.ContactGroupManagementBinding;
import app.factory.ComponentFactory;
import work.platform.app.v820.main.contact.group.mine.common.ContactMineGroupCommonFragment;
import app.common.util.ToastUtil;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import app.common.util.Logger2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组管理界面
 */
@Route(path = "/activity/contactGroupManagementActivity")
public class ContactGroupManagementActivity extends FrmBaseActivity {
    public ContactGroupManagementBinding binding;

    /**
     * Filled only in two-tab mode. An empty list marks single-fragment mode in handleBack.
     */
    public List<TabsBean> tabs = new ArrayList<>();
    /**
     * Null in single-fragment mode, which is what handleBack checks first.
     */
    public BztMainPagerAdapter pagerAdapter;
    /**
     * Set only in single-fragment mode, to the fragment hosted in fl_no_external.
     */
    public Fragment fragment;
    public Disposable disposable;
    /**
     * A size-1 replay keeps the latest result, so a value emitted before subscription still
     * reaches the subscriber.
     */
    public final ReplaySubject<Pair<Boolean, String>> orderSubjectA = ReplaySubject.createWithSize(1);
    public final ReplaySubject<Pair<Boolean, String>> orderSubjectB = ReplaySubject.createWithSize(1);
    /**
     * Set by initTabs from the contact_showoutcontact resource.
     */
    public Boolean showOutContact;

    @Deprecated
    public boolean hasPendingFragments(List<Fragment> list) {
        return false;
    }

    @Deprecated
    public void checkPendingOrder(List<Fragment> fragments, ReplaySubject<Pair<Boolean, String>> observer) {

    }

    /**
     * 排序
     *
     * @param fragments 需要排序的fragment对象
     */
    private void submitOrder(final List<Fragment> fragments, DialogInterface dialog, int which) {
        // Loading stays visible until onOrderSuccess or onOrderError hides it.
        showLoading();
        // Only the first tab's fragment gets subject A; get(0) needs a non-empty list.
        Fragment fragmentA = fragments.get(0);
        if (fragmentA instanceof ContactMineGroupCommonFragment) {
            ((ContactMineGroupCommonFragment) fragmentA).setOrderSubject(orderSubjectA);
        }
        if (hasPendingFragments(fragments)) {
            checkPendingOrder(fragments, orderSubjectB);
        } else {
            // Nothing to save in the other tabs: B succeeds at once, so combineLatest can emit.
            orderSubjectB.onNext(new Pair<>(true, ""));
        }
        // combineLatest emits only after both subjects have a value, and take(1) limits the
        // outcome to a single toast and a single exit.
        disposable = Observable.combineLatest(orderSubjectA, orderSubjectB, new BiFunction<Pair<Boolean, String>, Pair<Boolean, String>, String>() {
            @Override
            public String apply(Pair<Boolean, String> orderA, Pair<Boolean, String> orderB) throws Exception {
                String result = "";
                // With A (true,"") and B (true,"") the result is the success text. With A false
                // and B true it is the my-order-fail text. With A true and B (false,"msg") it is
                // "msg".
                if (orderA.first && orderB.first) {
                    result = getString(R.string.contact_order_success);
                } else if (!orderA.first && !orderB.first) {
                    result = getString(R.string.contact_order_fail);
                } else if (!orderA.first) {
                    result = getString(R.string.contact_my_order_fail);
                } else {
                    result = orderB.second;
                }
                return result;
            }
        }).take(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((String result) -> {
            // Every combined result ends here, including failure messages, so the screen closes
            // after any reported outcome.
            onOrderSuccess(result);
        }, this::onOrderError);
    }

    /**
     * 排序成功
     *
     * @param result 提示文字
     */
    private void onOrderSuccess(String result) throws Exception {
        hideLoading();
        ToastUtil.show(result);
        backWithoutCheck();
    }

    /**
     * 排序失败
     *
     * @param throwable 异常
     */
    private void onOrderError(Throwable throwable) throws Exception {
        // On an error the loading is hidden and the error is logged, but the screen stays open.
        hideLoading();
        Logger2.error(throwable::getMessage);
    }

    /**
     * 取消排序
     */
    private void onOrderCancel(DialogInterface dialog, int which) {
        // Cancelling leaves without submitting the order.
        backWithoutCheck();
    }

    /**
     * 排序
     *
     * @param fragment 需要排序的fragment对象
     */
    private void submitSingleOrder(ContactMineGroupCommonFragment fragment, DialogInterface dialog, int which) {
        showLoading();
        // Single-fragment mode uses only subject A, with no combine and no take(1). Each emitted
        // value therefore shows a toast and calls backWithoutCheck.
        fragment.setOrderSubject(orderSubjectA);
        disposable = orderSubjectA.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Pair<Boolean, String> result) -> {
            onSingleOrderResult(result);
        }, this::onSingleOrderError);
    }

    /**
     * 排序结果处理
     *
     * @param order 排序结果
     */
    private void onSingleOrderResult(Pair<Boolean, String> order) throws Exception {
        //提示成功或失败
        if (order.first) {
            ToastUtil.show(getString(R.string.contact_order_success));
        } else {
            ToastUtil.show(getString(R.string.contact_my_order_fail));
        }
        hideLoading();
        backWithoutCheck();
    }

    /**
     * 排序异常
     *
     * @param throwable 异常
     */
    private void onSingleOrderError(Throwable throwable) throws Exception {
        // On an error the loading is hidden and the error is logged, but the screen stays open.
        hideLoading();
        Logger2.error(throwable::getMessage);
    }

    /**
     * 取消排序
     */
    private void onSingleOrderCancel(DialogInterface dialog, int which) {
        backWithoutCheck();
    }

    private void onBackClick(View view) {
        handleBack();
    }

    public void handleBack() {
        if (pagerAdapter != null) {
            // Tab 0 is the mine-group fragment; its pending changes, or any pending fragment,
            // bring up the confirm dialog.
            Fragment contactFragment = pagerAdapter.getItem(0);
            List<Fragment> fragments = pagerAdapter.getFragments();
            boolean isAConfirm = false;
            if (contactFragment instanceof ContactMineGroupCommonFragment) {
                ContactMineGroupCommonFragment fragment = (ContactMineGroupCommonFragment) contactFragment;
                isAConfirm = fragment.hasPendingChanges();
            }
            if (isAConfirm || hasPendingFragments(fragments)) {
                showOrderDialog(fragments);
            } else {
                backWithoutCheck();
            }
        } else {
            // In single-fragment mode, only a mine-group fragment with pending changes shows the
            // dialog; every other case leaves directly.
            if (tabs.size() == 0 && fragment != null) {
                if (fragment instanceof ContactMineGroupCommonFragment) {
                    ContactMineGroupCommonFragment commonFragment = (ContactMineGroupCommonFragment) fragment;
                    if (commonFragment.hasPendingChanges()) {
                        showSingleOrderDialog(commonFragment);
                        return;
                    }
                }
            }
            backWithoutCheck();
        }
    }

    public void showSingleOrderDialog(ContactMineGroupCommonFragment fragment) {
        // Confirming submits through subject A, and cancelling leaves the screen.
        AlertDialogUtil.showConfirm(this, getString(R.string.contact_group_order_hint), (dialog, which) -> submitSingleOrder(fragment, dialog, which), (dialog, which) -> onSingleOrderCancel(dialog, which));
    }

    public void showOrderDialog(List<Fragment> fragments) {
        AlertDialogUtil.showConfirm(this, getString(R.string.contact_group_order_hint), (dialog, which) -> submitOrder(fragments, dialog, which), this::onOrderCancel);
    }

    public void backWithoutCheck() {
        // Calls super directly, because this class's onBackPressed would re-enter handleBack and
        // show the dialog again.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    public void initTabs() {
        // Only the exact resource value "1" turns on two-tab mode.
        showOutContact = "1".equals(getString(R.string.contact_showoutcontact));
        if (showOutContact) {
            binding.externalLayout.setVisibility(View.VISIBLE);
            binding.noExternalLayout.setVisibility(View.GONE);
            TabsBean myOrganizationTab = new TabsBean();
            myOrganizationTab.type = "0";
            myOrganizationTab.android = "/fragment/contactMineGroupCommonFragment";
            myOrganizationTab.name = getString(R.string.contact_usual);
            tabs.add(myOrganizationTab);
            TabsBean externalPeopleTabsBean = new TabsBean();
            externalPeopleTabsBean.type = "0";
            // The second tab's route comes from getExternalPeopleRoute, which returns the same
            // fragment path as the first tab.
            externalPeopleTabsBean.android = getExternalPeopleRoute();
            externalPeopleTabsBean.name = getString(R.string.contact_group_external_people);
            tabs.add(externalPeopleTabsBean);
            setupTabs();
        } else {
            binding.noExternalLayout.setVisibility(View.VISIBLE);
            binding.externalLayout.setVisibility(View.GONE);
            // A fragment the manager restored after recreation is reused, so a second copy is not
            // added.
            fragment = getSupportFragmentManager().findFragmentById(R.id.fl_no_external);
            if (fragment == null) {
                fragment = (Fragment) PageRouter.getsInstance().build("/fragment/contactMineGroupCommonFragment").navigation();
                FragmentTransaction fmTransaction = getSupportFragmentManager().beginTransaction();
                fmTransaction.add(R.id.fl_no_external, fragment);
                fmTransaction.commit();
            }
        }
    }

    public String getExternalPeopleRoute() {
        return "/fragment/contactMineGroupCommonFragment";
    }

    public void setupPagerAdapter(List<TabsBean> tabs) {
        pagerAdapter = (BztMainPagerAdapter) ComponentFactory.adapterPool.create("MainPagerAdapter", getSupportFragmentManager(), tabs);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setCurrentItem(0, false);
    }

    public void setupTabs() {
        // A limit of tabs-1 keeps every tab's fragment around while switching; for example, 2 tabs
        // gives a limit of 1.
        binding.viewPager.setOffscreenPageLimit(tabs.size() - 1);
        setupPagerAdapter(tabs);
        // This must follow setAdapter, because the tab layout builds its tabs from the pager
        // adapter.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
    }

    public void initView() {
        pageControl.getSearchModel().hideLine();
        setTitle(getString(R.string.contact_group_admin));
        binding.tabLayout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        // The header back icon goes through handleBack, just like the system back key.
        pageControl.getSearchModel().getViews().nbLeftIv1.setOnClickListener(this::onBackClick);
        initTabs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContactGroupManagementBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.viewPager.setAdapter(null);
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        if (fragment != null) {
            fragment = null;
        }
        if (tabs != null) {
            tabs.clear();
            tabs = null;
        }
        if (disposable != null) {
            // Disposing cancels a pending order subscription, so its callbacks do not run on the
            // destroyed activity.
            disposable.dispose();
        }
    }
}
