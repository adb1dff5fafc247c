/*
 * Collects feedback text and submits it. The back arrow is replaced by a cancel button that closes
 * the page. The submit button sends the trimmed text through EmpApiCall.feedback, thanks the user
 * and closes on success, or shows the server's message, or a generic error when there is none.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.core.main.databinding.FeedbackBinding;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;

@Route(path = "/activity/feedback")
public class FeedbackActivity extends FrmBaseActivity {

    public FeedbackBinding binding;

    public void initView() {
        // Hides the back arrow and shows a cancel text button in the left slot; onNbLeft handles
        // both the same way.
        pageControl.getSearchModel().hideBack();
        getNbViewHolder().nbLeftTv1.setText(getString(R.string.cancel));
        getNbViewHolder().nbLeftTv1.setVisibility(View.VISIBLE);
        getNbViewHolder().nbRightTvs[0].setText(getString(R.string.submit));
        getNbViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FeedbackBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.feedback_title));
        initView();
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        finish();
    }

    @Override
    public void onNbRight(View v, int id) {
        super.onNbRight(v, id);
        // Trimming means text made only of whitespace counts as empty and is rejected before any
        // request is sent.
        String content = binding.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(getString(R.string.feedback_is_empty));
        } else {
            showLoading();
            EmpApiCall.feedback(content)
                    .compose(RequestTransformer.defaultTransformer())
                    .subscribe(new DataCallback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject data) {
                            hideLoading();
                            toast(getString(R.string.feedback_thanks));
                            finish();
                        }

                        @Override
                        public void onError(int code, String message, JsonObject data) {
                            hideLoading();
                            // On error the page stays open with the text kept, so the user can
                            // submit again.
                            pageControl.showTip(TextUtils.isEmpty(message) ? getString(R.string.toast_submit_error) : message);
                        }
                    });
        }
    }
}
