/*
 * Stand-in for the iFlytek recognition dialog (com.iflytek.cloud.ui.RecognizerDialog, a vendor
 * library whose recogniser is a native engine and a cloud service, not on Maven Central). There is
 * no recogniser here, so the user's speech comes in as the text typed into the dialog's field
 * (the "microphone"); "说完了" ends the utterance. The text is returned the way the SDK returns
 * speech: one result per sentence (sn 1, 2, …, the last one "ls":true), each sentence split into
 * its words ("ws"/"cw"/"w"); "asr_ptt" = "0" drops the punctuation. Nothing typed is the SDK's
 * "no speech" error (10118). The engine initialises only after SpeechUtility.createUtility with an
 * app id; otherwise InitListener gets 21001.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecognizerDialog extends Dialog {
    private static final Pattern SENTENCE = Pattern.compile("[^。！？.!?]+[。！？.!?]*");
    private static final Pattern WORD = Pattern.compile("[\\p{IsHan}]|[^\\s\\p{IsHan}\\p{Punct}，。！？、；：]+\\s*|[\\p{Punct}，。！？、；：]");

    private final Map<String, String> parameters = new HashMap<>();
    private final EditText speechInput;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        speechInput = new EditText(context);
        speechInput.setHint("请说话");
        Button done = new Button(context);
        done.setText("说完了");
        done.setOnClickListener(v -> finishSpeech());
        TextView link = new TextView(context);
        link.setTag("textlink");
        link.setText("语音识别");
        root.addView(speechInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(done);
        root.addView(link);
        setContentView(root);
        SpeechUtility utility = SpeechUtility.getUtility();
        int code = utility != null && utility.hasAppId() ? ErrorCode.SUCCESS : ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
        if (initListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> initListener.onInit(code));
        }
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        speechInput.setText("");
        super.show();
    }

    private void finishSpeech() {
        String speech = speechInput.getText().toString().trim();
        dismiss();
        if (listener == null) {
            return;
        }
        boolean punctuation = !"0".equals(parameters.get("asr_ptt"));
        List<String> sentences = new ArrayList<>();
        Matcher sentence = SENTENCE.matcher(speech);
        while (sentence.find()) {
            if (!sentence.group().trim().isEmpty()) {
                sentences.add(sentence.group().trim());
            }
        }
        if (sentences.isEmpty()) {
            listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
            return;
        }
        for (int i = 0; i < sentences.size(); i++) {
            boolean last = i == sentences.size() - 1;
            listener.onResult(new RecognizerResult(toResult(sentences.get(i), i + 1, last, punctuation)), last);
        }
    }

    private static String toResult(String sentence, int sn, boolean last, boolean punctuation) {
        try {
            JSONArray ws = new JSONArray();
            Matcher word = WORD.matcher(sentence);
            while (word.find()) {
                String w = word.group();
                if (!punctuation && w.matches("[\\p{Punct}，。！？、；：]")) {
                    continue;
                }
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", w).put("sc", 0))));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
