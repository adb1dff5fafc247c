/*
 * Shows a privacy policy as HTML in the page's web view, taking the content from the first source
 * that has it: the "secretContent" Intent extra, the copy cached in ConfigStore, or a network
 * request. A successful request stores the returned content under "secret_content" and then
 * renders it, so later openings read the cache and skip the server call.
 */
package com.quaralia.app.project.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.project.bean.SecretBean;
import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.filing.AppUtils;
import app.net.api.ResponseCallback;
import app.core.ConfigStore;
import app.common.util.ToastUtil;
import frame.kit.ui.databinding.ActivitySecretBinding;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * @ClassName BztSecretActivity
 * @PackageName com.quaralia.app.project.view
 * @Description 隐私政策页面（支持通过 Intent 传入协议内容）
 */
@Route(path = "/activity/secret")
public class BztSecretActivity extends FrmBaseActivity {

    /**
     * 页面绑定类
     */
    public ActivitySecretBinding binding;

    /**
     * Content passed in through the "secretContent" extra; stays null when the page is opened
     * without that extra.
     */
    public String secretContent;

    /**
     * 隐私信息查询
     */
    public final void loadSecret() {
        // When no Call is returned, nothing is requested and the web view stays empty.
        Call<ResponseBody> call = BztApiCall.getHelpInfo("T", "T001");
        if (call != null) {
            SimpleRequest request = new SimpleRequest(call, new ResponseCallback<SecretBean>() {
                @Override
                public void onResponse(SecretBean data) {
                    if (data != null) {
                        // Caching before rendering lets the next onCreate take the ConfigStore
                        // branch.
                        ConfigStore.INSTANCE.putString("secret_content", data.getInfocontent());
                        AppUtils.loadHtmlTemplate(getContext(), binding.webView, data.getInfocontent());
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg, JsonObject errorData) {
                    // A failure only shows the message and caches nothing, so the next opening
                    // requests again.
                    ToastUtil.show(msg);
                }
            });
            request.call();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySecretBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());

        setTitle("隐私政策");

        String config = ConfigStore.INSTANCE.getString("secret_content");
        // The extra wins even when a cached copy exists; a null or empty cached value falls
        // through to the network request.
        if (getIntent().hasExtra("secretContent")) {
            secretContent = getIntent().getStringExtra("secretContent");
            AppUtils.loadHtmlTemplate(getContext(), binding.webView, secretContent);
        } else if (!TextUtils.isEmpty(config)) {
            AppUtils.loadHtmlTemplate(getContext(), binding.webView, config);
        } else {
            loadSecret();
        }
    }
}
