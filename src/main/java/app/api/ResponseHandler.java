/*
 * Bridges OkHttp's background callbacks to a Callback. onFailure and onResponse each settle on
 * either a message or a JSON element, and post carries that choice to the main looper. A network
 * failure passes on only the exception's message.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads an answer of the merchant API on OkHttp's thread and hands it to the callback on the main
 * thread: a 2xx JSON object to onSuccess, anything else to onError with the server's message.
 */
public final class ResponseHandler implements okhttp3.Callback {
    public final Callback callback;
    public final int type;

    public ResponseHandler(Callback callback, int type) {
        this.callback = callback;
        this.type = type;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        post(e.getMessage(), null);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body and closes it, so the body is read only this once.
        String body = response.body() != null ? response.body().string() : "";
        JsonElement json = null;
        try {
            json = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            // Not JSON: reported below as the status alone.
        }
        boolean isObject = json != null && json.isJsonObject();
        if (response.isSuccessful() && isObject) {
            post(null, json);
            return;
        }
        // A server message wins over the status, so a refusal such as Insufficient balance reaches
        // the screen as sent. A non-JSON 500 becomes HTTP 500, and a 2xx answer that isn't an
        // object also goes to onError as HTTP and its code.
        String message = isObject && json.getAsJsonObject().has("message")
                ? json.getAsJsonObject().get("message").getAsString() : "HTTP " + response.code();
        post(message, null);
    }

    private void post(String message, JsonElement json) {
        // A non-null json selects onSuccess; every other case is an error.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (json != null) {
                callback.onSuccess(json.getAsJsonObject());
            } else {
                callback.onError(message);
            }
        });
    }
}
