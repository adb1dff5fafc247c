/*
 * Each alarm broadcast this receiver gets is turned into a ResultEvent with a fixed code and
 * posted on the default EventBus.
 */
package com.quaralia.app.project.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.net.model.ResultEvent;

import org.greenrobot.eventbus.EventBus;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new ResultEvent(1114117));
    }
}
