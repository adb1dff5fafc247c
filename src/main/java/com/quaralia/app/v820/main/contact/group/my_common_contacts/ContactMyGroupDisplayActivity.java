/*
 * Shows the members of one contact group in a list and lets the user search, add people, rename
 * the group or delete it, with group operations delegated to a presenter obtained from
 * ComponentFactory. onCreate reads the group guid and default flag from the Intent, builds the
 * content area, the overflow popup and the rename dialog, then asks the presenter to read the guid
 * and load members. When showContactData is given the loaded ContactData, it either shows an
 * empty-state label or attaches a ContactRecyclerView. The popup actions and onActivityResult pass
 * user choices back to the presenter, and the fields contactData, title, groupGuid and isDefault
 * are the shared state those handlers read.
 */
package com.quaralia.app.v820.main.contact.group.my_common_contacts;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.app.v820.widget.contact.ContactRecyclerView;
import com.quaralia.app.v820.widget.contact.OA_ContactSortAdapter;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.factory.ComponentFactory;
import platform.base.app.databinding.EditGroupDialogBinding;
import app.contact.util.ContactUtil;
import platform.base.app.helper.dialog.ViewDialog;
import app.core.AppContext;
import app.search.ui.RecyclerViewBinder;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.List;
import java.util.Map;

/**
 * 常用联系人显示页面
 */
@Route(path = "/activity/contactMyGroupDisplayActivity")
public class ContactMyGroupDisplayActivity extends FrmBaseActivity {
    /**
     * presenter, popupMenu, dialog and contactData are all set to null in onDestroy, so code that
     * can run after destruction must not assume them.
     */
    public ContactMyGroupDisplayPresenter presenter;
    public ContactData contactData;
    public EditGroupDialogBinding binding;
    public QMUIPopup popupMenu;
    public ViewDialog dialog;
    public String groupGuid;//分组ID
    public boolean isDefault;//是否是默认分组
    public String title;//分组名称

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty extra becomes "", so groupGuid is never null when it is passed to
        // deleteGroup or renameGroup.
        groupGuid = getIntent().getStringExtra("groupguid");
        if (TextUtils.isEmpty(groupGuid)) {
            groupGuid = "";
        }
        // Only the exact string "1" marks the default group, so null, "0" or "true" all give
        // false; it must be read before initPopupMenu, which hides rename and delete based on this
        // flag.
        isDefault = TextUtils.equals(getIntent().getStringExtra("isdefault"), "1");
        // initView runs first because it installs the header view that showContactData uses and
        // reads the title that onRenameClick later uses.
        initView();
        initPopupMenu();
        initDialog();
        presenter = createPresenter();
        presenter.readGroupGuid();
        presenter.loadMembers();
    }

    public ContactMyGroupDisplayPresenter createPresenter() {
        // Looks the presenter up by a string key and casts the result; a pool entry registered
        // under this key with a different type would fail here with ClassCastException.
        return (ContactMyGroupDisplayPresenter) ComponentFactory.presenterPool.create
                ("ContactMyGroupDisplayPresenter", pageControl, this);
    }

    public void initPopupMenu() {
        // Inflated with a null parent, so the root's layout attributes from XML are dropped; the
        // explicit 120 dp width set just below takes their place.
        @SuppressLint("InflateParams") View popLayout =
                View.inflate(pageControl.getContext(), R.layout.layout_contact_pop, null);
        FrameLayout.LayoutParams lpP = new FrameLayout.LayoutParams(
                QMUIDisplayHelper.dp2px(AppContext.getApplication(), 120),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popLayout.setLayoutParams(lpP);

        LinearLayout lin1 = popLayout.findViewById(R.id.lin_item1);
        ImageView img1 = popLayout.findViewById(R.id.iv_item1);
        TextView text1 = popLayout.findViewById(R.id.tv_item1);
        LinearLayout lin2 = popLayout.findViewById(R.id.lin_item2);
        ImageView img2 = popLayout.findViewById(R.id.iv_item2);
        TextView text2 = popLayout.findViewById(R.id.tv_item2);
        LinearLayout lin3 = popLayout.findViewById(R.id.lin_item3);
        ImageView img3 = popLayout.findViewById(R.id.iv_item3);
        TextView text3 = popLayout.findViewById(R.id.tv_item3);

        View line1 = popLayout.findViewById(R.id.line1);
        View line2 = popLayout.findViewById(R.id.line2);
        View line3 = popLayout.findViewById(R.id.line3);

        // Icons are hidden on all three rows, leaving text-only menu items.
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);

        // For the default group only the add-people row shows and line1 is hidden; other groups
        // show all three rows with line1 visible. In both cases the fourth row, line2 and line3
        // stay hidden.
        if (isDefault) {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.GONE);//默认组不能修改名称
            lin3.setVisibility(View.GONE);//默认组不能删除

            line1.setVisibility(View.GONE);
        } else {
            lin1.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.VISIBLE);
            lin3.setVisibility(View.VISIBLE);

            line1.setVisibility(View.VISIBLE);
        }
        popLayout.findViewById(R.id.lin_item4).setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);

        text1.setText(getString(R.string.contact_group_add_people));
        text2.setText(getString(R.string.contact_group_modify_name));
        text3.setText(getString(R.string.contact_group_del));

        lin1.setOnClickListener(this::onAddPeopleClick);
        lin2.setOnClickListener(this::onRenameClick);
        lin3.setOnClickListener(this::onDeleteClick);

        // The popup wraps its content, prefers to open below its anchor and is shifted 10 dp to
        // the left; onMoreClick anchors it to the more button.
        popupMenu = new QMUIPopup(pageControl.getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.preferredDirection(QMUIPopup.DIRECTION_BOTTOM);
        popupMenu.offsetX(QMUIDisplayHelper.dp2px(pageControl.getContext(), -10));
        popupMenu.view(popLayout);
    }

    public void initDialog() {
        // Inflated once with no parent and reused for every rename, so etGroupName keeps its last
        // text until onRenameClick overwrites it.
        binding = EditGroupDialogBinding.inflate(LayoutInflater.from(getContext()), null, false);
        binding.tvTitle.setText(getString(R.string.contact_group_edit_group));
        binding.btnCancel.setOnClickListener(this::dismissDialog);
        binding.btnConfirm.setOnClickListener(this::confirmRename);
        dialog = new ViewDialog(getActivity(), binding.getRoot());
    }

    /**
     * 显示常用联系人
     */
    public void showContactData(ContactData contactData) {
        this.contactData = contactData;
        // A null ContactData, a null list and an empty list all end in the empty-state icon and
        // label; only a non-empty list builds the recycler view.
        if (contactData == null || contactData.getList() == null || contactData.getList().size() == 0) {
            pageControl.getHeaderView().setIconAndLabel(R.mipmap.load_icon_zwlxr,
                    getString(R.string.contact_department_empty));
        } else {
            if (pageControl == null) {
                return;
            }
            pageControl.getHeaderView().dismiss();
            final View mrecyclerView = pageControl.getContentView();
            // The list is added only when the content view is a FrameLayout; otherwise the header
            // is dismissed and nothing else is shown.
            if (mrecyclerView instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) mrecyclerView;
                // The data was stored in the contactData field above, so onMemberClick can map a
                // clicked position back to the same list this adapter shows.
                ContactRecyclerView mrecycler = new ContactRecyclerView(this, this.contactData);
                mrecycler.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.white));
                mrecycler.getLlTopTitle().setVisibility(View.GONE);
                OA_ContactSortAdapter adapter = (OA_ContactSortAdapter) ComponentFactory.adapterPool
                        .create("OA_ContactSortAdapter",
                                pageControl.getContext(),
                                this.contactData == null ? new ContactData() : this.contactData);
                mrecycler.getRecycler().setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
                // Tells RecyclerView that item changes do not change its own size, so it can skip
                // re-measuring the whole view.
                mrecycler.getRecycler().setHasFixedSize(true);
                mrecycler.getRecycler().setAdapter(adapter);
                adapter.setOnItemClickListener(this::onMemberClick);
                frameLayout.addView(mrecycler);
            }
        }
    }

    /**
     * pos is used directly as an index into contactData's list, so adapter positions must line up
     * one to one with that list; the member's objectguid is sent to the detail page under the key
     * userguid.
     */
    private void onMemberClick(int pos) {
        if (contactData != null) {
            List<ContactData.ListBean> members = contactData.getList();
            if (members != null) {
                ContactData.ListBean listBean = members.get(pos);
                if (listBean != null) {
                    PageRouter.getsInstance().build("/activity/contactPeopleDetailActivity").withString("userguid"
                            , listBean.getObjectguid()).withTransition(R.anim.frm_slide_in_from_right,
                            R.anim.frm_slide_out_to_left).navigation();
                }
            }
        }
    }

    private void onMoreClick(NbImageView navButton, View view) {
        popupMenu.show(navButton);
    }

    /**
     * 删除分组
     */
    private void onDeleteClick(View view) {
        // The popup is closed before any confirm dialog or delete request starts.
        popupMenu.dismiss();
        // A group that has members asks for confirmation first, while a null ContactData or an
        // empty member list deletes at once. For example, with 3 members the confirm dialog
        // appears, only its positive button reaches onConfirmDelete and the negative button does
        // nothing.
        if (contactData != null) {
            if (contactData.getList() != null && !contactData.getList().isEmpty()) {
                AlertDialogUtil.showConfirm(getContext(),
                        getString(R.string.contact_group_del_hint),
                        (dialog, which) -> onConfirmDelete(dialog, which),
                        (dialog, which) -> {
                        });
                return;
            }
        }
        presenter.deleteGroup(groupGuid);
    }

    /**
     * 确认删除分组
     */
    private void onConfirmDelete(DialogInterface dialog, int which) {
        presenter.deleteGroup(groupGuid);
    }

    /**
     * 修改组名称
     */
    private void onRenameClick(View view) {
        popupMenu.dismiss();
        // Prefills the field with the current title, or with the default group name when title is
        // null or empty.
        binding.etGroupName.setText((TextUtils.isEmpty(title) ?
                getString(R.string.contact_my_group1) : title), TextView.BufferType.NORMAL);//初始值
        // A failure to show the dialog is caught and printed, so the keyboard call below still
        // runs.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The keyboard request is delayed by 100 milliseconds.
        QMUIKeyboardHelper.showKeyboard(binding.etGroupName, 100);
    }
    private void onAddPeopleClick(View view) {
        popupMenu.dismiss();
        // The picker's result comes back through onActivityResult with REQUESTCODE_CHOOSE.
        ChoosePersonActivity.ChooseBuilder.with(ContactMyGroupDisplayActivity.this)
                .startForResult(REQUESTCODE_CHOOSE);
    }

    private static final int REQUESTCODE_CHOOSE = 1;

    public void initView() {
        ContactUtil.setupPage(pageControl);
        // The page's content area (a FrameLayout) holds the status view and, once loaded, the list.
        FrameLayout headerLayout = (FrameLayout) this.pageControl.getContentView();
        FrameLayout newToolBar = new FrameLayout(this);
        newToolBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        headerLayout.addView(newToolBar);
        // A new full-size FrameLayout inside the content area becomes the header container.
        this.pageControl.setHeaderView(new RecyclerViewBinder(this.pageControl, newToolBar, null));

        // title is read here rather than in onCreate, and onRenameClick reuses it for the dialog's
        // initial text; nothing in this class updates it after a rename.
        title = getIntent().getStringExtra("title");
        //如果组名为空，则显示默认名称
        setTitle((TextUtils.isEmpty(title) ? getString(R.string.contact_my_group1) : title));

        // Slot 1 of the right-hand nav buttons becomes the search button, which opens the search
        // page with TAG set to -1.
        NbImageView navButton = getNavButton(1, R.mipmap.nav_btn_search);
        navButton.setOnClickListener(v -> {
            PageRouter.getsInstance().build("/activity/search").withTransition(R.anim.frm_slide_in_from_right,
                    R.anim.frm_slide_out_to_left).withInt("TAG", -1).navigation();
        });
        // Slot 0 holds the more button, which anchors the popup built in initPopupMenu.
        final NbImageView navButton1 = getNavButton(0, R.mipmap.nav_btn_more);
        navButton1.setOnClickListener(v -> onMoreClick(navButton1, v));

        //取消搜索框
        this.pageControl.setSearchEnabled(false);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter and the page control, then drops the references to the popup,
        // dialog and data; each null check lets this step be skipped when the field is already
        // null.
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        if (popupMenu != null) {
            popupMenu = null;
        }
        if (dialog != null) {
            dialog = null;
        }
        if (contactData != null) {
            contactData = null;
        }
    }

    private void dismissDialog(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void confirmRename(View v) {
        // The text is passed exactly as typed, with no trimming and no empty check, and the dialog
        // closes as soon as the request is handed to the presenter, whatever its outcome.
        final String txt = binding.etGroupName.getText().toString();
        presenter.renameGroup(groupGuid, txt);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * gravity is used as an index into nbRightIvs, not as a layout gravity, so a value outside
     * that array's bounds throws; each call also turns search off again.
     */
    public NbImageView getNavButton(int gravity,
                                    int drawableLeft) {
        pageControl.setSearchEnabled(false);
        NbImageView view = getNbViewHolder().nbRightIvs[gravity];
        view.setVisibility(View.VISIBLE);
        view.setImageResource(drawableLeft);
        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker request is handled; other request codes and
        // cancellations are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE_CHOOSE) {
            /**
             * 返回数据说明：
             * 返回的数据是集合类型，每一项中 K 为 userguid，V 为用户 userguid
             */
            List<Map<String, String>> chooseResult = null;
            if (data != null) {
                // A missing resultData gives a null list from Gson and malformed JSON throws and
                // is caught, so in both cases chooseResult stays null and an empty string is
                // submitted.
                try {
                    chooseResult = new Gson().fromJson(data.getStringExtra("resultData"), new TypeToken<List<Map<String,
                            String>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            StringBuilder strbUserGuids = new StringBuilder();
            if (chooseResult != null) {
                // Joins each item's userguid with ';' and no trailing separator, so picks a, b and
                // c give "a;b;c"; a map without a userguid key appends the text "null".
                for (int i = 0; i < chooseResult.size(); i++) {
                    Map<String, String> item = chooseResult.get(i);
                    if (i == chooseResult.size() - 1) {
                        strbUserGuids.append(item.get("userguid"));
                    } else {
                        strbUserGuids.append(item.get("userguid"))
                                .append(";");
                    }
                }
            }
            // The group guid is read from the Intent again here, so it is null when the extra is
            // absent, unlike the groupGuid field.
            presenter.submitChanges(getIntent().getStringExtra("groupguid"), strbUserGuids.toString());
        }
    }
}
