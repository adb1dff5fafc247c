/*
 * Builds the chooser's start page from the ChooseBuilder flags. It adds entry units for the org
 * tree and my groups, plus chat groups when that flag is set. Below them come optional person rows
 * for the "my computer" target and for recent contacts. entries is kept in the same order as
 * root.oulist, so onOuClick maps a clicked unit index straight to the PageType the presenter
 * opens.
 */
package work.platform.app.widget.chooseperson.view.fragment;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.R;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.ConfigStore;
import app.lib.main.widget.chooser.contract.PageType;
import app.service.ServiceLocator;

/**
 * 选人首页：入口（组织架构、我的分组、群聊）在上，可选的“我的电脑”和最近联系人在下
 */
@Route(path = "/fragment/choosemain")
public class ChooseMainFragment extends ChoosePersonFragment {

    /**
     * “我的电脑”以此 userguid 出现在人员中
     */
    public static final String MY_COMPUTER = "send_to_my_computer";

    /**
     * Index-aligned with root.oulist, because addEntry appends to both together.
     */
    public final List<PageType> entries = new ArrayList<>();

    @Override
    public void load() {
        ChoosePersonActivity.ChooseBuilder builder = getChooser().chooseBuilder;
        OUBean root = new OUBean();
        root.ouname = getChooser().getString(R.string.choose_person_title);
        // Cleared on each load so that it stays aligned with the new root's units.
        entries.clear();
        addEntry(root, PageType.Person, R.string.choose_person_org);
        addEntry(root, PageType.Group, R.string.choose_person_my_group);
        if (builder.showChatGroup) {
            addEntry(root, PageType.ChatGroup, R.string.choose_person_chat_group);
        }
        ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);
        if (builder.showMyComputer) {
            UserBean computer = new UserBean();
            computer.userguid = MY_COMPUTER;
            // The "my computer" row takes the current user's sequenceid.
            computer.sequenceid = info.getUserInfo().optString("sequenceid");
            computer.displayname = getChooser().getString(R.string.org_mypc);
            root.userlist.add(computer);
        }
        if (builder.showRecent) {
            root.userlist.addAll(recentContacts(info.getUserInfo().optString("loginid")));
        }
        showOUList(root, Collections.singletonList(root));
    }

    private void addEntry(OUBean root, PageType type, int name) {
        OUBean entry = new OUBean();
        // The entry's ouguid is the enum constant's name, for example "Person" for
        // PageType.Person.
        entry.ouguid = type.name();
        entry.ouname = getChooser().getString(name);
        root.oulist.add(entry);
        entries.add(type);
    }

    /**
     * contact.provider 的 localOperation addRecentContact 记下的最近联系人
     */
    private List<UserBean> recentContacts(String loginId) {
        // Recent contacts are stored per login id under "contact_recent_" followed by that id, as
        // a JSON array of UserBean.
        String saved = ConfigStore.INSTANCE.getString("contact_recent_" + loginId);
        if (TextUtils.isEmpty(saved)) {
            return new ArrayList<>();
        }
        List<UserBean> users = new Gson().fromJson(saved, new TypeToken<List<UserBean>>() {
        }.getType());
        // Missing or empty text, and JSON null, all yield an empty list; malformed JSON makes Gson
        // throw.
        return users == null ? new ArrayList<>() : users;
    }

    @Override
    public void onOuClick(int index) {
        // Depends on entries matching the unit order, which holds because both are filled together
        // in load.
        getChooser().getPresenter().openPage(entries.get(index));
    }
}
