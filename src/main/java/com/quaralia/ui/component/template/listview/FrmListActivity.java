/*
 * Base activity for paged lists. A subclass supplies the adapter, the Retrofit call and the
 * element type, and ListViewControlImpl loads each page and calls back refreshAdapter and
 * stopRefreshing. onCreate runs setLayout, initView, initEvent and the first request, in that
 * order. initEvent attaches listeners to the views that initView finds, and requestData needs
 * listViewControl. Page index and keyword live in listViewControl: pull-to-refresh resets both,
 * reaching the end of the list requests the next page, and a search restarts at page 1. A footer
 * load view stays attached while the data fills every requested page.
 */
package com.quaralia.ui.component.template.listview;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.ListFootLoadView;

import app.search.ui.SearchBarView;
import app.core.ui.template.list.control.ListViewCallback;
import app.core.ui.template.list.control.ListViewControl;
import app.core.ui.template.list.control.ListViewControlImpl;

import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 列表页基类。<br/>
 * 1.封装ListView，提供简洁的数据操作调用<br/>
 * 2.集成搜索栏，支持上滑，下拉操作<br/>
 * 3.为SwipeMenuListView集成了侧滑菜单<br/>
 */
public abstract class FrmListActivity extends FrmBaseActivity implements ListViewCallback,
        SwipeMenuCreator, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public SwipeMenuListView listView;
    public SwipeRefreshLayout mSwipeLayout;
    public SearchBarView searchBar;
    public ListFootLoadView footLoadView;
    public BaseAdapter adapter;
    public ListViewControl listViewControl;

    @Override
    public void create(SwipeMenu menu) {
        // Only calls setMenuEnable(true), which is empty here, so the menu's contents come from a
        // subclass overriding either method.
        setMenuEnable(true);
    }

    /**
     * 提供该方法用来设置滑动菜单是否启用。
     */
    public void setMenuEnable(boolean enable) {

    }

    /**
     * 选中列表条目回调.<br/>
     * position 为条目位置<br/>
     */
    public void onListItemClick(View view, int position) {

    }

    /**
     * 滑动侧滑菜单回调.<br/>
     */
    public void onMenuClik(int position, SwipeMenu menu, int index) {

    }

    /**
     * 长按条目回调.<br/>
     * position 条目位置<br/>
     * view 条目view<br/>
     */
    public void onListItemLongClick(View view, int position) {

    }

    /**
     * 重写此方法配置SwipeMenuListView。<br/>
     * 需要设置的事件：onItemClick、onMenuItemClick<br/>
     */
    public void initEvent() {
        // Item clicks, long clicks and scrolls are routed through this class to the hook methods
        // above and to onScrollStateChanged.
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                onMenuClik(position, menu, index);
                return true;
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing drops any search keyword (as "", unlike hideSearchBar's null) and
                // reloads page 1 without the extra loading animation.
                listViewControl.setKeyword("");
                listViewControl.setPageIndex(1);
                requestData(false);
            }
        });
    }

    /**
     * 利用到的view都在此初始化，包括ListView，SearchBar，ListViewControl<br/>
     */
    public void initView() {
        listView = findViewById(R.id.lv);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        searchBar = new SearchBarView(pageControl);
        footLoadView = new ListFootLoadView(getActivity());
        // Created before getAdapter is called, so a subclass's adapter can already use
        // listViewControl.getData().
        listViewControl = new ListViewControlImpl(pageControl, this);
        adapter = getAdapter();
        // A null adapter stops the activity here with a NullPointerException carrying this
        // message.
        Objects.requireNonNull(adapter, "adapter in not init");
        if (listViewControl.getData() != null) {
            // Adding the footer before setAdapter makes ListView wrap the adapter so footers can
            // be added and removed later. The footer is then removed until refreshAdapter decides
            // it is needed. With no data yet, the adapter is first set in refreshAdapter instead.
            listView.addFooterView(footLoadView);
            listView.setAdapter(adapter);
            listView.removeFooterView(footLoadView);
        }
        listView.setMenuCreator(this);
    }

    /**
     * 必须实现的notifyDataSetChanged<br/>
     */
    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            // Fewer items than pageSize × pageIndex means the last page has arrived, so the footer
            // goes; otherwise it stays. For example, with page size 20 on page 2, 35 items remove
            // it and 40 keep it.
            if (listViewControl.getData().size() < listViewControl.getPageSize() * listViewControl.getPageIndex()) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footLoadView);
                }
            } else {
                if (listView.getFooterViewsCount() < 1) {
                    listView.addFooterView(footLoadView);
                }
            }
            // Covers both paths from initView: notify when the adapter is already attached, attach
            // it on the first call otherwise.
            if (listView.getAdapter() != null) {
                adapter.notifyDataSetChanged();
            } else {
                listView.setAdapter(adapter);
            }
            if (listViewControl.getPageIndex() == 1) {
                // A first page, whether from refresh or a new search, scrolls back to the top.
                listView.setSelection(0);
            }
        }
    }

    /**
     * 请求数据。<br/>
     *
     * @param startAnim 请求的同时是否开启加载动画。<br/>
     */
    public void requestData(boolean startAnim) {
        // getCall is called again for every request, so it can reflect the page index and keyword
        // set just before.
        listViewControl.load(getCall(), getListModelType(), startAnim);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base setup runs before setLayout, and the views are looked up only after the layout
        // is set.
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_list_activity);
        initView();
        initEvent();
        requestData(true);
    }


    /**
     * 配置一个Adapter展示列表。<br/>
     */
    public abstract BaseAdapter getAdapter();

    /**
     * 生成接口请求。<br/>
     */
    public abstract Call<ResponseBody> getCall();

    /**
     * 获取列表需要填充的实体类型。<br/>
     */
    public abstract Type getListModelType();

    /**
     * 停止SwipeRefreshLayout显示加载效果。<br/>
     */
    @Override
    public void stopRefreshing() {
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * 启用刷新。<br/>
     */
    public void setRefreshEnable(boolean enable) {
        mSwipeLayout.setEnabled(enable);
    }

    /**
     * 显示搜索栏。<br/>
     */
    public void showSearchBar() {
        searchBar.showSearchBar();
    }

    /**
     * 隐藏搜索栏，并清除搜索关键字。<br/>
     */
    public void hideSearchBar() {
        // The keyword is cleared before the bar hides; no reload is requested here.
        listViewControl.setKeyword(null);
        searchBar.hideSearchBar();
    }

    /**
     * Notifies the client that the scroll state has changed.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // SCROLL_STATE_IDLE 静止
        // SCROLL_STATE_FLING 开始滚动后由于惯性继续滚
        // SCROLL_STATE_TOUCH_SCROLL  手指触摸滚动
        if (scrollState == SCROLL_STATE_IDLE) {
            //判断滚动到底部
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // getCount includes the footer, so this holds only while the footer is attached.
                // For example, with page size 20 on page 1, 20 items plus the footer give 21 ≥ 20
                // and page 2 is loaded, while 15 items give no request.
                if (view.getCount() >= listViewControl.getPageSize() * listViewControl.getPageIndex()) {
                    listViewControl.setPageIndex(listViewControl.getPageIndex() + 1);
                    requestData(false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(view, position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemLongClick(view, position);
        // Returning true consumes the long press, so the short-click callback does not also fire
        // for it.
        return true;
    }

    @Override
    public void onNbSearch(String txt) {
        // A new search trims the text, restarts at page 1 and shows the loading animation.
        listViewControl.setKeyword(txt.trim());
        listViewControl.setPageIndex(1);
        requestData(true);
    }

}
