/*
 * Builds the content of a floating window: a logo view whose image is made from the items' icons,
 * and left and right menus that list the same items, each through its own adapter. Item taps and
 * long presses are resolved by position in the shared list and passed to a FloatItemListener.
 * Opening either menu redraws the other menu's list and reports onMenuClosed. Clicks on a menu or
 * its list, and back presses, call refresh, which also rebuilds the logo image and dismisses the
 * window once the list is empty.
 */
package e.e.i.f.e.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ejs.R;
import com.quaralia.ejs.h5applets.bean.FloatBean;
import com.quaralia.ejs.h5applets.widget.KeyEventFixFrameLayout;

import e.app.web.applets.adapter.MenuAdapter;

import h.t.p_2;

import java.util.List;

/**
 * 悬浮窗内容区域
 */
public class FloatWindowPanel extends BaseFloatWindow {
    /**
     * Shared by both menus and the logo; adapter positions are used directly as indexes into this
     * list.
     */
    public List<FloatBean> items;
    public FloatItemListener listener;
    public MenuAdapter rightAdapter; //左菜单 右菜单的Adapter
    public MenuAdapter leftAdapter;
    public LogoHolder logoHolder;
    public MenuHolder rightMenu;
    public MenuHolder leftMenu;

    /**
     * Uses a background color of 0 and an animation time of 500.
     */
    public FloatWindowPanel(Context context, List<FloatBean> items, FloatItemListener listener) {
        this(context, items, 0, 500, listener);
    }

    public FloatWindowPanel(Context context, List<FloatBean> items, int backgroundColor, int animTime, FloatItemListener listener) {
        super(context, backgroundColor);
        this.items = items;
        this.listener = listener;
        this.setAnimTime(animTime);
    }

    @Override
    public View createLeftMenu(LayoutInflater layoutInflater, View.OnTouchListener onTouchListener) {
        // The adapter is only built here, so leftAdapter stays null until the left menu exists;
        // onRightMenuOpen checks for that.
        leftAdapter = new MenuAdapter.LeftMenuAdapter(getContext(), items);
        leftMenu = createMenu(layoutInflater, leftAdapter, Gravity.LEFT);
        return leftMenu.root;
    }

    @Override
    public void onLeftMenuOpen(View view) {
        if (rightAdapter != null) {
            rightAdapter.notifyDataSetChanged();
        }
        listener.onMenuClosed();
    }

    private void onItemClicked(RecyclerView.Adapter adapter, View view, int position) {
        // Assumes row positions match the order of items; an out-of-range position throws from
        // List.get.
        FloatBean item = items.get(position);
        listener.onItemClick(item);
        // Redraws only the list that was tapped, after the listener has handled the item; the
        // other menu's list is redrawn when that menu opens.
        adapter.notifyDataSetChanged();
    }

    private void onItemLongClicked(RecyclerView.Adapter adapter, View view, int position) {
        listener.onItemLongClick(items.get(position));
    }

    @Override
    public View createLogoView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.widget_float_window_logo, null);
        logoHolder = new LogoHolder(view);
        // logoHolder must be set first, because the bitmap callback writes into its icon view.
        loadLogoIcons();
        return view;
    }

    @Override
    public void onLogoClick(View view) {
        listener.onLogoClick();
    }

    @Override
    public void resetLogoAnimation(int screenW, View logoView) {
        // Clears any running animation and restores translation and scale, so the logo returns to
        // its resting state; screenW is not used.
        logoView.clearAnimation();
        logoView.setTranslationX(0f);
        logoView.setScaleX(1f);
        logoView.setScaleY(1f);
    }

    @Override
    public View createRightMenu(LayoutInflater layoutInflater, View.OnTouchListener onTouchListener) {
        rightAdapter = new MenuAdapter.RightMenuAdapter(getContext(), items);
        rightMenu = createMenu(layoutInflater, rightAdapter, Gravity.RIGHT);
        return rightMenu.root;
    }

    @Override
    public void onRightMenuOpen(View view) {
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
        listener.onMenuClosed();
    }

    @Override
    public void applyLeftBackground(View view) {
        view.setBackgroundResource(R.drawable.float_window_logo_left_bg);
    }

    @Override
    public void applyRightBackground(View view) {
        view.setBackgroundResource(R.drawable.float_window_log_right_bg);
    }

    @Override
    public void applyLogoBackground(View view, boolean isScrollTopMode, boolean isScrollBottomMode, float alpha) {
        view.setBackgroundResource(R.drawable.widget_float_button_logo_bg);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Reloading after the base refresh keeps the logo image in step with the current items,
        // and dismisses the window if none are left.
        loadLogoIcons();
    }

    /**
     * 列表总高度：所有项的高度加上项之间的间距
     */
    @Override
    public int getContentHeight() {
        float itemHeight = context.getResources().getDimension(R.dimen.float_list_item_height);
        float itemMarginTop = context.getResources().getDimension(R.dimen.float_list_item_margin_top);
        // For 3 items, an item height of 48 and a margin of 8, this gives 3*48 + 2*8 = 160,
        // because there is one gap fewer than there are items.
        int size = items.size();
        return (int) (size * itemHeight + (size - 1) * itemMarginTop);
    }

    @Override
    public void setTopMargin(int topMargin) {
        // Both menus must already be created, since leftMenu and rightMenu are dereferenced
        // without a null check.
        ViewGroup.LayoutParams lp = leftMenu.recyclerView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
        }
        // Setting the params back makes the list lay out again with the new margin.
        leftMenu.recyclerView.setLayoutParams(lp);

        ViewGroup.LayoutParams lpRight = rightMenu.recyclerView.getLayoutParams();
        if (lpRight instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lpRight).topMargin = topMargin;
        }
        rightMenu.recyclerView.setLayoutParams(lpRight);
    }

    @Override
    public void onDestroy() {
        // Dismisses only while the window is shown and only when its context is an Activity.
        if (isShowing() && getContext() instanceof Activity) {
            this.dismiss();
        }
    }

    //用各项的图标生成logo图片，没有项时关闭悬浮窗
    public void loadLogoIcons() {
        if (items.isEmpty()) {
            this.dismiss();
        } else {
            // Collects one icon string per item, in item order, and copies them into an array for
            // the builder.
            List<String> strings = p_2.q(items, FloatBean::getIcon);
            String[] icons = new String[strings.size()];
            for (int index = 0; index < strings.size(); index++) {
                icons[index] = strings.get(index);
            }
            e.q.a.c.b_2 builder = e.q.a.a.a(context);
            builder.g(new e.q.a.d.b_2());
            builder.i(200);
            builder.f(3);
            builder.j(icons);
            // When the builder delivers a bitmap, it replaces the logo image; onStart does
            // nothing.
            builder.h(new e.q.a.e.b_2() {
                @Override
                public void a(Bitmap icon) {
                    logoHolder.icon.setImageBitmap(icon);
                }

                @Override
                public void onStart() {
                }
            });
            builder.b();
        }
    }

    private void onListClicked(View view) {
        this.refresh();
    }

    private void onBackPressed(View view) {
        this.refresh();
    }

    public MenuHolder createMenu(LayoutInflater inflater, MenuAdapter menuAdapter, int gravity) {
        // Inflated without a parent, so the list's params come from its container inside this
        // layout; that is what lets the FrameLayout check below set gravity.
        View listContainer = inflater.inflate(R.layout.float_window_list, null);
        MenuHolder menuHolder = new MenuHolder(listContainer);
        RecyclerView recyclerView = menuHolder.recyclerView;

        // The adapter passes back itself, the row view and the position, so each menu redraws its
        // own list on a tap.
        menuAdapter.h((adapter, view, position) -> {
            FloatWindowPanel.this.onItemClicked(adapter, view, position);
        });
        menuAdapter.i((adapter, view, position) -> {
            FloatWindowPanel.this.onItemLongClicked(adapter, view, position);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(menuAdapter);

        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        // Gravity pins the list to the left or right edge; any other type of params is left
        // unchanged.
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
        }
        recyclerView.setLayoutParams(lp);

        // Clicks on the container or the list, and back presses, all lead to refresh.
        listContainer.setOnClickListener(view -> {
            FloatWindowPanel.this.onMenuRootClicked(view);
        });
        recyclerView.setOnClickListener(view -> {
            FloatWindowPanel.this.onListClicked(view);
        });
        menuHolder.menuRoot.setOnBackPressedListener(view -> {
            onBackPressed(view);
        });
        return menuHolder;
    }

    private void onMenuRootClicked(View view) {
        this.refresh();
    }

    /**
     * Holds the inflated logo view and the ImageView that loadLogoIcons fills.
     */
    public static class LogoHolder {
        public View root;
        public ImageView icon;

        public LogoHolder(View root) {
            this.root = root;
            FrameLayout logoRoot = root.findViewById(R.id.fl_logo_root);
            icon = root.findViewById(R.id.iv_logo);
        }
    }

    /**
     * Holds one menu's inflated root, the frame that reports back presses, and the list.
     */
    public static class MenuHolder {
        public View root;
        public KeyEventFixFrameLayout menuRoot;
        public RecyclerView recyclerView;
        public MenuHolder(View root) {
            this.root = root;
            menuRoot = root.findViewById(R.id.fl_menu_root);
            recyclerView = root.findViewById(R.id.rv);
        }
    }

    /**
     * Receives item taps and long presses with the item, menu opens as onMenuClosed, and logo
     * taps.
     */
    public interface FloatItemListener {
        //点击了一个item
        void onItemClick(FloatBean item);

        //长按了一个item
        void onItemLongClick(FloatBean item);

        //菜单 右边 或 左边关闭了
        void onMenuClosed();

        void onLogoClick();
    }
}
