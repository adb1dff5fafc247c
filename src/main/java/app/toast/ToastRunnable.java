/*
 * A Runnable whose run does nothing, so executing it has no effect.
 */
package app.toast;

public final class ToastRunnable implements Runnable {

    @Override
    public void run() {


    }

}
