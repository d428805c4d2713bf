/*
 * Opens the payin and payout detail screens from a row of the main screen's lists, as a user
 * would, and also directly from an intent. Each test then compares every id-bearing text on screen
 * in order, the status colour, clipboard copies and the payout refresh. A MerchantApiServer that
 * is started, and signed in to, before each test serves the data, and tests edit its lists under
 * its lock before opening a screen.
 */
package in.quasavia.merchant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.view.*;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.response.ResponseHandler;
import app.screens.*;
import com.google.gson.JsonParser;
import in.quasavia.merchant.activities.*;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import stub.MerchantApiServer;
import testing.Api;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    Context c = RuntimeEnvironment.getApplication();
    ClipboardManager cm = c.getSystemService(ClipboardManager.class);
    MerchantApiServer s;

    @Before public void up() throws Exception { s = Api.start(); Api.signIn(c, s); }
    @After public void down() { s.stop(); }

    // Taps a row of the list as a user does.
    Intent row(Fragment f, int list, int i) throws Exception {
        // A fresh MainActivity on every call. The fragment's list fills from the server
        // asynchronously, so the wait holds until row i exists.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.showFragment(f);
        Api.await(() -> m.findViewById(list) instanceof ViewGroup g && g.getChildCount() > i);
        ((ViewGroup) m.findViewById(list)).getChildAt(i).performClick();
        // Robolectric only records the started activity, and that intent is returned for the test
        // to launch.
        return shadowOf(m).getNextStartedActivity();
    }

    PayoutDetailActivity payout(Intent i) throws Exception {
        PayoutDetailActivity a = Robolectric.buildActivity(PayoutDetailActivity.class, i).setup().get();
        // The payout screen loads by id from the server and hides its progress bar when the answer
        // is in.
        Api.await(() -> !a.progressBar.isShown());
        return a;
    }

    PayoutDetailActivity payout(String id) throws Exception {
        return payout(new Intent(c, PayoutDetailActivity.class).putExtra("payout_id", id));
    }

    // Texts of the views with an id, in order.
    static String texts(View v) {
        // Labels without an id add nothing. A Button is a TextView, which is why Refresh Status
        // ends the expected payout strings.
        if (v instanceof TextView t) return v.getId() > 0 ? t.getText() + "|" : "";
        String r = "";
        for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) r += texts(g.getChildAt(i));
        return r;
    }

    static String texts(Activity a) { return texts(a.findViewById(android.R.id.content)); }

    static int color(Activity a) { return ((TextView) a.findViewById(R.id.tvStatus)).getCurrentTextColor(); }

    String clip() { return cm.getPrimaryClip().getItemAt(0).getText().toString(); }

    static void tap(Activity a, int id) { a.findViewById(id).performClick(); }

    @Test public void payoutFromList() throws Exception {
        synchronized (s) { s.payouts.get(0).addProperty("create_at", "2024-06-11 14:05:09"); }
        PayoutDetailActivity a = payout(row(new PayoutsFragment(), R.id.rvPayouts, 0));
        // The pending payout's empty UTR shows a dash, and the creation time set above passes
        // through Formatter.formatDate.
        assertEquals("PO700032|PENDING|₹19,358.37|₹387.17|₹19,358.37|Sunita Rao|355690965337|HDFC0686353|HDFC Bank|RTGS|—"
                + "|11 Jun 2024, 02:05 PM|Supplier invoice|API|Refresh Status|", texts(a));
        // PENDING falls to Formatter.statusColor's default colour.
        assertEquals(0xFFF59E0B, color(a));
        assertTrue(a.refreshButton.isShown() && a.refreshButton.isEnabled());
        tap(a, R.id.tvPayoutId);
        assertEquals("PO700032", clip());
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
        // Changing the server's record after the screen loaded shows that Refresh fetches again
        // rather than reusing the first answer.
        synchronized (s) { s.payouts.get(0).addProperty("status", "SUCCESS"); s.payouts.get(0).addProperty("utr", "N77"); }
        tap(a, R.id.btnRefresh);
        assertFalse(a.refreshButton.isEnabled());
        Api.await(() -> !a.progressBar.isShown());
        // The UTR line now has a value, and a SUCCESS payout hides the refresh button.
        assertTrue(texts(a).matches("PO700032.SUCCESS.*UTR: N77.*"));
        assertEquals(0xFF10B981, color(a));
        assertFalse(a.refreshButton.isShown());
        tap(a, R.id.tvUtr);
        assertEquals("N77", clip());
        ArrayList<View> up = new ArrayList<>();
        // The toolbar's up arrow is found by its content description, and clicking it must finish
        // the screen.
        a.findViewById(R.id.toolbar).findViewsWithText(up, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        assertTrue(a.isFinishing());
    }

    @Test public void payoutTerminalUnknownAndRoot() throws Exception {
        // Two payouts the server holds in failure states: no refresh button, the failure colour
        // and no UTR to copy.
        for (String id : new String[] {"PO700029", "PO700028"}) {
            PayoutDetailActivity a = payout(id);
            assertFalse(a.refreshButton.isShown());
            assertEquals(0xFFEF4444, color(a));
            tap(a, R.id.tvUtr);
            assertFalse(cm.hasPrimaryClip());
        }
        PayoutDetailActivity a = payout("PO1");
        assertEquals("Payout not found", ShadowToast.getTextOfLatestToast());
        assertTrue(a.refreshButton.isEnabled());
        // After the not-found case, a success answer fed straight to the screen's handler must
        // still fill every field, showing missing ones as empty or a dash.
        new ResponseHandler(6, a).onSuccess(JsonParser.parseString("{payout_id:P9,status:PROCESSING,amount:5,remark:'',initiated_via:''}").getAsJsonObject());
        assertEquals("P9|PROCESSING|₹5.00|₹0.00|₹0.00||||—||—||—|—|Refresh Status|", texts(a));
    }

    @Test public void payinFromList() throws Exception {
        synchronized (s) { s.payins.get(2).addProperty("created_at", "2024-06-11 09:30:00"); }
        Intent i = row(new PayinsFragment(), R.id.rvPayins, 2);
        PayinDetailActivity a = Robolectric.buildActivity(PayinDetailActivity.class, i).setup().get();
        // The net of ₹9,637.50 is ₹9,784.26 less the ₹146.76 fee, and the order reference slot
        // shows a dash.
        assertEquals("TXN900048|SUCCESS|₹9,784.26|₹146.76|₹9,637.50|968127082275|—|11 Jun 2024, 09:30 AM|", texts(a));
        assertEquals(0xFF10B981, color(a));
        tap(a, R.id.tvUtr);
        assertEquals("968127082275", clip());
        tap(a, R.id.tvTxnId);
        assertEquals("TXN900048", clip());
    }

    @Test public void payinMissingOrEmptyExtras() {
        Intent i = new Intent(c, PayinDetailActivity.class).putExtra("utr", "").putExtra("order_ref", "");
        PayinDetailActivity a = Robolectric.buildActivity(PayinDetailActivity.class, i).setup().get();
        // With extras that are missing or empty, every field falls back to a dash.
        assertEquals("—|—|—|—|—|—|—|—|", texts(a));
        tap(a, R.id.tvUtr);
        // An empty UTR leaves nothing to copy.
        assertFalse(cm.hasPrimaryClip());
    }
}
