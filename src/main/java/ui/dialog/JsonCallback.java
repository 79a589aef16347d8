/*
 * Receives one result delivered as a JSON object through onResult.
 */
package ui.dialog;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject obj);
}
