/*
 * A FactoryBase whose map is filled from the "presenter" pool chain, shared as one instance.
 */
package app.factory;

import java.util.HashMap;

public class PresenterPool extends FactoryBase {

    public PresenterPool() {
        if (classMap == null) {
            classMap = new HashMap<>();
            loadPoolClasses(0, "presenter", "PresenterPool");
        }
    }

    public static PresenterPool getPresenterPool() {
        // Null if getInstance could not build it.
        return (PresenterPool) PresenterPool.getInstance(PresenterPool.class);
    }
}
