/*
 * Handles the /func/search route by opening SearchActivity with an empty keyword and default
 * extras.
 */
package app.route.func;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.app.view.SearchActivity;
import com.quaralia.pagerouter.annotation.Func;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.template.IFunc;
import com.quaralia.ui.component.search.CommonSearchActivity;

import app.util.Tracker;

@Func(path = "/func/search")
public class SearchFunc implements IFunc {

    @Override
    public void invoke(Object target, AbsMate mate, Bundle params) {
        Context context = Tracker.resolveContext(target);
        if (context == null) return;
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search_keyword", "")
                .putExtra("fromSearchPage", context instanceof CommonSearchActivity)
                .putExtra("TAG", -1);
        // Android needs the new-task flag when an activity is started from a context that is not
        // itself an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // These are added last, so route parameters with the same keys override the defaults set
        // above.
        intent.putExtras(params);
        context.startActivity(intent);
    }
}
