/*
 * Checks the splash screen's version check and the sign-in screen. Each test sets where the app
 * calls, either a started MerchantApiServer with a chosen latest and minimum version or an
 * unreachable port. It then builds the activity and runs the main looper, and next() reports which
 * activity or action was started. The version answer decides between going straight on to login or
 * main, an optional update dialog and a forced one.
 */
package in.quasavia.merchant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.quasavia.merchant.activities.LoginActivity;
import in.quasavia.merchant.activities.MainActivity;
import in.quasavia.merchant.activities.SplashActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.MerchantApiServer;
import testing.Api;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    MerchantApiServer server;

    @After
    public void stop() {
        // No server is started in the unreachable-address test, so this field stays null there.
        if (server != null) server.stop();
    }

    static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused main looper's clock by 800 ms, running tasks posted with delays up
        // to that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        return splash;
    }

    static String next(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns a class name for an explicit intent, the action for an implicit one such as a
        // download link, or null when nothing was started.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void unreachableVersionCheckStillOpensLogin() throws Exception {
        // Nothing listens on port 9: the version check fails and the error path moves on.
        System.setProperty("api.base.url", "http://127.0.0.1:9");
        SplashActivity splash = splash();
        Api.await(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(splash));
    }

    @Test
    public void splashOpensLoginOrMainAfterTheVersionCheck() throws Exception {
        server = Api.start();
        SplashActivity splash = splash();
        Api.await(splash::isFinishing);
        // No session is stored yet, so the splash goes to login.
        assertEquals(LoginActivity.class.getName(), next(splash));
        Api.signIn(RuntimeEnvironment.getApplication(), server);
        SplashActivity signedIn = splash();
        Api.await(signedIn::isFinishing);
        // With the session stored, a second splash goes to main.
        assertEquals(MainActivity.class.getName(), next(signedIn));
    }

    static AlertDialog dialog() throws Exception {
        // The dialog follows the version answer from OkHttp's thread, so it is awaited rather than
        // read at once.
        Api.await(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void newerVersionOffersUpdateThatLaterSkips() throws Exception {
        // The server sets needs_update when the app's version compares below 2.0, and sets
        // force_update only when it is below 1.0. An optional update is expected.
        server = Api.start("2.0", "1.0");
        SplashActivity splash = splash();
        AlertDialog dialog = dialog();
        assertEquals("🚀 Update Available", title(dialog));
        // An optional update can be dismissed.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals("Download v2.0", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, next(splash));
        // Downloading from the optional dialog opens the link but keeps the splash alive.
        assertFalse(splash.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Choosing later continues to login and finishes the splash.
        assertEquals(LoginActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionBelowMinimumForcesUpdate() throws Exception {
        // A minimum of 1.5 is expected to be above the app's version, which forces the update.
        server = Api.start("2.0", "1.5");
        SplashActivity splash = splash();
        AlertDialog dialog = dialog();
        assertEquals("🚨 Update Required", title(dialog));
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, next(splash));
        // After the forced download the splash finishes instead of moving on.
        assertTrue(splash.isFinishing());
    }

    static LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        // Returns right after the click, before the looper runs, so callers see the state while
        // the request is still out.
        login.loginButton.performClick();
        return login;
    }

    @Test
    public void signInStoresTheMerchantAndOpensMain() throws Exception {
        server = Api.start();
        LoginActivity login = signIn(server.email, server.password);
        Api.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login));
        SharedPreferences prefs = login.getSharedPreferences("QuasaViaSession", 0);
        assertTrue(prefs.getBoolean("is_logged_in", false));
        // The token the server made when it seeded its data.
        assertEquals(server.token, prefs.getString("token", null));
        assertEquals(server.mid + server.name + server.email + server.mobile + server.kycStatus,
                prefs.getString("mid", "") + prefs.getString("name", "") + prefs.getString("email", "")
                        + prefs.getString("mobile", "") + prefs.getString("kyc_status", ""));
        // Balances are stored as floats, so they are compared to within a cent.
        assertEquals(server.balance, prefs.getFloat("balance", 0), 0.01);
        assertEquals(server.payinBalance, prefs.getFloat("payin_balance", 0), 0.01);
    }

    @Test
    public void refusedOrEmptySignInShowsTheError() throws Exception {
        server = Api.start();
        LoginActivity wrong = signIn(server.email, "wrong");
        // The button is disabled at once while the request is in flight.
        assertFalse(wrong.loginButton.isEnabled());
        Api.await(() -> wrong.loginButton.isEnabled());
        assertEquals("Invalid email or password", wrong.errorText.getText().toString());
        assertEquals(View.VISIBLE, wrong.errorLayout.getVisibility());
        // The button label is restored after the failure.
        assertEquals("Sign In", wrong.loginButton.getText().toString());
        assertFalse(wrong.isFinishing());
        // An empty field is refused before any request: the error is there without idling.
        LoginActivity empty = signIn(server.email, "");
        assertEquals(View.VISIBLE, empty.errorLayout.getVisibility());
        assertFalse(empty.errorText.getText().toString().isEmpty());
        // No request went out, so the button stayed enabled.
        assertTrue(empty.loginButton.isEnabled());
    }
}
