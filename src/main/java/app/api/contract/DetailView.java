/*
 * Receives a detail screen's warnings, errors, detail data and general data.
 */
package app.api.contract;

import com.google.gson.JsonObject;

public interface DetailView {
    void onWarning(String message);

    void onDetail(JsonObject data);

    void showError(String message);

    void onData(JsonObject data);
}
