/*
 * Checks the payouts and payins tabs against a seeded MerchantApiServer that holds 32 payouts and
 * 50 payins, newest first, served 20 to a page. Each test stores a session, copies the server's
 * lists, opens a tab and waits with Api.await for the fragment's loading flag to clear. It then
 * compares the fragment's ids with slices of those copies. Scrolling to the bottom must load the
 * next page, while a status, a search or a refresh must start again from page one.
 */
package in.quasavia.merchant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.screens.*;
import com.google.gson.JsonObject;
import in.quasavia.merchant.activities.*;
import java.util.*;
import java.util.function.*;
import model.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import stub.MerchantApiServer;
import testing.Api;
import util.Formatter;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    MerchantApiServer server;
    MainActivity main;
    /**
     * Copies taken before MainActivity starts and kept in server order, so page n is the slice
     * that starts at 20(n-1).
     */
    List<JsonObject> outs, ins;

    @Before public void signIn() throws Exception {
        server = Api.start();
        // Copied while holding the server, the same lock each request handler takes.
        synchronized (server) { outs = new ArrayList<>(server.payouts); ins = new ArrayList<>(server.payins); }
        Api.signIn(RuntimeEnvironment.getApplication(), server);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After public void stop() { server.stop(); }

    <T> T open(int item) {
        // Idling after the selection finishes the fragment swap before the container is read. The
        // cast is unchecked, so a wrong fragment type fails where the result is assigned.
        main.bottomNav.setSelectedItemId(item);
        idle();
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * JSON null gives Java null, while a key that is absent throws NullPointerException.
     */
    static String s(JsonObject o, String k) { return o.get(k).isJsonNull() ? null : o.get(k).getAsString(); }
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    static List<String> ids(List<JsonObject> src, String key, Predicate<JsonObject> p) {
        List<String> r = new ArrayList<>();
        for (JsonObject o : src) if (p.test(o)) r.add(s(o, key));
        return r;
    }

    /**
     * Anything that is not a PayoutItem is cast to PayinItem, so any other type throws.
     */
    static List<String> ids(List<?> items) {
        List<String> r = new ArrayList<>();
        for (Object o : items) r.add(o instanceof PayoutItem ? ((PayoutItem) o).id : ((PayinItem) o).txnId);
        return r;
    }

    // Every laid-out row shows the stand-in's item at its position.
    static void rows(RecyclerView rv, List<JsonObject> src, String id, String date, Function<JsonObject, String> sub) {
        idle();
        // At least two rows must be laid out, so the loop below checks something.
        assertTrue(rv.getChildCount() > 1);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            // Adapter positions index the copy directly, which holds while the fragment shows the
            // copy's first items in order.
            JsonObject o = src.get(rv.getChildAdapterPosition(v));
            TextView st = v.findViewById(R.id.tvRowStatus);
            assertEquals(Arrays.asList(s(o, id), Formatter.formatAmount(o.get("amount").getAsDouble()), s(o, "status"),
                    Formatter.statusColor(s(o, "status")), sub.apply(o), Formatter.formatDate(s(o, date))),
                    Arrays.asList(text(v, R.id.tvRowId), text(v, R.id.tvRowAmount), st.getText().toString(),
                    st.getCurrentTextColor(), text(v, R.id.tvRowSub), text(v, R.id.tvRowDate)));
        }
    }

    Intent started(Class<?> c) {
        // Each call consumes one queued intent. With none queued, the next line throws
        // NullPointerException.
        Intent in = shadowOf(main).getNextStartedActivity();
        assertEquals(c.getName(), in.getComponent().getClassName());
        return in;
    }

    // Up a little, then down to the end: a downward scroll even when already at the bottom.
    static void scroll(RecyclerView rv) { rv.scrollBy(0, -50); rv.scrollBy(0, 100000); }

    @Test public void payoutsListPagesAndOpensScreens() throws Exception {
        PayoutsFragment f = open(R.id.nav_payouts);
        Api.await(() -> !f.loading);
        assertEquals(ids(outs, "payout_id", o -> true).subList(0, 20), ids(f.payouts));
        rows(f.rvPayouts, outs, "payout_id", "create_at", o -> s(o, "name"));
        f.rvPayouts.getChildAt(0).performClick();
        // The server adds 32 to 700001, giving 700033, and numbers its newest seeded payout 700033
        // - 1 - 0 = 700032.
        assertEquals("PO700032", started(PayoutDetailActivity.class).getStringExtra("payout_id"));
        f.getView().findViewById(R.id.fabCreatePayout).performClick();
        started(CreatePayoutActivity.class);
        scroll(f.rvPayouts);
        Api.await(() -> !f.loading);
        assertEquals(ids(outs, "payout_id", o -> true), ids(f.payouts));
    }

    @Test public void payinsListFiltersAndOpensDetail() throws Exception {
        PayinsFragment f = open(R.id.nav_payin);
        Api.await(() -> !f.loading);
        assertEquals(ids(ins, "our_txn_id", o -> true).subList(0, 20), ids(f.payins));
        rows(f.rvPayins, ins, "our_txn_id", "created_at", o -> o.get("utr_no").isJsonNull() ? "—" : "UTR: " + s(o, "utr_no"));
        f.rvPayins.getChildAt(0).performClick();
        Intent in = started(PayinDetailActivity.class);
        JsonObject o = ins.get(0);
        // The newest payin is seeded INITIATED and so has no UTR, which means the intent must
        // carry an empty utr.
        assertTrue(o.get("utr_no").isJsonNull());
        assertEquals(Arrays.asList(s(o, "our_txn_id"), Formatter.formatAmount(o.get("amount").getAsDouble()),
                Formatter.formatAmount(o.get("fee_amount").getAsDouble()), Formatter.formatAmount(o.get("net_amount").getAsDouble()),
                s(o, "status"), "", s(o, "udf1"), Formatter.formatDate(s(o, "created_at"))),
                Arrays.asList(in.getStringExtra("txn_id"), in.getStringExtra("amount"), in.getStringExtra("fee"), in.getStringExtra("net"),
                in.getStringExtra("status"), in.getStringExtra("utr"), in.getStringExtra("order_ref"), in.getStringExtra("date")));
        synchronized (server) { // held, so the filter is chosen while page 2 is on its way
            scroll(f.rvPayins);
            // The page-2 request is out but blocked in the server, which waits on this lock.
            assertTrue(f.loading);
            f.statusSpinner.setSelection(3);
            idle(); // a spinner reports a choice once laid out
        }
        Api.await(() -> !f.loading);
        Api.settle();
        // Only SUCCESS payins may remain. The unfiltered page 2, answered once the lock is
        // released, must not be appended.
        assertEquals(ids(ins, "our_txn_id", p -> s(p, "status").equals("SUCCESS")), ids(f.payins));
    }

    @Test public void pagingStopsAtTotalWithOneLoadAtATime() throws Exception {
        PayinsFragment f = open(R.id.nav_payin);
        Api.await(() -> !f.loading);
        scroll(f.rvPayins);
        assertTrue(f.loading);
        scroll(f.rvPayins);
        // A scroll during a load must not request another page, so the page stays 2.
        assertEquals(2, f.page);
        Api.await(() -> !f.loading);
        assertTrue(f.hasMore);
        scroll(f.rvPayins);
        Api.await(() -> !f.loading);
        assertEquals(ids(ins, "our_txn_id", o -> true), ids(f.payins));
        // Page 3 brings the last 10 of the 50, so none remain.
        assertFalse(f.hasMore);
        scroll(f.rvPayins);
        assertFalse(f.loading);
        // A scroll after the end loads nothing, and the page stays 3.
        assertEquals(3, f.page);
    }

    @Test public void filterSearchAndRefreshStartAgainFromPageOne() throws Exception {
        PayoutsFragment f = open(R.id.nav_payouts);
        Api.await(() -> !f.loading);
        scroll(f.rvPayouts);
        Api.await(() -> !f.loading);
        f.statusSpinner.setSelection(3);
        idle();
        Api.await(() -> !f.loading);
        // A new status resets to page 1 even though page 2 had been loaded.
        assertEquals(1, f.page);
        Predicate<JsonObject> ok = o -> s(o, "status").equals("SUCCESS");
        assertEquals(ids(outs, "payout_id", ok), ids(f.payouts));
        f.searchBox.setText("r");
        f.searchBox.setText("ravi"); // typed before the answer for "r"
        Api.await(() -> !f.loading);
        Api.settle();
        // The server matches search text ignoring case, so "ravi" finds "Ravi". The reply for "r"
        // must not win over the later one.
        assertEquals(ids(outs, "payout_id", ok.and(o -> s(o, "name").contains("Ravi"))), ids(f.payouts));
        f.searchBox.setText("zzz");
        Api.await(() -> !f.loading);
        // Nothing matches "zzz", so the empty message shows.
        assertEquals(View.VISIBLE, f.emptyText.getVisibility());
        assertTrue(f.payouts.isEmpty());
        f.searchBox.setText("");
        Api.await(() -> !f.loading);
        f.statusSpinner.setSelection(0);
        idle();
        Api.await(() -> !f.loading);
        assertEquals(View.GONE, f.emptyText.getVisibility());
        scroll(f.rvPayouts);
        Api.await(() -> !f.loading);
        // 20 + 12 after one more scroll.
        assertEquals(32, f.payouts.size());
        ((OnRefreshListener) ReflectionHelpers.getField(f.swipeRefresh, "mListener")).onRefresh();
        // The listener is read from SwipeRefreshLayout's private field and called directly. The
        // list must be empty before any answer arrives.
        assertTrue(f.payouts.isEmpty());
        Api.await(() -> !f.loading);
        assertEquals(ids(outs, "payout_id", o -> true).subList(0, 20), ids(f.payouts));
    }
}
