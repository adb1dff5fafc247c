/*
 * Turns the navigation bar into a search bar: a text field whose edits are delayed and then passed
 * to the listener as searches, a button that switches between voice input and clearing the text,
 * and a cancel action that goes back. Every text change flows through onQueryChanged, which swaps
 * the button's icon and tag and then either clears the results or queues a search on
 * searchHandler. The Enter key and the voice result feed the same listener or text field. The
 * superclass constructor calls the initViews and applyTheme overrides here, so they run before
 * this class's field initializers.
 */
package app.search.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.core.structure.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.quaralia.ui.widget.DrawableText;
import com.quaralia.ui.widget.NbImageView;
import com.quaralia.ui.widget.NbTextView;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.core.device.CameraLauncher;
import app.core.device.DeviceIdentity;
import app.common.util.ToastUtil;
import app.service.ServiceLocator;
import app.plugin.PageRouter2;

import java.util.HashMap;

/**
 * 带有搜索输入框的导航栏
 *
 */

public class SearchPage extends NavBarDefault implements View.OnKeyListener, ResponseCallback<JsonObject> {

    /**
     * searchEdit, voiceButton, conditionLayout and cancelLayout are assigned in initViews while
     * the superclass constructor runs. An initializer on any of them would run afterwards and
     * overwrite that value.
     */
    public EditText searchEdit;
    public ImageView voiceButton;
    public View conditionLayout;
    public RelativeLayout cancelLayout;
    /**
     * One-shot flag: the next non-blank text change searches at once instead of after the delay,
     * and then the flag is cleared. Blank changes leave it set.
     */
    public boolean searchImmediately = false;

    /**
     * Created only after the superclass constructor returns. The no-argument Handler binds to the
     * Looper of the constructing thread. Each message carries a trimmed query in obj.
     */
    public Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                listener.onNbSearch(msg.obj.toString());
            }
        }
    };

    public int voiceIconRes = R.mipmap.img_voice_search_btn;

    public boolean speechEnabled;

    public SearchPage(Context context, NavBarListener listener) {
        super(context, listener);
        // speechEnabled is only known after super returns, so the voice button's visibility is
        // settled here and not in initViews.
        speechEnabled = ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("speech");
        updateVoiceButton();
    }

    @Override
    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.frm_nb_style2, null);
        views = new NavBarViews();
        views.nbRoot = rootView.findViewById(R.id.nbRoot);
        views.line = rootView.findViewById(R.id.line);
        voiceButton = rootView.findViewById(R.id.iv_voice);
        // Tag 0 marks voice mode and tag 1 marks clear mode. onClick unboxes the tag as an
        // Integer, so a tag must be set before the first tap.
        voiceButton.setTag(0);
        voiceButton.setOnClickListener(this);
        searchEdit = (EditText) rootView.findViewById(R.id.etKeyWord);
        LinearLayout llSearch = rootView.findViewById(R.id.llSearch);
        DrawableText tvConditionSearch = rootView.findViewById(R.id.tv_condition);
        conditionLayout = rootView.findViewById(R.id.ll_condition);
        views.nbLeftIv1 = (NbImageView) rootView.findViewById(R.id.nbLeftIv1);
        views.nbLeftIv1.setOnClickListener(this);
        views.nbLeftTv1 = (DrawableText) rootView.findViewById(R.id.nbLeftTv1);
        views.nbLeftTv1.setOnClickListener(this);
        // Only one right image slot and one right text slot exist here. onClick handles
        // nbRightTvs[0] itself as cancel, so only the image slot reaches super.onClick, with index
        // 0.
        views.nbRightIvs = new NbImageView[1];
        views.nbRightIvs[0] = rootView.findViewById(R.id.nbRightIv1);
        views.nbRightIvs[0].setOnClickListener(this);
        views.nbRightTvs = new NbTextView[1];
        views.nbRightTvs[0] = (NbTextView) rootView.findViewById(R.id.nbRightTv1);
        views.nbRightTvs[0].setOnClickListener(this);
        searchEdit.setOnKeyListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onQueryChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancelLayout = (RelativeLayout) rootView.findViewById(R.id.rlCancle);
    }

    public void requestImmediateSearch() {
        searchImmediately = true;
    }

    /**
     * The icon follows the raw text, but the search follows the trimmed text: "  " shows the clear
     * button yet calls onNbSearchClear.
     */
    public void onQueryChanged(String query) {
        if (query.length() == 0) {
            voiceButton.setImageResource(voiceIconRes);
            voiceButton.setScaleType(ImageView.ScaleType.CENTER);
            voiceButton.setTag(0);
            updateVoiceButton();
        } else {
            voiceButton.setImageResource(R.mipmap.screen_btn_delete);
            voiceButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
            voiceButton.setTag(1);
            voiceButton.setVisibility(View.VISIBLE);
        }
        query = query.trim();
        if (TextUtils.isEmpty(query)) {
            searchHandler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onNbSearchClear();
            }
        } else {
            // Any queued search is dropped first, so only the latest text fires. For example,
            // typing "a" and then "ab" 200ms later cancels the "a" message, and "ab" is searched
            // at 700ms.
            searchHandler.removeCallbacksAndMessages(null);
            if (searchImmediately) {
                if (listener != null) {
                    listener.onNbSearch(query);
                }
                searchImmediately = false;
            } else {
                // 输入停止 500ms 后再搜索
                Message message = new Message();
                message.obj = query;
                searchHandler.sendMessageDelayed(message, 500);
            }
        }
    }

    /**
     * Also called whenever the field becomes empty, so the voice button reappears only if the
     * speech module is enabled.
     */
    public final void updateVoiceButton() {
        if (speechEnabled) {
            voiceButton.setVisibility(View.VISIBLE);
        } else {
            voiceButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == voiceButton) {
            // tag 为 1 时是清除按钮，为 0 时是语音按钮
            if ((Integer) v.getTag() == 1) {
                // Clearing the text fires the watcher with an empty query, which restores the
                // voice icon and calls onNbSearchClear. focusSearchEdit then reopens the keyboard.
                searchEdit.setText("");
                focusSearchEdit();
            } else if ((Integer) v.getTag() == 0) {
                // Without speech permissions, this tap only requests them and recognition does not
                // start. With permissions, recognition is invoked by route name with empty params,
                // and its result returns to onResponse or onFailure on this object.
                if (!CameraLauncher.hasPermissions(context, CameraLauncher.PERMISSION_SPEECH)) {
                    CameraLauncher.requestPermissions(context, CameraLauncher.PERMISSION_SPEECH, CameraLauncher.REQUEST_SPEECH);
                } else {
                    HashMap<String, String> params = new HashMap<String, String>();
                    PageRouter2.getInstance().invoke(context, "speech.provider.recognize", params,
                            this);

                }
            }
        } else if (v == views.nbRightTvs[0]) {
            // Cancel hides the keyboard, then calls onNbBack 200ms later through a new Handler on
            // the current thread.
            DeviceIdentity.hideSoftInput(searchEdit);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (listener != null) {
                        listener.onNbBack();
                    }
                }
            }, 200);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the Enter key-down is consumed. It searches the trimmed text at once, skipping the
        // 500ms delay; blank text just hides the keyboard.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            DeviceIdentity.hideSoftInput(searchEdit);
            String keyWord = searchEdit.getText().toString().trim();
            searchHandler.removeCallbacksAndMessages(null);
            if (!TextUtils.isEmpty(keyWord) && listener != null) {
                listener.onNbSearch(keyWord);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResponse(JsonObject response) {
        // The response must hold a string member named voiceString. setText runs the text watcher,
        // so the recognized text is searched through the usual delay, and the cursor is then moved
        // to its end.
        if (response != null) {
            String voiceString = response.get("voiceString").getAsString();
            searchEdit.setText(voiceString);
            searchEdit.setSelection(voiceString.length());
        }
    }

    @Override
    public void onFailure(int errorCode, String message, JsonObject ext) {
        // Failures only show their message as a toast; the text field is left unchanged.
        ToastUtil.show(message);
    }

    /**
     * Runs after NavBarDefault's theming. Each margin value is applied only when it is
     * non-negative, so negative values keep the layout's defaults. The params objects are edited
     * in place without setLayoutParams, so they take effect at the next layout pass; the casts
     * require LinearLayout parents.
     */
    @Override
    public void applyTheme(ThemeBean theme) {
        super.applyTheme(theme);
        if (null != theme.nbMarginBean) {
            if ((theme.nbMarginBean.rootPaddingLeft >= 0 || theme.nbMarginBean.rootPaddingRight >= 0)) {
                getViews().nbRoot.setPadding(theme.nbMarginBean.rootPaddingLeft >= 0 ? theme.nbMarginBean.rootPaddingLeft : getViews().nbRoot.getPaddingLeft(), getViews().nbRoot.getPaddingTop(), theme.nbMarginBean.rootPaddingRight >= 0 ? theme.nbMarginBean.rootPaddingRight : getViews().nbRoot.getPaddingRight(), getViews().nbRoot.getPaddingBottom());
            }
            if (theme.nbMarginBean.searchMarginStart >= 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchEdit.getLayoutParams();
                layoutParams.setMarginStart(theme.nbMarginBean.searchMarginStart);
            }
            if (theme.nbMarginBean.searchDrawablePadding >= 0) {
                searchEdit.setCompoundDrawablePadding(theme.nbMarginBean.searchDrawablePadding);
            }
            if (theme.nbMarginBean.voiceMarginLeft >= 0 || theme.nbMarginBean.voiceMarginRight >= 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voiceButton.getLayoutParams();
                layoutParams.setMargins(theme.nbMarginBean.voiceMarginLeft >= 0 ? theme.nbMarginBean.voiceMarginLeft : layoutParams.leftMargin, layoutParams.topMargin, theme.nbMarginBean.voiceMarginRight >= 0 ? theme.nbMarginBean.voiceMarginRight : layoutParams.rightMargin,
                        layoutParams.bottomMargin);
            }
            if (theme.nbMarginBean.cancelMarginStart >= 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cancelLayout.getLayoutParams();
                layoutParams.setMarginStart(theme.nbMarginBean.cancelMarginStart);
            }
        }
    }

    /**
     * Posts to searchEdit with a 200ms delay before showing the soft keyboard.
     */
    public final void focusSearchEdit() {
        if (searchEdit != null) {
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceIdentity.showSoftInput(searchEdit);
                }
            }, 200);
        }
    }
}
