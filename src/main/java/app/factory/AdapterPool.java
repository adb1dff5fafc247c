/*
 * A FactoryBase whose map is filled from the "adapter" pool chain, shared as one instance.
 */
package app.factory;

import java.util.HashMap;

public class AdapterPool extends FactoryBase {

    public AdapterPool() {
        if (classMap == null) {
            classMap = new HashMap<>();
            loadPoolClasses(0, "adapter", "AdapterPool");
        }
    }

    public static AdapterPool getAdapterPool() {
        // Null if getInstance could not build it.
        return (AdapterPool) AdapterPool.getInstance(AdapterPool.class);
    }
}
