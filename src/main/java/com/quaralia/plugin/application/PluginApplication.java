package com.quaralia.plugin.application;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.util.reflect.ResManager;

import frame.ext.plugin.base.Plugin;
import frame.ext.plugin.base.PluginInfo;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class PluginApplication extends FrmApplication {

    public ArrayList<PluginInfo> plugins;

    /**
     * 初始化插件信息
     */
    public void initPlugins() {
        loadProviders();
    }

    /**
     * 加载服务
     */
    public void loadProviders() {
        int providerArray = ResManager.getResourseIdByName("array", "plugin_provider");
        if (providerArray > 0) {
            String[] pluginProviders = getResources().getStringArray(providerArray);
            String providerName;
            for (int i = 0; i < pluginProviders.length; i++) {
                providerName = pluginProviders[i];

                if (!TextUtils.isEmpty(providerName)) {
                    // 解析provider类名
                    try {
                        Class<?> providerClass = Class.forName(providerName);
                        if (providerClass.getSuperclass() == Plugin.class) {
                            addPlugin((Class<? extends Plugin>) providerClass);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }

            }

        }
    }

    /**
     * 根据插件类名实例化对应的插件
     */
    public void instantiatePlugins() {
        if (plugins != null && plugins.size() > 0) {
            PluginInfo pluginInfo = null;
            for (int i = 0; i < plugins.size(); i++) {
                pluginInfo = plugins.get(i);
                if (pluginInfo != null) {
                    try {
                        pluginInfo.plugin = pluginInfo.pluginClass.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    if (pluginInfo.plugin != null) {
                        pluginInfo.plugin.setApplication(this);
                        pluginInfo.plugin.onCreate();
                    }
                }

            }
        }
    }

    /**
     * 增加插件类提供者
     */
    public void addPlugin(Class<? extends Plugin> clazz) {
        if (plugins == null) {
            plugins = new ArrayList<PluginInfo>();
        }

        // 防止重复注册
        if (plugins.size() > 0) {
            Iterator<PluginInfo> iterator = plugins.iterator();
            PluginInfo pluginInfo = null;
            while (iterator.hasNext()) {
                pluginInfo = iterator.next();
                if (clazz.getName().equals(pluginInfo.pluginClass.getName())) {
                    return;
                }
            }
        }


        PluginInfo pluginInfo = new PluginInfo(clazz);

        // 内部ApplicationLogic先解析
        if (pluginInfo.pluginClass.getName().equals("com.quaralia.ejs.plugin.ApplicationLogic")) {
            try {
                pluginInfo.plugin = pluginInfo.pluginClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (pluginInfo.plugin != null) {
                pluginInfo.plugin.setApplication(this);
                pluginInfo.plugin.onCreate();
            }
        } else {
            this.plugins.add(pluginInfo);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (plugins != null && plugins.size() > 0) {
            PluginInfo pluginInfo = null;
            for (int i = 0; i < plugins.size(); i++) {
                pluginInfo = plugins.get(i);
                if (pluginInfo != null && pluginInfo.plugin != null) {
                    pluginInfo.plugin.onConfigurationChanged(newConfig);
                }

            }

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (plugins != null && plugins.size() > 0) {
            PluginInfo pluginInfo = null;
            for (int i = 0; i < plugins.size(); i++) {
                pluginInfo = plugins.get(i);
                if (pluginInfo != null && pluginInfo.plugin != null) {
                    pluginInfo.plugin.onLowMemory();
                }

            }

        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if (plugins != null && plugins.size() > 0) {
            PluginInfo pluginInfo = null;
            for (int i = 0; i < plugins.size(); i++) {
                pluginInfo = plugins.get(i);
                if (pluginInfo != null && pluginInfo.plugin != null) {
                    pluginInfo.plugin.onTerminate();
                }

            }

        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (plugins != null && plugins.size() > 0) {
            PluginInfo pluginInfo = null;
            for (int i = 0; i < plugins.size(); i++) {
                pluginInfo = plugins.get(i);
                if (pluginInfo != null && pluginInfo.plugin != null) {
                    pluginInfo.plugin.onTrimMemory(level);
                }

            }

        }
    }
}
