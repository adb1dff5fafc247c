/*
 * Shows a collapsible, scrolling list of the portals cached by the main presenter: a grey header
 * row per group and a clickable row per portal, with the current portal in blue. Choosing a portal
 * stores its guid and name in LocalCache under keys built from the tab guid and login id, sets the
 * presenter's title, requests that portal's cards and collapses the list. When the presenter has
 * no current portal, the stored portal for this tab is picked, or else the first one found.
 * presenter and tabGuid should be set before the view is created; with no presenter nothing is
 * listed or picked.
 */
package app.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.core.ConfigStore;
import app.platform.main.storage.cache.LocalCache;
import app.service.ServiceLocator;

import java.util.List;

/**
 * 门户切换：展开时列出当前栏目的门户（按分组），选中一个门户后记下它（showing_protalguid_/showing_protaltitle_ + 栏目 + 登录名），
 * 把标题设为门户名并加载它的卡片
 */
public class PortalChangeFragment extends Fragment {

    /**
     * Called on every setExpanded call, even one that does not change the state.
     */
    public interface OnExpandChangeListener {
        void onExpandChange(boolean isExpanded);
    }

    public IMainModule.IPresenter presenter;
    public OnExpandChangeListener onExpandChangeListener;
    public String tabGuid;
    /**
     * Can be set before the view exists; onCreateView applies it to the new view's visibility.
     */
    public boolean expanded;
    public LinearLayout listLayout;

    public void setPresenter(IMainModule.IPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnExpandChangeListener(OnExpandChangeListener listener) {
        this.onExpandChangeListener = listener;
    }

    public void setTabGuid(String tabGuid) {
        this.tabGuid = tabGuid;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * The listener is notified even when there is no view yet.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (getView() != null) {
            getView().setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
        if (onExpandChangeListener != null) {
            onExpandChangeListener.onExpandChange(expanded);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.setBackgroundColor(Color.WHITE);
        listLayout = new LinearLayout(inflater.getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lists the portals as soon as the view exists; refreshPortals can be called again later
        // to rebuild the rows.
        refreshPortals();
    }

    /**
     * 重新列出门户；还没有显示门户时显示记下的那个（没有则第一个）
     */
    public void refreshPortals() {
        if (presenter == null) {
            return;
        }
        List<PortalBean> portals = presenter.getCachedPortalBeans();
        if (listLayout != null) {
            // Rows are rebuilt from scratch on each call, which is also how the blue highlight
            // moves to the current portal.
            listLayout.removeAllViews();
            if (portals != null) {
                for (PortalBean group : portals) {
                    listLayout.addView(createRow(group.groupname, true, null));
                    if (group.children != null) {
                        for (PortalChildrenBean child : group.children) {
                            listLayout.addView(createRow(child.portalname, false, child));
                        }
                    }
                }
            }
        }
        // Only picks a portal when none is shown, so a refresh keeps the current choice.
        if (TextUtils.isEmpty(presenter.getCurrentProtalGuid())) {
            // Same key that selectPortal writes; e.g. tab T1 and login user01 give
            // showing_protalguid_T1user01.
            loadPortal("showing_protalguid_" + tabGuid + loginId());
        }
    }

    /**
     * 显示缓存键 showingKey 下记下的门户，找不到时显示第一个门户
     */
    public void loadPortal(String showingKey) {
        if (presenter == null) {
            return;
        }
        String guid = ConfigStore.INSTANCE.getString(showingKey);
        // first remembers the first portal of the first group that has children, used when no
        // stored guid matches; groups with null children are skipped.
        PortalChildrenBean first = null;
        List<PortalBean> portals = presenter.getCachedPortalBeans();
        if (portals != null) {
            for (PortalBean group : portals) {
                if (group.children == null) {
                    continue;
                }
                for (PortalChildrenBean child : group.children) {
                    if (first == null) {
                        first = child;
                    }
                    if (TextUtils.equals(child.portalguid, guid)) {
                        selectPortal(child);
                        return;
                    }
                }
            }
        }
        // With no portals at all nothing is selected and the title stays as it was.
        if (first != null) {
            selectPortal(first);
        }
    }

    /**
     * Both keys are written before cards are requested; the list collapses only if it was open.
     */
    public void selectPortal(PortalChildrenBean portal) {
        LocalCache.put("showing_protalguid_" + tabGuid + loginId(), portal.portalguid);
        LocalCache.put("showing_protaltitle_" + tabGuid + loginId(), portal.portalname);
        presenter.setTitle(portal.portalname);
        presenter.getCards(portal.portalguid, false, null);
        if (expanded) {
            setExpanded(false);
        }
    }

    private TextView createRow(String text, boolean isGroup, PortalChildrenBean portal) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // Group headers get 8 dp and portal rows 14 dp, converted to pixels for the screen
        // density; the left padding is doubled, e.g. 28 dp for a portal row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isGroup ? 8 : 14, getResources().getDisplayMetrics());
        row.setPadding(padding * 2, padding, padding, padding);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, isGroup ? 13 : 16);
        row.setTextColor(isGroup ? Color.parseColor("#8A8F99") : Color.parseColor("#2E3033"));
        if (portal != null) {
            // The color is fixed when the row is built, so rows keep their old highlight after a
            // selection until refreshPortals rebuilds them.
            if (TextUtils.equals(portal.portalguid, presenter.getCurrentProtalGuid())) {
                row.setTextColor(Color.parseColor("#2E6BE5"));
            }
            row.setOnClickListener(v -> selectPortal(portal));
        }
        return row;
    }

    private static String loginId() {
        // Part of every stored key, so each account keeps its own portal choice per tab.
        return ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
    }
}
