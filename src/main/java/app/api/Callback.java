/*
 * The two outcomes of an API call that screens implement: a message or a JSON object.
 */
package app.api;

import com.google.gson.JsonObject;

/**
 * What a screen does with an answer of the merchant API; both run on the main thread.
 */
public interface Callback {
    void onError(String message);

    void onSuccess(JsonObject json);
}
