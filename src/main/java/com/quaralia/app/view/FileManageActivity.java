/*
 * Lists files on a screen reached through the "/activity/filemanage" route, with tabs, search,
 * sort order, a per-file action sheet and a multi-select mode for deleting files. A presenter from
 * ComponentFactory holds the data and the current page index. It calls back into this view through
 * setFileLists, switchTab, showPathHeader, showTitle and exitSelectMode, while clicks here reach
 * it as item positions. Each page's adapter posts check and uncheck events to the shared handler,
 * whose arg1 is added to a running count kept as the Integer tag of selectedCountText. View tags
 * also hold state elsewhere: each tab's page index, a 0/1 select-all flag on selectAllButton, and
 * the position of the item the action sheet was opened for on the popup's pathText.
 */
package com.quaralia.app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.app.adapter.FileManagePagerView;
import com.quaralia.app.adapter.FileOrderAdapter;
import com.quaralia.app.impl.IFileManage;
import com.quaralia.app.presenter.FileManagePresenter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import lib.core.app.databinding.ActivityFileManageBinding;
import lib.core.app.databinding.PopupFileManageBinding;
import app.factory.ComponentFactory;
import lib.core.app.view.FileManageView;
import app.util.UserSession;
import app.util.ViewBackgroundUtils;
import lib.core.app.widget.dialog.BottomDialog;
import app.core.device.CameraLauncher;
import app.core.device.DeviceIdentity;
import app.common.util.AppEnvUtil;
import app.core.file.FileUtils;
import app.service.ServiceLocator;
import app.search.ui.RecyclerViewBinder;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import app.filing.OnItemClickListener;
import app.filing.OnItemLongClickListener;
import lib.core.ui.widget.pager.FileManagePagerAdapter;

import kotlin.Pair;
import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Route(path = "/activity/filemanage")
public class FileManageActivity extends FrmBaseActivity implements FileManageView, View.OnClickListener,
        OnItemLongClickListener, OnItemClickListener {

    public ActivityFileManageBinding binding;
    /**
     * Layout of the bottom action sheet; it is inflated in initPopup before the presenter is
     * created, so showPathHeader can fill it as soon as the presenter calls back.
     */
    public PopupFileManageBinding popupBinding;
    public FileOrderAdapter orderAdapter;
    /**
     * Width in pixels of one tab: a quarter of the screen width. It is also the width of the
     * indicator and the step size for its translationX in switchTab.
     */
    public int tabWidth;
    public FileManagePagerAdapter pagerAdapter;
    /**
     * One page per list from the first setFileLists call; the code here casts every element to
     * FileManagePagerView to reach its adapter and binder.
     */
    public List<FileManagePagerAdapter.PagerPage> pageViews;
    public IFileManage.IPresenter presenter;
    public BottomDialog bottomDialog;

    // Updates the selection counter and the select-all state when items are checked or unchecked
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The tag is set to 0 in initView before any page exists, so the cast finds an Integer
            // from the first message onward.
            int selectedCount = (int) binding.selectedCountText.getTag();
            // A negative delta means something was unchecked, so select-all can no longer hold and
            // is cleared both as a flag and as an icon.
            if (msg.arg1 < 0) {
                binding.selectAllButton.setTag(0);
                binding.selectAllButton.setIcon(R.mipmap.img_unchecked_btn, 2);
            }
            // arg1 is a signed delta, for example 3 selected plus an arg1 of -1 gives 2, and the
            // label then shows 2.
            int tmpCount = selectedCount + msg.arg1;
            // Only the current page's adapter decides whether select-all turns back on, so a full
            // selection on another page does not change the icon.
            FileManagePagerView fileManagePagerView = (FileManagePagerView) pageViews.get(presenter.getPageIndex());
            FileManageAdapter selectedAdapter = fileManagePagerView.getAdapter();
            if (selectedAdapter.isAllSelected()) {
                binding.selectAllButton.setTag(1);
                binding.selectAllButton.setIcon(R.mipmap.img_checked_btn, 2);
            }
            binding.selectedCountText.setTag(tmpCount);
            binding.selectedCountText.setText(getString(R.string.myfile_selected_count, tmpCount));
        }
    };

    public static void go(Context context) {
        // Opens the screen with no extras, so it starts without isSelect, path or title.
        PageRouter.getsInstance().build("/activity/filemanage")
                .navigation(context);
    }

    public static void go(Activity context, int requestCode) {
        // Passes an empty path and title but still sets isSelect, because that overload always
        // adds it along with the request code.
        go(context, "", "", requestCode);
    }

    public static void go(Fragment context, int requestCode) {
        go(context, "", "", requestCode);
    }

    public static void go(Context context, String path, String title) {
        PageRouter.getsInstance().build("/activity/filemanage")
                .withString("path", path)
                .withString("title", title)
                .navigation(context);
    }

    public static void go(Activity context, String path, String title, int requestCode) {
        // Only these request-code variants set isSelect to true, so a caller that expects a result
        // must use one of them.
        PageRouter.getsInstance().build("/activity/filemanage")
                .withBoolean("isSelect", true)
                .withString("path", path)
                .withString("title", title)
                .navigation(context, requestCode);
    }

    public static void go(Fragment context, String path, String title, int requestCode) {
        PageRouter.getsInstance().build("/activity/filemanage")
                .withBoolean("isSelect", true)
                .withString("path", path)
                .withString("title", title)
                .navigation(context, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView and initPopup, because both read its views.
        binding = ActivityFileManageBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        initView();
        initPopup();
        // The presenter is created after initView and initPopup, so every callback it makes in
        // start or updateFiles finds the views already set up.
        presenter = (IFileManage.IPresenter) ComponentFactory.presenterPool.create("FileManagePresenter", pageControl, this);
        presenter.start();
        // Storage permission is only requested when targeting or running below Android 11
        if (AppEnvUtil.getTargetSdkVersion() < Build.VERSION_CODES.R || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (CameraLauncher.hasPermissions(getContext(), CameraLauncher.PERMISSION_STORAGE)) {
                presenter.updateFiles();
            } else {
                CameraLauncher.requestPermissions(getContext(), CameraLauncher.PERMISSION_STORAGE, CameraLauncher.REQUEST_CODE);
            }
        } else {
            presenter.updateFiles();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clearing pending messages stops the handler from reading binding or pageViews after
            // the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showTitle(String title) {
        // An empty or null title, such as the empty string passed by the request-code go
        // overloads, falls back to the offline_file text.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.offline_file) : title);
    }

    public void initView() {
        getNbViewHolder().nbLeftTv1.setText(getString(R.string.cancel));

        // For example, a 1080-pixel-wide screen gives 270-pixel tabs, and the indicator below is
        // set to that width.
        tabWidth = DeviceIdentity.getScreenWidth(this) / 4;
        pageControl.setRightAction(null, false);
        // Swiping is off, so pages change only through tab clicks that go through the presenter
        // and switchTab.
        binding.viewPager.setCanSlide(false);
        binding.tabIndicator.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        ViewBackgroundUtils.setRoundedBackgroundColor(binding.searchBar.searchInput, R.color.main_fragment_grey_background, 15.5f);
        // The search field works as a button: it shows no cursor, and a finger lift opens search
        // through onSearchTouch.
        binding.searchBar.searchInput.setCursorVisible(false);
        binding.searchBar.searchInput.setOnTouchListener((v, event) -> onSearchTouch(v, event));

        if (ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("speech")) {
            binding.searchBar.speechButton.setVisibility(View.VISIBLE);
            binding.searchBar.speechButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // true asks the presenter for speech search; a touch on the text field passes
                    // false.
                    presenter.searchFile(true);
                }
            });
        } else {
            binding.searchBar.speechButton.setVisibility(View.GONE);
        }
        LinkedList<Pair<String, Integer>> orderItems = new LinkedList<>();
        // Each order option pairs its label with an int: 1 for ascending and 0 for descending.
        orderItems.add(new Pair<>(getString(R.string.myfile_order_aesc), 1));
        orderItems.add(new Pair<>(getString(R.string.myfile_order_desc), 0));
        orderAdapter = (FileOrderAdapter) ComponentFactory.adapterPool.create("FileOrderAdapter", this, orderItems);
        orderAdapter.setOnOrderSelectListener((v, object) -> {
            // The Kotlin listener type needs a return value, so the lambda returns null in place
            // of Unit.
            onOrderChanged(v, object);
            return null;
        });
        binding.orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.orderList.setAdapter(orderAdapter);

        // Tags start at known values: select-all off, a count of zero, and tab tags 0 to 3 that
        // onClick passes to presenter.changeTab.
        binding.selectAllButton.setTag(0);
        binding.tabFirst.setTag(0);
        binding.tabSecond.setTag(1);
        binding.tabThird.setTag(2);
        binding.tabFourth.setTag(3);
        binding.selectedCountText.setTag(0);
        binding.selectAllButton.setOnClickListener(this);
        binding.deleteButton.setOnClickListener(this);
        binding.tabFirst.setOnClickListener(this);
        binding.tabSecond.setOnClickListener(this);
        binding.tabThird.setOnClickListener(this);
        binding.tabFourth.setOnClickListener(this);
        binding.searchBar.orderArrow.setOnClickListener(this);
        binding.searchBar.searchInput.setOnClickListener(this);
    }

    private boolean onSearchTouch(View view, MotionEvent event) {
        // Consuming ACTION_UP with true means the view's own click handling does not run for that
        // lift; every other action returns false and passes through.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            presenter.searchFile(false);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search page's result with a "resultData" extra is passed back to the presenter
        // as a selection.
        if (requestCode == FileManagePresenter.REQUEST_SEARCH && resultCode == RESULT_OK && data != null && data.hasExtra("resultData")) {
            String resultData = data.getStringExtra("resultData");
            presenter.returnSelected(resultData);
        }
        // The file lists are refreshed after every returning activity, whatever its request code
        // or result.
        presenter.updateFiles();
    }

    public void toggleTopBar() {
        if (binding.orderPanel.getVisibility() == View.VISIBLE) {
            AnimatorSet set = new AnimatorSet();
            // Hiding fades both views over 250 ms and sets the panel INVISIBLE only in
            // onAnimationEnd, so the fade stays visible to the end.
            set.playTogether(ObjectAnimator.ofFloat(binding.orderList, "alpha", 1, 0.7f, 0),
                    ObjectAnimator.ofFloat(binding.orderPanel, "alpha", 1, 0.7f, 0));
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.orderPanel.setVisibility(View.INVISIBLE);
                    binding.searchBar.orderArrow.setImageResource(R.mipmap.all_btn_rankdown_normal);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.setDuration(250).start();
        } else {
            // The panel has to be visible before its alpha animates up from 0, or the fade-in
            // would not be seen.
            binding.orderPanel.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(binding.orderPanel, "alpha", 0, 0.7f, 1),
                    ObjectAnimator.ofFloat(binding.orderList, "alpha", 0, 0.7f, 1),
                    ObjectAnimator.ofFloat(binding.orderList, "translationY", -100, 0));
            set.setDuration(500).start();
            binding.orderPanel.setVisibility(View.VISIBLE);
            // The arrow icon changes at once when the panel opens, but only after the fade when it
            // closes.
            binding.searchBar.orderArrow.setImageResource(R.mipmap.doc_btn_rankdown_normal_clicked);
        }
    }

    private Unit onOrderChanged(View view, Integer object) {
        // Every order pick closes the panel; the list is reversed only when the view the adapter
        // passes back is GONE, and the Integer value is not read here.
        toggleTopBar();
        if (view.getVisibility() == View.GONE) {
            presenter.reverseList();
        }
        return null;
    }

    public void initPopup() {
        popupBinding = PopupFileManageBinding.inflate(getLayoutInflater());
        // Sharing is offered only to a logged-in user; the visibility is fixed once, at inflation.
        if (ServiceLocator.get(ICommonInfoProvider.class).isLogin()) {
            popupBinding.shareButton.setVisibility(View.VISIBLE);
        } else {
            popupBinding.shareButton.setVisibility(View.GONE);
        }
        popupBinding.deleteButton.setOnClickListener(v -> onDeleteClick(v));
        popupBinding.selectButton.setOnClickListener(v -> onSelectClick(v));
        popupBinding.renameButton.setOnClickListener(v -> onRenameClick(v));
        popupBinding.shareButton.setOnClickListener(v -> onShareClick(v));
        popupBinding.cancelButton.setOnClickListener(v -> onPopupCancelClick(v));
        // One dialog wraps the popup layout and is reused: showPathHeader shows it and each popup
        // button dismisses it.
        bottomDialog = new BottomDialog(getActivity(), popupBinding.getRoot());
    }

    @Override
    public void showPathHeader(String path, int pos) {
        if (popupBinding != null) {
            // The position saved here is what delete, rename and share read back, so it must be
            // set before the sheet is shown.
            popupBinding.pathText.setTag(pos);
            popupBinding.pathText.setText(path);
            Glide.with(this).load(FileUtils.getFileIcon(path)).into(popupBinding.iconView);
        }
        if (bottomDialog != null) {
            bottomDialog.show();
        }
    }

    private void onDeleteClick(View v) {
        // The sheet closes straight away, but the saved position is read and popDel is called only
        // if the user confirms; cancelling does nothing.
        AlertDialogUtil.showConfirmDialog(this, getString(R.string.prompt),
                getString(R.string.myfile_delete_confirm), true, (dialog, which) -> {
                    Object tag = popupBinding.pathText.getTag();
                    // A tag that was never set, or is not an Integer, skips the presenter call,
                    // and the sheet still closes.
                    if (tag instanceof Integer) {
                        int index = (int) tag;
                        presenter.popDel(index);
                    }
                }, (dialog, which) -> {
                });
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    private void onSelectClick(View v) {
        enterSelectMode();
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    private void onRenameClick(View v) {
        Object tag = popupBinding.pathText.getTag();
        if (tag instanceof Integer) {
            int pos = (int) tag;
            presenter.clickRename(pos);
        }
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    private void onShareClick(View v) {
        Object tag = popupBinding.pathText.getTag();
        if (tag instanceof Integer) {
            int pos = (int) tag;
            presenter.popShare(pos);
        }
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    private void onPopupCancelClick(View v) {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    public void enterSelectMode() {
        // The visible left "cancel" text also serves as the select-mode flag that onBackPressed
        // checks.
        getNbViewHolder().nbLeftTv1.setVisibility(View.VISIBLE);
        pageControl.getSearchModel().hideBack();
        binding.selectHeader.setVisibility(View.VISIBLE);
        binding.bottomActions.setVisibility(View.VISIBLE);
        // The raw List cast is needed because pageViews is typed as PagerPage; every page enters
        // select mode, not just the current one.
        for (FileManagePagerView fileManagePagerView : (List<FileManagePagerView>) (List) pageViews) {
            fileManagePagerView.getAdapter().setSelectMode(true);
        }
    }

    @Override
    public void exitSelectMode() {
        getNbViewHolder().nbLeftTv1.setVisibility(View.GONE);
        pageControl.getSearchModel().showBack();
        binding.selectHeader.setVisibility(View.GONE);
        binding.bottomActions.setVisibility(View.GONE);
        for (FileManagePagerView fileManagePagerView : (List<FileManagePagerView>) (List) pageViews) {
            // Leaving select mode clears selection on every page, then resets the counter tag and
            // the select-all flag and icon to zero.
            fileManagePagerView.getAdapter().setSelectMode(false);
            fileManagePagerView.getAdapter().setAllSelected(false);
        }
        binding.selectedCountText.setTag(0);
        binding.selectedCountText.setText(getString(R.string.myfile_selected_count, 0));
        binding.selectAllButton.setTag(0);
        binding.selectAllButton.setIcon(R.mipmap.img_unchecked_btn, 2);
    }

    @Override
    public void onBackPressed() {
        // In select mode, Back only leaves that mode, and a second press closes the screen.
        if (getNbViewHolder().nbLeftTv1.getVisibility() == View.VISIBLE) {
            exitSelectMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        exitSelectMode();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.tabFirst || v == binding.tabSecond || v == binding.tabThird || v == binding.tabFourth) {
            // The tag set in initView gives the page index, 0 to 3, for the presenter.
            int page = (int) v.getTag();
            presenter.changeTab(page);
        } else if (v == binding.deleteButton) {
            List<File> files = new ArrayList<>();
            // Selected files are collected from all pages, so files checked on other tabs are
            // deleted too.
            for (FileManagePagerView fileManagePagerView : (List<FileManagePagerView>) (List) pageViews) {
                files.addAll(fileManagePagerView.getAdapter().getSelectedFiles());
            }
            if (files.isEmpty()) {
                toast(getString(R.string.myfile_delete_empty));
                return;
            }
            presenter.deleteFiles(files);
        } else if (v == binding.selectAllButton) {
            int isAll = (int) binding.selectAllButton.getTag();
            // The flag flips first, and the presenter gets the new state: a flag of 0 becomes 1
            // and selectAll(true).
            binding.selectAllButton.setTag(isAll == 0 ? 1 : 0);
            presenter.selectAll(isAll == 0);
        } else if (v == binding.searchBar.orderArrow) {
            toggleTopBar();
        } else if (v == binding.orderPanel) {
            toggleTopBar();
        }
    }

    @Override
    public void setFileLists(List<List<File>> lists, int selectIndex) {
        // The first call builds one page per list, gives it the shared handler and this activity
        // as click and long-click listener, and keeps all other pages in memory through the
        // offscreen limit, such as 3 for four lists.
        if (pagerAdapter == null) {
            pageViews = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                FileManagePagerView fileManagePagerView = new FileManagePagerView(pageControl);
                List<File> list = lists.get(i);
                fileManagePagerView.init(handler, list, this, this);
                pageViews.add(fileManagePagerView);
            }
            pagerAdapter = new FileManagePagerAdapter(pageViews);
            binding.viewPager.setOffscreenPageLimit(lists.size() - 1);
            binding.viewPager.setAdapter(pagerAdapter);
        } else {
            // Later calls do not rebuild pages; they notify each existing adapter by index.
            for (int i = 0; i < lists.size(); i++) {
                FileManageAdapter fileManageAdapter = ((FileManagePagerView) pageViews.get(i)).getAdapter();
                fileManageAdapter.notifyDataSetChanged();
            }
        }
        for (int i = 0; i < lists.size(); i++) {
            FileManagePagerView view = (FileManagePagerView) pageViews.get(i);
            RecyclerViewBinder binder = view.getBinder();
            List<File> list = lists.get(i);
            // Each empty list shows the no-data icon and message on its page, and a non-empty one
            // hides them.
            if (list.isEmpty()) {
                binder.setIconAndLabel(R.mipmap.load_icon_zwsj, getString(R.string.myfile_empty));
            } else {
                binder.dismiss();
            }
        }
    }

    @Override
    public void switchTab(int lastIndex, int nowIndex, int type) {
        binding.tabIndicator.clearAnimation();
        float now = binding.tabIndicator.getTranslationX();
        // The lastIndex terms cancel, so the target is always nowIndex times tabWidth. For
        // example, with tabWidth 270, lastIndex 1, nowIndex 3 and the indicator stopped at 200
        // mid-animation, the offset is 540 + 70 = 610, ending at 810, the start of the fourth tab.
        float offset = (nowIndex - lastIndex) * tabWidth + (lastIndex * tabWidth - now);
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.tabIndicator, "translationX", now, now + offset);
        animator.setDuration(200);
        animator.start();
        int grey = ContextCompat.getColor(pageControl.getContext(), R.color.gray_8a8f99);
        int black = ContextCompat.getColor(pageControl.getContext(), R.color.black_2e3033);

        // All four tabs are first set grey, then only the selected one turns black; an index
        // outside 0 to 3 leaves all of them grey.
        binding.tabFirst.setTextColor(grey);
        binding.tabSecond.setTextColor(grey);
        binding.tabThird.setTextColor(grey);
        binding.tabFourth.setTextColor(grey);
        switch (nowIndex) {
            case 0:
                binding.tabFirst.setTextColor(black);
                break;
            case 1:
                binding.tabSecond.setTextColor(black);
                break;
            case 2:
                binding.tabThird.setTextColor(black);
                break;
            case 3:
                binding.tabFourth.setTextColor(black);
                break;
        }
        // false makes the page change at once, without a scroll animation.
        binding.viewPager.setCurrentItem(nowIndex, false);

        FileManageAdapter adapter = ((FileManagePagerView) pageViews.get(nowIndex)).getAdapter();
        // The select-all flag and icon are set again from the new page's own state, so they don't
        // carry over from the old tab.
        if (adapter.isSelectMode()) {
            binding.selectAllButton.setTag(adapter.isAllSelected() ? 1 : 0);
            setPageSelectAll((int) binding.selectAllButton.getTag() != 0, nowIndex);
        }
    }

    @Override
    public void setPageSelectAll(boolean isSelectAll, int index) {
        FileManageAdapter adapter = ((FileManagePagerView) pageViews.get(index)).getAdapter();
        // The icon and the adapter state are changed together; the select-all tag is left to the
        // caller.
        if (!isSelectAll) {
            binding.selectAllButton.setIcon(R.mipmap.img_unchecked_btn, 2);
            adapter.setAllSelected(false);
        } else {
            binding.selectAllButton.setIcon(R.mipmap.img_checked_btn, 2);
            adapter.setAllSelected(true);
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View v, int position) {
        CharSequence key = null;
        // A view with no tag counts as an empty key, so it opens the file.
        if (v.getTag() == null) {
            key = "";
        } else {
            key = v.getTag().toString();
        }
        // Only a view tagged "more" opens the item's menu through the presenter; every other tap
        // opens the file.
        if (TextUtils.equals(key, "more")) {
            presenter.clickMore(position);
            return;
        }
        presenter.clickFile(position);
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View v, int position) {
        presenter.longClickFile(position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When targeting and running on Android 11 or later, onCreate requests no permission here, so results are ignored.
        if (AppEnvUtil.getTargetSdkVersion() >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return;
        }
        if (requestCode == CameraLauncher.REQUEST_CODE) {
            try {
                // Permission is checked again rather than read from grantResults; if it is still
                // missing, a dialog offers app settings or a retry.
                if (CameraLauncher.hasPermissions(getContext(), CameraLauncher.PERMISSION_STORAGE)) {
                    presenter.updateFiles();
                } else {
                    AlertDialogUtil.showConfirm(getContext(), getString(com.quaralia.ui.R.string.permission_storage),
                            (dialog, which) -> onPermissionSettings(dialog, which),
                            (dialog, which) -> onPermissionRetry(dialog, which));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private void onPermissionSettings(DialogInterface dialog, int which) {
        // The screen closes after opening settings, so returning from settings does not come back
        // here.
        CameraLauncher.openAppSettings(getActivity());
        finish();
    }

    private void onPermissionRetry(DialogInterface dialog, int which) {
        // A retry calls updateFiles straight away and does not ask for permission again.
        presenter.updateFiles();
    }
}
