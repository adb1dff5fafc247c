/*
 * Builds one Fragment per tab bean up front and serves them to a pager by position, using the tab
 * names as page titles. Each bean's type picks the kind of page. Type "0" routes to a native page
 * through PageRouter using the bean's android path. Type "1" wraps the h5 address in an EJSBean
 * for BaseFragment. Type "2" wraps minih5 in an EJSBean whose URL template gets the tabguid filled
 * in. Any tab that yields no fragment gets a status page instead, so the fragment list always
 * matches the tab list index for index.
 */
package com.quaralia.app.project.byt.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.core.PageRouter;

import app.core.AppContext;
import app.common.util.ToastUtil;
import app.ejs.midevik.ui.EpthPageFragment;
import app.ejs.page.BaseFragment;
import app.main.fragment.MainStatusFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BytMainPagerAdapter extends FragmentPagerAdapter {

    public FragmentManager fm;
    public List<Fragment>  fragments;
    public List<TabsBean>  mainTabList;

    public BytMainPagerAdapter(FragmentManager fm, List<TabsBean> mainTabList) {
        super(fm);
        this.fm = fm;
        this.mainTabList = mainTabList;
        fragments = new ArrayList<>();
        // Fragments are built eagerly here, so getItem only indexes the list; mainTabList must be
        // non-null at this point.
        createFragment();
    }

    public void createFragment() {
        for (TabsBean b : mainTabList) {
            Fragment f = null;
            if (TextUtils.equals(b.type, "0")) {
                try {
                    // Routing errors are caught and printed so that one bad path falls through to
                    // the status page instead of aborting the loop for later tabs.
                    f = (Fragment) PageRouter.getsInstance().build(b.android)
                            .withString("tabguid", b.tabguid).navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(b.type, "1")) {
                EJSBean ejs = new EJSBean(b.h5);
                ejs.h5appguid = b.applicationguid;
                f = BaseFragment.createFragment(ejs, true);
            } else if (TextUtils.equals(b.type, "2")) {
                EJSBean ejs = new EJSBean(b.minih5);
                ejs.pageStyle = -1;
                registerBeanTemplateParamsCallback(ejs, b);
                f = EpthPageFragment.newInstance(ejs);
            }
            // This also catches type values other than "0", "1" and "2", and a router that returns
            // null.
            if (f == null) {
                f = getStatusFragment(b.tabguid);
            }
            fragments.add(f);
        }
    }

    @Override
    public int getCount() {
        // The count comes from the tab list, which equals the fragment count because
        // createFragment adds exactly one fragment per bean.
        return mainTabList.size();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mainTabList.get(position).name;
    }

    /**
     * 主框架无main tab相关fragment时的错误提示页面，
     *
     * @return 主框架无main tab相关fragment时的错误提示页面
     */
    public Fragment getStatusFragment(String visitguid) {
        Fragment fragment = (Fragment) PageRouter.getsInstance()
                .build("/fragment/mainstatus")
                .withString("tabguid", visitguid).withInt("status", 3)
                .navigation();
        // The retry listener is attached only when the router returns a MainStatusFragment;
        // retrying only shows a toast and does not rebuild the page.
        if (fragment instanceof MainStatusFragment) {
            ((MainStatusFragment) fragment).setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(AppContext.getApplication().getString(R.string.byt_main_router_error));
                }
            });
        }
        return fragment;
    }

    /**
     * 为EJSBean注册参数动态处理
     */
    public void registerBeanTemplateParamsCallback(EJSBean ejsBean, final TabsBean bean) {
        ejsBean.registerTemplateParamsFunc(url -> {
            // Every occurrence is replaced, so with tabguid "x1" the URL "a?t={{tabguid}}" becomes
            // "a?t=x1"; URLs without the placeholder pass through unchanged.
            if (url.contains("{{tabguid}}")) {
                url = url.replace("{{tabguid}}", bean.tabguid);
            }
            return url;
        });
    }

}
