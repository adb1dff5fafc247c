/*
 * Action that, once checkNotNull accepts the params and callback, starts recognition on the shared
 * VoiceInput, which reports the text to that callback.
 */
package voice.input.action;

import android.content.Context;

import app.frame.plugin.BaseAction;
import app.net.api.ResponseCallback;

import com.google.gson.JsonObject;

import java.util.Map;

import voice.input.VoiceInput;

public class RecognizeAction extends BaseAction {
    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (checkNotNull(params, callback)) {
            VoiceInput.getInstance().startRecognition(context, callback);
        }
    }
}
