/*
 * Person chooser screen. It reads a ChooseBuilder and optional extras from the intent and creates
 * a ChoosePersonPresenter that stacks page fragments. The current selection is kept in two
 * insertion-ordered sets, which getChoosedUser and getChoosedChatGroup expose. setUserChecked,
 * setChatGroupChecked and a search result change the selection, and each change updates the count
 * labels and refreshes the visible page. onConfirm turns the selection into JSON and finishes with
 * RESULT_OK. In single-choice mode, the first check confirms at once. Back presses go to the
 * current page first, then to the page stack, then to the activity.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.presenter.ChoosePersonPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.factory.ComponentFactory;
import app.lib.main.widget.chooser.contract.ChoosePersonView;
import app.lib.main.widget.chooseperson.util.ChooseDataUtil;
import work.platform.app.widget.chooseperson.view.fragment.ChoosePersonFragment;

/**
 * 选人界面：首页（组织架构、我的分组、群聊…）→ 各级页面勾选人员，确定后把所选人员以
 * resultData（JSON 数组，每项含 userguid、sequenceid、displayname；所选群聊每项含 groupid、groupname、
 * roomid、roomname）返回给调用者
 */
@Route(path = "/activity/chooseperson")
public class ChoosePersonActivity extends FrmBaseActivity implements ChoosePersonView {

    /**
     * Request code for the search screen. onActivityResult accepts a selection only under this
     * code.
     */
    public static final int REQUEST_SEARCH = 0x3101;

    public ChooseBuilder chooseBuilder;
    public ChoosePersonPresenter basePresenter;
    public DimensionBean dimensionBean;
    /**
     * Insertion order becomes the order of the result list. Duplicates collapse by userguid
     * through UserBean.equals.
     */
    public LinkedHashSet<UserBean> choosedUsers = new LinkedHashSet<>();
    /**
     * ChatGroupBean does not override equals, so entries match by instance. remove only finds the
     * same object that was added.
     */
    public LinkedHashSet<ChatGroupBean> choosedChatGroups = new LinkedHashSet<>();
    /**
     * Userguids received from the caller. They are passed on unchanged to the search screen.
     */
    public ArrayList<String> unableUserguids = new ArrayList<>();
    public ChoosePersonFragment currentFragment;
    public TextView selectedView;
    public Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_choose_person_activity);
        // This must run before initView, which reads chooseBuilder.title and creates
        // basePresenter. start comes last, once the presenter exists.
        configureChooser();
        initView();
        if (basePresenter != null) {
            basePresenter.start();
        }
    }

    /**
     * 选人参数：调用者传入的 builder，没有时用默认参数
     */
    public void configureChooser() {
        Intent intent = getIntent();
        Serializable builder = intent.getSerializableExtra("builder");
        // A missing extra, or one of another type, falls back to default settings built for this
        // activity.
        chooseBuilder = builder instanceof ChooseBuilder ? (ChooseBuilder) builder : ChooseBuilder.with(this).build();
        Serializable unable = intent.getSerializableExtra("unableUserguids");
        // Any other type leaves the list empty.
        if (unable instanceof ArrayList) {
            unableUserguids = (ArrayList<String>) unable;
        }
        Serializable dimension = intent.getSerializableExtra("dimensionBean");
        if (dimension instanceof DimensionBean) {
            dimensionBean = (DimensionBean) dimension;
        }
        // When saving is on, the previously saved selection is loaded back as the starting
        // selection.
        if (chooseBuilder.isNeedSave()) {
            choosedUsers.addAll(ChooseDataUtil.load());
        }
    }

    public void initView() {
        setTitle(TextUtils.isEmpty(chooseBuilder.title) ? getString(R.string.choose_person_title) : chooseBuilder.title);
        selectedView = (TextView) findViewById(R.id.tv_choose_selected);
        confirmButton = (Button) findViewById(R.id.btn_choose_confirm);
        confirmButton.setOnClickListener(v -> onConfirm());
        // The first right-hand navigation image is used as the search button.
        NbImageView searchView = getNbViewHolder().nbRightIvs[0];
        searchView.setVisibility(View.VISIBLE);
        searchView.setImageResource(R.mipmap.nav_btn_search);
        searchView.setOnClickListener(v -> ChoosePersonSearchActivity.start(this, chooseBuilder, choosedUsers,
                unableUserguids, REQUEST_SEARCH, "0"));
        // The presenter comes from the pool by name. The result is null-checked in onCreate before
        // start is called.
        basePresenter = (ChoosePersonPresenter) ComponentFactory.presenterPool.create("ChoosePersonPresenter", this, pageControl);
        // Sets the labels for the starting selection. No fragment is shown yet, so no page refresh
        // happens.
        onSelectionChanged();
    }

    public ChoosePersonPresenter getPresenter() {
        return basePresenter;
    }

    public LinkedHashSet<UserBean> getChoosedUser() {
        return choosedUsers;
    }

    public LinkedHashSet<ChatGroupBean> getChoosedChatGroup() {
        return choosedChatGroups;
    }

    /**
     * 勾选或取消一人；单选时选中即确定
     */
    public void setUserChecked(UserBean user, boolean checked) {
        // The bean's flag is changed first, so the next adapter bind shows the new checkbox state.
        user.selected = checked;
        // In single-choice mode, checking replaces the whole selection and finishes the screen
        // through onConfirm. Unchecking falls through to a normal removal.
        if (chooseBuilder.isSingleChoose() && checked) {
            choosedUsers.clear();
            choosedUsers.add(user);
            onConfirm();
            return;
        }
        if (checked) {
            choosedUsers.add(user);
        } else {
            // This matches by userguid, so a different UserBean instance for the same person is
            // removed too.
            choosedUsers.remove(user);
        }
        onSelectionChanged();
    }

    public void setChatGroupChecked(ChatGroupBean group, boolean checked) {
        if (chooseBuilder.isSingleChoose() && checked) {
            choosedChatGroups.clear();
            choosedChatGroups.add(group);
            onConfirm();
            return;
        }
        if (checked) {
            choosedChatGroups.add(group);
        } else {
            choosedChatGroups.remove(group);
        }
        onSelectionChanged();
    }

    /**
     * 确定：返回所选人员和群聊
     */
    public void onConfirm() {
        // The saved data is what configureChooser loads back next time when needSave is set.
        if (chooseBuilder.isNeedSave()) {
            ChooseDataUtil.save(choosedUsers);
        }
        // Users come first, then chat groups. Two users and one group give a JSON array of three
        // objects, and only the third has the group keys.
        List<Map<String, String>> result = new ArrayList<>();
        for (UserBean user : choosedUsers) {
            Map<String, String> item = new HashMap<>();
            item.put("userguid", user.userguid);
            item.put("sequenceid", user.sequenceid);
            item.put("displayname", user.displayname);
            result.add(item);
        }
        for (ChatGroupBean group : choosedChatGroups) {
            Map<String, String> item = new HashMap<>();
            item.put("groupid", group.groupid);
            item.put("groupname", group.groupname);
            item.put("roomid", group.roomid);
            item.put("roomname", group.roomname);
            result.add(item);
        }
        Intent data = new Intent();
        data.putExtra("resultData", new Gson().toJson(result));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSelectionChanged() {
        // Example: 2 users and 1 group give 3, so the button label ends with "(3)". At 0 there is
        // no suffix and the button is disabled.
        int count = choosedUsers.size() + choosedChatGroups.size();
        selectedView.setText(String.format(getString(R.string.choose_person_selected), count));
        confirmButton.setText(getString(R.string.confirm) + (count > 0 ? "(" + count + ")" : ""));
        confirmButton.setEnabled(count > 0);
        // Refreshes the visible page so its checkboxes follow the new selection.
        if (currentFragment != null) {
            currentFragment.refresh();
        }
    }

    @Override
    public void addFragment(ChoosePersonFragment fragment) {
        // The fragment is committed hidden and synchronously, so it is already attached when
        // showFragment runs. The state-loss variant also allows committing after state has been
        // saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_choose_content, fragment);
        transaction.hide(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void showFragment(ChoosePersonFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every fragment in the manager except the target, not only those the presenter
        // created.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != fragment) {
                transaction.hide(f);
            }
        }
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
        // currentFragment is set before refresh, so selection updates and showOUList reach the
        // page now on screen.
        currentFragment = fragment;
        fragment.refresh();
    }

    @Override
    public ChoosePersonFragment getFragment() {
        return currentFragment;
    }

    @Override
    public void showOUList(OUBean bean, List<OUBean> parents) {
        if (currentFragment != null) {
            currentFragment.showOUList(bean, parents);
        }
    }

    @Override
    public void showLoadError() {
        hideLoading();
        toast(getString(R.string.wpl_warn_data_error));
    }

    @Override
    public void onBackPressed() {
        // The page gets the first chance, for example to step back inside itself. Then the
        // presenter pops its page stack. Only when both decline does the activity close.
        if (currentFragment != null && currentFragment.onBack()) {
            return;
        }
        if (basePresenter != null && basePresenter.back()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose choosedUser extra is a LinkedHashSet is used. It replaces the
        // whole selection rather than merging into it.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null
                && data.getSerializableExtra("choosedUser") instanceof LinkedHashSet) {
            LinkedHashSet<UserBean> users = (LinkedHashSet<UserBean>) data.getSerializableExtra("choosedUser");
            choosedUsers.clear();
            choosedUsers.addAll(users);
            // In single-choice mode, any pick made in search confirms at once.
            if (chooseBuilder.isSingleChoose() && !choosedUsers.isEmpty()) {
                onConfirm();
                return;
            }
            onSelectionChanged();
        }
    }

    /**
     * 选人参数；with(activity) 取得，设置后 build()，或直接 startForResult 打开选人界面
     */
    public static class ChooseBuilder implements Serializable {
        /**
         * Transient, so a builder read back from the intent has no activity. Only a builder
         * obtained from with() can call startForResult.
         */
        public transient Activity activity;
        public String title = "";
        public boolean singleChoice;
        public boolean showChatGroup;
        public boolean showMyComputer;
        public boolean showRecent;
        public boolean needSave;
        public boolean onlyUser;
        public boolean showOu = true;

        public static ChooseBuilder with(Activity activity) {
            ChooseBuilder builder = new ChooseBuilder();
            builder.activity = activity;
            return builder;
        }

        /**
         * Each setter returns this, so calls can be chained before build or startForResult.
         */
        public ChooseBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ChooseBuilder setSingleChoice(boolean singleChoice) {
            this.singleChoice = singleChoice;
            return this;
        }

        public ChooseBuilder setShowChatGroup(boolean showChatGroup) {
            this.showChatGroup = showChatGroup;
            return this;
        }

        public ChooseBuilder setShowMyComputer(boolean showMyComputer) {
            this.showMyComputer = showMyComputer;
            return this;
        }

        public ChooseBuilder setShowRecent(boolean showRecent) {
            this.showRecent = showRecent;
            return this;
        }

        /**
         * Returns the same instance. Nothing is copied or checked.
         */
        public ChooseBuilder build() {
            return this;
        }

        public boolean isSingleChoose() {
            return singleChoice;
        }

        public boolean isNeedSave() {
            return needSave;
        }

        public boolean isOnlyUser() {
            return onlyUser;
        }

        public boolean isShowOu() {
            return showOu;
        }

        /**
         * The builder travels as the "builder" extra, which configureChooser reads back.
         */
        public void startForResult(int requestCode) {
            PageRouter.getsInstance().build("/activity/chooseperson")
                    .withSerializable("builder", this)
                    .navigation(activity, requestCode);
        }
    }
}
