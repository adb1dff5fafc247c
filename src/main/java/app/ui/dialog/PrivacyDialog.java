/*
 * Shows the privacy agreement as a web page inside a dialog fragment and records the user's choice
 * when the dialog closes. The URL comes from the constructor or, after the fragment is recreated,
 * from its arguments. initView loads the URL into the WebView and sends in-page link taps
 * elsewhere. Either button sets agreed and dismisses; onDismiss then stores the choice in
 * ConfigStore and reports it to the listener, so every dismissal saves and reports a result, not
 * only a button press.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quaralia.mobileframenew.mshield.jiangxi.R;

import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DensityUtil;
import app.util.Tracker;

public class PrivacyDialog extends BaseDialogFragment implements View.OnClickListener {
    public Button cancelButton;
    public Button commitButton;
    public RelativeLayout agreementLayout;
    public WebView contentWebView;
    /**
     * Starts false and only the commit button sets it true, so a dismissal by any other route is
     * stored and reported as a refusal.
     */
    public boolean agreed = false;
    public String url = "";
    public PrivacyListener listener;

    public PrivacyDialog() {
    }

    public PrivacyDialog(String url, String versionTitle) {
        this(url, "", versionTitle);
    }

    public PrivacyDialog(String url, String diffJson, String versionTitle) {
        this.url = url;
        // Kept in the arguments too, so a dialog rebuilt through the empty constructor loads it.
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
        TextUtils.isEmpty(diffJson);
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    public void showPrivacy(FragmentManager fm) {
        this.show(fm, "privacy_dialog");
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            agreed = false;
            dismiss();
        } else if (v == commitButton) {
            agreed = true;
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The choice is saved before the listener runs, so a listener that reads ConfigStore
        // already sees the new value.
        savePrivacyChoice(agreed);
        if (listener != null) {
            listener.onResult(agreed);
        }
    }

    @Override
    public void initLayout() {
        // Sizes come from the application's screen pixels: 80% of the width and 70% of the height,
        // e.g. 1080 x 2400 gives 864 x 1680.
        width = AppContext.getApplication().getResources().getDisplayMetrics().widthPixels * 0.8f;
        height = AppContext.getApplication().getResources().getDisplayMetrics().heightPixels * 0.7f;
        layoutId = R.layout.bzt_agreement_layout;
    }

    @Override
    public void initView(View root) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // A negative y of 50 dp shifts the window upward from its gravity position.
                layoutParams.y = DensityUtil.dp2px(-50.0F);
                layoutParams.windowAnimations = com.quaralia.appboot.R.style.Animation_AppCompat_Dialog;
                window.setAttributes(layoutParams);
            }
        }
        agreementLayout = root.findViewById(R.id.cl_privacy_agreement);
        cancelButton = root.findViewById(R.id.bt_cancel);
        contentWebView = root.findViewById(R.id.wv_privacy_agreement_content);

        commitButton = root.findViewById(R.id.bt_commit);

        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        TextView tvTop = root.findViewById(R.id.tv_top);

        // setupWebView also sets the commit button's text, so it must run after commitButton is
        // looked up above.
        setupWebView();
        if (getArguments() != null) {
            // A url stored in the arguments overrides the field; the field's value is used only
            // when the key is absent.
            url = getArguments().getString("url", url);
        }
        contentWebView.loadUrl(url);
    }

    public void setCommitAgreeText() {
        commitButton.setText(R.string.wpl_privacy_agree);

    }

    public void setupWebView() {
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts is passed to Tracker.openUrl. Returning true
                // stops the WebView from loading it, so the agreement page stays in place.
                Tracker.getInstance().openUrl(view.getContext(), url, false);
                return true;
            }
        });
        contentWebView.setHorizontalScrollBarEnabled(false);
        contentWebView.setVerticalScrollBarEnabled(false);
        setCommitAgreeText();
    }

    public static void savePrivacyChoice(boolean agree) {
        ConfigStore cs = ConfigStore.INSTANCE;
        if (agree) {
            cs.putString("PrivacyisAgree", "1");
            // Agreeing stores "1" and the two stored service URLs joined end to end; refusing
            // stores "0" and clears the path.
            cs.putString("key_privacy_agree_path", cs.getString("service_privacy_url") + cs.getString("service_privacy_refuse_url"));
        } else {
            cs.putString("PrivacyisAgree", "0");
            cs.putString("key_privacy_agree_path", "");
        }
    }

    public interface PrivacyListener {
        void onResult(boolean agree);
    }
}
