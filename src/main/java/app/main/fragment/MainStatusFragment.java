/*
 * Shows one of three status screens. A card-sized image with a grey no-data line; a tab image with
 * a hint whose suffix is clickable; or a tab image with a no-data line and an action button that
 * unregisters push and exits the app. onActivityCreated inflates the binding, reads the arguments,
 * then calls showStatus, which picks a branch and drives setImageLayout plus one of the text
 * setters. Both text setters finish in applyTextStyle. The retry callback is read only when the
 * hint is tapped, so setRetryListener may run any time before that.
 */
package app.main.fragment;

import android.app.Application;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quaralia.app.R;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.plugin.PageRouter2;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.core.device.DensityUtil;
import com.workspace.main.databinding.StatusBinding;
import app.service.ServiceLocator;
import app.search.FrmBasePage;

import java.util.HashMap;

@Route(path = "/fragment/mainstatus")
public class MainStatusFragment extends FrmBasePage {

    /**
     * Assigned in onActivityCreated; every view method below dereferences it, so none may run
     * before that.
     */
    public StatusBinding binding;

    /**
     * Chooses the branch in showStatus: 2 and 3 have their own layouts, and any other value gets
     * the tab no-data layout. It stays 1 without arguments. With arguments but no "status" key,
     * Bundle.getInt yields 0, which also lands in the default branch.
     */
    public int statusType = 1;

    /**
     * Prefix of the clickable hint, with actionText as the suffix. An empty or missing argument is
     * replaced by a resource string. With no arguments at all, both stay empty, so the hint shows
     * nothing.
     */
    public String title = "";
    public String actionText = "";

    public Application app = AppContext.getApplication();

    public View.OnClickListener retryListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding = StatusBinding.inflate(getLayoutInflater());
        setLayout(binding.getRoot());
        pageHost.getSearchModel().hide();
        Bundle bundle = getArguments();
        if (bundle != null) {
            statusType = bundle.getInt("status");
            title = TextUtils.isEmpty(bundle.getString("str1")) ? getResources().getString(R.string
                    .status_no_data1) : bundle.getString("str1");
            actionText = TextUtils.isEmpty(bundle.getString("str2")) ? getResources().getString(R.string
                    .status_click_refresh) : bundle.getString("str2");
        }
        showStatus();
    }

    public void showStatus() {
        // Arguments to setImageLayout are height, width and top margin in dp, then the drawable,
        // then whether the action button shows.
        if (statusType == 2) {
            //暂无数据-卡片
            setImageLayout(150, 122, 225, R.mipmap.img_no_card_status, false);
            setText(getString(R.string.status_page_no_data), ContextCompat.getColor(app, R.color.status_font_8A8F98), 16, 0);
        } else if (statusType == 3) {
            //点击刷新-tab
            setImageLayout(235, 180, 200, R.mipmap.img_no_tab_status, false);
            showClickableHint();
        } else {
            //暂无数据-tab
            setImageLayout(235, 180, 200, R.mipmap.img_no_tab_status, true);
            setText(getString(R.string.status_no_data2), ContextCompat.getColor(app, R.color.status_font_8A8F98), 24, 36);
            // Only this branch shows the action button, so only it needs a click handler.
            binding.actionButton.setOnClickListener(this::unregisterPushAndExit);
        }
    }

    /**
     * Converts all three sizes from dp to pixels before applying them. isLast affects only the
     * action button: VISIBLE when true, GONE otherwise, so it shows only in the default branch.
     */
    public void setImageLayout(int height, int width, int margin, int drawable, boolean isLast) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.statusImage.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(app, height);
        layoutParams.width = DensityUtil.dp2px(app, width);
        layoutParams.topMargin = DensityUtil.dp2px(app, margin);
        binding.statusImage.setLayoutParams(layoutParams);
        binding.statusImage.setImageResource(drawable);
        if (isLast) {
            binding.actionButton.setVisibility(View.VISIBLE);
        } else {
            binding.actionButton.setVisibility(View.GONE);
        }
    }

    public void setText(String str, int color, int textSize, int marginTop) {
        binding.statusText.setText(str);
        applyTextStyle(color, textSize, marginTop);
    }

    public void setStyledText(SpannableStringBuilder spanStr, int color, int textSize, int marginTop) {
        binding.statusText.setText(spanStr);
        applyTextStyle(color, textSize, marginTop);
    }

    /**
     * Size is set in sp; the top margin is converted from dp before being written back to the
     * layout params.
     */
    public void applyTextStyle(int color, int textSize, int marginTop) {
        binding.statusText.setTextColor(color);
        binding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) binding.statusText
                .getLayoutParams();
        textLayoutParams.topMargin = DensityUtil.dp2px(marginTop);
        binding.statusText.setLayoutParams(textLayoutParams);
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showClickableHint() {
        SpannableStringBuilder spanStr = new SpannableStringBuilder(title);
        spanStr.append(actionText);
        // Both spans cover only the actionText part. For example, a title "No data. " (9 chars)
        // and an actionText "Refresh" (7 chars) give the range 9 to 16.
        int blueColor = ContextCompat.getColor(app, R.color.blue_408ff7);

        ForegroundColorSpan blueSpan = new ForegroundColorSpan(blueColor);
        spanStr.setSpan(blueSpan, title.length(), title.length() + actionText.length(), Spanned
                .SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping before setRetryListener is called does nothing.
                if (retryListener != null) {
                    retryListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colored by blueSpan but drops the default underline.
                ds.setUnderlineText(false);
            }
        };
        spanStr.setSpan(clickableSpan, title.length(), title.length() + actionText.length(), Spanned
                .SPAN_INCLUSIVE_INCLUSIVE);

        binding.statusText.setText(spanStr);
        setStyledText(spanStr, getResources().getColor(R.color.status_font_101010), 24, 36);
        // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpan.
        binding.statusText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Exits the app in every path. When the push plugin is enabled, exit waits until the push
     * operation answers, with either success or failure, so a failed unregister still exits.
     */
    private void unregisterPushAndExit(View view) {
        boolean isPushEnabled = ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("push");
        if (isPushEnabled) {
            HashMap<String, String> params = new HashMap<>(1);
            params.put("method", "unRegisterXG");
            PageRouter2.getInstance().invoke(pageHost.getContext(), "push.provider.operation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    EpointAppManager.getInstance()
                            .exitApp();
                }

                @Override
                public void onFailure(int code, String message, JsonObject extra) {
                    EpointAppManager.getInstance()
                            .exitApp();
                }
            });
        } else {
            EpointAppManager.getInstance()
                    .exitApp();
        }
    }
}
