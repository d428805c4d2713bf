/*
 * Drives the payout form against a MerchantApiServer that is started, and signed in to, before
 * each test. It checks the balance and bank list shown on open, the fee line, the IFSC lookup, the
 * fallback when banks are missing, the on-device refusals and a server refusal. The server starts
 * with 32 payouts and a balance of 250,000, so the count and balance show whether a request went
 * through.
 */
package in.quasavia.merchant;

import static org.junit.Assert.*;

import android.view.View;

import com.google.gson.JsonObject;

import in.quasavia.merchant.activities.CreatePayoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.MerchantApiServer;
import testing.Api;

@RunWith(RobolectricTestRunner.class)
public class CreatePayoutTest {
    MerchantApiServer server;
    CreatePayoutActivity a;

    @Before
    public void setUp() throws Exception {
        server = Api.start();
        Api.signIn(RuntimeEnvironment.getApplication(), server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void open() throws Exception {
        a = Robolectric.buildActivity(CreatePayoutActivity.class).setup().get();
        // Waits until the first bank entry no longer starts with Loading, meaning the bank list
        // answer has been applied.
        Api.await(() -> !a.banks.get(0).name.startsWith("Loading"));
    }

    void fill(String name, String acc, String confirm, String ifsc, String amount) throws Exception {
        a.nameInput.setText(name);
        a.bankAccountInput.setText(acc);
        a.bankAccountConfirmInput.setText(confirm);
        a.ifscInput.setText(ifsc);
        // An 11-character IFSC triggers a lookup, so fill waits for its info line before typing
        // the amount; shorter codes skip the wait.
        if (ifsc.length() == 11) Api.await(() -> a.ifscInfoText.getVisibility() == View.VISIBLE);
        a.amountInput.setText(amount);
    }

    int payouts() {
        // The server's list is read under the server object's own lock.
        synchronized (server) { return server.payouts.size(); }
    }

    @Test
    public void createsPayout() throws Exception {
        open();
        assertEquals("Available Balance: ₹250,000.00", a.balanceInfoText.getText().toString());
        assertEquals("— Select Bank —", a.bankSpinner.getItemAtPosition(0).toString());
        assertEquals(6, a.bankSpinner.getCount());
        fill("Asha Rao", "123456789012", "123456789012", "SBIN0001234", "1000");
        a.submitButton.performClick();
        Api.await(a::isFinishing);
        assertEquals("Payout PO700033 submitted!\nStatus: PENDING", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // The new payout takes the next number, 33, and sits first in the server's list.
            assertEquals(33, server.payouts.size());
            assertEquals("Asha Rao", server.payouts.get(0).get("name").getAsString());
            // 250,000 less the 1,000 amount and a fee of 20 leaves 248,980.
            assertEquals(248980.0, server.balance, 0.001);
        }
    }

    @Test
    public void feeFollowsAmount() throws Exception {
        open();
        a.amountInput.setText("1234.56");
        // 24.69 is 1234.56 at the same 2% that gave 20 on 1000, rounded; the total is 1234.56 +
        // 24.69 = 1259.25.
        assertEquals("Fee: ₹24.69   Total Debit: ₹1,259.25", a.feeInfoText.getText().toString());
        assertEquals(View.VISIBLE, a.feeInfoText.getVisibility());
        // Text that isn't a number hides the fee line.
        a.amountInput.setText("12a");
        assertEquals(View.GONE, a.feeInfoText.getVisibility());
    }

    @Test
    public void ifscLookupSelectsBankOrSaysInvalid() throws Exception {
        // Listed before the right banks: an empty name, a name that starts with a common word, and
        // one that shares only its first word with an IFSC bank name.
        String[] before = {"", "Bank of Baroda", "State Bank of Mysore"};
        for (int i = 0; i < before.length; i++) {
            JsonObject bank = new JsonObject();
            bank.addProperty("bank_id", 10 + i);
            bank.addProperty("bank_name", before[i]);
            synchronized (server) { server.banks.add(i, bank); }
        }
        open();
        // Lower-case input still finds the bank, and the spinner lands on the right entry despite
        // the look-alike names listed before it.
        a.ifscInput.setText("hdfc0000123");
        Api.await(() -> a.ifscInfoText.getVisibility() == View.VISIBLE);
        assertEquals("HDFC BANK — FORT, MUMBAI", a.ifscInfoText.getText().toString());
        assertEquals("HDFC Bank", a.bankSpinner.getSelectedItem().toString());
        a.ifscInput.setText("SBIN0001234");
        Api.await(() -> a.ifscInfoText.getText().toString().startsWith("STATE"));
        assertEquals("State Bank of India", a.bankSpinner.getSelectedItem().toString());
        // Ten characters hide the info line at once, with no request to wait for.
        a.ifscInput.setText("HDFC000012");
        assertEquals(View.GONE, a.ifscInfoText.getVisibility());
        a.ifscInput.setText("ABCD0999999");
        Api.await(() -> a.ifscInfoText.getVisibility() == View.VISIBLE);
        assertEquals("Invalid IFSC", a.ifscInfoText.getText().toString());
        // The same colour Formatter.statusColor gives FAILED.
        assertEquals(0xFFEF4444, a.ifscInfoText.getCurrentTextColor());
    }

    @Test
    public void bankListUnavailableWhenDownOrEmpty() throws Exception {
        // First pass: the server answers with an empty bank list.
        synchronized (server) { server.banks.clear(); }
        for (int i = 0; i < 2; i++) {
            open();
            assertEquals(1, a.bankSpinner.getCount());
            assertEquals("Bank list unavailable", a.bankSpinner.getSelectedItem().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.tvBankHint).getVisibility());
            // From the second pass on, every request is redirected to port 9 on the local host, so
            // the bank request fails rather than returning an empty list.
            System.setProperty("api.base.url", "http://127.0.0.1:9"); // nothing listens there
        }
    }

    /**
     * Expects the message straight after the click, since the checks run inside the click before
     * any request could be made.
     */
    void refused(String error) {
        a.submitButton.performClick();
        assertEquals(error, a.errorText.getText().toString());
        assertEquals(View.VISIBLE, a.errorText.getVisibility());
        assertTrue(a.submitButton.isEnabled()); // submitting would disable it
    }

    @Test
    public void clientChecksSendNothing() throws Exception {
        open();
        // A ten-character IFSC keeps fill from waiting for a lookup. Each step repairs one field,
        // so the next check in submitPayout's order is the one that fails.
        fill("Asha Rao", "", "123", "SBIN000123", "10");
        refused("Please fill in all required fields");
        fill("Asha Rao", "124", "123", "SBIN000123", "10");
        refused("Account numbers do not match");
        fill("Asha Rao", "123", "123", "SBIN000123", "10");
        refused("Please select a bank");
        // Position 0 is the Select Bank prompt, so 1 is the first real bank.
        a.bankSpinner.setSelection(1);
        a.amountInput.setText("0");
        refused("Enter a valid amount");
        // A short pause gives any request that did go out time to reach the server before the
        // count is read.
        Thread.sleep(200);
        assertEquals(32, payouts());
    }

    @Test
    public void serverRefusalShowsItsMessage() throws Exception {
        open();
        // 250000 is the whole balance, so with the fee added the debit exceeds it.
        fill("Asha Rao", "123", "123", "SBIN0001234", "250000");
        a.submitButton.performClick();
        // While the request is in flight, the button shows no text.
        assertEquals("", a.submitButton.getText().toString());
        Api.await(() -> a.errorText.getVisibility() == View.VISIBLE);
        assertEquals("Insufficient balance", a.errorText.getText().toString());
        assertEquals("Submit Payout", a.submitButton.getText().toString());
        assertTrue(a.submitButton.isEnabled());
        assertFalse(a.isFinishing());
        assertEquals(32, payouts());
    }
}
