/*
 * A single global slot for the About-panel handler: assigning handler replaces any earlier one,
 * and getHandler returns null until something is set.
 */
package applet.stack;

import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.bean.AppletsBean;

import ejs.midevik.page.AppletsFragment;

/**
 * 业务登记"关于"面板操作的处理者；未登记时点击操作只关闭面板
 */
public class AboutActionRegistry {
    public interface AboutActionHandler {
        void handle(AppletsFragment fragment, AppletsBean applet, AboutActionBean action);
    }

    public static AboutActionHandler handler;

    public static AboutActionHandler getHandler() {
        return handler;
    }
}
