/*
 * Builds one Fragment per tab description up front and gives them to a pager by index, with page
 * titles taken from each tab's name. The tab's type string picks how its page is made: "0" through
 * the page router path, "1" as a full web page, and "2" as a lighter web page whose template
 * parameters receive the tab's guid. Any other type, or a router failure, falls back to a status
 * page. The fragments list must stay as long as the tab list, because getCount reads one and
 * getItem reads the other. updateFragment swaps in new tabs and rebuilds every fragment, while
 * onDestroy clears and drops both lists and the manager reference.
 */
package com.quaralia.app.project.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.core.PageRouter;

import app.main.fragment.MainStatusFragment;
import app.common.util.ToastUtil;
import app.ejs.midevik.ui.EpthPageFragment;
import app.ejs.page.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BztMainPagerAdapter extends FragmentPagerAdapter {

    public FragmentManager fm;
    public List<TabsBean> mainTabList;
    public List<Fragment> fragments;

    public BztMainPagerAdapter(FragmentManager fm, List<TabsBean> tabsBeans) {
        super(fm);
        mainTabList = tabsBeans;
        fragments = new ArrayList<>();
        this.fm = fm;
        createFragment();
    }

    /**
     * 创建根据Bean创建功能对象
     */
    public void createFragment() {
        // The variable is reset to null on each pass so that a failed or unmatched branch cannot
        // carry over the previous tab's fragment.
        Fragment fragment;
        for (TabsBean tabsBean : mainTabList) {
            fragment = null;
            if (TextUtils.equals(tabsBean.type, "0")) {
                // 路由中加载
                try {
                    // The router result is cast to Fragment. Any exception, including a failed
                    // cast, is caught and leaves fragment null, so the fallback below applies.
                    fragment = (Fragment) PageRouter.getsInstance().build(tabsBean.android).withString("tabguid", tabsBean.tabguid)
                            .withSerializable("obj", (Serializable) tabsBean.obj).navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(tabsBean.type, "1")) {
                // 使用完整版绘制
                EJSBean ejsBean = new EJSBean(tabsBean.h5);
                ejsBean.h5appguid = tabsBean.applicationguid;
                fragment = BaseFragment.createFragment(ejsBean, true);
            } else if (TextUtils.equals(tabsBean.type, "2")) {
                // 使用精简绘制
                EJSBean ejsBean = new EJSBean(tabsBean.minih5);
                ejsBean.pageStyle = -1;
                registerBeanTemplateParamsCallback(ejsBean, tabsBean);
                fragment = EpthPageFragment.newInstance(ejsBean);
            }
            // Adding the fallback keeps exactly one fragment per tab, so getItem(i) always belongs
            // to mainTabList.get(i).
            if (fragment == null) {
                //通过路由拿到对象为空，添加默认提示fragment
                fragment = getStatusFragment(tabsBean.tabguid);
            }
            fragments.add(fragment);
        }

    }

    @Override
    public int getCount() {
        return mainTabList.size();
    }

    public FragmentManager getFm() {
        return fm;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public List<TabsBean> getMainTabList() {
        return mainTabList;
    }

    public List<TabsBean> getPageList() {
        return mainTabList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mainTabList.get(position).name;
    }

    /**
     * template 参数回调
     */
    public void registerBeanTemplateParamsCallback(EJSBean ejsBean, TabsBean bean) {
        ejsBean.registerTemplateParamsFunc(templateParams -> {

            // replace swaps every occurrence of the placeholder. For example, "id={{tabguid}}"
            // with tabguid "t1" becomes "id=t1". Strings without the placeholder pass through
            // unchanged.
            if (templateParams.contains("{{tabguid}}")) {
                return templateParams.replace("{{tabguid}}", bean.tabguid);
            }

            return templateParams;
        });
    }

    /**
     * 在路由未获取到fragment时添加默认Fragment
     */
    public Fragment getStatusFragment(String tabGuid) {
        // Asks the router for the status page with status 3 for this tab. When the result is a
        // MainStatusFragment, its retry action only shows the router error toast and does not try
        // to load the page again.
        Fragment fragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withString("tabguid", tabGuid)
                .withInt("status", 3).navigation();

        if (fragment instanceof MainStatusFragment) {
            ((MainStatusFragment) fragment).setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.show(FrmApplication.getInstance().getString(R.string.main_router_error));
                }
            });
        }

        return fragment;
    }

    /**
     * 查询消息模块所在的tab位置
     */
    public int indexOfPage() {
        // Returns the index of the first tab whose android route is the message page. It returns
        // -1 when no tab matches or the tab list is null.
        int index = -1;
        if (mainTabList != null) {
            for (int i = 0; i < mainTabList.size(); i++) {
                TabsBean bean = mainTabList.get(i);
                if ("/fragment/message".equals(bean.android)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public void onDestroy() {
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (fm != null) {
            fm = null;
        }

        if (mainTabList != null) {
            mainTabList.clear();
            mainTabList = null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // The same constant is returned for every page object, whichever page it is.
        return -2;
    }

    public void updateFragment(List<TabsBean> m) {
        // The new tab list must be in place before createFragment runs below, because that method
        // iterates mainTabList.
        mainTabList = m;
        // Each old fragment is removed in one transaction before the list is cleared. When there are no fragments, fm is not touched.
        if (fragments.size() > 0) {
            FragmentTransaction mCurTransaction = fm.beginTransaction();
            for (Fragment fragment : fragments
                    ) {
                mCurTransaction.remove(fragment);
            }
            mCurTransaction.commit();

            fm.executePendingTransactions();
        }
        // The fragments are rebuilt from the new tabs before notifyDataSetChanged, so the pager
        // sees matching counts and items.
        fragments.clear();
        createFragment();
        notifyDataSetChanged();
    }
}
