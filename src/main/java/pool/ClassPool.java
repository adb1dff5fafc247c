package pool;

import java.util.Map;

/**
 * A numbered pool of classes that FactoryBase.loadPoolClasses reads: each
 * com.quaralia.workplatform.factorypool.<module>.<Pool>_<n> maps the names callers pass to
 * ComponentFactory to the classes they build.
 */

public interface ClassPool {

    /**
     * Returns the name to class map of this pool.
     */
    Map<String, Class> getMapInfo();
}
