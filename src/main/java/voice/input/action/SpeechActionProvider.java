/*
 * Registers RecognizeAction under the name "recognize" for this provider.
 */
package voice.input.action;

import app.frame.plugin.ActionProvider;

public class SpeechActionProvider extends ActionProvider {
    @Override
    public void registerActions() {
        registerAction("recognize", new RecognizeAction());
    }
}
