/*
 * Stand-in for the LiteAV SuperPlayer demo module (com.tencent.liteav.demo.superplayer, a vendor
 * player with native decoders that is not on Maven Central): what to play.
 */
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public String url = "";
}
