/*
 * Shows a centered dialog whose title and HTML body are fetched by tag when the dialog is created.
 * onCreate sizes the window, finds the title TextView and the WebView, wires the two buttons and
 * then calls loadContent. The loadContent callback writes into those same views only if the dialog
 * is still showing. The listener is read only when agree is tapped, so it can be set at any time
 * before that.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.app.project.bean.SecretBean;
import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.google.gson.JsonObject;

import app.common.util.ToastUtil;
import app.filing.AppUtils;
import app.net.api.ResponseCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 协议弹窗：按协议标签（如 "T001"）取帮助信息并展示，点“同意”回调 {@link OnAgreeListener}。
 */
public class PrivacyDialog extends Dialog {

    public final Context context;
    /**
     * 帮助信息标签（common/gethelpinfo 的 tag）
     */
    public final String tag;
    /**
     * May stay null, in which case the agree button only dismisses.
     */
    public OnAgreeListener onAgreeListener;
    public TextView titleView;
    public WebView contentView;

    public PrivacyDialog(Context context, String tag) {
        super(context, R.style.PictureCodeDialog);
        this.context = context;
        this.tag = tag;
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        this.onAgreeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bzt_agreement_layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams p = window.getAttributes();
            // Sizes come from the display: a 1080 by 2400 pixel display gives an 864 by 1680
            // dialog. The cast requires the context to be an Activity.
            p.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
            p.height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 7 / 10;
            window.setAttributes(p);
        }
        // Touches outside the dialog do not close it; the buttons and back still do.
        setCanceledOnTouchOutside(false);

        titleView = findViewById(R.id.tv_top);
        contentView = findViewById(R.id.wv_privacy_agreement_content);
        Button cancelButton = findViewById(R.id.bt_cancel);
        Button commitButton = findViewById(R.id.bt_commit);
        commitButton.setText(R.string.wpl_privacy_agree);
        cancelButton.setOnClickListener(v -> dismiss());
        commitButton.setOnClickListener(v -> {
            // dismiss is requested before onAgree runs.
            dismiss();
            if (onAgreeListener != null) {
                onAgreeListener.onAgree();
            }
        });
        loadContent();
    }

    /**
     * 查询协议内容
     */
    public void loadContent() {
        Call<ResponseBody> call = BztApiCall.getHelpInfo("T", tag);
        // When getHelpInfo yields no call, no request is made and the views keep their layout
        // defaults.
        if (call != null) {
            new SimpleRequest(call, new ResponseCallback<SecretBean>() {
                @Override
                public void onResponse(SecretBean data) {
                    // The response can arrive after dismissal, and checking isShowing skips the
                    // update then. The same check means a loadContent made before onCreate never
                    // touches the view fields, which are still null at that point.
                    if (data != null && isShowing()) {
                        titleView.setText(data.getInfotitle());
                        AppUtils.loadHtmlTemplate(context, contentView, data.getInfocontent());
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg, JsonObject errorData) {
                    // A failure only shows the message; the dialog stays open.
                    ToastUtil.show(msg);
                }
            }).call();
        }
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
