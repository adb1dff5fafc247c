/*
 * A single call passing String-to-Object card rows with two booleans and an int.
 */
package app.view;

import java.util.List;
import java.util.Map;

public interface CardFilterView {
    void showFilteredCards(boolean refresh, boolean showEmpty, List<Map<String, Object>> data, int intExtra);
}
