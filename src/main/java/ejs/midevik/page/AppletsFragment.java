/*
 * Shows an applet web page inside a fragment. newInstance stores the page bean, with its URL
 * already resolved, and an optional applet bean in the arguments. createPresenter builds the
 * AppletsPresenter, which later calls back here with loading, failure, detail and nav-style
 * events. bindListeners sets appletMode once; that flag then hides the loading and error overlays
 * and controls the left nav buttons. showNavMore adds floating left and right button groups to the
 * activity's root layout before updateNavVisibility uses them. ensureNavBar copies nav-style query
 * parameters from the page URL into the presenter's NavStyleConfig, and applyNavStyle applies that
 * config to the bar.
 */
package ejs.midevik.page;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.bean.AppletsBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.service.IEjsLoadingViewProvider;
import com.quaralia.ejs.service.IEjsUrlProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.midevik.EPTH5NavLeftView;
import com.quaralia.ui.widget.midevik.EPTH5NavRightView;
import com.google.gson.JsonObject;

import app.ejs.midevik.loader.IconLoader;
import app.ejs.midevik.ui.BaseEpth5Fragment;
import app.midevik.page.Epth5Page;
import applet.presenter.AppletsPresenter;
import applet.stack.AboutActionRegistry;
import applet.stack.AppletTaskManager;
import app.midevik.dialog.AboutDialog;
import app.ejs.update.AppletsManager;
import app.search.ui.NavBarDefault;
import app.search.ui.SearchController;
import app.base.listener.NavButtonListener;
import app.core.AppContext;
import app.core.device.DensityUtil;
import app.core.device.DeviceIdentity;
import app.core.executor.TaskCallback;
import app.core.executor.TaskConfig;
import app.network.observer.DataCallback;
import app.net.core.handler.RequestTransformer;
import app.ejs.info.AppInfoRepository;
import app.service.ServiceLocator;

import androidx.core.content.ContextCompat;

import com.quaralia.core.rxjava.bean.BaseData;

import io.reactivex.Observable;

/**
 * 小程序页面
 */

public class AppletsFragment extends BaseEpth5Fragment implements AppletsPage{

    @Override
    public Epth5Page createPresenter(Epth5Bean epth5Bean) {
        // Keeps a typed reference so applet-only members such as epth5Bean, onCapsuleClose and
        // getAppid can be reached without casts; the same object is also returned to the caller.
        appletsPresenter = new AppletsPresenter(this, bean, AppletsBean.fromEpth5Bean(epth5Bean), webView);
        return appletsPresenter;
    }

    @Override
    public void createLoadingViews() {
        // Both overlays go straight into the activity's root layout, so the activity must be a
        // FrmBaseActivity whose root is a RelativeLayout, or these casts throw.
        FrmBaseActivity ac = (FrmBaseActivity)pageHost.getActivity();
        RelativeLayout parent = (RelativeLayout) ac.pageControl.getRootView();
        // A loading view from the provider is used as it is and is not added to the parent here;
        // only the fallback layout is inflated and attached.
        if(loadingProvider != null && loadingProvider.getLoadingView() != null){
            loadingView = loadingProvider.getLoadingView();
        } else {
            View loadingLayout = LayoutInflater.from(ac).inflate(R.layout.ejs_midevik_loading2, parent,false);
            parent.addView(loadingLayout);
            loadingView = new LoadingView(loadingLayout);
        }
        // The error view always comes from the built-in layout; both views start hidden until
        // onRetry or onLoadFailed shows them.
        View failLayout = LayoutInflater.from(ac).inflate(R.layout.ejs_midevik_loading_fail, parent,false);
        parent.addView(failLayout);
        errorView = new ErrorViewHolder(failLayout);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    //小程序
    public static AppletsFragment newInstance(EJSBean js, Epth5Bean bean){
        AppletsFragment frg = new AppletsFragment();
        Bundle data = new Bundle();

        // The URL is resolved through the registered provider before it is stored, so the fragment
        // only ever sees the resolved URL; js must be non-null because js.pageStyle is read
        // without a check.
        IEjsUrlProvider p = ServiceLocator.get(IEjsUrlProvider.class);
        if(p != null && js != null)
            js.pageUrl = p.resolveUrl(js.pageUrl);

        data.putSerializable("bean",js);
        data.putInt("pageStyle",js.pageStyle);

        // The applet bean is optional; when it is null, the "epth5bean" key is simply absent from
        // the arguments.
        if(bean != null) {
            data.putSerializable("epth5bean", bean);
        }
        frg.setArguments(data);
        return frg;
    }

    private SearchController navBar2;
    public AboutDialog aboutDialog;
    /**
     * Looked up once, when the instance is constructed; if it is null, createLoadingViews falls
     * back to its own layout.
     */
    private final IEjsLoadingViewProvider loadingProvider = ServiceLocator.get(IEjsLoadingViewProvider.class);
    private boolean appletMode = false;
    /**
     * 由宿主在同一小程序重新打开（9002）时置为true
     */
    public boolean switchMode = false;
    /**
     * Needs aboutDialog to exist, which is only true after showAboutDialog has run.
     */
    public void setAboutTitle(String title){
        aboutDialog.onActionAdded(title);
    }
    @Override
    public void applyNavStyle(NavStyleConfig config) {
        applyNavStyle(config,true);
    }

    /**
     * Holds the "added" field from the app info response. While it is empty and no dialog exists,
     * the about button treats the tap as the first and starts a request.
     */
    private String addedValue;

    private void onAboutAction(AboutActionBean action) {
        dispatchAboutAction(action);
    }

    /**
     * Any registered handler does the action's work; the dialog is dismissed whether or not a
     * handler exists.
     */
    public void dispatchAboutAction(AboutActionBean action) {
        AboutActionRegistry.AboutActionHandler handler = AboutActionRegistry.getHandler();
        if(handler != null) {
            handler.handle(this, appletsPresenter.getAppletsBean(), action);
        }
        aboutDialog.dismiss();
    }

    private EPTH5NavRightView rightNavView;
    private EPTH5NavLeftView leftNavView;

    @Override
    public void showNavMore() {
        //获取背景色 导航栏标签颜色
        NavStyleConfig config = appletsPresenter.epth5Bean.navStyleConfig;
        boolean blue = false;
        if (config != null) {
            String ts = config.getNavigationBarTextStyle();
            blue = "blue".equalsIgnoreCase(ts);
        }
        // Each group is created and attached only once; later calls only refresh visibility.
        if(rightNavView == null){
            rightNavView = new EPTH5NavRightView(getActivity(),
                    blue, new NavButtonListener() {
                @Override
                public void onLeftButtonClick() {
                    //关于按钮;
                    //第一次进入需要请求数据
                    if(TextUtils.isEmpty(addedValue) && aboutDialog == null){
                        //新建一个请求的
                        showAboutDialog(new JsonObject());
                        //开始请求
                        loadAboutInfo();
                    } else { //有数据，直接显示对话框
                        if (!appletsPresenter.isAlive()) {
                            return;
                        }
                        if(aboutDialog != null) {
                            aboutDialog.show(getChildFragmentManager(), "epth_about_dialog");
                        }
                    }
                }
                @Override
                public void onRightButtonClick() {
                    //胶囊按钮
                    appletsPresenter.onCapsuleClose();
                }
            });

            FrmBaseActivity activity = (FrmBaseActivity) getPageHost().getActivity();
            FrameLayout view = new FrameLayout(activity);
            FrameLayout.LayoutParams q = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            q.gravity = Gravity.CENTER;
            view.addView(rightNavView,q);

            // The group is pinned top-right, 50dp tall, moved down by the status bar height and
            // inset 10dp from the right edge.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(WRAP_CONTENT, DensityUtil.dp2px(50));
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.topMargin = DeviceIdentity.getStatusBarHeight(activity);
            p.rightMargin = DensityUtil.dp2px(activity,10);
            ((RelativeLayout) activity.pageControl.getRootView()).addView(view, p);
        }

        if(leftNavView == null){
            leftNavView = new EPTH5NavLeftView(getActivity(),
                    blue, new NavButtonListener() {
                @Override
                public void onLeftButtonClick() {
                    //返回按钮
                    onNbBack();
                }
                @Override
                public void onRightButtonClick() {
                    //关闭按钮,finish所有具有当前appid的activity,
                    int taskId = AppletTaskManager.finishAppidActivities(appletsPresenter.getAppid());
                    if(taskId == 0){
                        //没有找到其他的finish
                        WebView w = getWebView();
                        while (w.canGoBack()){
                            w.goBack();
                            if(webHelper != null && webHelper.eventDispatcher.hasEvent("OnClickNbBack")){
                                webHelper.eventDispatcher.dispatchNbBack();
                            }
                        }
                    }
                }
            });
            // Starts invisible; updateNavVisibility decides whether it shows.
            leftNavView.setVisibility(View.INVISIBLE);
            FrmBaseActivity activity = (FrmBaseActivity) getPageHost().getActivity();
            FrameLayout view = new FrameLayout(activity);
            FrameLayout.LayoutParams q = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            q.gravity = Gravity.CENTER;
            view.addView(leftNavView,q);

            // Mirrors the right group: pinned top-left, below the status bar, with a 10dp left
            // margin.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(WRAP_CONTENT, DensityUtil.dp2px(activity,50));
            p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.topMargin = DeviceIdentity.getStatusBarHeight(activity);
            p.leftMargin = DensityUtil.dp2px(activity,10);
            ((RelativeLayout) activity.pageControl.getRootView()).addView(view, p);
        }

        updateNavVisibility();
    }
    @Override
    public AppletsPresenter getAppletsPresenter() {
        return appletsPresenter;
    }
    @Override
    public void updateNavVisibility(){

        Epth5Bean bean = appletsPresenter.epth5Bean;
        NavStyleConfig navCfg = bean != null ? bean.navStyleConfig : null;

        //是否显示导航
        boolean alive = appletsPresenter.isAlive();
        // run controls the left back/close group and caps controls the right capsule. By default
        // the left group follows appletMode and the capsule is shown.
        boolean run = appletMode;
        //显示胶囊按钮
        boolean caps = true;
        //检测是否为表单程序
        Epth5Bean midevik = AppletsManager.getCurrent();
        // A current applet whose URI tag is ".workflow" hides the capsule regardless of config,
        // while the left group keeps its appletMode value.
        if(midevik != null && AppletsManager.getCurrent().epth5UriBean != null &&  TextUtils.equals(".workflow",AppletsManager.getCurrent().epth5UriBean.getEpth5Tag())){
            caps = false;
        } else {
            // If the page is alive or in applet mode, a toolbar style of "hidden" hides both
            // groups. Example: appletMode false, alive, style "hidden" gives both hidden; with no
            // style, the left group is hidden and the capsule is visible.
            if(appletMode || alive){
                //检查配置
                if(navCfg == null ||!TextUtils.equals(navCfg.getNavigationBarToolBarStyle(),"hidden")){
                    run = appletMode;
                } else {
                    run = false;
                    caps = false;//提示需要隐藏胶囊按钮
                }
            }
        }
        // Both views must already exist; showNavMore creates them before it calls this method.
        leftNavView.setVisibility(run ? View.VISIBLE : View.INVISIBLE);
        rightNavView.setVisibility(caps ? View.VISIBLE : View.INVISIBLE);

        // Adds 12dp to the left and right padding of the rl_title view once; a tag on the view
        // marks it as already padded.
        SearchController sc = pageHost.getSearchModel();
        if(sc != null){
            View nbv = sc.getRootView().findViewById(R.id.rl_title);
            if(nbv != null && nbv.getTag(R.id.rl_title) == null){
                nbv.setTag(R.id.rl_title, Boolean.TRUE);
                nbv.setPadding(nbv.getPaddingLeft() + DensityUtil.dp2px(12),nbv.getPaddingTop(),
                        nbv.getPaddingRight() + DensityUtil.dp2px(12),nbv.getPaddingBottom());
            }
        }
    }
    @Override
    public void hideStatusView() {
        super.hideStatusView();
        // A successful load hides any failure view left over from an earlier attempt.
        if(errorView != null){
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isAppletMode() {
        return appletMode;
    }

    @Override
    public void applyNavStyle(NavStyleConfig conf, boolean setNavBarTitle) {
        // A null config is replaced by a default one, so the code below never has to check for
        // null.
        if (conf == null) {
            conf = NavStyleConfig.from(null);
        }
        // The title is pushed only on request; the one-argument overload always requests it.
        if(setNavBarTitle){
            navBar2.setTitle(conf.getNavigationBarTitleText());
        }
        String nbStyle = conf.getNavigationBarTextStyle();
        // The text style sets three things together: title color, host navigation visibility and
        // back icon tint. Values other than blue or white leave all three unchanged.
        if ("blue".equalsIgnoreCase(nbStyle)) {
            navBar2.setTitleColor(R.color.white);
            if (pageHost != null) pageHost.setStatusBarFontDark(false);
            navBar2.getViews().nbLeftIv1.setColorFilter(ContextCompat.getColor(AppContext.getApplication(),R.color.white));
        } else if ("white".equalsIgnoreCase(nbStyle)){
            navBar2.setTitleColor(R.color.black);
            if (pageHost != null) pageHost.setStatusBarFontDark(true);
            navBar2.getViews().nbLeftIv1.setColorFilter(ContextCompat.getColor(AppContext.getApplication(),R.color.text_blue));
        }
        //背景颜色,6则加#号
        String nbColor = conf.getNavigationBarBackgroundColor();
        String txtColor = conf.getNavigationBarTextStyle();
        if(TextUtils.isEmpty(nbColor)){
            //判断导航文字颜色
            if ("blue".equalsIgnoreCase(txtColor)) {
                navBar2.setBackground(R.color.text_blue);
            } else if ("white".equalsIgnoreCase(txtColor)) {
                navBar2.setBackground(R.color.white);
            }
        } else {
            String colorRes =  nbColor.length() == 6 ? "#" + nbColor : nbColor;
            navBar2.setBackground(colorRes);
        }
        boolean blue = "blue".equalsIgnoreCase(conf.getNavigationBarTextStyle());
        if(rightNavView != null) {
            rightNavView.setStyle(blue);
        }
        if(leftNavView != null) {
            leftNavView.setStyle(blue);
        }

        String ns = conf.getNavigationStyle();
        if ("custom".equalsIgnoreCase(ns)) {
            //WebView 全屏,状态栏从内部开始布局
            //隐藏导航条
            navBar2.hide();
            // layoutFlag stays set after the first "custom" call, so the status-bar padding choice
            // is made only once per fragment.
            if(reserveStatusBar == null){
                boolean opaque = conf.layoutFromStatusBar();
                if(opaque){
                    reserveStatusBar = "1";//设置为透明，后续不再设置
                    applyTransparentPadding(true);
                } else {
                    reserveStatusBar = "0";
                    applyTransparentPadding(false);
                }
            }

        } else {
            //WebView 从导航条下布局
            navBar2.show();
        }

        // The back button follows the config regardless of the navigation style.
        boolean hasBack = conf.showNavigationBarBack();
        if (hasBack) {
            navBar2.showBack();
        } else {
            navBar2.hideBack();
        }
    }

    /**
     * onRetry resets the overlays before the presenter starts the load again.
     */
    private void onReloadClick(View v) {
        onRetry();
        presenter.startLoad();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // In applet mode the loading overlay stays hidden during retries.
        if(appletMode) return;
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDetail(IEpth5DetailBean detail) {
        super.showDetail(detail);
        // Only Epth5DetailBean has an icon; other detail types pass an empty string. The task key
        // is the app key alias when minih5type is "base" and the appid otherwise, so getMinih5type
        // must not return null.
        String icon = detail instanceof Epth5DetailBean ? ((Epth5DetailBean) detail).getIcon() : "";
        String appid = detail.getAppid();
        updateTaskDescription(detail.getMinih5type().equals("base") ? detail.getAppkeyalias() : appid, detail.getName(), icon);
    }

    @Override
    public void hideLoading() {
        if(loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed() {
        // Applet mode skips both the base failure handling and the error overlay.
        if(appletMode) return;
        super.onLoadFailed();
        if(errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private AppletsPresenter appletsPresenter;

    //获取关于页面信息
    private void loadAboutInfo(){
        // With no detail loaded yet, nothing is requested and the dialog keeps the empty data it
        // was opened with.
        IEpth5DetailBean detail = appletsPresenter.epth5Bean.epth5Detail;
        if(detail != null) {
            Observable<BaseData<JsonObject>> observable = AppInfoRepository.requestAppInfo(detail.getAppguid());
            if(observable != null)
            observable.compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    // addedValue keeps its previous value when the response has no "added" field.
                    // On error the dialog still receives the error payload and whatever addedValue
                    // was stored before.
                    if (data != null && data.has("added")) {
                        addedValue = data.get("added").getAsString();
                    }
                    if(aboutDialog != null) {
                        aboutDialog.setParams(data);
                        aboutDialog.onActionAdded(addedValue);
                    }
                }
                @Override
                public void onError(int code, String msg, JsonObject data) {
                    if(aboutDialog != null) {
                        aboutDialog.setParams(data);
                        aboutDialog.onActionAdded(addedValue);
                    }
                }
            });
        }
    }
    public void showAboutDialog(JsonObject data) {
        // The dialog is built once and reused, with selections routed through onAboutAction to
        // dispatchAboutAction; later calls only replace its params before showing it.
        if (aboutDialog == null) {
            aboutDialog = AboutDialog.newInstance(appletsPresenter, data);
            aboutDialog.setActionListener(new AboutDialog.OnActionClickListener() {
                @Override
                public void onActionClick(AboutActionBean action) {
                    AppletsFragment.this.onAboutAction(action);
                }
            });
        }
        // When the presenter is no longer alive, the dialog is not shown, although the instance
        // may already have been created above.
        if (!appletsPresenter.isAlive()) {
            return;
        }
        if(aboutDialog != null) {
            aboutDialog.setParams(data);
            aboutDialog.show(getFragmentManager(), "epth_about_dialog");
        }
    }
    //更新title
    public void updateTaskDescription(final String appId, final String title, final String icon){

        // An empty title falls back to the application name.
        final String taskTitle = TextUtils.isEmpty(title) ? AppContext.getApplication().getString(R.string.app_name) : title;

        // The activity is captured now, so the asynchronous icon callback updates the task that
        // made the request.
        final Activity currentActivity = getActivity();//最新一个

        // The recent-tasks entry is updated only while an activity for this appid is tracked as
        // alive. On success the icon is also kept in appIcon; on failure a title-only description
        // is set.
        if(AppletTaskManager.isAppidAlive(appId)){
            IconLoader.loadIcon(icon, new TaskCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap data) {
                    appIcon = data;
                    //更新title 和 图标
                    if(currentActivity != null) {
                        currentActivity.setTaskDescription(new ActivityManager.TaskDescription(taskTitle, data));
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    //更新默认title
                    if(currentActivity != null) {
                        currentActivity.setTaskDescription(new ActivityManager.TaskDescription(taskTitle));
                    }
                }
            });
        }
    }
    public Bitmap appIcon;

    public Bitmap getAppIcon() {
        return appIcon;
    }

    public EPTH5NavLeftView getLeftNavView() {
        return leftNavView;
    }

    @Override
    public EPTH5NavRightView getNavRightView() {
        return rightNavView;
    }

    @Override
    public void onDestroyView() {
        // The cached icon is recycled when the view is destroyed. The icon loader's static pool is
        // then shut down and its field set to null.
        Bitmap bitmap = appIcon;
        if (bitmap != null && !bitmap.isRecycled()) {
            appIcon.recycle();
        }
        super.onDestroyView();
        //关闭图标加载线程池
        TaskConfig pool = IconLoader.threadPool;
        if (pool != null) {
            pool.getExecutor().shutdown();
            IconLoader.threadPool = null;
        }
    }

    @Override
    public void ensureNavBar() {
        // Reuses the host's search model as the nav bar, or creates a NavBarDefault and registers
        // it with the host when there is none.
        if(navBar2 == null){
            navBar2 = pageHost.getSearchModel();
        }
        if (navBar2 == null) {
            navBar2 = new NavBarDefault(getContext(), this);
            pageHost.setSearchModel((NavBarDefault) navBar2);
        }
        Uri uri = null;
        String pUrl = bean.pageUrl;
        // With no page URL, both the query overrides and the navigation-type and status-bar
        // handling below are skipped.
        if(pUrl == null){
            return;
        }
        uri = Uri.parse(pUrl);
        // For hash-routed URLs the part after "#" is parsed as its own URI so its query can be
        // read; "a.html#/p?ejs_nav_style=blue" becomes "/p?ejs_nav_style=blue".
        if(!TextUtils.isEmpty(bean.pageUrl) && bean.pageUrl.contains("#")
                &&!TextUtils.isEmpty(uri.getFragment())){
            uri = Uri.parse(uri.getFragment());
        }
        if (pageHost != null && uri != null && uri.isHierarchical()
                && pageHost.getSearchModel() != null && getAppletsPresenter() != null) {
            // Overrides are written into the presenter's navStyle, which is created if missing.
            // Text style, title and page style are overwritten even when their parameter is absent
            // (null), but the background color only when present.
            NavStyleConfig conf = getAppletsPresenter().navStyleConfig;
            if (conf == null) {
                conf = NavStyleConfig.from(null);
                getAppletsPresenter().navStyleConfig = conf;
            }
            String tints = uri.getQueryParameter("ejs_nav_style");
            conf.setNavigationBarTextStyle(tints);
            String bgcolor = uri.getQueryParameter("ejs_nav_bgcolor");
            if (!TextUtils.isEmpty(bgcolor)) {
                conf.setNavigationBarBackgroundColor(bgcolor);
            }
            pageHost.refresh();
            conf.setNavigationBarTitleText(uri.getQueryParameter("ejs_pagetitle"));
            conf.setNavigationStyle(uri.getQueryParameter("ejs_pagestyle"));
        }
        //导航类型处理
        applyBackgroundColor(uri);
        //处理透明状态栏
        applyStatusBarReserve(uri);
    }

    @Override
    public void applyTransparentPadding(boolean setFlags) {
        super.applyTransparentPadding(setFlags);
    }

    @Override
    public void bindListeners() {

        //判断是否为本地的小程序
        Activity ac = getActivity();
        //判断前一个activity是不是
        if(ac != null  && bean != null && bean.pageUrl != null){
            try {
                // True only when the previous activity in this task is an Epth5AppletsWebLoader
                // and the page URL yields no Epth5UriBean; any exception from either lookup sets
                // false.
                appletMode = !(AppletTaskManager.getPreviousInTask(ac.getTaskId()) instanceof Epth5AppletsWebLoader) ? false : Epth5UriBean.parse(getBean().pageUrl) == null ; //为前一个为程序内部资源的的epth5小程序
            } catch (Exception e){
                e.printStackTrace();
                appletMode = false;
            }
        } else {
            // A missing activity, bean or URL shows a data-error tip and finishes the activity, so
            // the base listeners are never bound.
            getPageHost().showTip(getPageHost().getContext().getString(R.string.status_data_error));
            if(ac != null)ac.finish();
            return;
        }
        super.bindListeners();

        // The retry button exists only after createLoadingViews has run; tapping it goes through
        // onReloadClick.
        if(errorView != null)
            errorView.reloadButton.setOnClickListener(this::onReloadClick);

    }
}
