/*
 * Stand-in for the LiteAV SuperPlayer demo module's player view
 * (com.tencent.liteav.demo.superplayer.SuperPlayerView, a vendor player with native decoders that
 * is not on Maven Central): a plain player over the platform's VideoView that plays the model's
 * URL.
 */
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class SuperPlayerView extends FrameLayout {
    private final VideoView videoView;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void playWithModel(SuperPlayerModel model) {
        videoView.setVideoURI(Uri.parse(model.url));
        videoView.start();
    }

    /** Stops playing. */
    public void resetPlayer() {
        videoView.stopPlayback();
    }
}
