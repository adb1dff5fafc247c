/*
 * Shows short info tips as QMUITipDialog windows placed like toasts and closes them after two
 * seconds. show creates at most one dialog at a time and tracks it in currentDialog.
 * positionDialog places that dialog and shows it without taking focus. dismissDelayed then clears
 * currentDialog and dismisses the dialog on the main thread through DelayDispatcher. While
 * currentDialog is set, further show calls are ignored, so texts arriving inside that window are
 * dropped.
 */
package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ToastManager {

    /**
     * Only currentDialog is assigned in this class; the other slots are only read by cancelAll.
     */
    public static QMUITipDialog topDialog;
    public static QMUITipDialog centerDialog;
    public static QMUITipDialog bottomDialog;
    public static QMUITipDialog currentDialog;
    public static QMUITipDialog tipDialog;
    public static QMUITipDialog errorDialog;

    // 默认 left: 0px top: 0px
    public static final int[] DEFAULT_POSITION = {0, 0};


    /**
     * Cancels but does not clear the fields. currentDialog therefore stays set, and show ignores
     * calls until the scheduled dismissal clears it.
     */
    public static void cancelAll() {
        if (topDialog != null) {
            topDialog.cancel();
        }

        if (centerDialog != null) {
            centerDialog.cancel();
        }

        if (bottomDialog != null) {
            bottomDialog.cancel();
        }

        if (currentDialog != null) {
            currentDialog.cancel();
        }

        if (errorDialog != null) {
            errorDialog.cancel();
        }

        if (tipDialog != null) {
            tipDialog.cancel();
        }
    }


    /**
     * Both overrides call the superclass and return this builder, so chained calls keep using this
     * instance.
     */
    public static class ToastBuilder extends QMUITipDialog.Builder {

        public ToastBuilder(Context context) {
            super(context);
        }

        @Override
        public QMUITipDialog.Builder setIconType(int i) {

            super.setIconType(i);
            return this;
        }

        @Override
        public QMUITipDialog.Builder setTipWord(CharSequence charSequence) {

            super.setTipWord(charSequence);
            return this;
        }

    }

    public static void positionDialog(QMUITipDialog dialog, int[] p) {

        Window dialogWindow = dialog.getWindow();

        Objects.requireNonNull(dialog.getWindow()).setType(8);

        WindowManager.LayoutParams wmParams = dialogWindow.getAttributes();

        // 设置 Toast 位置
        wmParams.x = p[0];
        // The flags assignment below replaces every existing window flag rather than adding to
        // them.
        wmParams.y = p[1];

        //为窗口设置行为：不获取焦点，并允许该窗口范围外的触摸事件向下传递
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 应用窗口属性
        dialogWindow.setAttributes(wmParams);

        dialog.show();
    }


    /**
     * Every call uses the shared dispatcher, with its 10-thread pool, to run one delayed
     * dismissal on the main thread.
     */
    public static void dismissDelayed(final QMUITipDialog dialog, int delay) {

        DelayDispatcher dispatcher = DelayDispatcher.instance;
        dispatcher.postDelayed(delay, DelayDispatcher.getScheduler(dispatcher), new Runnable() {
            @Override
            public void run() {
                // The dismissal must run on the main thread, so the pool thread only posts it to a
                // main-looper Handler.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // currentDialog is cleared without checking that it still refers to this
                        // dialog, which lets show create the next tip.
                        if (dialog != null) {
                            currentDialog = null;
                            dialog.dismiss();
                        }
                    }
                });
            }
        });

    }

    public static void show(Context context, String text, Boolean cancelable, int[] p) {
        // Empty text or a null context shows nothing; p must not be null, because its length is
        // read.
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }

        ToastBuilder builder = new ToastBuilder(context);

        // Returns without showing anything while an earlier tip is still waiting to be dismissed.
        if (currentDialog == null) {

            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
            builder.setTipWord(text);

            currentDialog = builder.create();
            currentDialog.setCanceledOnTouchOutside(cancelable);

            int[] position = DEFAULT_POSITION;
            // Any array whose length is not 2 falls back to {0, 0}; for example, {100} shows at
            // the origin.
            if (p.length != 2) {
                position = DEFAULT_POSITION;
            } else {
                position = p;
            }

            positionDialog(currentDialog, position);

            // Toast 自动消失时间为 (2 * 1000 ms)
            dismissDelayed(currentDialog, 2000);
        }
    }


    /**
     * One shared instance owns a pool of 10 maximum-priority threads, all named
     * Delay-Task-Dispatcher.
     */
    public static class DelayDispatcher {

        public ScheduledExecutorService scheduler;

        private static final DelayDispatcher instance = new DelayDispatcher();

        public DelayDispatcher() {
            ThreadFactory namedThreadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setName("Delay-Task-Dispatcher");
                    t.setPriority(Thread.MAX_PRIORITY);
                    return t;
                }
            };
            // The pool keeps 10 core threads and creates them as tasks arrive.
            scheduler = Executors.newScheduledThreadPool(10, namedThreadFactory);
        }


        /**
         * dismissDelayed passes the dispatcher's own scheduler here, so both the wait and the
         * final run use the same pool.
         */
        public static ScheduledExecutorService getScheduler(DelayDispatcher delayDispatcher) {
            return delayDispatcher.scheduler;
        }

        public void postDelayed(final long delay, final ExecutorService executorService, final Runnable runnable) {
            // A delay of 0 runs the task on the given executor at once. Any other value schedules
            // a step that later hands it to that executor; negative delays run without waiting.
            if (delay == 0) {
                executorService.execute(runnable);
            } else {
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        executorService.execute(runnable);
                    }
                }, delay, TimeUnit.MILLISECONDS);
            }
        }

    }

}
