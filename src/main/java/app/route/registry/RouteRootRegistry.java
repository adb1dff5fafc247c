/*
 * Registers two route group classes with the router by appending each one to the list kept under
 * its path key in the map passed to loadInto.
 */
package app.route.registry;

import com.quaralia.pagerouter.core.template.IRouteGroup;
import com.quaralia.pagerouter.core.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteRootRegistry implements IRouteRoot {
    @Override
    public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> map) {
        // Reuses any list already stored under the key, so groups added by other roots are kept; a
        // new list is made only when the key is absent.
        List<Class<? extends IRouteGroup>> extendActivityGroups = map.get(ExtendActivityGroup.path);
        if (extendActivityGroups == null) {
            extendActivityGroups = new ArrayList<>();
        }
        extendActivityGroups.add(ExtendActivityGroup.class);
        map.put(ExtendActivityGroup.path, extendActivityGroups);

        List<Class<? extends IRouteGroup>> extendFragmentGroups = map.get(ExtendFragmentGroup.path);
        if (extendFragmentGroups == null) {
            extendFragmentGroups = new ArrayList<>();
        }
        extendFragmentGroups.add(ExtendFragmentGroup.class);
        map.put(ExtendFragmentGroup.path, extendFragmentGroups);
    }
}
