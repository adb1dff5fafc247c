/*
 * Route group filed under the lowercased name of RouteType.EXTEND_FRAGMENT; its loadInto adds no
 * entries to the registry.
 */
package app.route.registry;

import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.annotation.bean.RouteType;
import com.quaralia.pagerouter.core.template.IRouteGroup;

import java.util.Map;

public class ExtendFragmentGroup implements IRouteGroup {

    public static final String path = RouteType.EXTEND_FRAGMENT.toString().toLowerCase();

    @Override
    public void loadInto(Map<String, AbsMate> registry) {
    }
}
