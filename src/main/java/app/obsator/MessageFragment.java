/*
 * Sets the layout and title and hides the back control. On every resume it requests the count
 * again, and a failed request shows its message as a toast.
 */
package app.obsator;

import android.os.Bundle;
import android.widget.TextView;

import com.quaralia.app.project.restapi.BztApiCall;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.search.FrmBasePage;

/**
 * 消息：待处理消息数（message/getundealmessagenum），每次回到本页时刷新
 */
@Route(path = "/fragment/message")
public class MessageFragment extends FrmBasePage {
    public TextView countView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.obsator_message_fragment);
        pageHost.setTitle(getString(R.string.obsator_message_title));
        pageHost.getSearchModel().hideBack();
        countView = (TextView) findViewById(R.id.tv_message_count);
    }

    @Override
    public void onResume() {
        super.onResume();
        new SimpleRequest(BztApiCall.getUndealMessageNum(), new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The text is left unchanged when the view is not bound, the reply is null, or the
                // reply lacks messagenum; messagenum must be numeric for getAsInt.
                if (countView != null && data != null && data.has("messagenum")) {
                    countView.setText(getString(R.string.obsator_message_count, data.get("messagenum").getAsInt()));
                }
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                toast(message);
            }
        }).call();
    }
}
