/*
 * Wraps the private shared preferences file that holds the session. The token and balance are read
 * straight from it, and writes go through the one stored editor.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in merchant as LoginActivity stores it; the same file SplashActivity reads.
 */
public final class Session {
    public final SharedPreferences prefs;
    // One editor for every write, so callers apply what they put.
    public final SharedPreferences.Editor editor;

    public Session(Context context) {
        this.prefs = context.getSharedPreferences("QuasaViaSession", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public final String getToken() {
        // With no stored token this gives an empty string, never null.
        return prefs.getString("token", "");
    }

    public final float getBalance() {
        return prefs.getFloat("balance", 0f);
    }
}
