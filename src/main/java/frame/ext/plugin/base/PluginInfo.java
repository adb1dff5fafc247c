package frame.ext.plugin.base;

/**
 * A plugin class and, once made, its instance.
 */
public class PluginInfo {

    public Class<? extends Plugin> pluginClass;
    public Plugin plugin;

    public PluginInfo(Class<? extends Plugin> pluginClass) {
        this.pluginClass = pluginClass;
    }
}
