/*
 * Stand-in for the face-recognition plugin (a separate product built on a vendor face SDK with a
 * camera). Registers ArcfaceProvider under plugin name "arcface" on the plugin bus.
 */
package com.quaralia.arcface.plugin;

import app.plugin.PageRouter2;
import frame.ext.plugin.base.Plugin;

public class ApplicationLogic extends Plugin {

    @Override
    public void onCreate() {
        super.onCreate();
        PageRouter2.getInstance().register("arcface", "provider", new ArcfaceProvider());
    }
}
