/*
 * Extends the EJS web activity with a video player pinned above the page and with a bridge from
 * EventBus messages into page JavaScript. onCreate adds the player, plays the stored URL if there
 * is one, and then registers on the bus. onMqMessage keeps the latest rowguid and hands the raw
 * text to the page. The public methods let other code stop the player, show or hide it, and read
 * the current row. onDestroy unregisters from the bus and resets the player.
 */
package com.quaralia.app.project.bjm.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quaralia.ejs.R;
import com.quaralia.ejs.view.EJSWebLoader;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.core.ConfigStore;
import app.core.device.DensityUtil;
import app.net.model.ResultEvent;

/**
 * Web page of one bid section (extra "biaoduanguid") with the monitor player on top: plays the
 * monitor last chosen ("now_show_url") and passes the MQTT messages (ResultEvent 20210409) to the
 * page's onReceiveMsg. The current rowguid is the section's until a message names another.
 */
public class BjmMqEjsWebLoader extends EJSWebLoader {
    private SuperPlayerView playerView;
    private String rowguid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rowguid = getIntent().getStringExtra("biaoduanguid");
        playerView = new SuperPlayerView(this);
        ViewGroup content = findViewById(R.id.baseContent);
        // The player is full width and 220 dp tall, placed at the top of baseContent over the
        // page.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 220), Gravity.TOP);
        content.addView(playerView, params);
        // An empty or missing stored URL leaves the player idle.
        String url = ConfigStore.INSTANCE.getString("now_show_url");
        if (!TextUtils.isEmpty(url)) {
            SuperPlayerModel model = new SuperPlayerModel();
            model.url = url;
            playerView.playWithModel(model);
        }
        // Registration comes last, so no message arrives before the player exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqMessage(ResultEvent event) {
        // Other event codes, empty data, and a web view that is not ready yet are all ignored.
        if (event.code != 20210409 || event.data == null || frm == null || frm.webView == null) {
            return;
        }
        String message = String.valueOf(event.data.get("message"));
        try {
            // A JSON object with a non-empty rowguid replaces the current one, so {"rowguid":"r2"}
            // sets r2. A missing or empty rowguid keeps the old value.
            String guid = new JSONObject(message).optString("rowguid");
            if (!TextUtils.isEmpty(guid)) {
                rowguid = guid;
            }
        } catch (Exception e) {
            // not JSON: passed on as it is
        }
        // JSONObject.quote turns the text into a quoted JS string literal, so quotes and newlines
        // in the message do not break the script.
        frm.webView.loadUrl("javascript:onReceiveMsg(" + JSONObject.quote(message) + ")");
    }

    public void stopPlay() {
        playerView.resetPlayer();
    }

    public String getRowguid() {
        return rowguid;
    }

    public void hidePlayer() {
        playerView.setVisibility(View.GONE);
    }

    public void showPlayer() {
        playerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before teardown, so no event reaches a page being destroyed.
        EventBus.getDefault().unregister(this);
        playerView.resetPlayer();
        super.onDestroy();
    }
}
