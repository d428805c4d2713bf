/*
 * Checks MainActivity's navigation, dashboard and profile screens. start() stores a session whose
 * balance is 1234.5, changes the server's balance to 999.25, and then builds the activity while
 * holding the server. Every request waits on that lock, so whatever the views show at setup can
 * only come from the stored session. The tests then wait for the server's figures to reach the
 * views or the session preferences, using shown() to run the main looper before reading the
 * fragment container.
 */
package in.quasavia.merchant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.response.ResponseHandler;
import app.screens.DashboardFragment;
import app.screens.PayinsFragment;
import app.screens.PayoutsFragment;
import app.screens.ProfileFragment;

import com.google.gson.JsonParser;

import in.quasavia.merchant.activities.CreatePayoutActivity;
import in.quasavia.merchant.activities.LoginActivity;
import in.quasavia.merchant.activities.MainActivity;
import in.quasavia.merchant.activities.PayoutDetailActivity;

import nav.ActivityRef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.MerchantApiServer;
import testing.Api;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MerchantApiServer server;
    ActivityController<MainActivity> controller;
    MainActivity main;
    SharedPreferences prefs;
    /**
     * The balance text is read before any answer could arrive, while the lock is still held.
     */
    String cachedBalance;

    @Before
    public void start() throws Exception {
        server = Api.start();
        server.balance = 1234.5;
        Api.signIn(RuntimeEnvironment.getApplication(), server);
        // This is the same preferences file that Api.signIn writes, and mode 0 is MODE_PRIVATE.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("QuasaViaSession", 0);
        // Changed after the session is stored, so the cached and served figures differ.
        server.balance = 999.25;
        // The stand-in answers nothing while this test holds it, so the cached figures show first.
        synchronized (server) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
            cachedBalance = text(R.id.tvBalance);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    Object shown() {
        // Idles first so that a pending fragment change is done before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void navigationShowsEachScreenAndResumeRefreshesBalances() throws Exception {
        assertTrue(shown() instanceof DashboardFragment);
        // The served balance reaching the preferences shows the dashboard's request was answered.
        // 999.25 is exact as a float, so the == comparison can match.
        Api.await(() -> prefs.getFloat("balance", 0) == 999.25f);
        main.bottomNav.setSelectedItemId(R.id.nav_payouts);
        assertTrue(shown() instanceof PayoutsFragment);
        main.bottomNav.setSelectedItemId(R.id.nav_payin);
        assertTrue(shown() instanceof PayinsFragment);
        main.bottomNav.setSelectedItemId(R.id.nav_profile);
        assertTrue(shown() instanceof ProfileFragment);
        main.bottomNav.setSelectedItemId(R.id.nav_dashboard);
        assertTrue(shown() instanceof DashboardFragment);
        // An item the switch doesn't know is not taken, and the screen stays.
        assertFalse(new ActivityRef(main).onNavigationItemSelected(new RoboMenuItem(12345)));
        assertTrue(shown() instanceof DashboardFragment);
        Api.settle(); // an answer still on its way would race the profile's
        server.payinBalance = 42;
        // Pausing and resuming must fetch again, and the new payin balance of 42 reaching the
        // preferences proves a fresh request was made.
        controller.pause().resume();
        Api.await(() -> prefs.getFloat("payin_balance", 0) == 42f);
    }

    @Test
    public void dashboardShowsCacheThenServerFigures() throws Exception {
        // Shown from the session at setup: 1234.5 with a rupee sign, digit grouping and two
        // decimals.
        assertEquals("₹1,234.50", cachedBalance);
        assertEquals(server.name + server.mid, text(R.id.tvName) + text(R.id.tvMid));
        Api.settle();
        assertEquals("₹999.25", text(R.id.tvBalance));
        // The totals count all of the server's payouts and payins, 32 and 50.
        assertEquals(String.valueOf(server.payouts.size()), text(R.id.tvPayoutTotal));
        assertEquals(String.valueOf(server.payins.size()), text(R.id.tvPayinTotal));
        RecyclerView recent = main.findViewById(R.id.rvRecentPayouts);
        // The server sends only the five newest payouts as recent.
        assertEquals(5, recent.getAdapter().getItemCount());
        server.balance = 10;
        DashboardFragment dashboard = (DashboardFragment) shown();
        // Set as a swipe would set it before the listener is called, so the wait below sees the
        // indicator turned off by the answer.
        dashboard.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(dashboard.swipeRefresh, "mListener")).onRefresh();
        Api.await(() -> text(R.id.tvBalance).equals("₹10.00") && !dashboard.swipeRefresh.isRefreshing());
        // The refreshed balance is also written to the session.
        assertEquals(10f, prefs.getFloat("balance", 0), 0);
        // Without its optional blocks an answer updates only the merchant's figures.
        new ResponseHandler(8, dashboard).onSuccess(JsonParser.parseString(
                "{\"merchant\":{\"balance\":5,\"payin_balance\":6,\"name\":\"N\",\"mid\":\"M\"}}").getAsJsonObject());
        assertEquals("₹5.00 N " + server.payouts.size(), text(R.id.tvBalance) + " " + text(R.id.tvName) + " " + text(R.id.tvPayoutTotal));
        assertEquals(5, recent.getAdapter().getItemCount());
        main.findViewById(R.id.btnCreatePayout).performClick();
        assertEquals(CreatePayoutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        recent.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PayoutDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first recent row opens the newest payout, which is PO700032 in the seeded data.
        assertEquals(server.payouts.get(0).get("payout_id").getAsString(), detail.getStringExtra("payout_id"));
    }

    @Test
    public void profileShowsTheSessionCopiesTokenAndLogsOut() throws Exception {
        Api.await(() -> prefs.getFloat("balance", 0) == 999.25f);
        // An empty mobile and a lower-case pending KYC are written so the assertion below sees the
        // dash placeholder and the upper-cased status.
        prefs.edit().putString("mobile", "").putString("kyc_status", "pending").commit();
        main.showFragment(new ProfileFragment());
        shown();
        assertEquals(server.name + server.email + server.mid + "—₹999.25PENDING", text(R.id.tvProfileName)
                + text(R.id.tvProfileEmail) + text(R.id.tvProfileMid) + text(R.id.tvProfileMobile)
                + text(R.id.tvPayoutBalance) + text(R.id.tvKycStatus));
        // Text colours are ARGB ints, and pending and verified KYC must be painted in the two
        // different colours checked here.
        assertEquals(0xFFF59E0B, ((TextView) main.findViewById(R.id.tvKycStatus)).getCurrentTextColor());
        prefs.edit().putString("kyc_status", "verified").commit();
        main.showFragment(new ProfileFragment());
        shown();
        assertEquals(0xFF10B981, ((TextView) main.findViewById(R.id.tvKycStatus)).getCurrentTextColor());
        main.findViewById(R.id.btnCopyToken).performClick();
        // The token goes to the clipboard as the first item of the primary clip.
        assertEquals(server.token, main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals("API token copied", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.btnLogout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the logout dialog must leave the session signed in.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shown();
        assertTrue(prefs.getBoolean("is_logged_in", false));
        main.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown();
        // Confirming clears the session, including the token.
        assertFalse(prefs.contains("token"));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK leaves login as the only activity in the task, so Back cannot
        // return to main.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
