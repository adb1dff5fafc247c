/*
 * Lists the user's contact groups: MyGroupRepository loads the group list, then its stored list is
 * copied into groups, the list the ContactGroupAdapter was built on, and the adapter redraws.
 * Tapping a group routes to the group display page with the guid, name and isdefault flag taken
 * from that row's map.
 */
package app.main.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.group.my_group.ContactGroupAdapter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.contact.mygroup.MyGroupRepository;
import app.net.api.ResponseCallback;
import app.search.FrmBasePage;

/**
 * 我的分组列表（getgrouplist_v8）；点击分组打开分组成员页
 */
@Route(path = "/fragment/group")
public class GroupFragment extends FrmBasePage {

    public final List<Map<String, String>> groups = new ArrayList<>();
    public ContactGroupAdapter adapter;
    public MyGroupRepository repository;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(getContext());
        setLayout(recyclerView);
        adapter = new ContactGroupAdapter(getContext(), groups);
        adapter.setOnItemClickListener((position, map) -> PageRouter.getsInstance().build("/activity/contactMyGroupDisplayActivity")
                .withString("groupguid", map.get("groupguid"))
                .withString("title", map.get("groupname"))
                .withString("isdefault", map.get("isdefault"))
                .navigation(getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        repository = new MyGroupRepository(getContext());
        showLoading();
        // The response body is ignored; the callback reads repository.getGroupList instead, so the
        // repository must have stored the list before calling onResponse.
        repository.loadGroupList("", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                hideLoading();
                // Cleared in place because the adapter holds this same list; a null list from the
                // repository leaves the page empty.
                groups.clear();
                if (repository.getGroupList() != null) {
                    groups.addAll(repository.getGroupList());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                hideLoading();
                // Only a null message is replaced by the generic request-error text.
                toast(message == null ? getString(R.string.status_request_error) : message);
            }
        });
    }
}
