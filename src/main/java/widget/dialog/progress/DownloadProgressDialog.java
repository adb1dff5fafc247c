package widget.dialog.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Horizontal progress dialog for a download; the progress text shows the total size in MB.
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
    }

    /**
     * Back to no progress and a known length.
     */
    public void reset() {
        setIndeterminate(false);
        setProgress(0);
    }

    /**
     * progress out of getMax(), with the total size (MB) the download has.
     */
    public void setProgress(int progress, double totalMb) {
        setIndeterminate(false);
        setProgressNumberFormat(String.format(java.util.Locale.ROOT, "%%1d%%%% / %.1fM", totalMb));
        setProgress(progress);
    }
}
