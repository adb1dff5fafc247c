package app.search.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.core.structure.R;

/**
 * Status page (empty list, no network, load failure): an image and a text added to nbParent.
 * Showing a status shows nbParent, dismiss hides it; a tap on the page goes to the action
 * listener (retry).
 */
public class StatusView implements SearchHeaderView {
    /**
     * setIconResource status for "no network"; any other status is a load failure.
     */
    public static final int STATUS_NO_NETWORK = 0;

    public SearchHost host;
    public ViewGroup nbParent;
    public View statusView;
    public ImageView imageView;
    public TextView textView;
    public View.OnClickListener actionListener;

    public StatusView(SearchHost host, ViewGroup nbParent) {
        this.host = host;
        this.nbParent = nbParent;
        statusView = LayoutInflater.from(host.getContext()).inflate(R.layout.frm_status_view, nbParent, false);
        imageView = statusView.findViewById(R.id.frm_status_image);
        textView = statusView.findViewById(R.id.frm_status_text);
        statusView.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onClick(v);
            }
        });
        nbParent.addView(statusView);
    }

    public void setImage(int res) {
        imageView.setImageResource(res);
    }

    public void setStatusText(String text) {
        textView.setText(text);
    }

    @Override
    public void setIconResource(int status) {
        String label = host.getContext().getString(status == STATUS_NO_NETWORK ? R.string.bzt_network_error : R.string.status_request_error);
        setIconAndLabel(R.mipmap.load_icon_shibai, label);
    }

    @Override
    public void setIconAndLabel(int icon, String label) {
        setImage(icon);
        setStatusText(label);
        nbParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void setActionListener(View.OnClickListener listener) {
        actionListener = listener;
    }

    @Override
    public View getView() {
        return statusView;
    }

    @Override
    public void dismiss() {
        nbParent.setVisibility(View.GONE);
    }
}
