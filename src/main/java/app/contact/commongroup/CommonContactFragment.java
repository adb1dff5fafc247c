/*
 * Shows a paged list of common contacts with pull-to-refresh and load-more, and sends row taps to
 * contact detail, dialing or chat. onActivityCreated inflates the binding, wires views and the
 * adapter in initView, creates the presenter from the component pool, and then requests page 0
 * through loadFirstPage. Each request sets the presenter's filter to the current pageIndex and a
 * page size of "10" before loadData. showContacts appends a page to usualList, which is also
 * handed to the adapter, and finishRefresh stops the refresh indicators. An EventBus event with a
 * matching code reloads from the first page.
 */
package app.contact.commongroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactAdapter;
import com.quaralia.app.v820.main.contact.address_book.common_group_members.CommonContactPresenter;
import com.quaralia.app.v820.main.contact.bean.UsualFixBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.google.gson.JsonObject;

import app.search.FrmBasePage;
import app.core.ServiceHub;
import app.databinding.ContactBinding;
import app.factory.ComponentFactory;
import app.contact.util.ContactUtil;
import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.plugin.PageRouter2;
import app.search.ui.RecyclerViewBinder;
import app.util.UserSession;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/fragment/commonContactFragment")
public class CommonContactFragment extends FrmBasePage {

    /**
     * Inflated in onActivityCreated; initView, showContacts and finishRefresh all read it, so none
     * of them may run before that.
     */
    public ContactBinding binding;
    /**
     * Created after initView in onActivityCreated and nulled in onDestroy; the refresh and
     * load-more listeners set in initView read it only when they fire.
     */
    public CommonContactPresenter presenter;

    /**
     * Rows shown by the list: loadFirstPage empties it and showContacts appends to it, each
     * followed by notifyDataSetChanged, and the click handlers index into it by adapter position.
     */
    public final List<UsualFixBean> usualList = new ArrayList<>();
    public CommonContactAdapter adapter;

    /**
     * 0 means the first page; onLoadMore raises it by one before each request and loadFirstPage
     * resets it, and showContacts uses it to tell an empty first page from an empty later page.
     */
    public int pageIndex = 0; // 分页页码

    public CommonContactPresenter createPresenter() {
        // Looked up by name in the component pool and cast, so whatever is registered under this
        // name must be a CommonContactPresenter or the cast throws.
        return (CommonContactPresenter) ComponentFactory.presenterPool.create("CommonContactPresenter", this, pageHost);
    }

    public void initView() {
        pageHost.getSearchModel().hide();
        ContactUtil.setupPage(pageHost);

        // The header view wraps the list container and recycler view; showContacts uses it to show
        // the empty placeholder or to dismiss it.
        pageHost.setHeaderView(new RecyclerViewBinder(pageHost, binding.listContainer, binding.recyclerView));

        adapter = (CommonContactAdapter) ComponentFactory.adapterPool.create("CommonContactAdapter", pageHost.getContext(), usualList);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(pageHost.getContext()));
        binding.recyclerView.setAdapter(adapter);

        // 刷新
        binding.refreshLayout.setEnableRefresh(true);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
        // Load-more stays off until showContacts receives a non-empty page.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        // 我的分组
        binding.myGroupLayout.setOnClickListener(v -> PageRouter.getsInstance()
                .build("/activity/contactMyGroupActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation());

        // 点击item
        adapter.setFirstClickListener(this::openContactDetail);
        adapter.setThirdClickListener(this::dialMobile);
        adapter.setSecondClickListener(this::startChat);
    }

    // 下拉刷新
    private void onRefresh(@NonNull RefreshLayout refreshlayout) {
        loadFirstPage();
    }

    // 加载更多
    private void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The index is raised before the request, so after page 0 the first load-more asks for
        // page "1" with page size "10".
        pageIndex += 1;
        presenter.setFilter(pageIndex + "", "10");
        presenter.loadData();
    }

    public void finishRefresh() {
        // Ends both indicators, so one call serves a finished refresh and a finished load-more
        // alike.
        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
        }
    }


    /**
     * 获取分页数据
     */
    public void loadFirstPage() {
        pageIndex = 0;
        // Clearing and notifying before the request keeps the adapter in step with the emptied
        // list, so old rows do not stay on screen while page 0 loads.
        usualList.clear();
        adapter.notifyDataSetChanged();
        presenter.setFilter(pageIndex + "", "10");
        presenter.loadData();
    }

    // 显示列表
    public void showContacts(List<UsualFixBean> list) {
        // A null list takes this branch at any page index, an empty list only on page 0; usualList
        // is left untouched.
        if (list == null || (pageIndex == 0 && list.isEmpty())) {
            // 第一次加载空结果：显示占位图
            pageHost.getHeaderView().setIconAndLabel(R.mipmap.load_icon_zwlxr, pageHost.getContext().getString(R.string.contact_empty));
            binding.refreshLayout.setEnableLoadMore(false);
            return;
        }

        // An empty later page means the previous page was the last, so load-more is turned off and
        // nothing is appended.
        if (pageIndex > 0 && list.size() == 0) {
            //不是第一页，返回结果为空
            toast(getString(R.string.contact_no_more_data));
            binding.refreshLayout.setEnableLoadMore(false);
            return;
        }

        binding.refreshLayout.setEnableLoadMore(true);
        // A short page marks the end: with 7 rows the layout is told there is no more data, while
        // a full page of 10 leaves load-more open.
        binding.refreshLayout.setNoMoreData(list.size() < 10);
        pageHost.getHeaderView().dismiss();
        usualList.addAll(list);
        adapter.notifyDataSetChanged();
    }


    private void openContactDetail(RecyclerView.Adapter adapter, View view, int position) {
        // usualList is cleared in loadFirstPage before the rows on screen are rebound, so a click can
        // carry a position past the end of the list.
        if (usualList.size() - 1 < position) {
            return;
        }
        UsualFixBean usualFixBean = usualList.get(position);
        if (usualFixBean != null) {
            PageRouter.getsInstance()
                    .build("/activity/contactPeopleDetailActivity")
                    .withString("userguid", usualFixBean.getUserguid())
                    .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                    .navigation();
        }
    }

    private void dialMobile(RecyclerView.Adapter adapter, View view, int position) {
        if (usualList.size() - 1 < position) {
            return;
        }
        String phoneValue = usualList.get(position).getMobile();
        // A number containing an asterisk is never passed to the dialer; the user gets a toast
        // instead.
        if (phoneValue.contains("*")) {
            toast(getString(R.string.personal_phone));
            return;
        }
        ServiceHub.INSTANCE.getCore().dial(pageHost.getContext(), phoneValue);
    }

    private void startChat(RecyclerView.Adapter adapter, View view, int position) {
        if (usualList.size() - 1 < position) {
            return;
        }
        // The getImType value becomes the second argument of invoke, ahead of the provider and
        // openNewPage names.
        String userguid = UserSession.getInstance().getImType();
        UsualFixBean usualFixBean = usualList.get(position);
        if (usualFixBean != null) {
            // Four entries, matching the initial capacity: the goChatting method, the row's
            // sequence id and display name, and usertype "1".
            Map<String, String> jsonObject = new HashMap<>(4);
            jsonObject.put("method", "goChatting");
            jsonObject.put("sequenceid", usualFixBean.getSequenceid());
            jsonObject.put("name", usualFixBean.getDisplayname());
            jsonObject.put("usertype", "1");
            PageRouter2.getInstance().invoke(getContext(), userguid, "provider", "openNewPage", jsonObject, new ResponseCallback<JsonObject>() {
                @Override
                public void onFailure(int statusCode, String message, JsonObject ret) {
                    // Only failures are reported, as a toast with the returned message; success
                    // needs no handling here.
                    toast(message);
                }

                @Override
                public void onResponse(JsonObject ret) {

                }
            });
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check stops a repeated onActivityCreated from registering the same
        // subscriber twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: the binding must exist before initView wires its views, and loadFirstPage
        // needs both the adapter from initView and the presenter created just before it.
        binding = ContactBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        initView();
        presenter = createPresenter();
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageHost != null) {
            pageHost = null;
        }
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onActivityCreated, so events stop once the view is gone even
        // while the fragment object remains.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent result) {
        // 收到指定事件码时重新加载列表
        if (3131 == result.code) {
            // Resets to page 0 and requests again; the MAIN thread mode matters because this
            // touches the adapter and views.
            loadFirstPage();
        }
    }

}
