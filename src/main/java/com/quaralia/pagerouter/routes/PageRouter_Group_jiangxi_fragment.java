/*
 * Registers five fragment routes into the map passed to loadInto. Each is a RouteMeta of type
 * FRAGMENT under group "fragment", keyed by the same string as its path.
 */
package com.quaralia.pagerouter.routes;

import com.quaralia.app.project.bjm.view.BjmMainFragment;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteMeta;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import app.obsator.BztMainModuleFragment;
import app.obsator.MessageFragment;
import app.obsator.MineFragment;
import app.obsator.RegionFragment;

import java.util.Map;

/**
 * Route模块类
 * 用于存放fragment
 */

public class PageRouter_Group_jiangxi_fragment implements IRouteGroup {
    @Override
    public void loadInto(Map<String, AbsMate> atlas) {
       // The home path resolves to BjmMainFragment, which comes from a different package than the
       // other four fragments.
       atlas.put("/fragment/home",RouteMeta.build( RouteType.FRAGMENT , BjmMainFragment.class ,"/fragment/home","fragment"));
       atlas.put("/fragment/message",RouteMeta.build( RouteType.FRAGMENT , MessageFragment.class ,"/fragment/message","fragment"));
       atlas.put("/fragment/mine",RouteMeta.build( RouteType.FRAGMENT , MineFragment.class ,"/fragment/mine","fragment"));
       // The obsator path maps to BztMainModuleFragment, so path and class name do not match.
       atlas.put("/fragment/obsator",RouteMeta.build( RouteType.FRAGMENT , BztMainModuleFragment.class ,"/fragment/obsator","fragment"));
       atlas.put("/fragment/region",RouteMeta.build( RouteType.FRAGMENT , RegionFragment.class ,"/fragment/region","fragment"));
       
    }
}
