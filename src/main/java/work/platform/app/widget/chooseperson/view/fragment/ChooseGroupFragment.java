/*
 * Two-level picker over the user's own groups, backed by MyGroupRepository. load fetches the group
 * list and shows each group as a sub-unit of a root unit. Clicking a group fetches its members and
 * shows them as selectable rows, nested under the root. After each response the callbacks read the
 * fetched data back from the repository through getGroupList and getContactData.
 */
package work.platform.app.widget.chooseperson.view.fragment;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.pagerouter.annotation.Route;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.contact.mygroup.MyGroupRepository;
import app.net.api.ResponseCallback;

/**
 * 选人-我的分组：先列分组，点击分组列出其成员供勾选
 */
@Route(path = "/fragment/choosegroup")
public class ChooseGroupFragment extends ChoosePersonFragment {

    public MyGroupRepository repository;
    public OUBean root;

    @Override
    public void load() {
        // Each load makes a new repository and a new root, so groups from an earlier load are
        // dropped rather than appended.
        repository = new MyGroupRepository(getContext());
        root = new OUBean();
        root.ouname = getString(R.string.choose_person_my_group);
        getChooser().showLoading();
        repository.loadGroupList("", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                getChooser().hideLoading();
                List<Map<String, String>> groups = repository.getGroupList();
                if (groups != null) {
                    for (Map<String, String> group : groups) {
                        OUBean ou = new OUBean();
                        ou.ouguid = group.get("groupguid");
                        ou.ouname = group.get("groupname");
                        // addresscount becomes the unit's member count.
                        ou.usercount = group.get("addresscount");
                        root.oulist.add(ou);
                    }
                }
                showOUList(root, Collections.singletonList(root));
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                getChooser().hideLoading();
                getChooser().toast(message);
            }
        });
    }

    @Override
    public void onOuClick(int index) {
        // Only clicks on the root's group rows load members; a unit clicked while a group is open
        // is ignored.
        if (currentBean != root) {
            return;
        }
        OUBean group = root.oulist.get(index);
        getChooser().showLoading();
        repository.loadGroupMembers(group.ouguid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                getChooser().hideLoading();
                // Clearing before adding means reopening a group replaces its members instead of
                // duplicating them. A failed request leaves the earlier members in place.
                group.userlist.clear();
                ContactData data = repository.getContactData();
                if (data != null && data.getList() != null) {
                    for (ContactData.ListBean member : data.getList()) {
                        UserBean user = new UserBean();
                        user.userguid = member.getObjectguid();
                        user.displayname = member.getObjectname();
                        user.sequenceid = member.getSequenceid();
                        user.ouname = member.getBaseouname();
                        user.title = member.getTitle();
                        group.userlist.add(user);
                    }
                }
                // Passing root and then group as the path shows this group nested under the root
                // unit.
                showOUList(group, Arrays.asList(root, group));
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                getChooser().hideLoading();
                getChooser().toast(message);
            }
        });
    }
}
