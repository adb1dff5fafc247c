/*
 * Registers four activity routes whose classes come from the UI component packages. Each is a
 * RouteMeta of type ACTIVITY keyed by its path under group "activity".
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;

import java.util.Map;

/**
 * Route模块类
 * 用于存放activity
 */

public class PageRouter_Group_ui_activity implements IRouteGroup {
    /**
     * Uses the same group name as the jiangxi activity group, but none of these four paths repeats
     * a path registered there, so loading both into one map replaces nothing.
     */
    @Override
    public void loadInto(Map<String, AbsMate> atlas) {
       atlas.put("/activity/fileChoose2Activity",RouteMeta.build( RouteType.ACTIVITY , FileChoose2Activity.class ,"/activity/fileChoose2Activity","activity"));
       atlas.put("/activity/fingerLoginActivity",RouteMeta.build( RouteType.ACTIVITY , FingerLoginActivity.class ,"/activity/fingerLoginActivity","activity"));
       atlas.put("/activity/createGestureActivity",RouteMeta.build( RouteType.ACTIVITY , CreateGestureActivity.class ,"/activity/createGestureActivity","activity"));
       atlas.put("/activity/gestureLoginActivity",RouteMeta.build( RouteType.ACTIVITY , GestureLoginActivity.class ,"/activity/gestureLoginActivity","activity"));
       
    }
}
