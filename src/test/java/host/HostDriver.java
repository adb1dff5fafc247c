package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quaralia.appboot.AppBootHelper;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ejs.page.BridgeContext;
import stubserver.StubServer;

/**
 * The start command's host: starts the app as Android does (the manifest's Application, then its
 * launcher activity), follows a steps file, and after each step prints the texts on screen and
 * writes a PNG of it. Run it with {@code -Dtest=HostDriver -Dsteps=<file>}.
 * Steps: {@code wait <ms>}, {@code click id:<name>|text:<text>}, {@code type id:<name> <text>},
 * {@code back}, {@code launch} (start the launcher activity again), {@code home} (the app goes to the
 * background and comes back), {@code route <path>} (the app's router; a fragment route is hosted as the
 * app hosts a page), {@code page <fragment class>}, {@code push <url> [androidEnter]} (a notification
 * tap), {@code start <activity class> [key=value]} (the home screen starts the activity with that extra, as a
 * shortcut does; a steps file with one starts the app by it instead of the launcher), {@code js <module>.<method> [json]} (the open web page's script calls the bridge; the answer is
 * printed), {@code grant <permission>} (the user allows it; {@code android.permission.MANAGE_EXTERNAL_STORAGE}: all-files access), {@code message <loginid> <typeid> <title>} (the
 * server sends the user a message over MQTT; a steps file with one starts the broker), {@code stroke <view> x1 y1 x2 y2 …}
 * (a finger drawn over the view), {@code photo <file>} (an image of src/test/resources in the shared Pictures
 * folder), {@code pick <file>} (the system's picker or camera answers the pending request with that picture);
 * {@code hint:<text>} finds a field by its hint; in a
 * step, {@code ${base}} is the server's address (URL-encoded: {@code ${base:url}}) and {@code ${sms:<account>}} the code it
 * last sent; a line {@code offline} runs it with no server reachable, a line {@code bootcheck} points the
 * app's boot check (its check and update file addresses) at the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = HostBitmapFactory.class)
public class HostDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private StubServer server;
    private int toasts;
    private android.webkit.WebView jsPage;   // the page the last js step called from, and its last answer
    private String pageScript;
    private Intent pending;   // a request no app here answers: the system's picker or camera

    @Test
    public void run() throws Exception {
        File steps = new File(System.getProperty("steps", "../src/test/resources/steps/first-start.txt"));
        File out = new File("target/start/" + steps.getName().replaceAll("\\.txt$", ""));
        out.mkdirs();
        List<String> lines = Files.readAllLines(steps.toPath(), StandardCharsets.UTF_8);
        app = RuntimeEnvironment.getApplication();
        server = HostEnvironment.prepare(app, !lines.contains("offline"));
        ShadowEnvironment.addExternalDir("sdcard");   // a device's shared storage, no all-files access yet
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        if (server != null && lines.stream().anyMatch(l -> l.startsWith("message "))) server.startBroker();
        if (server != null && lines.contains("bootcheck")) {
            AppBootHelper.INSTANCE.setCheckJsonUrl(server.baseUrl() + "appboot/check");
            AppBootHelper.INSTANCE.setUpdateJsonUrl(server.baseUrl() + "appboot/");
        }
        if (lines.stream().noneMatch(l -> l.startsWith("start "))) launch();   // else the start step starts the app (a shortcut)
        shot(out, 0, "start");
        int n = 0;
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.equals("offline") || line.equals("bootcheck")) continue;
            step(line);
            shot(out, ++n, line);
        }
    }

    private void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(intent);
        settle(500);
    }

    private void step(String line) throws Exception {
        if (server != null) {
            line = line.replace("${base:url}", java.net.URLEncoder.encode(server.baseUrl())).replace("${base}", server.baseUrl());
            Matcher m = Pattern.compile("\\$\\{sms:([^}]*)}").matcher(line);
            if (m.find()) line = line.replace(m.group(), String.valueOf(server.lastSmsCode(m.group(1))));
        }
        String[] p = line.split(" ", 3);
        switch (p[0]) {
            case "wait": settle(Long.parseLong(p[1])); return;
            case "launch": launch(); return;
            case "back":
                Dialog d = dialog();
                if (d != null) d.onBackPressed(); else top().onBackPressed();
                break;
            case "click":
                View target = find(p[1] + (p.length > 2 ? " " + p[2] : ""));
                // a tap on a view that takes no clicks lands on its nearest ancestor that does (a list row)
                while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof android.widget.AdapterView)) target = (View) target.getParent();
                if (!target.isClickable() && target.getParent() instanceof android.widget.AdapterView) {   // an adapter view's item
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                } else target.performClick();
                break;
            case "type": ((TextView) find(p[1])).setText(p[2]); break;
            case "home":
                ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
                c.pause().stop();
                settle(300);
                c.restart().start().resume();
                break;
            case "route":
                Object page = PageRouter.getsInstance().build(p[1]).navigation(top());
                if (page instanceof Fragment) {
                    FrmFragmentActivity.go(top(), page.getClass(), ((Fragment) page).getArguments());
                }
                break;
            case "page":
                try {
                    FrmFragmentActivity.go(top(), Class.forName(p[1]));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(e);
                }
                break;
            case "push":
                Intent push = new Intent().setClassName(app, "com.quaralia.app.view.PushTranslaterActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                push.putExtra("url", p[1]);
                if (p.length > 2) push.putExtra("androidEnter", p[2]);
                app.startActivity(push);
                break;
            case "start":   // as the home screen starts an activity of the app (a shortcut's), in a new task
                Intent start = new Intent().setClassName(app, p[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (p.length > 2) start.putExtra(p[2].substring(0, p[2].indexOf('=')), p[2].substring(p[2].indexOf('=') + 1));
                app.startActivity(start);
                break;
            case "grant":
                shadowOf(app).grantPermissions(p[1]);
                // all-files access is allowed on a settings page, not by a permission grant
                if (p[1].equals("android.permission.MANAGE_EXTERNAL_STORAGE")) allFilesAccess(AppOpsManager.MODE_ALLOWED);
                break;
            case "stroke": stroke(find(p[1]), p[2].split(" ")); break;
            case "photo":   // a user's photo in the shared Pictures folder
                File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), new File(p[1]).getName());
                photo.getParentFile().mkdirs();
                Files.copy(new File("../src/test/resources/" + p[1]).toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
                break;
            case "pick":   // the system's picker or camera answers the pending request with the file
                if (pending == null) throw new IllegalStateException("no request for a picture on " + top().getClass().getSimpleName());
                File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), p[1]);
                Uri output = pending.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // the camera writes the photo where the page asked (a file address here: the app has no file provider)
                if (output != null) Files.copy(picked.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadowOf(top()).receiveResult(pending, Activity.RESULT_OK, output != null ? null : new Intent().setData(Uri.fromFile(picked)));
                pending = null;
                break;
            case "message":
                String[] m = p[2].split(" ", 2);
                server.sendMessage(p[1], m[0], m[1]);
                break;
            case "js":
                BridgeContext web = webPage(((FragmentActivity) top()).getSupportFragmentManager().getFragments());
                if (web == null) throw new IllegalStateException("no web page on " + top().getClass().getSimpleName());
                String api = p[1];
                jsPage = web.getWebView();
                // as the WebView does: the object the page was given calls in from the bridge's own thread
                JSBridge bridge = (JSBridge) shadowOf(jsPage).getJavascriptInterface(JSBridge.INTERFACE_NAME);
                String before = shadowOf(jsPage).getLastLoadedUrl();
                Thread script = new Thread(() -> bridge.call(api.substring(0, api.indexOf('.')), api.substring(api.indexOf('.') + 1), api, p.length > 2 ? p[2] : "{}"));
                script.start();
                script.join();
                settle(300);
                String answer = shadowOf(jsPage).getLastLoadedUrl();   // javascript:EJSBridge.onCallback("<port>",<message>)
                // a new load, even of the same text as the last one
                if (answer != before) System.out.println("  js " + api + " -> " + answer.substring(answer.indexOf(',') + 1, answer.length() - 1));
                return;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
        settle(300);
    }

    private void allFilesAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** A finger drawn over the view through the points x1 y1 x2 y2 … (view pixels). */
    private static void stroke(View view, String[] xy) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, Float.parseFloat(xy[i]), Float.parseFloat(xy[i + 1]), 0));
        }
    }

    /** Runs the main looper and lets background work finish, following activity starts and ends. */
    private void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) open(next);
            while ((next = shadowOf(app).getNextStartedService()) != null) startService(next);
            while ((next = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> s = services.remove(next.getComponent().getClassName());
                if (s != null) s.destroy();
            }
            while (!stack.isEmpty() && top().isFinishing()) {
                Activity done = stack.remove(stack.size() - 1).pause().stop().destroy().get();
                // as the system does: a page started for a result hands it to the page under it
                if (!stack.isEmpty()) try {
                    shadowOf(top()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) { /* started without asking for a result */ }
            }
            for (int i = stack.size() - 2; i >= 0; i--) {   // one finished under the top (already paused) ends too
                if (stack.get(i).get().isFinishing()) stack.remove(i).stop().destroy();
            }
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
    }

    /** As the system does: a service the manifest declares is created once, then each start reaches it. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        if (app.getPackageManager().resolveService(intent, 0) == null) {
            System.out.println("  (service not in the manifest: " + intent.getComponent() + ")");
            return;
        }
        String cls = intent.getComponent().getClassName();
        try {
            if (!services.containsKey(cls)) {
                services.put(cls, Robolectric.buildService((Class<? extends Service>) Class.forName(cls), intent).create());
            }
            services.get(cls).withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            System.out.println("  (service class missing: " + cls + ")");
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        String cls;
        if (intent.getComponent() != null) {
            cls = intent.getComponent().getClassName();
        } else {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) { System.out.println("  (no activity for " + intent + ")"); pending = intent; return; }
            cls = ri.activityInfo.name;
        }
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(c, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("  (activity class missing: " + cls + ")");
        }
    }

    private static BridgeContext webPage(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            // a pager's pages beside the shown one are "visible" too: the page on screen is the one asked
            if (f instanceof BridgeContext && f.isVisible() && f.getView().getGlobalVisibleRect(new android.graphics.Rect())) {
                return (BridgeContext) f;
            }
            BridgeContext inner = webPage(f.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
        }
        return null;
    }

    /** The newest dialog still showing over the top activity (one left under another page has no focus). */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c == top() ? d : null;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private View find(String spec) {
        List<View> roots = new ArrayList<>();
        Dialog d = dialog();
        if (d != null) roots.add(d.getWindow().getDecorView());
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();   // a menu shown over the page
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View v = spec.startsWith("id:")
                    ? root.findViewById(app.getResources().getIdentifier(spec.substring(3), "id", app.getPackageName()))
                    : byText(root, spec.substring(5), spec.startsWith("hint:"));
            if (v != null) return v;
        }
        throw new IllegalStateException("no view " + spec + " on " + top().getClass().getSimpleName());
    }

    private static View byText(View v, String text, boolean hint) {
        if (v instanceof TextView && v.isShown()
                && text.contentEquals(String.valueOf(hint ? ((TextView) v).getHint() : ((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = byText(((ViewGroup) v).getChildAt(i), text, hint);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static void texts(View v, List<String> into) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    private void shot(File dir, int n, String step) throws Exception {
        if (stack.isEmpty()) { System.out.println("[" + n + "] " + step + " -> (no activity)"); return; }
        View root = top().getWindow().getDecorView();
        Dialog d = dialog();
        List<String> seen = new ArrayList<>();
        texts(root, seen);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            List<String> dt = new ArrayList<>();
            texts(dv, dt);
            seen.add("| dialog: " + dt);
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File png = new File(dir, String.format("%02d.png", n));
        try (FileOutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        if (ShadowToast.shownToastCount() > toasts) seen.add("| toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        // an answer the page gets later (a picker's result): printed as the page receives it
        String script = jsPage == null ? null : shadowOf(jsPage).getLastLoadedUrl();
        if (script != pageScript && !step.startsWith("js ")) seen.add("| page <- " + script);
        pageScript = script;
        System.out.println("[" + n + "] " + step + " -> " + top().getClass().getSimpleName() + " " + seen + "  (" + png + ")");
    }
}
