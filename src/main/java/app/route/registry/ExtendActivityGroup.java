/*
 * Route group filed under the lowercased name of RouteType.EXTEND_ACTIVITY; its loadInto adds no
 * entries to the registry.
 */
package app.route.registry;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import java.util.Map;

public class ExtendActivityGroup implements IRouteGroup {

    public static final String path = RouteType.EXTEND_ACTIVITY.toString().toLowerCase();

    @Override
    public void loadInto(Map<String, AbsMate> registry) {
    }
}
