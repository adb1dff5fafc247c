package app.core.ui.provider;

import app.frame.plugin.ActionProvider;

/**
 * Provider of the "ui" plugin ("ui.provider.<action>"). No caller in the app invokes an action of
 * it, so it offers none.
 */
public class UiProvider extends ActionProvider {

    @Override
    public void registerActions() {
    }
}
