/*
 * Checks the list screen's paging against a fake server. An OkHttp interceptor answers each
 * request from its query string, and Retrofit's callbacks are posted to the main looper. Because
 * of that, the test has to idle the looper in waitFor before a page lands. scrollToEnd stands in
 * for the user reaching the last row. The asked list records every query in order, which lets the
 * last assertion prove that no fourth request was sent.
 */
package com.quaralia.ui.component.template.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.AppContext;
import app.service.ServiceLocator;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The list base's paging: a full page (20) keeps the footer and scrolling to the end asks for the
 * next page; a short page drops the footer and ends the paging; a search starts again at page 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FrmListActivityTest {

    interface ListApi {
        @GET("list")
        Call<ResponseBody> list(@Query("page") int page, @Query("kw") String keyword);
    }

    /** A page of names: the server answers 20 for page 1 and 5 for page 2. */
    public static class NameListActivity extends FrmListActivity {
        /**
         * Filled from OkHttp's thread and read on the test thread once waitFor returns.
         */
        final List<String> asked = new ArrayList<>();
        final ListApi api = new Retrofit.Builder().baseUrl("http://list.test/")
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    // The page number is read back from the query, so a keyword does not change
                    // the answer.
                    String page = chain.request().url().queryParameter("page");
                    // Retrofit leaves out a null keyword, so the first two entries are plain
                    // "page=1" and "page=2".
                    asked.add(chain.request().url().query());
                    StringBuilder items = new StringBuilder();
                    // 20 items for page 1 and 5 for any other page.
                    for (int i = 0; i < ("1".equals(page) ? 20 : 5); i++) {
                        // Item i of page n is "pn-i", so page 2 item 4 is "p2-4", the 25th item
                        // overall (index 24).
                        items.append(i == 0 ? "" : ",").append("\"p").append(page).append('-').append(i).append('"');
                    }
                    String body = "{\"status\":{\"code\":1},\"custom\":{\"infolist\":[" + items + "]}}";
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
                }).build())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build().create(ListApi.class);

        @Override
        public BaseAdapter getAdapter() {
            // ArrayAdapter keeps the control's list itself, so appended rows show without a new
            // adapter.
            return new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listViewControl.getData());
        }

        @Override
        public Call<ResponseBody> getCall() {
            return api.list(listViewControl.getPageIndex(), listViewControl.getKeyword());
        }

        @Override
        public Type getListModelType() {
            return new TypeToken<List<String>>() {
            }.getType();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds of real time, given in nanoseconds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // Delivers posted callbacks and advances the fake clock by 50 ms each round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Gives OkHttp's background thread real time to answer.
            Thread.sleep(10);
        }
        // Fails the test if the condition never came true before the deadline.
        assertTrue(done.getAsBoolean());
    }

    private static void scrollToEnd(NameListActivity activity) {
        activity.listView.setSelection(activity.listView.getCount() - 1);
        // Lays out the new selection before the scroll end is reported.
        shadowOf(Looper.getMainLooper()).idle();
        // Called directly because no real scroll gesture happens here.
        activity.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void fullPageLoadsTheNextAtTheEndShortPageStopsSearchRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set up before buildActivity, because setup() runs onCreate.
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ServiceLocator.register(ICommonInfoProvider.class, new CommonInfoServiceImpl());
        NameListActivity activity = Robolectric.buildActivity(NameListActivity.class).setup().get();
        waitFor(() -> activity.listViewControl.getData().size() == 20);
        assertEquals(1, activity.listView.getFooterViewsCount());

        scrollToEnd(activity);
        waitFor(() -> activity.listViewControl.getData().size() == 25);
        assertEquals("p2-4", activity.listViewControl.getData().get(24));
        assertEquals(0, activity.listView.getFooterViewsCount());

        // 25 items, no footer: nothing more to load
        scrollToEnd(activity);
        activity.onNbSearch(" p ");
        waitFor(() -> activity.listViewControl.getData().size() == 20);
        // The keyword is expected trimmed, and the search goes back to page 1.
        assertEquals("[page=1, page=2, page=1&kw=p]", activity.asked.toString());
    }
}
