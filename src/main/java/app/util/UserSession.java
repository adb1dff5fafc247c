/*
 * Decides once, when the singleton is created, which IM plugin is active, and answers feature
 * checks from that choice. getInstance builds the instance under a class lock, the constructor
 * runs detectImType, and every is-method compares the stored imType.
 */
package app.util;

import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service.ServiceLocator;

public class UserSession {
    public static final ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
    public static UserSession instance;

    public String imType = null;

    public UserSession() {
        detectImType();
    }

    public static UserSession getInstance() {
        synchronized (UserSession.class) {
            if (instance == null) {
                instance = new UserSession();
            }
            return instance;
        }
    }

    /**
     * The messaging, chat, notify and voice checks all hold only for ccim or rongy; qim and
     * fastmsg return false.
     */
    public Boolean isMessageEnabled() {
        return isCcim() || isRongy();
    }

    public Boolean isChatEnabled() {
        return isCcim() || isRongy();
    }

    public Boolean isNotifyEnabled() {
        return isCcim() || isRongy();
    }

    public Boolean isPinEnabled() {
        // This also needs the config value under im_pin_enalbe to be exactly "1".
        return isRongy() && TextUtils.equals("1", provider.getConfigValue("im_pin_enalbe"));
    }

    public Boolean isVoiceEnabled() {
        return isCcim() || isRongy();
    }

    public String getImType() {
        return this.imType;
    }

    public Boolean isCcim() {
        return TextUtils.equals("ccim", getImType());
    }

    public Boolean hasImType() {
        return !TextUtils.isEmpty(getImType());
    }

    /**
     * IM 权限：已检测到 IM 类型（detectImType 在用户没有 sequenceid 时清除它）
     */
    public boolean isIMAuth() {
        return hasImType();
    }

    public Boolean isQim() {
        return TextUtils.equals("qim", getImType());
    }

    public Boolean isRongy() {
        return TextUtils.equals("rongy", getImType());
    }

    /**
     * 用户信息更新后重新检测 IM 类型
     */
    public void reload() {
        imType = null;
        detectImType();
    }

    public void detectImType() {
        // The first enabled plugin wins, in the order qim, fastmsg, ccim, rongy; with none
        // enabled, imType stays null.
        if (provider.isPluginEnabled("qim")) {
            imType = "qim";
        } else if (provider.isPluginEnabled("fastmsg")) {
            imType = "fastmsg";
        } else if (provider.isPluginEnabled("ccim")) {
            imType = "ccim";
        } else if (provider.isPluginEnabled("rongy")) {
            imType = "rongy";
        }
        // Clears the choice when the user info has fields but no sequenceid; empty user info keeps
        // it.
        if (!TextUtils.isEmpty(imType) && provider.getUserInfo().keys().hasNext() && TextUtils.isEmpty(provider.getUserInfo().optString("sequenceid"))) {
            imType = null;
        }
    }
}
