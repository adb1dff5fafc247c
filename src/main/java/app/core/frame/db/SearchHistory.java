/*
 * Keeps each search type's keywords under its own ConfigStore key as one JSON array string. save
 * reloads and rewrites the whole array on every call, and count parses it again each time it is
 * asked.
 */
package app.core.frame.db;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.core.ConfigStore;

/**
 * Search keywords per search type, most recent first, kept in the config store as a JSON array.
 */
public final class SearchHistory {

    private SearchHistory() {
    }

    private static String key(String searchType) {
        return "search_history_" + searchType;
    }

    public static List<String> load(String searchType) {
        List<String> records = new ArrayList<>();
        String text = ConfigStore.INSTANCE.getString(key(searchType));
        // A parse error is only logged, and the list returned holds whatever entries were read
        // before the failure.
        if (!text.isEmpty()) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    records.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    /**
     * Puts keyword first, dropping its earlier copy.
     */
    public static void save(String keyword, String searchType) {
        List<String> records = load(searchType);
        // remove drops only the first equal entry, which is enough because every save removes the
        // earlier copy first: [b, a] saved with a becomes [a, b]. No length cap is applied.
        records.remove(keyword);
        records.add(0, keyword);
        ConfigStore.INSTANCE.putString(key(searchType), new JSONArray(records).toString());
    }

    public static void clear(String searchType) {
        ConfigStore.INSTANCE.remove(key(searchType));
    }

    public static int count(String searchType) {
        return load(searchType).size();
    }
}
