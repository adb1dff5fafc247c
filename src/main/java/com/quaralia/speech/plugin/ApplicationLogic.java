package com.quaralia.speech.plugin;

import com.quaralia.speech.R;
import com.iflytek.cloud.SpeechUtility;

import frame.ext.plugin.base.Plugin;
import app.plugin.PageRouter2;
import voice.input.action.SpeechActionProvider;

public class ApplicationLogic extends Plugin {
    private String pluginName = "speech";

    @Override
    public void onCreate() {
        super.onCreate();
        PageRouter2.getInstance().register(pluginName, "provider", new SpeechActionProvider());
        // 应用程序入口处调用
        // 设置你申请的应用appid
        SpeechUtility.createUtility(mApplication, "appid=" + mApplication.getString(R.string.speech_appid));
    }
}
