/*
 * Holds both pools in static fields, built in order when this class is first initialized.
 */
package app.factory;

public class ComponentFactory {
    public static PresenterPool presenterPool = PresenterPool.getPresenterPool();
    public static AdapterPool adapterPool = AdapterPool.getAdapterPool();
}
