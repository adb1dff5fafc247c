/*
 * Registers fourteen activity routes into the map passed to loadInto. Each entry is keyed by its
 * path and holds a RouteMeta of type ACTIVITY that names the Activity class, with the path
 * repeated inside and the group fixed to "activity". Nothing here creates or starts an activity;
 * the map only supplies class lookups by path.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.app.project.byt.view.BytMainActivity;
import com.quaralia.app.project.view.BztBindWxActivity;
import com.quaralia.app.project.view.BztChoosePlatformActivity;
import com.quaralia.app.project.view.BztEditPasswordActivity;
import com.quaralia.app.project.view.BztGuideActivity;
import com.quaralia.app.project.view.BztInitStatusActivity;
import com.quaralia.app.project.view.BztLoginActivity;
import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.app.project.view.BztNoPasswordEditActivity;
import com.quaralia.app.project.view.BztSecretActivity;
import com.quaralia.app.project.view.BztSecuritySettingActivity;
import com.quaralia.app.project.view.BztSetPasswordActivity;
import com.quaralia.app.project.view.BztSetPlatformActivity;
import com.quaralia.app.project.view.BztVerificationCodeActivity;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import java.util.Map;

/**
 * Route模块类
 * 用于存放activity
 */

public class PageRouter_Group_jiangxi_activity implements IRouteGroup {
    /**
     * Only adds entries, and a path already in the map is replaced. No path here collides with
     * those in the ui activity group, which uses the same group name.
     */
    @Override
    public void loadInto(Map<String, AbsMate> atlas) {
       // The key spells bytmainActivity with a lower-case m, and callers must use exactly this
       // string.
       atlas.put("/activity/bytmainActivity",RouteMeta.build( RouteType.ACTIVITY , BytMainActivity.class ,"/activity/bytmainActivity","activity"));
       atlas.put("/activity/bztBindWx",RouteMeta.build( RouteType.ACTIVITY , BztBindWxActivity.class ,"/activity/bztBindWx","activity"));
       atlas.put("/activity/choosePlatform",RouteMeta.build( RouteType.ACTIVITY , BztChoosePlatformActivity.class ,"/activity/choosePlatform","activity"));
       atlas.put("/activity/editPassword",RouteMeta.build( RouteType.ACTIVITY , BztEditPasswordActivity.class ,"/activity/editPassword","activity"));
       // The group stays "activity" even though the path has a third segment, because the group is
       // passed in rather than taken from the path.
       atlas.put("/activity/guideActivity/new",RouteMeta.build( RouteType.ACTIVITY , BztGuideActivity.class ,"/activity/guideActivity/new","activity"));
       atlas.put("/activity/initstatus",RouteMeta.build( RouteType.ACTIVITY , BztInitStatusActivity.class ,"/activity/initstatus","activity"));
       // Path and class name differ here, so callers must know the path, not the class name.
       atlas.put("/activity/bztNewLogin",RouteMeta.build( RouteType.ACTIVITY , BztLoginActivity.class ,"/activity/bztNewLogin","activity"));
       // Uses the plain mainActivity path with no project prefix and maps it to BztMainActivity.
       atlas.put("/activity/mainActivity",RouteMeta.build( RouteType.ACTIVITY , BztMainActivity.class ,"/activity/mainActivity","activity"));
       atlas.put("/activity/noPasswordEdit",RouteMeta.build( RouteType.ACTIVITY , BztNoPasswordEditActivity.class ,"/activity/noPasswordEdit","activity"));
       atlas.put("/activity/secret",RouteMeta.build( RouteType.ACTIVITY , BztSecretActivity.class ,"/activity/secret","activity"));
       atlas.put("/activity/securitysetting",RouteMeta.build( RouteType.ACTIVITY , BztSecuritySettingActivity.class ,"/activity/securitysetting","activity"));
       atlas.put("/activity/setPassword",RouteMeta.build( RouteType.ACTIVITY , BztSetPasswordActivity.class ,"/activity/setPassword","activity"));
       atlas.put("/activity/setplatform",RouteMeta.build( RouteType.ACTIVITY , BztSetPlatformActivity.class ,"/activity/setplatform","activity"));
       atlas.put("/activity/verificationCode",RouteMeta.build( RouteType.ACTIVITY , BztVerificationCodeActivity.class ,"/activity/verificationCode","activity"));
       
    }
}
