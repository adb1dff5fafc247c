/*
 * Display calls for a search result: a keyword, an int count, ModuleBean and string-map user
 * lists, and empty-hint text. None of them returns a value.
 */
package app.view;

import com.quaralia.app.bean.ModuleBean;

import java.util.List;
import java.util.Map;

/**
 * info ：搜索结果
 */
public interface SearchResultView {
    void showKeyword(String keyword);

    void showResultCount(int size);

    void showModules(List<ModuleBean> moduleBeans);

    void showUsers(List<Map<String, String>> contacts);

    void showEmptyHint(String emptyHint);
}
