/*
 * Reuses the page controller's file-pick request code, so the two values always match.
 */
package base.platform.ejs.constants;

import app.bradetec.EjsPageController;

public class RequestCodes {
    /**
     * 选择文件：结果由页面控制器按 OnChooseFile 送回页面
     */
    public static final int PICK_FILE = EjsPageController.REQUEST_CODE_PICK_FILE;
}
