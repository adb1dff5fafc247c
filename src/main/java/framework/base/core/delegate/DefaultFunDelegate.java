/*
 * Opens the system dialler with a number prefilled via ACTION_DIAL, which places no call itself.
 */
package framework.base.core.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DefaultFunDelegate implements FunDelegate {

    @Override
    public void dial(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
