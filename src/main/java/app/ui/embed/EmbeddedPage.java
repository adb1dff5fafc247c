package app.ui.embed;

import android.view.ViewGroup;

/**
 * 内嵌网页（如首页卡片）的外层容器
 */
public interface EmbeddedPage {
    /**
     * 网页内容所在的容器，加载与失败视图加在这里
     */
    ViewGroup getContentContainer();
}
