/*
 * Listens for phone-state and boot-completed broadcasts through one lazily created shared
 * receiver. A caller gets it with getInstance, register adds it to a context for both actions, and
 * unregister removes it, with registered recording which of the two ran last. On a phone-state
 * change it reads a per-user call setting, and only when that setting is "1" does it pass the
 * current call state and incoming number to a presenter it creates on first use. On boot, if the
 * push plugin is enabled, it registers that plugin's provider with the page router and invokes its
 * registerPush operation.
 */
package com.quaralia.app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quaralia.app.presenter.ComingCallPresenter;
import com.quaralia.core.receiver.FrmBroadcastReceiver;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.factory.ComponentFactory;
import app.core.ConfigStore;
import common.base.frame.user.UserKeyUtil;
import app.frame.plugin.ActionProvider;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 来电状态与开机广播接收器
 */
public class AppReceiver extends FrmBroadcastReceiver {
    /**
     * Set by register and cleared by unregister; nothing here reads it, so it only reflects calls
     * made through these two methods.
     */
    public boolean registered = false;


    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    public static volatile AppReceiver instance;

    /**
     * The unsynchronized null test skips the lock once the receiver exists; the second test inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static AppReceiver getInstance() {
        if (instance == null) {
            synchronized (AppReceiver.class) {
                if (instance == null) {
                    instance = new AppReceiver();
                }
            }
        }
        return instance;
    }


    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);

        // Registers the static instance for both actions; it is the same object as this one when
        // the receiver was obtained through getInstance.
        context.registerReceiver(instance, intentFilter);
        registered = true;
    }

    /**
     * Instantiates the plugin class through its no-argument constructor and registers it with the
     * page router under protocol with kind "provider"; each listed reflection failure is printed
     * and leaves that protocol unregistered by this call.
     */
    public void registerProvider(String protocol, String plugin) {
        try {
            ActionProvider commponentProvider = (ActionProvider) Class.forName(plugin).getDeclaredConstructor().newInstance();
            PageRouter2.getInstance().register(protocol, "provider", commponentProvider);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(instance);
        registered = false;
    }


    /**
     * Created by the first phone-state broadcast that passes the setting check, then reused for
     * later broadcasts.
     */
    public ComingCallPresenter comingCallPresenter;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            // The contact provider is registered on every phone-state broadcast, before the
            // setting is checked.
            registerProvider("contact", "com.app.contact.provider.ContactProvider");
            // The setting key is derived from the logged-in user's loginid, so each user has their
            // own switch; only the exact string "1" enables call handling.
            String json = ConfigStore.INSTANCE.getString(UserKeyUtil.getCallKey(ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid")));
            if ("1".equals(json)) {
                TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telMgr != null) {
                    // The state comes from TelephonyManager at delivery time, not from the intent
                    // extras.
                    int callState = telMgr.getCallState();
                    Bundle bundle = intent.getExtras();
                    // Stays empty when the intent has no extras; a bundle without the
                    // "incoming_number" key gives null instead.
                    String phoneNumber = "";
                    if (bundle != null) {
                        phoneNumber = bundle.getString("incoming_number");
                    }
                    if (comingCallPresenter == null) {
                        comingCallPresenter = (ComingCallPresenter) ComponentFactory.presenterPool.create("ComingCallPresenter", context);
                    }
                    comingCallPresenter.onCallStateChanged(callState, phoneNumber);
                }
            }
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            // Boot handling does nothing unless the push plugin is enabled.
            if (ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("epointpush")) {
                registerProvider("epointpush", "com.quaralia.epointpush.plugin.EpointPushProvider");
                // Carries the method name and an isreregister flag to the provider's operation
                // route; the provider registered just above has to be in place before invoke is
                // called.
                Map<String, String> urlParams = new HashMap<String, String>(2);
                urlParams.put("method", "registerPush");
                urlParams.put("isreregister", "1");
                PageRouter2.getInstance().invoke(context, "epointpush.provider.operation", urlParams, null);
            }
        }
    }
}
