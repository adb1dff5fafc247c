/*
 * Setup follows the lifecycle: onActivityCreated runs the subclass hooks initViews and
 * initListeners, builds the list, then creates and starts the presenter. onResume starts the first
 * load once, and onDestroy disposes subscriptions and detaches the presenter. The presenter sends
 * filtered lists back through showMessages and IM state through two no-op hooks that subclasses
 * override. A tap on a row goes to openMessage, and a long press opens the presenter's menu.
 */
package app.message.separate;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorMessageListAdapter;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ConfigStore;
import app.main.fragment.MessageHistoryFragment;
import app.plugin.PageRouter2;
import app.search.FrmBasePage;
import app.util.PasswordPolicyKeys;
import app.util.UserSession;
import e.e.a.m.MsgFragmentBinding;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 分栏消息页的子页（通知 / 即时消息）的基类：子类在 initViews 中设置布局并给出 binding（其中的 rv_message 为消息列表），
 * 本类在其后建列表和 MsgPresenter；页面第一次显示时（onLazyLoad）加载消息。
 * 点一条消息打开它：即时消息进聊天页，通知进该类型的消息记录。
 */
public abstract class MsgBaseFragment extends FrmBasePage {
    public MsgFragmentBinding binding;
    public MsgPresenter presenter;
    public RefactorMessageListAdapter adapter;
    /**
     * Holds the presenter's load subscriptions and is disposed in onDestroy, so a destroyed page
     * gets no further list updates.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Set on the first resume that finds a presenter, and never reset, so one fragment instance
     * loads through onLazyLoad at most once.
     */
    private boolean lazyLoaded;

    /**
     * 0 通知，1 即时消息
     */
    public abstract int getPageType();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initList reads the binding that initViews must set, and it returns
        // without building a list if the binding is still null.
        initViews();
        initListeners();
        initList();
        presenter = new MsgPresenter(this);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is null until onActivityCreated has run; a resume before that skips
        // loading without setting the flag, so a later resume still loads.
        if (!lazyLoaded && presenter != null) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending list emissions, and presenter.onDestroy clears its fragment
        // reference, so its IM and menu callbacks do nothing afterwards.
        compositeDisposable.dispose();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initList() {
        // With no binding from initViews, no adapter is made, so showMessages ignores lists and no
        // row can be tapped.
        if (binding == null) {
            return;
        }
        adapter = new RefactorMessageListAdapter();
        // The bean is looked up by the row position at click time, not captured at bind time.
        adapter.itemClickListener = (a, v, position) -> openMessage(adapter.getItem(position));
        adapter.itemLongClickListener = (a, v, position) -> presenter.showMenu(adapter.getItem(position));
        binding.rvMessage.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvMessage.setAdapter(adapter);
    }

    /**
     * 第一次显示时加载
     */
    public void onLazyLoad() {
        presenter.reloadData();
    }

    public void showMessages(List<BaseMessageBean> list) {
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    /**
     * IM 连接状态：0 连接中，1 已连接，2 连接失败
     */
    public void onImStatusChanged(int status, String msg) {
    }

    /**
     * PC 端登录状态（state "1" 已登录）
     */
    public void onPcLoginState(String state, String device, String mutmobilenoti) {
    }

    /**
     * Instant messages (emsgType 1) open a chat through the IM plugin named by the session's IM
     * type, with the message id as sequenceid. Any other message opens its type's history, either
     * as a classic fragment page or through the router path.
     */
    public void openMessage(BaseMessageBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getEmsgType() == 1) {
            Map<String, String> params = new HashMap<>(4);
            params.put("method", "goChatting");
            params.put("sequenceid", bean.getMsgId());
            params.put("name", bean.getMsgTitle());
            params.put("usertype", bean.getMsgType());
            PageRouter2.getInstance().invoke(getContext(), UserSession.getInstance().getImType(), "provider", "openNewPage", params, null);
            return;
        }
        String style = ConfigStore.INSTANCE.getString(PasswordPolicyKeys.loginStyle);
        // A non-empty loginStyle config takes precedence; when it is empty, the message_show
        // string decides. Either way "0" means the classic page, e.g. a style of "1" routes to
        // /activity/messagehistory.
        boolean classic = TextUtils.isEmpty(style) ? "0".equals(getString(R.string.message_show)) : "0".equals(style);
        if (classic) {
            Bundle bundle = new Bundle();
            bundle.putString("typeid", bean.getTypeId());
            bundle.putString("typename", bean.getTypeName());
            FrmFragmentActivity.go(getContext(), MessageHistoryFragment.class, bundle);
        } else {
            PageRouter.getsInstance().build("/activity/messagehistory").withString("typeid", bean.getTypeId())
                    .withString("typename", bean.getTypeName()).navigation(getContext());
        }
    }
}
