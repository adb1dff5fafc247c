/*
 * Page state for an applet shown in AppletsFragment, built on Epth5Page: it answers whether the
 * page is alive, transient or resident from the host activity and bean. popPage and hasPage work
 * as a pair: popPage steps the web view back, or, once there is no history left, sets pagesEmpty,
 * which hasPage then reports; nothing in this class sets it back to false.
 */
package applet.presenter;

import android.app.Activity;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.h5applets.bean.AppletsBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.midevik.page.Epth5Page;
import ejs.midevik.page.AppletsFragment;

/**
 * 独立运行的小程序页面：页面栈、胶囊关闭、后台驻留
 */
public class AppletsPresenter extends Epth5Page {
    public final AppletsFragment fragment;
    public final AppletsBean appletBean;
    /**
     * popPage 时网页已无可返回的历史
     */
    public boolean pagesEmpty = false;

    public AppletsPresenter(AppletsFragment fragment, EJSBean ejsBean, AppletsBean appletBean, EJSWebView webView) {
        // appletBean may be null, in which case the superclass is given null for its bean.
        super(fragment, ejsBean, appletBean != null ? appletBean.epth5Bean : null, webView);
        this.fragment = fragment;
        this.appletBean = appletBean;
    }

    public AppletsBean getAppletsBean() {
        return appletBean;
    }

    /**
     * 页面仍在显示（宿主未结束且网页未释放）
     */
    public boolean isAlive() {
        Activity activity = fragment.getActivity();
        return webView != null && activity != null && !activity.isFinishing();
    }

    /**
     * 调试版或按普通地址打开的页面不驻留，每次返回都退一页
     */
    public boolean isTransient() {
        return epth5Bean == null || epth5Bean.epth5UriBean == null || isDebug();
    }

    /**
     * 宿主以后台驻留（isRAMAlive）方式运行
     */
    public boolean isResident() {
        Activity activity = fragment.getActivity();
        return activity instanceof Epth5AppletsWebLoader && ((Epth5AppletsWebLoader) activity).isRamAlive();
    }

    public void popPage() {
        if (webView != null && webView.canGoBack()) {
            // Going back leaves pagesEmpty untouched, so hasPage stays true while history remains.
            webView.goBack();
        } else {
            pagesEmpty = true;
        }
    }

    public boolean hasPage() {
        return !pagesEmpty;
    }

    /**
     * 把小程序所在任务移到后台，保留页面
     */
    public void hide(Activity activity, Runnable onHidden) {
        // With true, the task is moved even when this activity is not its root; onHidden runs
        // right after the request, not after the task is actually hidden.
        activity.moveTaskToBack(true);
        if (onHidden != null) {
            onHidden.run();
        }
    }

    /**
     * 胶囊按钮：按宿主的规则退出（弹页、关闭或驻留后台）
     */
    public void onCapsuleClose() {
        // Finishing the host activity is the whole action here; with no attached activity the tap
        // is ignored.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
