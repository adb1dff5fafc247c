/*
 * Records microphone audio to AMR-NB files in the "record" type directory, one recording at a time
 * through one shared instance. start creates a timestamped file and a MediaRecorder; stop releases
 * the recorder and stores the length in whole seconds. filePath and recordTime keep the last
 * result until the next start. showDialog drives the same start and stop pair from a one-button
 * dialog and hands the finished file to a SignCallback. A non-null recorder is the only recording
 * flag, so calls to start and stop must alternate.
 */
package platform.base.core.media.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.widget.Button;

import java.io.File;

import app.common.util.PathUtil;
import app.common.util.ToastUtil;
import platform.base.ui.callback.record.SignCallback;

/**
 * Records voice (AMR) into the app's "record" folder; keeps the last file and its length.
 */
public final class RecordManager {
    /**
     * Created on first getInstance; every caller shares filePath, recordTime and the recorder.
     */
    private static RecordManager instance;

    private MediaRecorder recorder;
    private String filePath = "";
    private long startTime;
    /**
     * Whole seconds, truncated: 2999 ms of recording gives 2.
     */
    private int recordTime;

    private RecordManager() {
    }

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Length of the last recording in seconds. */
    public int getRecordTime() {
        return recordTime;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public boolean start() {
        File dir = new File(PathUtil.getTypeDir("record"));
        dir.mkdirs();
        // The millisecond timestamp keeps file names distinct between recordings.
        filePath = new File(dir, "record_" + System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, format, encoder, output file, prepare, start. On
        // any failure the recorder is released and the state reset, so isRecording is false again
        // and filePath is empty.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Taken only after recording has really begun.
            startTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            filePath = "";
            return false;
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured; the
            // file is then deleted and filePath cleared, and an empty filePath is how callers see
            // the failure.
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped right after starting: no audio was taken
            new File(filePath).delete();
            filePath = "";
        }
        recorder.release();
        recorder = null;
        // Worked out even after a failed stop, so recordTime can be non-zero while filePath is
        // empty.
        recordTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    /**
     * Dialog with one button: start, then stop; stopping closes it and gives the callback the file
     * and its length. Cancelling stops a running recording first.
     */
    public AlertDialog showDialog(Context context, SignCallback callback, DialogInterface.OnCancelListener cancelListener,
                                  boolean cancelable, boolean canceledOnTouchOutside) {
        Button button = new Button(context);
        button.setText("开始录音");
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("语音签名")
                .setView(button)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // A cancel stops any running recording before the caller's listener runs; stop does
        // nothing when idle.
        dialog.setOnCancelListener(d -> {
            stop();
            if (cancelListener != null) {
                cancelListener.onCancel(d);
            }
        });
        button.setOnClickListener(v -> {
            if (!isRecording()) {
                if (start()) {
                    button.setText("结束录音");
                } else {
                    ToastUtil.show("无法录音");
                }
            } else {
                stop();
                // An empty path means the stop failed; the dialog stays open and the button resets
                // so the user can try again.
                if (filePath.isEmpty()) {
                    button.setText("开始录音");
                    ToastUtil.show("无法录音");
                    return;
                }
                // dismiss does not fire the cancel listener, and the recorder was already released
                // by stop above.
                dialog.dismiss();
                callback.finish(filePath, recordTime);
            }
        });
        dialog.show();
        return dialog;
    }
}
