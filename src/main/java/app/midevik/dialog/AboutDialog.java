/*
 * Shows a bottom-anchored dialog with an applet's icon and name in a title bar and its actions in
 * pages of a four-column grid, eight actions per page. Before the view is built, loadActions gets
 * the actions for the bean from AboutActionProvider, keeps those the provider's filter accepts,
 * puts type 0 ahead of type 1, and sizes gridAdapters to the page count. initView then binds
 * views, attaches the pager adapter and starts an update check. The pager adapter creates one
 * ActionGridAdapter per page as that page is shown and stores it in gridAdapters. The actions list
 * and gridAdapters are shared state between the pager, the grid adapters and the refresh methods,
 * and the update result lights the check-update action's red dot.
 */
package app.midevik.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.ejs.R;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.h5applets.bean.AboutActionBean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsAboutActivity;
import com.quaralia.ui.widget.NbImageView;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;

import org.jetbrains.annotations.NotNull;

import app.core.AppContext;
import app.core.device.DensityUtil;
import app.common.util.ToastUtil;
import app.midevik.action.AboutActionProvider;
import app.midevik.page.Epth5Page;
import app.common.util.Logger2;
import app.ui.dialog.BaseDialogFragment;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public class AboutDialog extends BaseDialogFragment {

    /**
     * Supplies the bean when the dialog is created, plus the detail loader and debug flag used by
     * the update check.
     */
    public Epth5Page presenter;
    public Epth5Bean bean;
    /**
     * Passed to the action filter on every call; onActionAdded writes the added title into this
     * object in place.
     */
    public JsonObject params;

    /**
     * Holds the update-check subscription; initView creates it if missing and onDestroyView clears
     * it without discarding it.
     */
    public CompositeDisposable disposables;

    public QMUIRadiusImageView iconView;
    public TextView titleView;
    public NbImageView moreIconView;
    public View titleBar; // 可点击查看所有内容
    public View titleLine;
    public TextView cancelView;

    /**
     * Hidden with INVISIBLE by initView, so it keeps its space in the layout.
     */
    public QMUIRoundLinearLayout rightTipLayout;

    public ViewPager actionPager;

    /**
     * Called by the title bar's click handler at click time; initView overwrites any value set
     * before it runs.
     */
    public View.OnClickListener titleClickListener;
    /**
     * Receives taps on grid cells; while null, taps do nothing.
     */
    public OnActionClickListener actionListener;

    /**
     * Flat action list: the action at index i is on page i / 8 in slot i % 8, e.g. index 10 is
     * page 1, slot 2.
     */
    public ArrayList<AboutActionBean> actions = new ArrayList<>();
    public ActionPagerAdapter pagerAdapter;
    /**
     * One slot per page, filled only when the pager instantiates that page, so slots for pages not
     * yet shown are null.
     */
    public ActionGridAdapter[] gridAdapters;

    /**
     * The bean is read from the presenter once, here; later changes to presenter.epth5Bean are not seen
     * by the dialog.
     */
    public static AboutDialog newInstance(Epth5Page presenter, JsonObject params) {
        AboutDialog dialog = new AboutDialog();
        dialog.presenter = presenter;
        dialog.bean = presenter.epth5Bean;
        dialog.params = params;
        return dialog;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    public void setTitleClickListener(View.OnClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public void setActionListener(OnActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Needs bindViews to have run first, because rightTipLayout is null until then.
     */
    public void hideRightTip() {
        rightTipLayout.setVisibility(View.INVISIBLE);
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * Ignores null or empty titles. When at least one page slot exists, it finds the add-to-usual
     * action and puts the title into params under "added". It then runs the provider filter with
     * the bean, that action and params, ignoring the result. Finally it redraws gridAdapters[0],
     * the first page's grid, whatever page the action is on; that slot is set once the pager has
     * built page 0.
     */
    public void onActionAdded(String addedTitle) {
        if (TextUtils.isEmpty(addedTitle)) {
            return;
        }
        if (gridAdapters.length > 0) {
            AboutActionBean addAction = null;
            try {
                addAction = CollectionsKt.firstOrNull(actions, action -> action.getId() == R.id.midevik_user_action_addusual);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (addAction != null) {

                if (params != null) {
                    params.addProperty("added", addedTitle);
                    AboutActionProvider.getFilter().apply(bean, addAction, params);
                }
            }
            gridAdapters[0].notifyDataSetChanged();
        }
    }

    /**
     * Stores the update-check result in the check-update action's selected flag, which getView
     * reads to show or hide its red dot. It then redraws only the page that holds the action:
     * index 9 gives page 9 / 8 = 1. If that page has not been built, its slot is null and nothing
     * is redrawn now; the flag is read when the page is built.
     */
    private void refreshUpdateAction(Boolean res) throws Exception {
        AboutActionBean updateAction = null;
        try {
            updateAction = CollectionsKt.firstOrNull(actions,
                    action -> action.getId() == R.id.midevik_setting_action_check_update);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (updateAction != null) {
            updateAction.setSelected(res);
            int updatePageIndex = actions.indexOf(updateAction) / 8;
            ActionGridAdapter updateAdapter = gridAdapters[updatePageIndex];
            if (updateAdapter != null) {
                updateAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns the provider filter into a predicate over actions, using this dialog's current bean
     * and params.
     */
    private Boolean passesFilter(AboutActionProvider.ActionFilter filter, AboutActionBean it) {
        return filter.apply(bean, it, params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds the action list and the adapter slots each time the view is created.
        // Mended: this ran after super.onCreateView, whose initView sets the pager's adapter, so the
        // pager counted 0 pages and then found more (ViewPager throws on that).
        loadActions();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The update check is subscribed again in initView when the view is created again.
        if (disposables != null) {
            disposables.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void initLayout() {
        layoutId = R.layout.midevik_about_dialog2;
    }

    @Override
    public void initView(View view) {
        // getDialog() is dereferenced directly, so initView must run while the fragment owns its
        // dialog.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
            // Anchors the window to the bottom centre and uses the bottom-sheet animation style
            // for entering and leaving.
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            wlp.windowAnimations = R.style.bottomSheet_animation;
            dialogWindow.setAttributes(wlp);
        }

        bindViews(view);

        actionPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pagerAdapter = new ActionPagerAdapter();
        // The adapter's page count is read from actions, which loadActions filled in onCreateView
        // before this point.
        actionPager.setAdapter(pagerAdapter);

        Glide.with(this)
                .load(R.drawable.img_arrows_btn)
                .into(moreIconView);

        // loadActions replaces a null bean with an empty Epth5Bean, so this branch turns on
        // whether epth5Detail holds an Epth5DetailBean. If it does not, a load-error toast is
        // shown and the title keeps its layout text.
        if (bean != null && bean.epth5Detail instanceof Epth5DetailBean) {
            Epth5DetailBean epth5Detail = (Epth5DetailBean) bean.epth5Detail;

            Glide.with(this)
                    .load(epth5Detail.getIcon())
                    .into(iconView);

            titleView.setText(epth5Detail.getName());
        } else {
            // 加载失败
            ToastUtil.show(AppContext.getApplication().getString(R.string.midevik_load_bean_error));
        }

        hideRightTip();

        // Overwrites any listener passed to setTitleClickListener earlier. A tap opens the about
        // page for the bean when there is one, and dismisses the dialog in either case.
        setTitleClickListener(v -> {
            if (bean != null) {
                Epth5AppletsAboutActivity.go(getActivity(), bean);
            }
            dismiss();
        });

        cancelView.setOnClickListener(v -> closeDialog());
        // The field is read on each click, so a listener set after initView still takes effect.
        titleBar.setOnClickListener(v -> {
            if (titleClickListener != null) {
                titleClickListener.onClick(v);
            }
        });

        // The same container is reused when the view is created again, because onDestroyView only
        // clears it.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        subscribeCheckUpdate();
    }

    @SuppressLint("AutoDispose")
    public void subscribeCheckUpdate() {
        Epth5Page page = presenter;
        if (page != null) {
            Disposable subscribe = page.getDetailLoader()
                    .update(presenter.isDebugMode(), bean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        // An exception thrown here is routed by RxJava to the error consumer below
                        // and logged there.
                        refreshUpdateAction(res);
                    }, error -> Logger2.debug(new ErrorReportTask(error)));
            CompositeDisposable disposables = this.disposables;
            if (disposables != null) {
                disposables.add(subscribe);
            }
        }
    }

    /**
     * Every method that touches the bound view fields depends on this having run on the inflated
     * layout.
     */
    public void bindViews(View view) {
        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        moreIconView = view.findViewById(R.id.iv_title_more);
        titleBar = view.findViewById(R.id.v_title);
        titleLine = view.findViewById(R.id.v_line_title);
        cancelView = view.findViewById(R.id.tv_cancel);

        rightTipLayout = view.findViewById(R.id.qll_right_tip);
        ImageView rightIcon = view.findViewById(R.id.iv_right);
        TextView rightTitle = view.findViewById(R.id.tv_right_tip);

        actionPager = view.findViewById(R.id.vp_actions);
    }

    /**
     * Rebuilds actions from scratch and replaces a null bean with an empty Epth5Bean. It takes the
     * provider's actions for the bean and, when a filter exists, drops those it rejects. It
     * appends type 0 actions before type 1 actions, keeping the order within each group, and
     * leaves out any other type. gridAdapters is then replaced with one empty slot per page, so
     * earlier adapters are no longer reachable.
     */
    public void loadActions() {
        if (bean == null) {
            bean = new Epth5Bean();
        }
        actions.clear();
        List<AboutActionBean> waitingActions = AboutActionProvider.getActions(bean);
        AboutActionProvider.ActionFilter filter = AboutActionProvider.getFilter();
        if (filter != null) {
            waitingActions = CollectionsKt.filter(waitingActions, it -> passesFilter(filter, it));
        }
        actions.addAll(CollectionsKt.filter(waitingActions, action -> action.getType() == 0));
        actions.addAll(CollectionsKt.filter(waitingActions, action -> action.getType() == 1));
        gridAdapters = new ActionGridAdapter[getPageCount()];
    }

    /**
     * Ceiling division of the action count by eight: 8 actions give 1 page, 9 give 2 and 0 give 0.
     */
    public int getPageCount() {
        // 每页显示 8 个操作
        int pageCount = actions.size() / 8;
        pageCount = (actions.size() % 8) != 0 ? (pageCount + 1) : pageCount;
        return pageCount;
    }

    /**
     * Returns its argument unchanged, typed as Object.
     */
    public static Object asThrowable(Throwable th) {
        return th;
    }

    public interface OnActionClickListener {
        void onActionClick(AboutActionBean action);
    }

    /**
     * Keeps a cell's icon, title and red-dot views together and is stored as the cell view's tag,
     * so recycled cells skip the lookups.
     */
    public static class ActionViewHolder {
        public View itemView;

        public QMUIRoundFrameLayout redDotLayout;
        public NbImageView iconView;
        public TextView titleView;

        public ActionViewHolder(View view) {
            itemView = view;

            QMUIRoundRelativeLayout boardView = view.findViewById(R.id.qfl_container);
            iconView = view.findViewById(R.id.iv_action_icon);
            redDotLayout = view.findViewById(R.id.qfl_red_dot);
            titleView = view.findViewById(R.id.tv_action_title);
        }
    }

    /**
     * Builds each page as a new GridView with four columns, 20 dp side padding and 12 dp spacing,
     * backed by a new ActionGridAdapter for that page. destroyItem only removes the view, so the
     * slot keeps the last adapter made for that page.
     */
    public class ActionPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        // 实例化布局
        @Nullable
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            GridView gridView = new GridView(container.getContext());
            int p = DensityUtil.dp2px(20.0F);
            gridView.setPadding(p, 0, p, 0);
            gridView.setNumColumns(4);
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            int spacing = DensityUtil.dp2px(12.0F);
            gridView.setVerticalSpacing(spacing);
            gridView.setHorizontalSpacing(spacing);
            ActionGridAdapter gridAdapter = new ActionGridAdapter(position);
            // Registering the adapter here lets onActionAdded and refreshUpdateAction redraw this
            // page later. position is always below getPageCount, which matches the array length
            // while actions is unchanged since loadActions.
            gridAdapters[position] = gridAdapter;
            gridView.setAdapter(gridAdapter);
            container.addView(gridView);
            return gridView;
        }

        // 销毁布局
        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the GridView itself as the page key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return getPageCount();
        }
    }

    /**
     * Shows the slice of actions that belongs to one page, reading the outer actions list live.
     */
    public class ActionGridAdapter extends BaseAdapter {
        public final int pageIndex;

        public ActionGridAdapter(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount() {
            // Counts the actions left from this page's start, capped at eight: with 19 actions,
            // page 2 gives min(19 - 16, 8) = 3.
            return Math.min(actions.size() - pageIndex * 8, 8);
        }

        @Override
        public Object getItem(int position) {
            return actions.get(pageIndex * 8 + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView and its tagged holder. A recycled view without a holder tag gets
            // a new holder, which is not stored back as the tag.
            ActionViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.midevik_item_about_action2, parent, false);
                holder = new ActionViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof ActionViewHolder) {
                    holder = (ActionViewHolder) tag;
                } else {
                    holder = new ActionViewHolder(convertView);
                }
            }

            int pos = pageIndex * 8 + position;
            AboutActionBean action = actions.get(pos);

            // An empty or null icon URI falls back to the resource id, so Glide receives either a
            // String or an Integer.
            Object uri = TextUtils.isEmpty(action.getShowIconUri()) ? action.getShowIconResid() : action.getShowIconUri();
            Glide.with(holder.itemView)
                    .load(uri)
                    .into(holder.iconView);
            // 针对红点特殊进行特殊判断
            if (action.getId() == R.id.midevik_setting_action_check_update) {
                if (action.isSelected()) {
                    holder.redDotLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.redDotLayout.setVisibility(View.INVISIBLE);
                }
            }
            holder.titleView.setText(action.getShowTitle());

            // The listener is set again on every bind, so a recycled cell reports the action now
            // at its position.
            convertView.setOnClickListener(v -> onItemClick(action, v));

            return convertView;
        }

        private void onItemClick(@NotNull AboutActionBean it, View view) {
            if (actionListener != null) {
                actionListener.onActionClick(it);
            }
        }
    }
}
