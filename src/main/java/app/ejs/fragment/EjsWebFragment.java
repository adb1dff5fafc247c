/*
 * Web-page fragment that enables JavaScript on its EJSWebView and exposes itself to page scripts
 * as android. While its view exists, it listens on the default EventBus and calls the page's
 * onRestartMq function for each ResultEvent.
 */
package app.ejs.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.ejs.page.BaseFragment;
import app.net.model.ResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EjsWebFragment extends BaseFragment {
	public EJSWebView webView;

	public static EjsWebFragment newInstance(EJSBean ejsBean) {
		EjsWebFragment webFragment = new EjsWebFragment();
		Bundle bundle = new Bundle();
		// Alters the caller's bean itself before storing it under the bean key.
		ejsBean.pageStyle = -1;
		bundle.putSerializable("bean", ejsBean);
		webFragment.setArguments(bundle);
		return webFragment;
	}

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Checked so that a second onActivityCreated does not register twice, which EventBus
		// rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		LoadingController.getInstance().hide();
		webView = getWebView();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "android");
		// The software layer turns off hardware acceleration for this view only.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public void onDestroyView() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroyView();
	}

	@Subscribe
	public void onRestartMq(ResultEvent event) {
		webView.loadUrl("javascript:onRestartMq()");
	}
}
