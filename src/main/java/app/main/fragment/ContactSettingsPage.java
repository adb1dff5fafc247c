/*
 * Shows when the organization was last synced, read from ConfigStore under key_lastSynTime, and
 * after a confirm dialog asks the route contact.provider.serverOperation to run synOrganization
 * with issynall set to 1. On success it re-reads the same key into the label; on failure it toasts
 * the returned message or a default text.
 */
package app.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.util.HashMap;
import java.util.Map;

import app.core.ConfigStore;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.search.FrmBasePage;

/**
 * 通讯录离线设置：通讯录首页导航栏的离线按钮（contact_offline 为 "1" 时才显示）打开。
 * 显示上次同步组织架构的时间；立即同步经通讯录插件 synOrganization 全量同步，供离线通讯录使用。
 */
public class ContactSettingsPage extends FrmBasePage {

    public TextView lastSyncText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.contact_settings_page);
        pageHost.getSearchModel().setTitle(getString(R.string.offline_contact_title));
        lastSyncText = (TextView) findViewById(R.id.last_sync_text);
        lastSyncText.setText(ConfigStore.INSTANCE.getString("key_lastSynTime"));
        findViewById(R.id.sync_button).setOnClickListener(v -> AlertDialogUtil.showConfirmDialog(getContext(),
                getString(R.string.prompt), getString(R.string.org_syn_now), true, (dialog, which) -> startSync(), null));
    }

    public void startSync() {
        // Loading is shown before the call and hidden in both callbacks, so the spinner ends
        // whichever way the request finishes.
        showLoading();
        Map<String, String> data = new HashMap<>(2);
        data.put("method", "synOrganization");
        data.put("issynall", "1");
        PageRouter2.getInstance().invoke(getContext(), "contact.provider.serverOperation", data, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject object) {
                hideLoading();
                toast(getString(R.string.org_syn_success));
                // The response body is not read; the label takes the stored time again, so it
                // changes only if the sync updated key_lastSynTime.
                lastSyncText.setText(ConfigStore.INSTANCE.getString("key_lastSynTime"));
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, JsonObject error) {
                hideLoading();
                // An empty or null error message falls back to the generic sync-failure text.
                toast(TextUtils.isEmpty(errorMsg) ? getString(R.string.org_syn_fail) : errorMsg);
            }
        });
    }
}
