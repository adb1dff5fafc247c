/*
 * Presents the personal-info page: it shows the user's name, organisation and photo from the
 * common info provider, renders contact rows into a LinearLayout, opens edit pages from those
 * rows, uploads a new photo and logs out after confirmation. start shows loading and loads stored
 * user info through the model; 200 ms after that load succeeds or fails it refreshes from the
 * server, and the server callbacks hide the loading. Each rendered row keeps its item map as the
 * View tag. The model's per-row values are keyed by that map's string form, which onInfoItemClick
 * and updateInfo both reuse.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.R;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.impl.IPersonalInfo;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.SafeDrawableText;
import com.google.gson.JsonObject;

import lib.frame.app.contract.PersonalInfoModel;
import common.base.app.contract.PersonalInfoView;
import lib.frame.app.model.PersonalInfoModelImpl;
import app.net.api.ResponseCallback;
import app.common.util.InputChecker;
import app.core.device.DensityUtil;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;
import app.net.model.ResultEvent;
import app.plugin.PageRouter2;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PersonalInfoPresenter implements IPersonalInfo.IPresenter {

    /**
     * Taken from ServiceLocator in the constructor; supplies the user JSON and photo for
     * showMyName and the push-plugin check at logout.
     */
    private ICommonInfoProvider mCommonInfoProvider;

    /**
     * Created lazily in start on the calling thread and used for the delayed server refresh.
     */
    private Handler mHandler;

    private long startTime = 0;

    private long endTime = 0;

    /**
     * Model逻辑处理接口
     */
    private final PersonalInfoModel model;

    /**
     * Activity控制容器
     */
    private SearchHost pageControl;

    /**
     * View逻辑处理接口
     */
    private PersonalInfoView iView;

    public PersonalInfoPresenter(SearchHost pageControl, PersonalInfoView iView) {
        this.mCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        this.pageControl = pageControl;
        this.iView = iView;
        this.model = new PersonalInfoModelImpl(pageControl.getContext().getApplicationContext());
    }

    /**
     * Item点击
     * 
     * @param v View
     */
    private void onInfoItemClick(View v) {
        // Rows are ignored until the model holds user info, and also when they carry no tag. The
        // tag is the row's item map, so it is passed on as the edit page's map, and
        // String.valueOf(tag) is the same key addUserInfo used with model.saveInfo.
        if (model.getUserInfo() == null) {
            return;
        }
        if (v.getTag() == null) {
            return;
        }
        if (iView != null) {
            iView.openEditPage((Map<String, String>)v.getTag(), model.getInfoValue(String.valueOf(v.getTag())));
        }
    }

    private void logoutAndExit(DialogInterface dialog, int which) {
        // With the push plugin enabled, the push unregister call is routed first, and logout runs
        // in both its success and failure callbacks, so logging out does not depend on the
        // unregister result.
        if (mCommonInfoProvider.isPluginEnabled("push")) {
            HashMap<String, String> xgMap = new HashMap<>();
            xgMap.put("method", "unRegisterXG");
            PageRouter2.getInstance().invoke(pageControl.getContext(), "push.provider.operation", xgMap,
                    new ResponseCallback<JsonObject>() {

                        @Override
                        public void onFailure(int errorCode, String message, JsonObject error_data) {
                            EpointAppManager.getInstance().logout();
                        }

                        @Override
                        public void onResponse(JsonObject response) {
                            EpointAppManager.getInstance().logout();
                        }
                    });
        }
        else {
            EpointAppManager.getInstance().logout();
        }
    }

    /**
     * 添加用户信息条目
     *
     * @param layout layout
     * @param map    信息
     */
    @Override
    public void addUserInfo(LinearLayout layout, Map<String, String> map) {
        // Builds four rows in fixed order: office number, short number, home number and email.
        // Each row is tagged with the user-info key that updateInfo matches on; nothing is
        // rendered when the host is gone.
        List<Map<String, String>> list = new ArrayList<>();
        if (pageControl != null) {
            list.add(getItemMap(pageControl.getContext().getString(R.string.contact_office_num), map, "telephoneoffice"));
            list.add(getItemMap(pageControl.getContext().getString(R.string.contact_short_num), map, "shortmobile"));
            list.add(getItemMap(pageControl.getContext().getString(R.string.contact_home_num), map, "telephonehome"));
            list.add(getItemMap(pageControl.getContext().getString(R.string.contact_mail_address), map, "email"));
            addUserInfo(layout, list);
        }
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * 加密信息
     *
     * @param content 原始信息
     * @return 加密后的信息
     */
    @Override
    public String getEntryptInfo(String content) {
        // Checks run in the order mobile, email, then landline, so a value matching more than one
        // pattern gets the first masking; text that fits none is returned unchanged.
        if (InputChecker.isMobile(content)) {
            return InputChecker.maskPhoneNumber(content);
        }
        else if (InputChecker.isEmail(content)) {
            return InputChecker.encryptEmail(content);
        }
        else if (InputChecker.isTelephone(content)) {
            return InputChecker.encryptTelephone(content);
        }
        else {
            return content;
        }
    }

    /**
     * 构造数据集合
     *
     * @return 数据集合
     */
    public Map<String, String> getItemMap(String title, Map<String, String> map, String tag) {
        // Without a source map or tag, the row gets an empty info value and no KEY_TAG entry, so
        // updateInfo never matches it. A click still opens the edit page because the tag map
        // exists.
        Map<String, String> itemMap = new HashMap<>();
        itemMap.put(KEY_TITLE, title);
        if (map != null && tag != null) {
            itemMap.put(KEY_INFO, map.get(tag));
            itemMap.put(KEY_TAG, tag);
        }
        else {
            itemMap.put(KEY_INFO, "");
        }
        return itemMap;
    }

    /**
     * @return the model
     */
    public PersonalInfoModel getModel() {
        return model;
    }

    /**
     * @return the pageControl
     */
    public SearchHost getPageControl() {
        return pageControl;
    }

    /**
     * 获取服务器端数据
     */
    public void getServerData() {
        // Both callbacks hide the loading that start showed. On success the name and the model's
        // user info are shown again, and loading is hidden there only while the view is still
        // attached.
        model.refreshServerInfo(new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {
                if (pageControl != null) {
                    if (iView != null) {
                        pageControl.hideLoading();
                        showMyName();
                        iView.showUserInfo(model.getUserInfo());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject error_data) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.showTip(message);
                }
            }
        });
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * @return the iView
     */
    public PersonalInfoView getiView() {
        return iView;
    }

    /**
     * @return the mHandler
     */
    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * onDestroy 中执行，解决内存泄漏问题
     */
    @Override
    public void onDestroy() {
        // Removing all callbacks cancels a still-pending 200 ms refresh, so getServerData is not
        // started for a destroyed page.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (iView != null) {
            iView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    @Override
    public void quitLogin() {

        // Only the positive button acts: logoutAndExit is the dialog's confirm callback.
        AlertDialogUtil.showConfirm(pageControl.getContext(),
                pageControl.getContext().getString(R.string.prompt),
                pageControl.getContext().getString(R.string.user_quit), this::logoutAndExit, null);
    }

    /**
     * 加载用户信息并展示，随后延时从服务器重新获取数据
     */
    @Override
    public void start() {
        if (pageControl != null) {
            pageControl.showLoading();
        }
        // The name and photo from the provider appear before the model's load finishes.
        showMyName();
        if (mHandler == null) {
            mHandler = new Handler();
        }
        model.loadUserInfo(new ResponseCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {
                if (iView != null) {
                    iView.showUserInfo(model.getUserInfo());
                }
                // The server refresh follows the local load by 200 ms whichever way the load ends;
                // retryAfterSuccess and retryAfterFailure both just call getServerData.
                mHandler.postDelayed(this::retryAfterSuccess, 200);
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject error_data) {
                mHandler.postDelayed(this::retryAfterFailure, 200);
            }

            private void retryAfterSuccess() {
                // 重新获取服务器的数据
                getServerData();
            }

            private void retryAfterFailure() {
                // 重新获取服务器的数据
                getServerData();
            }

        });
    }

    /**
     * 更新用户信息条目
     *  @param layout 条目容器
     * @param key    关键字
     * @param value  数据
     */
    @Override
    public void updateInfo(LinearLayout layout, String key, String value) {
        // An empty key or a missing layout makes this a no-op.
        if (TextUtils.isEmpty(key) || layout == null) {
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            Object tag = layout.getChildAt(i).getTag();
            // Rows whose tag map has no KEY_TAG compare as null and are skipped. The first row
            // whose tag equals key is updated and the scan stops; for example, key email matches
            // the fourth row built by addUserInfo.
            if (tag != null && TextUtils.equals(key, (String)((Map)tag).get(PersonalInfoPresenter.KEY_TAG))) {
                SafeDrawableText tvValue = layout.getChildAt(i).findViewById(R.id.tv_value);
                // The value is stored under the tag map's string form, the same key addUserInfo
                // saved and onInfoItemClick reads.
                model.saveInfo(String.valueOf(tag), value);
                tvValue.setRealText(value);
                tvValue.setText(getEntryptInfo(value));
                return;
            }
        }
        return;
    }

    /**
     * 更新个人头像
     * 
     * @param photoPath 本地照片路径
     */
    @Override
    public void updatePhoto(String photoPath) {
        if (pageControl != null) {
            pageControl.showLoading();
        }
        // A raw ResponseCallback is used, so onResponse receives an Object that is ignored; the
        // refreshed user info is read from the model instead.
        model.uploadPhoto(photoPath, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                if (pageControl != null) {
                    if (iView != null) {
                        pageControl.hideLoading();
                        pageControl.showTip(pageControl.getContext().getString(R.string.user_change_success));
                        // 重新展示指定信息
                        showMyName();
                        iView.showUserInfo(model.getUserInfo());
                        // 发送通知，通知多处界面更新头像
                        EventBus.getDefault().post(new ResultEvent(28673));
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject error_data) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    // Falls back to the generic change-failure string when the server gives no
                    // message.
                    pageControl.showTip(TextUtils.isEmpty(message)
                            ? pageControl.getContext().getString(R.string.user_change_fail)
                            : message);
                }
            }
        });
    }

    public static final String KEY_TITLE = "KEY_TITLE";

    public static final String KEY_INFO = "KEY_INFO";

    public static final String KEY_TAG = "KEY_TAG";

    /**
     * 展示我的姓名
     */
    public void showMyName() {
        // The display name and organisation are read with optString, which yields an empty string
        // for absent fields.
        JSONObject userInfo = mCommonInfoProvider.getUserInfo();
        if (this.iView != null) {
            iView.showBaseInfo(mCommonInfoProvider.getUserPhoto(), userInfo.optString("displayname"), userInfo.optString("ouname"));
        }
    }

    /**
     * 添加用户信息条目
     *
     * @param layout           layout
     * @param informationsList 信息列表
     */
    public void addUserInfo(LinearLayout layout, List<Map<String, String>> informationsList) {
        // Existing rows are removed first, so calling this again replaces the list rather than
        // appending to it.
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(pageControl.getContext());
        TextView tvTitle;
        SafeDrawableText tvInfo;
        View itemView;
        for (int i = 0; i < informationsList.size(); i++) {
            String title = informationsList.get(i).get(KEY_TITLE);
            itemView = inflater.inflate(R.layout.wpl_textinfo_signline_adapter, null);
            View toplien = itemView.findViewById(R.id.toplien);
            View middleline = itemView.findViewById(R.id.middlelien);
            View bottomline = itemView.findViewById(R.id.bottomlien);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            tvInfo = (SafeDrawableText)itemView.findViewById(R.id.tv_value);
            // The first row shows the top line, every later row the middle line, and the last row
            // also the bottom line. With four rows, row 0 has the top line, rows 1 to 3 the middle
            // line, and row 3 the bottom line; a single row shows top and bottom.
            if (i == 0) {
                toplien.setVisibility(View.VISIBLE);
            }
            else {
                middleline.setVisibility(View.VISIBLE);
            }
            if (i == informationsList.size() - 1) {
                bottomline.setVisibility(View.VISIBLE);
            }
            String info = informationsList.get(i).get(KEY_INFO);
            // The item map itself becomes the tag, which onInfoItemClick and updateInfo read back.
            itemView.setTag(informationsList.get(i));

            tvTitle.setText(title);
            // The unmasked value goes to setRealText and the getEntryptInfo result to setText; for
            // example, an email row gets the raw address and its encryptEmail form.
            tvInfo.setRealText(info);
            tvInfo.setText(getEntryptInfo(info));
            tvInfo.setDrawableRes(R.mipmap.contacts_btn_next, 3, -1, -1);
            tvInfo.setCompoundDrawablePadding(DensityUtil.dp2px(pageControl.getContext(), 10));
            // Seeds the model with each row's value under the map's string form.
            model.saveInfo(String.valueOf(informationsList.get(i)), info);
            itemView.setOnClickListener(v -> onInfoItemClick(v));
            layout.addView(itemView);
        }
    }
}
