/*
 * Supplies two fixed actions for the about panel, add to common and check for update, both with
 * the app logo icon. It also supplies one shared filter that keeps every action and lets an added
 * parameter rename the add-to-common entry.
 */
package app.midevik.action;

import com.google.gson.JsonObject;
import com.quaralia.ejs.R;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;

import app.core.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序"关于"面板的操作列表与过滤
 */
public class AboutActionProvider {

    public interface ActionFilter {
        /**
         * @return false 时不显示该操作；可按参数改写操作（如 added 为"添加到常用"的标题）
         */
        Boolean apply(Epth5Bean bean, AboutActionBean action, JsonObject params);
    }

    /**
     * Renames only the add-to-common action, and only when params has a non-null added value; e.g.
     * added "X" sets that action's shown title to "X". It never returns false, so nothing is
     * hidden.
     */
    private static final ActionFilter DEFAULT_FILTER = (bean, action, params) -> {
        if (action.getId() == R.id.midevik_user_action_addusual && params != null
                && params.has("added") && !params.get("added").isJsonNull()) {
            action.setShowTitle(params.get("added").getAsString());
        }
        return true;
    };

    public static List<AboutActionBean> getActions(Epth5Bean bean) {
        List<AboutActionBean> actions = new ArrayList<>();
        actions.add(new AboutActionBean(R.id.midevik_user_action_addusual, 0,
                AppContext.getApplication().getString(R.string.midevik_action_addusual), R.mipmap.img_logo));
        actions.add(new AboutActionBean(R.id.midevik_setting_action_check_update, 1,
                AppContext.getApplication().getString(R.string.midevik_action_check_update), R.mipmap.img_logo));
        return actions;
    }

    public static ActionFilter getFilter() {
        return DEFAULT_FILTER;
    }
}
