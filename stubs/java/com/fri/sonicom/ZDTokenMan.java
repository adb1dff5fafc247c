/*
 * Stand-in for the vendor's token manager that binds to the ZDToken service of the external
 * security app (package com.fri.sonicom.sectoken). start() binds to that service through the given
 * context and reports whether the bind was accepted; stop() unbinds. Only the members the app calls.
 */
package com.fri.sonicom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ZDTokenMan {

    private final Context context;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    public ZDTokenMan(Context context) {
        this.context = context;
    }

    public boolean start() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.fri.sonicom.sectoken", "com.fri.service.ZDTokenService"));
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public void stop() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }
}
