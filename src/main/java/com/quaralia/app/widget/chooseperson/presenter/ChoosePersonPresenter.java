/*
 * Keeps one fragment per PageType plus a stack of open page types that drives navigation. Each
 * fragment is created lazily through PageRouter and handed to the view hidden. openPage moves a
 * type to the top of the stack and shows its fragment. back pops the top and shows the one
 * beneath, but refuses when one page or fewer remains. start opens Main, so the view must already
 * be able to add and show fragments.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import com.quaralia.pagerouter.core.PageRouter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import app.lib.main.widget.chooser.contract.ChoosePersonView;
import app.lib.main.widget.chooser.contract.PageType;
import app.search.ui.SearchHost;
import work.platform.app.widget.chooseperson.view.fragment.ChoosePersonFragment;

/**
 * 选人界面的页面管理：各页按类型建一次（路由 /fragment/choose*，不带导航栏），打开的页依次入栈，返回时出栈
 */
public class ChoosePersonPresenter {

    public final ChoosePersonView view;
    public final SearchHost control;
    /**
     * Cache of fragments, so each page type is built and added to the view only once.
     */
    public final Map<PageType, ChoosePersonFragment> fragments = new HashMap<>();
    /**
     * The last element is the page on screen. A type appears at most once, because openPage
     * removes it before adding it.
     */
    public final LinkedList<PageType> pages = new LinkedList<>();

    public ChoosePersonPresenter(ChoosePersonView view, SearchHost control) {
        this.view = view;
        this.control = control;
    }

    public void start() {
        openPage(PageType.Main);
    }

    public ChoosePersonFragment getFragment(PageType pageType) {
        ChoosePersonFragment fragment = fragments.get(pageType);
        if (fragment == null) {
            fragment = (ChoosePersonFragment) PageRouter.getsInstance().build(routeOf(pageType)).withInt("pageStyle", -1).navigation();
            fragments.put(pageType, fragment);
            // The view adds the fragment hidden. openPage then shows it.
            view.addFragment(fragment);
        }
        return fragment;
    }

    public void openPage(PageType pageType) {
        // Reopening a page moves it to the top instead of stacking it twice. Example: [Main,
        // Person] followed by openPage(Main) gives [Person, Main], and back then shows Person.
        pages.remove(pageType);
        pages.add(pageType);
        view.showFragment(getFragment(pageType));
    }

    /**
     * 回到上一页；已在第一页时返回 false
     */
    public boolean back() {
        if (pages.size() <= 1) {
            return false;
        }
        pages.removeLast();
        // The page beneath was opened earlier, so its fragment comes from the cache.
        view.showFragment(getFragment(pages.getLast()));
        return true;
    }

    /**
     * 是否已从首页进入下一级页面选人
     */
    public boolean isChoosing() {
        return pages.size() > 1;
    }

    private static String routeOf(PageType pageType) {
        switch (pageType) {
            case Person:
                return "/fragment/chooseperson";
            case Group:
                return "/fragment/choosegroup";
            case ChatGroup:
                return "/fragment/choosechatgroup";
            default:
                return "/fragment/choosemain";
        }
    }
}
