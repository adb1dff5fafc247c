package platform.base.app.helper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Dialog showing the given view in the middle of the screen.
 */
public class ViewDialog extends Dialog {

    public ViewDialog(Activity activity, View contentView) {
        super(activity);
        setContentView(contentView);
    }
}
