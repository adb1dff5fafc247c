/*
 * Returns a fresh ArrayList of the items that pass the predicate, in source order with duplicates
 * kept; a null source yields an empty list, while a null predicate fails only once there is an
 * item to test.
 */
package ext.collections;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * 列表筛选
 */
public final class CollectionFilters {
    private CollectionFilters() {
    }

    /**
     * 满足条件的元素组成的新列表，顺序不变
     */
    public static <T> List<T> filter(List<T> source, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            for (T item : source) {
                if (predicate.test(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
