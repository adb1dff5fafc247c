package app.frame.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * A plugin provider: the actions it offers by name. Subclasses list them in registerActions,
 * which runs once when the provider is made.
 */
public abstract class ActionProvider {

    private final Map<String, BaseAction> actions = new HashMap<>();

    public ActionProvider() {
        registerActions();
    }

    public abstract void registerActions();

    public void registerAction(String name, BaseAction action) {
        actions.put(name, action);
    }

    /**
     * Returns the action registered under name, or null.
     */
    public BaseAction getAction(String name) {
        return actions.get(name);
    }
}
