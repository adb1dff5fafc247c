/*
 * Lets the user search contacts by keyword and tick people, then hands the chosen set back to the
 * caller as the "choosedUser" extra with RESULT_OK. start() packs the builder, the already chosen
 * users and the disabled ids into the route. onCreate reads them back, falls back to empty
 * defaults for missing values, and binds the adapter to a shared OUBean. Each search sends a
 * server call, and its reply replaces ouBean.userlist after updateSelectState sets the selected
 * and selectable flags from choosedUsers and unableUserguids. onItemChecked edits choosedUsers,
 * and finish and onBackPressed write the result so each exit reports the current selection.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.adapter.ChooseBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChoosePersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.widget.NbTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.lib.main.widget.chooseperson.util.ChooseDataUtil;
import app.factory.ComponentFactory;
import app.core.device.DeviceUtils;
import app.contact.util.ContactUtil;
import app.net.api.ResponseCallback;
import app.common.util.ToastUtil;
import app.plugin.PageRouter2;
import app.core.ui.util.ViewUtil;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 选人搜索界面
 */

@Route(path = "/activity/choosepersonsearch")
public class ChoosePersonSearchActivity extends CommonSearchActivity implements ChooseBaseAdapter.OnItemCheckedListener {

    /**
     * Options read from the "builder" extra, or a default from ChooseBuilder.with when that extra
     * is absent; its single-choose, need-save, only-user and show-ou flags steer selection and
     * display.
     */
    public ChoosePersonActivity.ChooseBuilder chooseBuilder;
    public ChoosePersonAdapter adapter;
    /**
     * Holds the rows on screen; each search reply clears and refills userlist, so onItemChecked's
     * listIndex points into the same list the adapter shows.
     */
    public OUBean ouBean;
    /**
     * Insertion-ordered selection; contains and remove depend on UserBean's equals and hashCode,
     * so a bean from a new search matches an earlier pick only if those methods treat them as
     * equal.
     */
    public LinkedHashSet<UserBean> choosedUsers;
    /**
     * Ids that cannot be picked; they are matched against userguid, and in only-user mode also
     * against sequenceid.
     */
    public List<String> unableUserguids;

    public Gson gson = new Gson();

    /**
     * Opens this page for a result under requestCode, with "searchType" sent as an empty string;
     * the caller reads the chosen users back from the returned Intent.
     */
    public static void start(Activity activity, ChoosePersonActivity.ChooseBuilder chooseBuilder, LinkedHashSet<UserBean> choosedUsers, ArrayList<String> unableUserguids, int requestCode, String showSpeech) {
        PageRouter.getsInstance().build("/activity/choosepersonsearch")
                .withSerializable("builder", chooseBuilder)
                .withSerializable("choosedUser", choosedUsers)
                .withSerializable("unableUserguids", unableUserguids)
                .withSerializable("searchType", "")
                .withString("showSpeech", showSpeech)
                .navigation(activity, requestCode);
    }


    /**
     * After the base setup, shows the stored search records and replaces the clear button's
     * handler, so history is wiped only after the user confirms. The null checks skip all of this
     * when the record view or its search type is not ready.
     */
    @Override
    public void applySearchType() {
        super.applySearchType();
        if (searchRecordView != null && searchRecordView.container != null && searchRecordView.searchType != null) {
            searchRecordView.showRecords();
            searchRecordView.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogUtil.showConfirmDialog(ChoosePersonSearchActivity.this, getString(R.string.prompt), getString(R.string.search_clear_all_data), true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            searchRecordView.clearHistory();
                        }
                    }, new DialogInterface.OnClickListener() {
                        // Declining leaves the history as it is.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }
            });
        }
    }

    /**
     * Reuses the launching Intent, so its original extras go back too, and overwrites
     * "choosedUser" with the current set; calling it more than once just rewrites the same result.
     */
    public void setChoosedUserResult() {
        Intent intent = getIntent();
        intent.putExtra("choosedUser", choosedUsers);
        setResult(RESULT_OK, intent);
    }

    /**
     * 更新列表中已选中的人，根据已选人更新
     */
    public void updateSelectState(Collection<UserBean> userList) {
        // In only-user mode a row is disabled if its userguid or its sequenceid is listed, or if
        // its sequenceid is empty. For example, userguid "a" with an empty sequenceid cannot be
        // picked even when unableUserguids is empty. Other modes check only userguid.
        for (UserBean bean : userList) {
            bean.selected = choosedUsers.contains(bean);
            if (chooseBuilder.isOnlyUser()) {
                if (unableUserguids.contains(bean.userguid) || unableUserguids.contains(bean.sequenceid) || TextUtils.isEmpty(bean.sequenceid)) {
                    bean.canSelect = false;
                } else {
                    bean.canSelect = true;
                }
            } else {
                bean.canSelect = !unableUserguids.contains(bean.userguid);
            }
        }
    }

    /**
     * Each check saves the current search text as a history record before the selection changes.
     */
    @Override
    public void onItemChecked(int listIndex, int section, boolean isChecked) {
        searchRecordView.addRecord(searchText);
        UserBean userBean = ouBean.userlist.get(listIndex);
        userBean.selected = isChecked;
        // Single-choose adds the bean without removing earlier entries and closes the page at
        // once; finish writes the result again.
        if (chooseBuilder.isSingleChoose()) {
            choosedUsers.add(userBean);
            showLoading();
            setChoosedUserResult();
            finish();
        } else if (!TextUtils.isEmpty(userBean.userguid)) {
            if (isChecked) {
                choosedUsers.add(userBean);
            } else {
                choosedUsers.remove(userBean);
            }
            // Stores the selection right away when the builder asks for it to be saved.
            if (chooseBuilder.isNeedSave()) {
                ChooseDataUtil.save(choosedUsers);
            }


            // Recomputes the flags for every shown row, not just the clicked one, so any equal
            // bean elsewhere in the list shows the same state.
            updateSelectState(adapter.getData().userlist);
            adapter.notifyDataSetChanged();

            // The right button reads "cancel" while nothing is chosen and "confirm" once something
            // is.
            if (choosedUsers.isEmpty()) {
                getNbViewHolder().nbRightTvs[0].setText(R.string.cancel);
            } else {
                getNbViewHolder().nbRightTvs[0].setText(R.string.confirm);
            }
        }
    }


    /**
     * Writing the result here means every close path, including the single-choose shortcut,
     * returns the selection.
     */
    @Override
    public void finish() {
        setChoosedUserResult();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        setChoosedUserResult();
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The extras are cast without checks; if reading one fails, the error is printed and shown
        // as a toast, and the defaults below fill in whatever was not read.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("builder")) {
                chooseBuilder = (ChoosePersonActivity.ChooseBuilder) intent.getSerializableExtra("builder");
            }
            if (intent.hasExtra("choosedUser")) {
                choosedUsers = (LinkedHashSet<UserBean>) intent.getSerializableExtra("choosedUser");
            }
            if (intent.hasExtra("unableUserguids")) {

                unableUserguids = (List<String>) intent.getSerializableExtra("unableUserguids");

            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(e.getMessage());
        }

        // These defaults keep the three fields non-null, as later methods assume.
        if (chooseBuilder == null) {
            chooseBuilder = ChoosePersonActivity.ChooseBuilder.with(this);
        }
        if (choosedUsers == null) {
            choosedUsers = new LinkedHashSet<>();
        }
        if (unableUserguids == null) {
            unableUserguids = new ArrayList<>();
        }
        ouBean = new OUBean();

        // The adapter is built by name from the component pool with the "{ouname}" template, and
        // the cast expects a ChoosePersonAdapter; checkboxes are shown only when the builder saves
        // the selection.
        adapter = (ChoosePersonAdapter) ComponentFactory.adapterPool.create("ChoosePersonAdapter", this, ouBean, "{ouname}");
        adapter.setShowOu(chooseBuilder.isShowOu());
        adapter.setShowCheck(chooseBuilder.isNeedSave());
        adapter.setSingleChoose(chooseBuilder.isSingleChoose());

        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(adapter);
        adapter.setOnItemCheckedListener(this);


        ContactUtil.setupPage(pageControl);

        searchRecordView.titleView.setTextSize(14);
        ViewUtil.applyMargin(searchRecordView.titleView, 0, Gravity.START);

        // The right button starts as "cancel", and either label returns the current selection when
        // tapped.
        NbTextView rightBtn = getNbViewHolder().nbRightTvs[0];
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChoosedUserResult();
                finish();
            }
        });
        rightBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.message_tag_blue_text));
        rightBtn.setText(R.string.cancel);
    }


    /**
     * The base handling runs first, then the page closes through finish, which writes the result.
     */
    @Override
    public void onNbRight(View v, int position) {
        super.onNbRight(v, position);
        finish();
    }

    /**
     * Hides the header, shows the footer and hides both the list and the records until a reply
     * arrives. Only the first page of up to 50 entries is requested.
     */
    @Override
    public void onNbSearch(final String keyword) {
        super.onNbSearch(keyword);
        pageControl.getHeaderView().dismiss();

        footer.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        searchRecordView.setVisibility(View.GONE);

        boolean ouAndUserSearch;

        Map<String, String> param = new HashMap<>();
        // 用户类型为8时使用另一搜索接口，结果在userlist中返回
        ouAndUserSearch = (DeviceUtils.getDeviceType() == 8);

        if (ouAndUserSearch) {
            param.put("method", "searchOuAndUserByCondition");
        } else {
            param.put("method", "searchContactsWithKeyword");

        }
        param.put("photourl_optimize", "1");
        param.put("currentpageindex", "1");
        param.put("pagesize", "50");
        param.put("keyword", keyword);
        // A final copy so the anonymous callback can read the mode.
        final boolean finalOuAndUserSearch = ouAndUserSearch;

        PageRouter2.getInstance().invoke(getContext(), "contact.provider.serverOperation", param, new ResponseCallback<JsonObject>() {


            @Override
            public void onResponse(JsonObject t) {
                // 只处理与当前搜索词对应的结果
                if (TextUtils.equals(keyword, searchText)) {
                    resultList.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.GONE);
                    // The two server methods return their users under different array keys,
                    // "userlist" or "infolist".
                    List<UserBean> info;
                    if (finalOuAndUserSearch) {
                        info = gson.fromJson(t.getAsJsonArray("userlist"), new TypeToken<List<UserBean>>() {
                        }.getType());
                    } else {
                        info = gson.fromJson(t.getAsJsonArray("infolist"), new TypeToken<List<UserBean>>() {
                        }.getType());
                    }
                    // A missing array makes Gson return null, which is handled as a failure with
                    // code -1.
                    if (info == null) {
                        onFailure(-1, getString(R.string.wpl_warn_data_error), null);
                    } else {
                        // Flags are set before the beans are copied into ouBean, so the adapter
                        // never shows them unflagged.
                        updateSelectState(info);
                        ouBean.userlist.clear();
                        ouBean.userlist.addAll(info);
                        adapter.setOuBean(ouBean);
                        adapter.setKeyword(searchText);
                        adapter.notifyDataSetChanged();
                        if (ouBean.userlist.isEmpty()) {
                            pageControl.getHeaderView().setIconAndLabel(R.mipmap.img_person_none_bg, getString(R.string.search_no_result));
                        } else {
                            pageControl.getHeaderView().dismiss();
                        }

                    }
                }
            }

            // Replies for an older keyword are ignored; otherwise the list stays hidden and the
            // no-result header and message are shown.
            @Override
            public void onFailure(int errorCode, String message, JsonObject errorData) {
                if (TextUtils.equals(keyword, searchText)) {
                    footer.setVisibility(View.GONE);
                    pageControl.getHeaderView().setIconAndLabel(R.mipmap.img_person_none_bg, getString(R.string.search_no_result));
                    toast(message);
                }
            }
        });
    }

    /**
     * Clears the shown rows only; choosedUsers keeps its entries.
     */
    @Override
    public void onNbSearchClear() {
        super.onNbSearchClear();
        footer.setVisibility(View.GONE);
        ouBean.userlist.clear();
        adapter.notifyDataSetChanged();
    }
}
