/*
 * Sets up a search bar inside a host view: the keyword input, one button that serves as both voice
 * and clear button, the bar background and the theme margins. Edits go through the TextWatcher
 * into updateClearButton. It switches the button between voice (tag 0) and clear (tag 1) and posts
 * the trimmed text to searchHandler with a 500 ms delay, so only the last edit in a burst reaches
 * onNbSearch. Enter searches at once and cancels any pending post, and emptying the input calls
 * onNbSearchClear. The voice button first asks for the speech permission, then calls the speech
 * route, whose JSON result fills the input through onResponse.
 */
package app.search.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.core.structure.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.control.ThemeBean;
import com.google.gson.JsonObject;

import app.common.util.NumberUtil;
import app.common.util.ToastUtil;
import app.core.device.CameraLauncher;
import app.core.device.DeviceIdentity;
import app.net.api.ResponseCallback;
import app.service.ServiceLocator;
import app.common.util.Logger2;
import app.plugin.PageRouter2;

import java.util.HashMap;

/**
 * 统一搜索栏样式逻辑
 */
public class SearchBarView implements View.OnClickListener, View.OnKeyListener, ResponseCallback<JsonObject> {

    public EditText keywordInput;

    public ImageView clearButton;

    public RelativeLayout searchLayout;

    public LinearLayout searchContainer;

    public View divider;

    public int voiceIconResId;

    public Context context;

    /**
     * 是否支持语音输入
     */
    public boolean voiceEnabled;

    /**
     * Receives debounced, Enter and clear events; each use here checks it for null first.
     */
    public SearchController.OnSearchListener searchListener;

    /**
     * Guard for setClickListener taps: false for 500 ms after a tap, so a quick double tap reaches
     * the listener once.
     */
    public boolean clickEnabled = true;

    /**
     * Delivers the debounced keyword posted by updateClearButton, with msg.obj holding the trimmed
     * text. The no-argument Handler binds to the looper of the thread that builds this object.
     */
    public Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //文本变化事件
            if (null != searchListener) {
                searchListener.onNbSearch(msg.obj.toString());
            }
        }
    };

    /**
     * The host's root view must contain the search layout ids looked up below.
     */
    public SearchBarView(SearchHost host){
        this(host.getContext(),host.getRootView(),host.getSearchListener());
    }

    public SearchBarView(Context context,View view,SearchController.OnSearchListener searchListener) {
        this.context = context;
        this.searchListener = searchListener;
        voiceIconResId = R.mipmap.img_voice_search_btn;
        searchLayout = view.findViewById(R.id.rl_search);
        searchContainer = view.findViewById(R.id.llSearch);
        keywordInput = view.findViewById(R.id.etKeyWord);
        keywordInput.clearFocus();

        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so the tag still holds the previous
                // trimmed text when updateClearButton compares. For example, with tag "ab", typing
                // "c" compares "ab" with "abc" and posts a search; adding a trailing space gives
                // "ab" again and posts nothing.
                updateClearButton(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the trimmed text as the baseline for the next comparison.
                keywordInput.setTag(keywordInput.getText().toString().trim());
            }
        });
        clearButton = view.findViewById(R.id.ivClear);
        // Tag 0 marks the voice role and tag 1 the clear role; onClick and setVoiceIcon read it.
        clearButton.setTag(0);
        clearButton.setOnClickListener(this);
        divider = searchLayout.findViewById(R.id.line);
        keywordInput.setOnKeyListener(this);
        // Voice is offered only when the speech plugin is enabled; this decides whether the
        // empty-state button is shown at all.
        voiceEnabled = ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("speech");
        updateClearVisibility();
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so one Enter press searches once. Returning false lets the
        // EditText still process the key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                DeviceIdentity.hideSoftInput(keywordInput);
                String query = keywordInput.getText().toString().trim();
                if (!TextUtils.isEmpty(query) ) {
                    if(searchListener!=null) {
                        // Drops any pending debounced post so the same query is not delivered a
                        // second time.
                        searchHandler.removeCallbacksAndMessages(null);
                        searchListener.onNbSearch(query);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            if ((int) view.getTag() == 1) {
                clearInput();
            } else if ((int) view.getTag() == 0) {
                // Without the speech permission a tap only requests it, and the user must tap
                // again after granting.
                if (!CameraLauncher.hasPermissions(context, CameraLauncher.PERMISSION_SPEECH)) {
                    CameraLauncher.requestPermissions(context, CameraLauncher.PERMISSION_SPEECH, CameraLauncher.REQUEST_SPEECH);
                } else {
                    //点击语音搜索，将语音录制的结果填入输入框；
                    HashMap<String, String> params = new HashMap<>();
                    // The recognized text arrives in onResponse, or an error message in onFailure.
                    PageRouter2.getInstance().invoke(context, "speech.provider.recognize", params, this);
                }
            }
        }
    }

    /**
     * 语音填充
     */
    @Override
    public void onResponse(JsonObject jsonObject) {
        if (jsonObject != null) {
            // setText goes through the TextWatcher, so recognized words are searched after the
            // same 500 ms delay as typed text. The selection then puts the cursor at the end.
            String voiceString = jsonObject.get("voiceString").getAsString();
            keywordInput.setText(voiceString);
            keywordInput.setSelection(voiceString.length());
        }
    }

    @Override
    public void onFailure(int i, String s, JsonObject jsonObject) {
        ToastUtil.show(s);
    }

    public void clearInput() {
        // The TextWatcher then switches the button back to voice and fires onNbSearchClear.
        keywordInput.setText("");
    }

    public void updateClearButton(String content) {
        //根据搜索内容改变清除按钮的显示
        if (content.length() == 0) {
            // The button is hidden first; updateClearVisibility then shows it as the voice button
            // when voice is enabled, or removes it from the layout.
            clearButton.setVisibility(View.INVISIBLE);
            clearButton.setImageResource(voiceIconResId);
            clearButton.setTag(0);
            updateClearVisibility();
        } else {
            clearButton.setImageResource(R.mipmap.img_empty_search_btn);
            clearButton.setTag(1);
            clearButton.setVisibility(View.VISIBLE);
        }
        //搜索文本变化时触发监听事件
        String oldText = keywordInput.getTag() == null ? "" : keywordInput.getTag().toString(); //原始的文本
        String newText = content.trim(); //当前的文本
        // Empty or whitespace-only text cancels any pending search and reports a clear, even when
        // the text was already empty.
        if (TextUtils.isEmpty(newText)){
            searchHandler.removeCallbacksAndMessages(null);
            if(searchListener!=null) {
                searchListener.onNbSearchClear();
            }
        }else if (!TextUtils.equals(oldText, newText)) {
            searchHandler.removeCallbacksAndMessages(null);
            Message msg = new Message();
            msg.obj = newText;
            searchHandler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * 这里语音图标和清空图标是共用的
     */
    public final void updateClearVisibility() {
        if (voiceEnabled) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

    }

    private void resetClickGuard() {
        clickEnabled = true;
    }

    /**
     * Taps while the guard is down are ignored. A runnable posted on the input view raises the
     * guard again after 500 ms.
     */
    private void clickWithGuard(View.OnClickListener listener, View view) {
        if (clickEnabled) {
            clickEnabled = false;
            keywordInput.postDelayed(this::resetClickGuard, 500);
            if (listener != null) listener.onClick(view);
        }
    }

    /**
     * Turns the bar into a tap target. The input stops taking focus, taps pass the 500 ms guard,
     * and long presses call the listener without it. The button's click listener is replaced, so
     * it no longer clears or toggles; it checks the speech permission and then calls the listener.
     */
    public void setClickListener(View.OnClickListener listener) {
        keywordInput.setFocusable(false);
        keywordInput.setOnClickListener(v -> clickWithGuard(listener, v));
        keywordInput.setOnLongClickListener(v -> {
            listener.onClick(v);
            return true;
        });
        clearButton.setOnClickListener(v -> handleVoiceClick(listener, v));
    }

    private void handleVoiceClick(View.OnClickListener listener, View v) {
        if (!CameraLauncher.hasPermissions(context, CameraLauncher.PERMISSION_SPEECH)) {
            CameraLauncher.requestPermissions(context, CameraLauncher.PERMISSION_SPEECH, CameraLauncher.REQUEST_SPEECH);
        } else {
            listener.onClick(v);
        }
    }

    /**
     * Only a GradientDrawable background is changed, and its radius of 50 is in pixels. With
     * isRound false the drawable is left as it was.
     */
    public void setRoundCorners(boolean isRound) {
        if (searchContainer.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) searchContainer.getBackground();
            if (isRound) {
                drawable.setCornerRadius(50);
            }
            searchContainer.setBackground(drawable);
        }
    }


    public void setLeftIcon(int icon) {
        keywordInput.setCompoundDrawablesWithIntrinsicBounds(icon,0,0,0);
    }

    /**
     * A String must start with "#" and parse as a color; a parse error is caught and printed. An
     * Integer at or below zero is used as a color, since opaque ARGB values such as 0xFF000000 are
     * negative. One above zero is used as a resource id.
     */
    public void setBackgroundValue(Object value) {
        if (value instanceof String) {//只处理#开头的颜色值，防止格式错误闪退
            String bg = (String) value;
            if (bg.startsWith("#")) {
                try {
                    searchLayout.setBackgroundColor(Color.parseColor(bg));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                Logger2.debug(()->"搜索栏背景只能设置颜色不能设置图片");
            }
        } else if (value instanceof Integer) {
            int bg = (int) value;
            if (bg <= 0) {
                searchLayout.setBackgroundColor(bg);
            } else {
                searchLayout.setBackgroundResource(bg);
            }
        }
    }

    /**
     * 获取主题，应用到搜索布局上
     *
     * @param bean 主题bean
     */
    public void applyTheme(ThemeBean bean) {
        // Nothing changes when the theme has no margin settings. The casts below require the
        // container to sit in a RelativeLayout, and the input and button in a LinearLayout.
        if (bean.nbMarginBean != null) {
            // A negative value means unset. Each side that is 0 or more is applied; an unset side
            // keeps its layout margin.
            if (bean.nbMarginBean.searchLeftMargin >= 0 || bean.nbMarginBean.searchRightMargin >= 0) { //自定义的搜索view左右margin
                RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams) searchContainer.getLayoutParams();
                // Top and bottom margins are always kept. For example, left 12 with right -1 sets
                // the left margin to 12 and keeps the right margin from the layout.
                temp.setMargins(bean.nbMarginBean.searchLeftMargin >= 0 ? bean.nbMarginBean.searchLeftMargin : temp.leftMargin, temp.topMargin,
                        bean.nbMarginBean.searchRightMargin >= 0 ? bean.nbMarginBean.searchRightMargin : temp.rightMargin, temp.bottomMargin);
            }

            if (bean.nbMarginBean.searchMarginStart >= 0) {
                ((LinearLayout.LayoutParams) keywordInput.getLayoutParams()).setMarginStart(bean.nbMarginBean.searchMarginStart);//输入框起始margin
            }

            if (bean.nbMarginBean.searchDrawablePadding >= 0) { //搜索icon与文字的距离
                keywordInput.setCompoundDrawablePadding(bean.nbMarginBean.searchDrawablePadding);
            }

            if (bean.nbMarginBean.voiceMarginLeft >= 0 || bean.nbMarginBean.voiceMarginRight >= 0) { //自定义的语音图标左右margin
                LinearLayout.LayoutParams temp = (LinearLayout.LayoutParams) clearButton.getLayoutParams();
                temp.setMargins(bean.nbMarginBean.voiceMarginLeft >= 0 ? bean.nbMarginBean.voiceMarginLeft : temp.leftMargin, temp.topMargin,
                        bean.nbMarginBean.voiceMarginRight >= 0 ? bean.nbMarginBean.voiceMarginRight : temp.rightMargin, temp.bottomMargin);
            }
        }
    }

    /**
     * 设置语音按钮图标
     *
     * @param icon 图标
     */
    public void setVoiceIcon(int icon) {
        voiceIconResId = icon;
        // The image changes only while the button is in voice mode (tag 0). In clear mode the new
        // icon appears the next time the text empties, and an unparsable tag reads as -1 and
        // leaves the image alone.
        if (NumberUtil.parseInt(clearButton.getTag(), -1) == 0) {
            clearButton.setImageResource(voiceIconResId);
        }
    }

    public void showSearchBar(){
        searchLayout.setVisibility(View.VISIBLE);
    }

    public void hideSearchBar(){
        searchLayout.setVisibility(View.GONE);
    }

    public void hideDivider(){
        // The divider id may be absent from the layout, which leaves this null.
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }
}
