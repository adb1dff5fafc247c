/*
 * Shows a page whose single button opens a chat page through PageRouter2. onActivityCreated
 * inflates the binding, makes it the layout, then calls setupPage, which runs ContactUtil's page
 * setup and wires the button. A click passes pageHost to the static goChatting, which builds a
 * parameter map from the shared user info and invokes openNewPage on the "provider" target.
 * createInstance builds the fragment through the same route path that the class declares.
 */
package app.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.main.databinding.ChatDeviceBinding;
import app.contact.util.ContactUtil;
import app.util.UserSession;
import app.service.ServiceLocator;
import app.plugin.PageRouter2;
import app.search.FrmBasePage;
import app.search.ui.SearchHost;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/fragment/chatdevice")
public class ChatDeviceFragment extends FrmBasePage {
    public ChatDeviceBinding binding;

    /**
     * Static so any SearchHost can start the chat. Missing user-info keys are sent as empty
     * strings. A successful response is ignored and a failure shows desc as a toast.
     */
    public static void goChatting(final SearchHost control) {
        // The value from getImType goes to invoke as its second argument, between the context and
        // the "provider" name.
        String userId = UserSession.getInstance().getImType();
        //参数拼接
        Map<String, String> params = new HashMap<>();
        params.put("method", "goChatting");
        params.put("sequenceid", ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("sequenceid"));
        params.put("name", ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("displayname"));
        params.put("usertype", "7");
        // Failures reach the host passed in, so the control captured here must still be able to
        // show a tip when the callback fires.
        PageRouter2.getInstance().invoke(control.getContext(), userId, "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject bean) {
            }

            @Override
            public void onFailure(int code, String desc, JsonObject object) {
                control.showTip(desc);
            }
        });
    }

    private void onGoChatClick(View view) {
        // Clicks forward the inherited pageHost, which onDestroy sets to null.
        goChatting(pageHost);
    }

    public static ChatDeviceFragment createInstance() {
        // The result of navigation is cast directly, so the route must resolve to this fragment
        // type. pageStyle is always sent as -1.
        return (ChatDeviceFragment) PageRouter.getsInstance()
                .build("/fragment/chatdevice")
                .withInt("pageStyle", -1)
                .navigation();
    }

    public void setupPage() {
        ContactUtil.setupPage(pageHost);
        bindListeners();
    }

    public void bindListeners() {
        binding.btnGoChat.setOnClickListener(v -> onGoChatClick(v));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The binding exists only from this point on. setupPage must run after setLayout because
        // bindListeners reads binding.btnGoChat.
        binding = ChatDeviceBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        setupPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageHost != null) {
            // Drops the host reference when the fragment is destroyed.
            pageHost = null;
        }
    }
}
