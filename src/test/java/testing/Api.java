/*
 * Tests follow one pattern: start a server, store a session, build an activity, then call await or
 * settle instead of sleeping. Replies come back on OkHttp's threads and reach the app only when
 * the main looper is drained.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import network.ApiClient;
import stub.MerchantApiServer;

/** Starts the API stand-in on a free port, points the app at it, and waits for its answers. */
public final class Api {
    public static MerchantApiServer start(String latest, String min) throws Exception {
        MerchantApiServer server = new MerchantApiServer(latest, min);
        // Port 0 lets the OS pick a free port, and the port actually bound goes into the URL.
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.start(0));
        return server;
    }

    public static MerchantApiServer start() throws Exception {
        return start("1.0", "1.0");
    }

    /** Stores a signed-in session as sign-in does. */
    public static void signIn(Context context, MerchantApiServer server) {
        // commit writes synchronously, so the session is in place before the caller continues.
        context.getSharedPreferences("QuasaViaSession", 0).edit().putBoolean("is_logged_in", true)
                .putString("token", server.token).putString("name", server.name).putString("mid", server.mid)
                .putString("email", server.email).putString("mobile", server.mobile)
                .putFloat("balance", (float) server.balance).putFloat("payin_balance", (float) server.payinBalance)
                .putString("kyc_status", server.kycStatus).commit();
    }

    /** Runs the main looper until the condition holds; answers arrive from OkHttp's thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep, about five seconds. Each sleep gives other threads
        // time to post their answers.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Waits until every request has been answered and its answer delivered. */
    public static void settle() throws InterruptedException {
        // A running-call count of zero means every reply was received, and one more idle runs the
        // callbacks they posted.
        await(() -> ApiClient.client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
