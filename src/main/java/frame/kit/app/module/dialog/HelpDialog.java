/*
 * Shows help text fetched from the server in a centered dialog: onCreate sizes the window to four
 * fifths of the screen width, wires both close controls to dismiss, then starts the request, and
 * the response fills noticeView as HTML if the dialog is still showing.
 */
package frame.kit.app.module.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaralia.app.project.bean.SecretBean;
import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.google.gson.JsonObject;

import app.common.util.ToastUtil;
import app.net.api.ResponseCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 帮助弹窗：按帮助标签（如 "H031"，类型取标签首字母）取帮助信息并展示。
 */
public class HelpDialog extends Dialog {

    public final Context context;
    /**
     * Must be at least one character long, since loadContent sends its first character as the
     * type; an empty tag throws there.
     */
    public final String tag;
    public TextView noticeView;

    public HelpDialog(Context context, String tag) {
        super(context, R.style.PictureCodeDialog);
        this.context = context;
        this.tag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bzt_message_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams p = window.getAttributes();
            // The context must be an Activity or this cast throws; on a 1080-pixel-wide display
            // the dialog is 864 pixels wide.
            p.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
            window.setAttributes(p);
        }
        noticeView = findViewById(R.id.tv_notice);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> dismiss());
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        loadContent();
    }

    /**
     * 查询帮助内容
     */
    public void loadContent() {
        // A null call from getHelpInfo skips the request, leaving noticeView unchanged.
        Call<ResponseBody> call = BztApiCall.getHelpInfo(tag.substring(0, 1), tag);
        if (call != null) {
            new SimpleRequest(call, new ResponseCallback<SecretBean>() {
                @Override
                public void onResponse(SecretBean data) {
                    // Responses that arrive after dismissal are dropped so a closed dialog is not
                    // updated.
                    if (data != null && isShowing()) {
                        noticeView.setText(Html.fromHtml(data.getInfocontent()));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg, JsonObject errorData) {
                    ToastUtil.show(msg);
                }
            }).call();
        }
    }
}
