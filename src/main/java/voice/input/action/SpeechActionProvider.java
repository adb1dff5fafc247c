/*
 * Registers RecognizeAction under the name "recognize" for this provider.
 */
package voice.input.action;

import app.action.ActionProvider;

public class SpeechActionProvider extends ActionProvider {
    @Override
    public void registerActions() {
        registerAction("recognize", new RecognizeAction());
    }
}
