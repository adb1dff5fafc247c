/*
 * An edit text that checks its own content for URLs and reacts by host. A static block decides
 * once per process whether the check is on. On each text change that parses as a URL,
 * onTextChanged skips hosts already in confirmedHosts. For hosts not in the configured domain list
 * it shows a toast and clears the text. Otherwise it opens a confirm dialog whose positive button
 * adds the host to confirmedHosts and whose negative button clears the text.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.platform.widget.R;

import app.core.AppContext;
import app.core.ConfigStore;
import app.common.util.ToastUtil;
import app.core.ui.widget.dialog.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

public class NbEditText extends AppCompatEditText {
    /**
     * Kept per instance, so a host confirmed in one field is still checked in another.
     */
    public Map<String, Boolean> confirmedHosts = new HashMap<>();
    public String[] authorizedDomains = null;
    public static boolean safeInputEnabled = true;

    static {
        // A result of 0 keeps the default of true; otherwise the string resource must equal "1"
        // exactly to leave the check on.
        int enableString = ResManager.getStringInt("safe_input_enable");
        if (enableString != 0) {
            String enable = AppContext.getApplication().getString(enableString);
            safeInputEnabled = TextUtils.equals("1", enable);
        }
    }

    public NbEditText(Context context) {
        this(context, null);
    }

    public NbEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public NbEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onCancelPaste(View view) {
        clearUnsafeInput();
    }


    private void allowHost(String host, View view) {
        confirmedHosts.put(host, true);
    }

    public boolean isAuthorizedDomain(String host) {
        // The split list is cached after the first non-empty config read; an empty value returns
        // false and is read again on the next call.
        if (authorizedDomains == null) {
            String domainString = ConfigStore.INSTANCE.getString("ejs-authorize-domains");
            if (TextUtils.isEmpty(domainString)) {
                return false;
            }
            authorizedDomains = domainString.split(";");
        }
        boolean authorized = false;
        // Exact string match only: config "alpha;beta" gives two entries, so host "beta" matches,
        // while "sub.beta" and a null host do not.
        for (String domain : authorizedDomains) {
            if (TextUtils.equals(domain, host)) {
                authorized = true;
                break;
            }
        }
        return authorized;
    }

    public void clearUnsafeInput() {
        ToastUtil.show(getResources().getString(R.string.unsafe_input_tip));
        // Setting empty text runs onTextChanged again, but an empty string is not a URL, so it
        // stops there.
        setText("");
    }


    public void showSafeInputDialog(Context context, String host, String url) {
        // Precondition: the context must be a FragmentActivity or the cast throws; onTextChanged
        // checks this before calling.
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        final ConfirmDialog dialogFragment = new ConfirmDialog();
        dialogFragment.setTitle(url);
        dialogFragment.setContent("你即将粘贴来自'" + host + "'的链接，请注意你的信息安全，建议谨慎操作。", 14f);
        dialogFragment.setCancelable(false);
        dialogFragment.setShowCancel(true);
        dialogFragment.setNegativeText("取消");
        dialogFragment.setPositiveText("继续粘贴");
        dialogFragment.setNegativeClickListener(v -> onCancelPaste(v));
        dialogFragment.setPositiveClickListener(v -> allowHost(host, v));
        dialogFragment.show(manager, "safe_input_dialog");
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (safeInputEnabled) {
            String textString = text.toString();
            if (URLUtil.isValidUrl(textString) || URLUtil.isCookielessProxyUrl(textString)) {
                Uri uri = Uri.parse(textString);
                String host = uri.getHost();
                Boolean isConfirmed = confirmedHosts.get(host);
                if (isConfirmed != null && isConfirmed) {
                    return;
                }
                if (!isAuthorizedDomain(host)) {
                    clearUnsafeInput();
                } else {
                    Context context = getContext();
                    if (context instanceof FragmentActivity) {
                        showSafeInputDialog(context, host, textString);
                    } else {
                        clearUnsafeInput();
                    }
                }
            }
        }
    }


}
