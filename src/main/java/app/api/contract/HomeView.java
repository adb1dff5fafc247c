/*
 * Declares the home screen's display hooks: quick-start entries, user info, an empty state, a
 * platform switch with its old and new values, card lists and card ordering.
 */
package app.api.contract;

import android.util.SparseIntArray;

import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.project.bean.PlatformBean;
import com.quaralia.app.project.bean.UserInfoBean;

import app.network.callback.LoadingView;

import java.util.List;

/**
 * Extends LoadingView, so implementers also handle its loading hooks alongside showLoading2.
 */
public interface HomeView extends LoadingView {
    /**
     * 显示快捷入口
     */
    void showQuickStart(List<QuickBean> list);

    /**
     * 更新用户信息
     */
    void showUserInfo(UserInfoBean portalBean);

    /**
     * 显示空界面
     */
    void showEmpty();

    /**
     * 平台变化
     */
    void showPlatformChange(PlatformBean oldPlatform, PlatformBean newPlatform);

    /**
     * 显示我的应用列表
     */
    void showCardList(List<CardDetailBean> apps);

    /**
     * 我的应用排序
     */
    void showCardOrder(SparseIntArray types, List<CardDetailBean> apps, boolean refresh);

    /**
     * 显示应用
     */
    void showCards(List<CardDetailBean> apps);

    /**
     * 加载数据
     */
    void showLoading2(boolean isShow);
}
