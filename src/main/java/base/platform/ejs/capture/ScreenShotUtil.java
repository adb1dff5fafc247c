/*
 * Renders a view into a JPEG file and reports to a page callback either the file's absolute path
 * or a failure message. Callers fill the shared singleton with setup and then call start. start
 * copies view and callback into locals once, so a later setup does not redirect a capture that is
 * already running.
 */
package base.platform.ejs.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quaralia.ejs.jsbridge.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 把网页视图画成JPEG保存，结果 {path} 回调给页面
 */
public class ScreenShotUtil {
    /**
     * There is one shared instance, so setup and start must run in sequence; a second setup before
     * start replaces every field.
     */
    private static final ScreenShotUtil INSTANCE = new ScreenShotUtil();

    public View view;
    public String saveDir;
    /**
     * "1" 原图质量，"0" 压缩
     */
    public String qualityType;
    public String fileName;
    public Activity activity;
    public Callback callback;

    public static ScreenShotUtil getInstance() {
        return INSTANCE;
    }

    public void setup(View view, String saveDir, String qualityType, String fileName, Activity activity, Callback callback) {
        this.view = view;
        this.saveDir = saveDir;
        this.qualityType = qualityType;
        this.fileName = fileName;
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        final View target = view;
        final Callback answer = callback;
        // Bitmap.createBitmap rejects a zero width or height, so the capture fails here early and
        // leaves every field as it was.
        if (target == null || target.getWidth() <= 0 || target.getHeight() <= 0) {
            if (answer != null) {
                answer.applyFail("截屏失败");
            }
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(bitmap));
        File file = new File(saveDir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality type "1" writes at JPEG quality 100; any other value, null included, writes
            // at 60.
            bitmap.compress(Bitmap.CompressFormat.JPEG, "1".equals(qualityType) ? 100 : 60, out);
            Map<String, Object> map = new HashMap<>();
            map.put("path", file.getAbsolutePath());
            if (answer != null) {
                answer.applySuccess(map);
            }
        } catch (IOException e) {
            if (answer != null) {
                answer.applyFail(e.getMessage());
            }
        } finally {
            // Recycling frees the pixel memory at once. Clearing activity and callback stops the
            // singleton from holding them; view, saveDir and fileName keep their values.
            bitmap.recycle();
            activity = null;
            callback = null;
        }
    }
}
