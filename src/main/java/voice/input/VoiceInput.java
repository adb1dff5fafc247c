/*
 * Drives one shared speech recognition dialog and turns its streamed results into a single text
 * for a caller. startRecognition binds a Context and callback, builds the dialog on first use and
 * shows it. Each result then reaches dialogListener, which hands it to accumulateResult. That
 * method parses the words with parseWords, files them under the result's sn value in resultParts,
 * and rejoins all parts in arrival order. The joined text reaches the callback as {"voiceString":
 * text} only on the last result, while init and recognition errors go to onFailure.
 */
package voice.input;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import app.net.api.ResponseCallback;

import com.google.gson.JsonObject;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 语音输入
 */
public class VoiceInput {
    public static VoiceInput instance;
    public RecognizerDialog dialog;
    public ResponseCallback<JsonObject> callback;
    /**
     * LinkedHashMap keeps first-insertion order, so a repeated sn replaces its text in place
     * instead of moving it to the end; the map is cleared each time the dialog is shown.
     */
    public HashMap<String, String> resultParts = new LinkedHashMap<>();
    public TextView linkView;
    public Context context;

    public static VoiceInput getInstance() {
        if (instance == null) {
            instance = new VoiceInput();
        }
        return instance;
    }

    /**
     * Joins the first candidate word of every entry:
     * {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} yields "你好". On a parse error it prints the
     * trace and returns what was gathered so far, which may be empty.
     */
    public final String parseWords(String jsonStrRecognizer) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(jsonStrRecognizer);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    public InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Dropping the dialog makes the next startRecognition build a fresh one.
            if (code != ErrorCode.SUCCESS) {
                dialog = null;
                callback.onFailure(code, "语言初始化失败，错误码：" + code, null);
            }
        }
    };

    public RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            JsonObject retObject = new JsonObject();
            StringBuilder voiceString = accumulateResult(results);
            retObject.addProperty("voiceString", voiceString.toString());
            // Every result is merged into resultParts, but text is delivered only once isLast is
            // set.
            if (callback != null && isLast) {
                callback.onResponse(retObject);
            }
        }

        @Override
        public void onError(SpeechError error) {
            callback.onFailure(error.getErrorCode(), error.getErrorDescription(), null);
        }
    };

    public final StringBuilder accumulateResult(RecognizerResult results) {
        String text = parseWords(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: sn "1" with "今天" followed by sn "2" with "天气" gives "今天天气".
        resultParts.put(sn, text);

        StringBuilder voiceString = new StringBuilder();
        for (String key : resultParts.keySet()) {
            voiceString.append(resultParts.get(key));
        }
        return voiceString;
    }

    public void startRecognition(android.content.Context context, ResponseCallback<JsonObject> callback) {
        // A different Context detaches and dismisses the old dialog, so a dialog built for the
        // previous Context is not reused.
        if (context != this.context) {
            this.callback = null;
            if (this.dialog != null) {
                this.dialog.setListener(null);
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                this.dialog = null;
            }
            this.context = context;
        }
        // Replaced on every call, so only the latest caller gets the result.
        this.callback = callback;
        if (dialog == null) {
            dialog = new RecognizerDialog(context, initListener);
            // 设置参数
            dialog.setParameter("asr_ptt", "0");
            dialog.setListener(dialogListener);
        }
        if (!dialog.isShowing()) {
            // This runs only when the dialog is not already up. Old parts are cleared so a new
            // session starts empty, while a call during an open session just swaps the callback.
            resultParts.clear();
            dialog.show();
            linkView = (TextView) dialog.getWindow().getDecorView().findViewWithTag("textlink");
            linkView.setText("");
            // setFlags replaces the paint's whole flag set with SUBPIXEL_TEXT_FLAG rather than adding to it.
            linkView.getPaint().setFlags(Paint.SUBPIXEL_TEXT_FLAG);
            linkView.setEnabled(false);
        }
    }
}
