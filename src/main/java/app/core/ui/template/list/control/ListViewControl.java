package app.core.ui.template.list.control;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Page-by-page loading of a list: the page builds each call from the page index and keyword kept
 * here, and the items loaded so far are in getData.
 */
public interface ListViewControl {

    /**
     * Runs call and parses the list in its answer as listModelType; page 1 replaces the data,
     * later pages add to it.
     */
    void load(Call<ResponseBody> call, Type listModelType, boolean startAnim);

    List getData();

    int getPageSize();

    int getPageIndex();

    void setPageIndex(int pageIndex);

    String getKeyword();

    void setKeyword(String keyword);
}
