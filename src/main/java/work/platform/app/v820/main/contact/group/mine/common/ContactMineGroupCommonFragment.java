/*
 * Manages the user's own contact groups: a list of group maps, drag reordering through an
 * ItemTouchHelper, a rename or delete sheet for each row, and a name dialog for new groups.
 * Loading, renaming, deleting and saving go through the presenter, and fresh data arrives through
 * showGroups. showGroups records the loaded groupguid order in loadedOrder. Dragging changes only
 * the groups list, and hasPendingChanges compares the two. Rows whose isdefault is "1" can neither
 * be dragged nor dropped onto.
 */
package work.platform.app.v820.main.contact.group.mine.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonAdapter;
import com.quaralia.app.v820.main.contact.group.my_group_management.my_common.ContactMineGroupCommonPresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.net.api.ResponseCallback;
import app.search.FrmBasePage;
import app.search.ui.RecyclerViewBinder;
import common.base.ui.widget.sheet.ActionSheetBuilder;
import io.reactivex.subjects.Subject;
import platform.base.app.databinding.EditGroupDialogBinding;
import platform.base.app.helper.dialog.ViewDialog;

/**
 * 我的分组管理：拖动把手调整顺序（默认分组固定在最前），每行可重命名、删除，底部新建分组。
 * 顺序只在保存（setOrderSubject）时提交。
 */
@Route(path = "/fragment/contactMineGroupCommonFragment")
public class ContactMineGroupCommonFragment extends FrmBasePage {

    public ContactMineGroupCommonPresenter presenter;
    public ContactMineGroupCommonAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is always changed in place and followed by a
     * notify call. Each map is one group, read through the groupguid, groupname and isdefault
     * keys.
     */
    public final List<Map<String, String>> groups = new ArrayList<>();
    /**
     * 最近一次加载时的分组顺序（groupguid）
     */
    public final List<String> loadedOrder = new ArrayList<>();
    public ItemTouchHelper touchHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLayout(R.layout.wpl_contact_group_mine_common_fragment);
        pageHost.getSearchModel().hide();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_group_order);
        pageHost.setHeaderView(new RecyclerViewBinder(pageHost, (android.view.ViewGroup) findViewById(R.id.fl_group_order), recyclerView));
        adapter = new ContactMineGroupCommonAdapter(groups, getContext());
        adapter.setItemClickListener((itemAdapter, view, position) -> showActions(position));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new OrderCallback());
        touchHelper.attachToRecyclerView(recyclerView);
        findViewById(R.id.tv_group_add).setOnClickListener(v -> showNameDialog(null));
        presenter = new ContactMineGroupCommonPresenter(pageHost, this);
        presenter.loadGroups();
    }

    public void showGroups(List<Map<String, String>> list) {
        // A null list is ignored and keeps the current rows and baseline; an empty list clears
        // both.
        if (list == null) {
            return;
        }
        groups.clear();
        groups.addAll(list);
        loadedOrder.clear();
        // The baseline is taken after the copy, so hasPendingChanges is false right after a load.
        loadedOrder.addAll(currentOrder());
        adapter.notifyDataSetChanged();
    }

    public List<String> currentOrder() {
        List<String> order = new ArrayList<>();
        for (Map<String, String> group : groups) {
            // A group without a groupguid adds null, which List.equals still compares correctly.
            order.add(group.get("groupguid"));
        }
        return order;
    }

    /**
     * 顺序是否被调整过而未保存
     */
    public boolean hasPendingChanges() {
        // Example: loaded order [a, b, c], then c is dragged above b to give [a, c, b], so this
        // returns true; dragging it back makes it false again.
        return !currentOrder().equals(loadedOrder);
    }

    /**
     * 保存当前顺序，结果（成功与否、失败提示）发给 subject
     */
    public void setOrderSubject(Subject<Pair<Boolean, String>> subject) {
        // loadedOrder is not updated here; it changes only when showGroups runs again.
        presenter.saveGroupOrder(groups, subject);
    }

    /**
     * 把第 from 行移到第 to 行（默认分组不动，其它分组也不能移到它前面）
     */
    public boolean moveGroup(int from, int to) {
        // Rejects no-op moves, out-of-range positions and any move that starts or ends on a
        // default group. Returning false tells ItemTouchHelper that this drag step did not happen.
        if (from == to || from < 0 || to < 0 || from >= groups.size() || to >= groups.size()
                || isDefault(groups.get(from)) || isDefault(groups.get(to))) {
            return false;
        }
        // Adjacent swaps shift every row between from and to by one place, the same as removing at
        // from and inserting at to. Example: [D, a, b, c] with from 3 and to 1 swaps 3 with 2,
        // then 2 with 1, giving [D, c, a, b].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(groups, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(groups, i, i - 1);
            }
        }
        // The original positions describe the shifted list exactly, so the RecyclerView animates
        // one move instead of rebinding every row.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    private static boolean isDefault(Map<String, String> group) {
        // Only the exact string "1" counts; a missing key gives null and the group is treated as
        // not default.
        return TextUtils.equals(group.get("isdefault"), "1");
    }

    private void showActions(int position) {
        // The map captured here is the one the later sheet actions use, so rename and delete act
        // on this group.
        Map<String, String> group = groups.get(position);
        ActionSheetBuilder sheet = new ActionSheetBuilder(getActivity());
        sheet.setTitle(group.get("groupname"));
        sheet.addItems(getString(R.string.contact_group_modify_name), getString(R.string.contact_group_del));
        sheet.setOnItemClickListener((index, view) -> {
            // Index 0 is rename and 1 is delete, matching the order passed to addItems. Delete
            // runs only after the confirm dialog is accepted.
            if (index == 0) {
                showNameDialog(group);
            } else {
                AlertDialogUtil.showConfirm(getContext(), getString(R.string.contact_group_del_hint),
                        (dialog, which) -> presenter.deleteGroup(group.get("groupguid")), null);
            }
        });
        sheet.show();
    }

    /**
     * 分组名称对话框：group 为空时新建，否则重命名
     */
    private void showNameDialog(Map<String, String> group) {
        EditGroupDialogBinding binding = EditGroupDialogBinding.inflate(LayoutInflater.from(getContext()), null, false);
        binding.tvTitle.setText(group == null ? getString(R.string.contact_group_add) : getString(R.string.contact_group_edit_group));
        if (group != null) {
            binding.etGroupName.setText(group.get("groupname"));
        }
        ViewDialog dialog = new ViewDialog(getActivity(), binding.getRoot());
        binding.btnCancel.setOnClickListener(v -> dialog.dismiss());
        binding.btnConfirm.setOnClickListener(v -> {
            // The dialog closes before the request. The name is sent exactly as typed, with no
            // trimming or empty check at this point.
            dialog.dismiss();
            String name = binding.etGroupName.getText().toString();
            // Rename goes through the presenter. A new group goes straight through the presenter's
            // model, reloads the list on success, and shows the failure message only while
            // pageHost is still set.
            if (group != null) {
                presenter.renameGroup(group.get("groupguid"), name);
                return;
            }
            presenter.model.addGroup(name, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    presenter.loadGroups();
                }

                @Override
                public void onFailure(int code, String message, JsonObject data) {
                    if (pageHost != null) {
                        pageHost.showTip(message);
                    }
                }
            });
        });
        dialog.show();
    }

    /**
     * 按住把手拖动调整顺序
     */
    private class OrderCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // NO_POSITION occurs while a holder is being removed or rebound. Returning 0 disables
            // dragging for it, just as it does for default groups.
            int position = viewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || isDefault(groups.get(position))) {
                return 0;
            }
            // Up and down drags only, with no swipe directions, so onSwiped has nothing to handle.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
            return moveGroup(from.getAdapterPosition(), to.getAdapterPosition());
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on a row starts the drag.
            return true;
        }
    }
}
