/*
 * Hosts an EJS web page in a fragment. The factory methods store the EJSBean and a page style read
 * from the URL in the arguments; onViewCreated restores the bean, writes entry records, applies
 * nav-bar settings taken from the URL, builds the web view and its EjsPageController, then starts
 * loading. Nav-bar, lifecycle, result and permission callbacks are forwarded to the controller's
 * event dispatcher or to handleBack. Embedded use (hostPage set) drops the pull-to-refresh wrapper
 * and sizes the content to the container height. The controller exists only between initWebView
 * and onDestroy, so most callbacks check it for null first.
 */
package app.ejs.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.service.IEPTH5NavRightProvider;
import com.quaralia.ejs.service.IEjsUrlProvider;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.midevik.EPTH5NavRightView;
import com.google.gson.Gson;

import app.common.util.NumberUtil;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DensityUtil;
import app.core.device.DeviceIdentity;
import app.midevik.dialog.EmptyDialog;
import app.bradetec.EjsPageController;
import app.plugin.PageRouter2;
import app.search.FrmBasePage;
import app.search.ui.SearchBarView;
import app.search.ui.SearchController;
import app.search.ui.SearchHost;
import app.search.ui.SearchPage;
import app.search.ui.ThemeManager;
import app.service.ServiceLocator;
import app.ui.embed.EmbeddedPage;
import app.base.listener.NavButtonListener;
import app.url.UrlParamReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 承载EJS网页的Fragment
 */
public class BaseFragment extends FrmBasePage implements BridgeContext {

    /**
     * Restored from the arguments in onViewCreated; createFragment has already written the URL's
     * page style into it.
     */
    public EJSBean bean;
    /**
     * Set only by newEmbeddedInstance and used as the content and web view height in embedded
     * mode.
     */
    public int containerHeight;
    public int containerTop;
    /**
     * Raw ejs_reserve_statusbar value from the URL; only "1" lets applyTransparentPadding change
     * the padding.
     */
    public String reserveStatusBar = null;

    // 普通属性
    public EJSWebView webView;
    public SearchBarView pageLoader;
    /**
     * Non-null marks embedded mode, which changes the layout in initWebView, the right-button
     * dispatch and the nav-bar handling in ensureNavBar.
     */
    public EmbeddedPage hostPage;
    /**
     * Created in initWebView and released and cleared in onDestroy.
     */
    public EjsPageController webHelper;
    public RelativeLayout contentLayout;
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar;

    public EmptyDialog childFragment;
    /**
     * Built lazily, once, by showNavMore; null before that.
     */
    public EPTH5NavRightView navMoreView;
    /**
     * Set by ensureNavBar whenever a 6- or 8-character nav color is applied, and passed to the
     * nav-more view when it is first built.
     */
    public boolean transparentNav = false;

    /**
     * Keeps the status-bar padding from being added twice or removed when it was never added.
     */
    public boolean paddingApplied = false;

    /**
     * Looked up once when the class loads; it may be null, which is why onDetailClick checks it
     * before use.
     */
    public static final IEPTH5NavRightProvider navRightProvider = ServiceLocator
            .get(IEPTH5NavRightProvider.class);

    public static IEPTH5NavRightProvider getNavRightProvider() {
        return navRightProvider;
    }

    /**
     * Standalone page: hideNbBack is false, so the back button shows unless the search model is a
     * SearchPage.
     */
    public static BaseFragment newInstance(EJSBean ejsBean) {
        return createFragment(ejsBean, false);
    }

    /**
     * 创建一个用于内嵌的Fragment
     *
     * @param ejsBean         EJSBean对象，包含Fragment所需的数据
     * @param containerHeight 容器的高度，用于布局
     * @return BaseFragment
     */
    public static BaseFragment newEmbeddedInstance(EJSBean ejsBean, int containerHeight, int containerTop, EmbeddedPage embeddedPage) {
        // These three values are plain fields, not part of the argument bundle, so only this
        // instance carries them.
        BaseFragment fragment = newInstance(ejsBean);
        fragment.hostPage = embeddedPage;
        fragment.containerHeight = containerHeight;
        fragment.containerTop = containerTop;
        return fragment;
    }


    public static BaseFragment createFragment(EJSBean ejsBean, boolean frmBaseActivityShowHide) {
        BaseFragment fragment = new BaseFragment();

        Bundle bundle = new Bundle();
        int ejs_pagestyle = ejsBean.pageStyle;
        IEjsUrlProvider urlProvider = ServiceLocator.get(IEjsUrlProvider.class);
        if (urlProvider != null) {
            // The resolved URL replaces pageUrl, so the bundled bean and all later parsing see the
            // resolved form.
            ejsBean.pageUrl = urlProvider.resolveUrl(ejsBean.pageUrl);
        }
        Uri uri = Uri.parse(ejsBean.pageUrl);
        if (uri != null && uri.isHierarchical()) { //支持带参数方法
            String ejs_pagestyleS = uri.getQueryParameter("ejs_pagestyle");
            if (TextUtils.isEmpty(ejs_pagestyleS)) {
                if (ejsBean.pageUrl.contains("#")) {
                    //以#为分割，后面的参数会被分离出来，不是getQueryParameter可以取到的，需要单独解析#后面url，才可以取到
                    Uri fragmentUri = Uri.parse(uri.getFragment());
                    if (fragmentUri.isHierarchical()) {
                        ejs_pagestyleS = fragmentUri.getQueryParameter("ejs_pagestyle");
                    }
                }
            }
            if (!TextUtils.isEmpty(ejs_pagestyleS)) {
                ejs_pagestyle = NumberUtil.parseInt(ejs_pagestyleS, ejs_pagestyle);
            }
        }
        // The style is written to both the bundle and the bean so that readers of either get the
        // same value.
        bundle.putInt("pageStyle", ejs_pagestyle);
        ejsBean.pageStyle = ejs_pagestyle; //同步回bean
        bundle.putSerializable("bean", ejsBean);
        bundle.putBoolean("hideNbBack", frmBaseActivityShowHide);
        fragment.setArguments(bundle);

        return fragment;
    }

    // 初始化webview
    public void initWebView() {
        // Views come from the ejs_fragment layout set in onViewCreated.
        progressBar = (ProgressBar) findViewById(R.id.pb);
        // A failed lookup or cast here is logged and leaves webView null, and the early return
        // below then skips layout setup and controller creation.
        try {
            webView = (EJSWebView) findViewById(R.id.wv);
            if (getActivity() instanceof EJSWebLoader) {
                if (webView != null) {
                    //在EJSWebLoader中关闭触摸事件分发控制
                    webView.setDispatchTouchEventEnable(false);
                }
            }
            // The custom string is appended to the default user agent rather than replacing it, so
            // it must carry its own separator.
            if (bean != null && !TextUtils.isEmpty(bean.customUserAgent)) {
                if (webView != null) {
                    WebSettings webSettings = webView.getSettings();
                    if (webSettings != null) {
                        webSettings.setUserAgentString(webSettings.getUserAgentString() + bean.customUserAgent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webView == null) {
            return;
        }
        contentLayout = (RelativeLayout) findViewById(R.id.llContent);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Embedded: the refresh wrapper is emptied and detached, and the web view is re-added
        // straight into contentLayout, whose minimum height is the container height. refreshLayout
        // stays assigned but detached, so the refresh setters have no visible effect.
        if (hostPage != null) { //页面内嵌逻辑
            refreshLayout.removeAllViews();
            contentLayout.removeView(refreshLayout);

            contentLayout.setMinimumHeight(containerHeight);
            ViewGroup.LayoutParams viewparam = webView.getLayoutParams();
            viewparam.height = containerHeight;
            webView.setLayoutParams(viewparam);
            contentLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Standalone: pull-to-refresh starts disabled until setRefreshEnabled turns it on, and
            // a pull is sent to the page through the controller created just below.
            refreshLayout.setEnabled(false);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    webHelper.eventDispatcher.onPullRefresh();
                }
            });
        }
        // Created after the layout is final; it receives this fragment as its BridgeContext.
        webHelper = new EjsPageController(this, bean, webView);
        //自定义搜索栏
        if (hostPage == null && pageHost != null && !(pageHost.getSearchModel() instanceof SearchPage)) {
            pageLoader = new SearchBarView(pageHost);
            pageLoader.hideSearchBar();
        }
        SearchController searchModel = pageHost.getSearchModel();
        if (searchModel != null) {
            searchModel.hideLine();
        }
        Bundle args = getArguments();
        if (args != null) {
            // The default is true when the flag is absent. When it is false, a SearchPage still
            // hides back and other models show it.
            boolean hideNbBack = args.getBoolean("hideNbBack", true);
            if (searchModel != null) {
                if (hideNbBack) {
                    searchModel.hideBack();
                } else {
                    if (searchModel instanceof SearchPage) {
                        searchModel.hideBack();
                    } else {
                        searchModel.showBack();
                    }
                }
            }
        }

    }

    /*
     *控制背景色
     */
    public void applyBackgroundColor(Uri uri) {
        // Only exactly six characters are accepted; for example ejs_wv_bgcolor=FFFFFF paints
        // "#FFFFFF" on the parent of the search root view. Non-hex text makes parseColor throw,
        // and an opaque URI from ensureNavBar makes getQueryParameter throw; both are caught and
        // logged.
        try {
            String ejs_wv_bgcolor = uri.getQueryParameter("ejs_wv_bgcolor");
            if (ejs_wv_bgcolor == null || ejs_wv_bgcolor.length() != 6) {
                return;
            }
            String bgColor = "#" + ejs_wv_bgcolor;

            ViewParent searchRootView = pageHost.getRootView().getParent();
            if (searchRootView instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) searchRootView;
                int color = Color.parseColor(bgColor);
                parentView.setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *检测颜色深浅
     */
    public boolean isDarkColor(String hexString) {
        // Uses the weighted luminance 0.299R + 0.587G + 0.114B with dark meaning below 192. For
        // example, B6F4E4 gives 54.418 + 143.228 + 25.992 = 223.638, which is light, while 333333
        // gives 51, which is dark. Shorter input and non-hex digits return false.
        if (hexString.length() >= 6) {
            // 将 RGB 值转换为十进制整数
            hexString = hexString.substring(hexString.length() - 6);// 传入#FFB6F4E4和FFB6F4E4都可以转换颜色
            String red = hexString.substring(0, 2);
            String green = hexString.substring(2, 4);
            String blue = hexString.substring(4, 6);
            try {
                int R = Integer.parseInt(red, 16);
                int G = Integer.parseInt(green, 16);
                int B = Integer.parseInt(blue, 16);
                double gray = 0.299 * R + 0.587 * G + 0.114 * B;
                return !(gray >= 192);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public SearchHost getPageHost() {
        return pageHost;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // The layout must be set before initWebView looks up its views.
        setLayout(R.layout.ejs_fragment);
        // The bean is read from the arguments, so the fragment must come from one of the factory
        // methods.
        bean = (EJSBean) getArguments().getSerializable("bean");
        if (bean != null) {
            //未指定h5appguid时，按url匹配配置中的应用信息
            if (TextUtils.isEmpty(bean.h5appguid) && !TextUtils.isEmpty(bean.pageUrl)) {
                String appInfo = ConfigStore.INSTANCE.getString("ejs-dr-appinfo");
                if (!TextUtils.isEmpty(appInfo)) {
                    try {
                        JSONObject jsonObject = new JSONObject(appInfo);
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            if (bean.pageUrl.contains(next)) {
                                bean.h5appguid = jsonObject.optString(next);
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Two records go through the remote service: type 2 with the bare guid, and type 8
            // with a JSON enter event whose actionguid is this fragment's hashCode, the same value
            // onDestroyView writes.
            if (!TextUtils.isEmpty(bean.h5appguid)) {
                Map<String, String> params = new HashMap<>();
                params.put("method", "write");
                params.put("log", bean.h5appguid);//h5appkey
                params.put("type", "2");
                PageRouter2.getInstance().invoke(AppContext.getApplication(), "dailyrecords.provider.localOperation", params, null);

                Map<String, Object> map = new HashMap<>();
                map.put("actionguid", String.valueOf(hashCode()));
                map.put("action", "enter");
                map.put("appid", bean.h5appguid);//h5appkey
                map.put("time", String.valueOf(System.currentTimeMillis()));
                params = new HashMap<>();
                params.put("method", "write");
                params.put("log", new Gson().toJson(map));
                params.put("type", "8");
                PageRouter2.getInstance().invoke(AppContext.getApplication(), "dailyrecords.provider.localOperation", params, null);
            }
        }
        // Order matters: ensureNavBar reads bean.pageUrl, initWebView creates webHelper, and
        // startWebLifecycle depends on it.
        ensureNavBar();
        /*
         * 初始化控件
         */
        //初始化WebView
        initWebView();
        initListeners();
        /*
         *初始化webhelper
         */
        startWebLifecycle();
    }

    /*
     * 启动页面加载流程
     */
    public void startWebLifecycle() {
        // Loads the URL, marks the page created, then runs page init, in that order, on the
        // controller made by initWebView.
        webHelper.loadPageUrl();
        webHelper.markPageCreated();
        webHelper.handlePageInit();
    }

    /*
     * 绑定监听：在 initWebView 之后调用，子类在此绑定自己控件的事件
     */
    public void initListeners() {
    }

    /*
     * 显示nav更多
     */
    @Override
    public void showNavMore() {
        // 创建自定义的弹窗视图
        if (navMoreView == null) {
            // Built once; later calls do nothing because the view stays attached. Detail opens the
            // right nav through the provider, using the showh5detailfromappkey config value, and
            // cancel does nothing.
            navMoreView = new EPTH5NavRightView(getActivity(), transparentNav, new NavButtonListener() {
                @Override
                public void onLeftButtonClick() {
                    if (getNavRightProvider() != null) {
                        getNavRightProvider().showRightNav(getActivity(), ConfigStore.INSTANCE.getString("showh5detailfromappkey"), getChildFragmentManager());
                    }
                }

                @Override
                public void onRightButtonClick() {
                }
            });
            // The host activity must be a FrmBaseActivity, or the cast throws.
            FrmBaseActivity activity = (FrmBaseActivity) getPageHost().getActivity();
            FrameLayout buttonLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            layoutParam.gravity = Gravity.CENTER;
            buttonLayout.addView(navMoreView, layoutParam);
            // The button is placed at the top right of the activity's root container, 50dp tall,
            // below the status bar, with a 10dp right margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(50.0F));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = DeviceIdentity.getStatusBarHeight(activity);
            params.rightMargin = DensityUtil.dp2px(activity, 10.0F);
            RelativeLayout container = (RelativeLayout) activity.pageControl.getRootView();
            container.addView(buttonLayout, params);
        }

    }

    /*
     * 返回
     */
    public void handleBack() {
        // With token auth, any history URL containing "/mobileoauth2login" makes back leave the
        // page instead of walking the web history.
        if (TextUtils.equals("token", ServiceLocator.get(ICommonInfoProvider.class).getAuthorizeMode())) {
            boolean exitMobileOauth2Login = false;
            for (String url : webHelper.pageComponent.getHistoryUrls()) {
                if (url.contains("/mobileoauth2login")) {
                    exitMobileOauth2Login = true;
                    break;
                }
            }
            if (exitMobileOauth2Login) {
                //历史中包含登录页时直接返回
                super.onNbBack();
                return;
            }
        }
        if (webView != null) {
            // Skips over blank placeholder entries while history remains, then goes back one more
            // real step or leaves the page. Nothing happens when webView is null.
            WebBackForwardList history = webView.copyBackForwardList();
            int index = history.getCurrentIndex();
            while (index > 0 && TextUtils.equals(EjsPageController.BLANK_PAGE_URL, history.getItemAtIndex(index).getUrl())) {
                index--;
            }
            if (index > 0) {
                webView.goBackOrForward(index - 1 - history.getCurrentIndex());
            } else {
                super.onNbBack();
            }
        }
    }

    @Override
    public void onNbBack() {
        //这里要传递给H5 扩展时调用这个方法
        if (webHelper != null) {
            // The page takes over back only if it registered an OnClickNbBack handler; otherwise
            // native back runs. With no controller and no activity, the applets loader captured in
            // onAttach handles it.
            if (webHelper.eventDispatcher.hasEvent("OnClickNbBack")) {
                webHelper.eventDispatcher.dispatchNbBack();
            } else {
                handleBack();
            }
        } else if (getActivity() == null) {
            if (appletsLoader != null) {
                appletsLoader.onBackPressed();
            }
        }
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        // A button tagged "close" leaves the page at once, bypassing the page's handler and the
        // web history.
        if (v.getTag() != null && "close".equals(v.getTag().toString())) {
            super.onNbBack();
        } else {
            webHelper.eventDispatcher.dispatchNbLeft();
        }
    }

    public void setWebViewHeight(int height) {
        // Gives the web view a fixed height and turns off its scroll container and scrollbars;
        // webView must already exist.
        ViewGroup.LayoutParams layoutParam = webView.getLayoutParams();
        layoutParam.height = height;
        webView.setLayoutParams(layoutParam);
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false); // 隐藏横向滚动条
        webView.setVerticalScrollBarEnabled(false); // 隐藏纵向滚动条
    }

    /*
     * 导航栏右侧按钮点击事件
     */
    @Override
    public void onNbRight(final View v, final int pos) {
        super.onNbRight(v, pos);
        // Embedded pages (hostPage set) go to dispatchNbRightEmbedded and standalone pages to
        // dispatchNbRight, with pos passed through unchanged.
        if (hostPage != null) {
            webHelper.eventDispatcher.dispatchNbRightEmbedded(pos);
        } else {
            webHelper.eventDispatcher.dispatchNbRight(pos);
        }
    }

    @Override
    public void onNbSearch(String keyWord) {
        super.onNbSearch(keyWord);
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled: "it's" becomes "it\'s" and "a\b" becomes "a\\b".
        keyWord = keyWord.replace("\\", "\\\\").replace("'", "\\'");
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyWord);
        webHelper.eventDispatcher.dispatchNbSearch(map);
    }

    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        Map<String, Object> map = new HashMap<>();
        // Clearing sends the same search event with an empty keyword.
        map.put("keyword", "");
        webHelper.eventDispatcher.dispatchNbSearch(map);
    }

    @Override
    public void setRefreshColor(int color) {
        // refreshLayout is assigned only in initWebView after the web view is found, so this and
        // the other refresh setters need that to have happened.
        refreshLayout.setColorSchemeColors(color);
    }

    /*
     * 导航栏标题点击事件
     */
    @Override
    public void onNbTitle(View v) {
        super.onNbTitle(v);
        webHelper.eventDispatcher.dispatchNbTitle(0);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results reach the page only while the controller exists.
        if (webHelper != null) {
            webHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the controller's own permission request code goes to it, and only while it exists;
        // everything else falls back to super.
        if (requestCode == EjsPageController.REQUEST_CODE_PERMISSION) {
            if (webHelper != null) {
                webHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller resumes after the fragment, and in onPause it pauses before it.
        if (webHelper != null) {
            webHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webHelper != null) {
            webHelper.handlePagePause();
        }
        super.onPause();
    }

    public boolean isJsReady() {
        if (webHelper != null) {
            // Returns the controller's handlePullRefresh result, or false before the controller
            // exists.
            return webHelper.handlePullRefresh();
        }
        return false;
    }

    @Override
    public EPTH5NavRightView getNavRightView() {
        // Null until showNavMore has run.
        return navMoreView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webHelper != null) {
            webHelper.onPageStart();
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Captured only when the context is that loader, for the detached case in onNbBack.
        if (context instanceof Epth5AppletsWebLoader) {
            appletsLoader = (Epth5AppletsWebLoader) context;
        }
    }

    public Epth5AppletsWebLoader appletsLoader = null;

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public EmbeddedPage getEmbeddedPage() {
        return hostPage;
    }

    @Override
    public EjsPageController getWebHelper() {
        return webHelper;
    }

    @Override
    public SearchBarView getPageLoader() {
        return pageLoader;
    }

    @Override
    public EJSWebView getWebView() {
        return webView;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    @Override
    public EJSBean getBean() {
        return bean;
    }

    @Override
    public void onDestroyView() {
        // Writes a type-8 leave record with the same actionguid as the entry record in onViewCreated,
        // then clears the web view's children and destroys childFragment before super.
        if (bean != null && !TextUtils.isEmpty(bean.h5appguid)) {
            Map<String, Object> map = new HashMap<>();
            map.put("actionguid", String.valueOf(hashCode()));
            map.put("action", "leave");
            map.put("appid", bean.h5appguid);
            map.put("time", String.valueOf(System.currentTimeMillis()));
            Map<String, String> params = new HashMap<>();
            params.put("method", "write");
            params.put("log", new Gson().toJson(map));
            params.put("type", "8");
            PageRouter2.getInstance().invoke(AppContext.getApplication(), "dailyrecords.provider.localOperation", params, null);
        }
        if (webView != null) {
            webView.removeAllViews();
        }
        if (childFragment != null) {
            childFragment.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // The controller is released before super, then pageHost and webHelper are cleared, so
        // later callbacks' null checks skip controller work.
        if (webHelper != null) {
            webHelper.release();
        }

        super.onDestroy();
        if (pageHost != null) {
            pageHost = null;
        }
        if (webHelper != null) {
            webHelper = null;
        }
    }

    @Override
    public void ensureNavBar() {
        // bean must be non-null here, since onViewCreated calls this without checking it.
        if (bean.pageUrl == null) {
            return;
        }
        Uri uri = Uri.parse(bean.pageUrl);
        // When a non-empty fragment exists, its own URI replaces the full one, so its parameters
        // are read and the top-level query is ignored.
        if (!TextUtils.isEmpty(bean.pageUrl) && bean.pageUrl.contains("#")) {
            //以#为分割，后面的参数会被分离出来，不是getQueryParameter可以取到的，需要单独解析#后面url，才可以取到
            if (!TextUtils.isEmpty(uri.getFragment())) {//避免解析空片段
                uri = Uri.parse(uri.getFragment());
            }
        }
        // Nav-bar color, speech, line, title and the ejs_nav_istransparent flag, plus status-bar
        // reserve, apply only to standalone pages; the background color applies to all.
        if (getEmbeddedPage() == null) {
            if (pageHost != null && uri != null && uri.isHierarchical() && pageHost.getSearchModel() != null) {

                // Quotes are stripped, and only 6 or 8 characters are used. For example, "1E90FF"
                // gives 8.97 + 84.528 + 29.07 = 122.568, below 192, so the nav is dark: white
                // text, the white-style back icon and setNavigationVisible(false). For 8
                // characters, isDarkColor uses the last six.
                String ejs_nav_bgcolor = new UrlParamReader().getQueryParam(uri, "ejs_nav_bgcolor");
                if (!TextUtils.isEmpty(ejs_nav_bgcolor)) {
                    ejs_nav_bgcolor = ejs_nav_bgcolor.replace("\"", "");//支持带引号
                    int colorlength = ejs_nav_bgcolor.length();
                    if (colorlength == 8 || colorlength == 6) {
                        ThemeBean oldbean = ThemeManager.getInstance().getCurrentTheme();
                        // This local bean shadows the field, which is why the theme id is read
                        // through this.bean.
                        ThemeBean bean = new ThemeBean();
                        bean.otherImage = oldbean.otherImage;
                        bean.otherImage2 = oldbean.otherImage2;
                        bean.themeId = this.bean.pageUrl;
                        bean.topbarBackground = "#" + ejs_nav_bgcolor;
                        if (isDarkColor(ejs_nav_bgcolor)) {
                            //暗色
                            bean.topbarBackImage = R.drawable.ic_nav_back;
                            bean.topbarButtonTextColor = R.color.white;
                            bean.topbarTitleTextColor = R.color.white;
                            pageHost.setStatusBarFontDark(false);
                            transparentNav = true;
                        } else {
                            //亮色
                            bean.topbarBackImage = oldbean.topbarBackImage;
                            bean.topbarButtonTextColor = oldbean.topbarButtonTextColor;
                            bean.topbarTitleTextColor = oldbean.topbarTitleTextColor;
                            pageHost.setStatusBarFontDark(true);
                            transparentNav = true;
                        }
                        pageHost.getSearchModel().applyTheme(bean);
                    }
                }
                //是否支持ejs_show_speech 参数控制语音输入
                String ejs_show_speech = uri.getQueryParameter("ejs_show_speech");
                // Needs exactly "1", the speech plugin enabled and a SearchPage model; the voice
                // button is then clicked 200ms later.
                if (TextUtils.equals("1", ejs_show_speech) && ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled(
                        "speech") && pageHost.getSearchModel() instanceof SearchPage) {
                    ((SearchPage) pageHost.getSearchModel()).voiceButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((SearchPage) pageHost.getSearchModel()).voiceButton.callOnClick();
                        }
                    }, 200L);
                }
                //0不显示
                if (TextUtils.equals(uri.getQueryParameter("ejs_nav_line"), "0")) {
                    pageHost.getSearchModel().hideLine();
                }
                //控制上边标题
                String ejs_pagetitle = uri.getQueryParameter("ejs_pagetitle");
                if (!TextUtils.isEmpty(ejs_pagetitle)) {
                    pageHost.setTitle(ejs_pagetitle);
                }
                //控制上边透明
                String ejs_nav_istransparent = uri.getQueryParameter("ejs_nav_istransparent");
                // Exactly "1" lays the content out under the nav bar; any other value or no value
                // leaves the host as it is.
                if ("1".equals(ejs_nav_istransparent)) {
                    pageHost.setFullScreen(true);
                }

            }
            applyStatusBarReserve(uri);
        }
        applyBackgroundColor(uri);
    }

    public void applyStatusBarReserve(final Uri uri) {
        // The raw value is stored even when null, replacing the earlier one. Padding is added only
        // for pageStyle -1, which can come from the URL via createFragment.
        if (uri != null && uri.isHierarchical()) {
            String ejs_reserve_statusbar = uri.getQueryParameter("ejs_reserve_statusbar");
            reserveStatusBar = ejs_reserve_statusbar;
            if (bean.pageStyle == -1) {
                applyTransparentPadding(true);
            }
        }
    }

    @Override
    public void applyTransparentPadding(boolean apply) {
        // Adds the value from getStatusBarHeight() to the top padding once, and removes it only after it
        // was added and while the top padding is at least that large, so the padding never goes
        // negative. For example, top 0 with value 72 becomes 72 and then returns to 0.
        if (TextUtils.equals(reserveStatusBar, "1")) {
            if (pageHost != null) {
                int menuResId = pageHost.getStatusBarHeight();
                View searchRootView = pageHost.getRootView();
                if (apply && !paddingApplied) {
                    searchRootView.setPadding(searchRootView.getPaddingLeft(),
                            searchRootView.getPaddingTop() + menuResId,
                            searchRootView.getPaddingRight(),
                            searchRootView.getPaddingBottom());
                    paddingApplied = true;
                } else if (!apply && searchRootView.getPaddingTop() >= menuResId && paddingApplied) {
                    searchRootView.setPadding(searchRootView.getPaddingLeft(),
                            searchRootView.getPaddingTop() - menuResId,
                            searchRootView.getPaddingRight(),
                            searchRootView.getPaddingBottom());
                    paddingApplied = false;
                }
            }
        }
    }

}
