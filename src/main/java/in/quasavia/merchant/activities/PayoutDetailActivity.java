/*
 * Shows one payout, identified by the payout_id extra, by fetching its details from the server
 * instead of reading them from the intent. onCreate binds every label, attaches copy listeners to
 * the id and UTR labels and a listener to the refresh button, then calls loadPayout. loadPayout
 * shows the progress bar, disables refresh and enqueues an authorised GET whose response handler
 * receives this activity. readDouble and readString are static helpers that read a JSON field and
 * default to 0 or an empty string when the field is absent or JSON null.
 */
package in.quasavia.merchant.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.response.ResponseHandler;
import app.ui.PayoutCopyClickListener;

import compat.CompatActivity;

import common.Session;

import in.quasavia.merchant.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import network.ApiClient;

public class PayoutDetailActivity extends CompatActivity {

    public String   payoutId;
    public Session  session;

    public TextView  payoutIdText, statusText, amountText, feeText, netText;
    public TextView  nameText, bankText, ifscText, bankNameText;
    public TextView  modeText, utrText, dateText, remarkText, viaText;
    public Button    refreshButton;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setCompatToolbar(toolbar);
        if (getCompatActionBar() != null) {
            getCompatActionBar().setDisplayHomeAsUpEnabled(true);
            getCompatActionBar().setTitle("Payout Details");
        }

        session  = new Session(this);
        // The id is null when the starting intent carries no payout_id extra.
        payoutId = getIntent().getStringExtra("payout_id");

        // ── View refs ─────────────────────────────────────────────────────────
        payoutIdText  = findViewById(R.id.tvPayoutId);
        statusText    = findViewById(R.id.tvStatus);
        amountText    = findViewById(R.id.tvAmount);
        feeText       = findViewById(R.id.tvFee);
        netText       = findViewById(R.id.tvNet);
        nameText      = findViewById(R.id.tvName);
        bankText      = findViewById(R.id.tvBank);
        ifscText      = findViewById(R.id.tvIfsc);
        bankNameText  = findViewById(R.id.tvBankName);
        modeText      = findViewById(R.id.tvMode);
        utrText       = findViewById(R.id.tvUtr);
        dateText      = findViewById(R.id.tvDate);
        remarkText    = findViewById(R.id.tvRemark);
        viaText       = findViewById(R.id.tvVia);
        refreshButton = findViewById(R.id.btnRefresh);
        progressBar   = findViewById(R.id.progressBar);

        // ── Click listeners ───────────────────────────────────────────────────
        payoutIdText.setOnClickListener(new PayoutCopyClickListener(this, 0));
        utrText.setOnClickListener(new PayoutCopyClickListener(this, 1));

        // ── Refresh button ────────────────────────────────────────────────────
        refreshButton.setOnClickListener(new PayoutCopyClickListener(this, 2));

        // Loading starts at once, so every view must already be bound before this call.
        loadPayout();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { finish(); return true; }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refresh is disabled before enqueueing, so repeated taps cannot send further requests while
     * one is pending. Nothing in this method hides the bar or re-enables the button afterwards.
     */
    public final void loadPayout() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        refreshButton.setEnabled(false);

        String token = session.getToken();
        String id = payoutId;
        ResponseHandler handler = new ResponseHandler(6, this);
        OkHttpClient client = ApiClient.client;
        Request.Builder builder = new Request.Builder();
        builder.url("https://merchant-api.example/api/checkpayout.php?payout_id=" + id);
        builder.header("Authorization", "Bearer " + token);
        builder.get();
        ApiClient.enqueue(builder.build(), handler);
    }

    /**
     * Returns 0 both for an absent key and for an explicit JSON null, for example {"fee": null},
     * so either looks like a real zero to the caller. A present non-numeric value makes
     * getAsDouble throw.
     */
    public static double readDouble(JsonObject obj, String key) {
        if (obj.has(key))
            if (!(obj.get(key) instanceof JsonNull))
                return obj.get(key).getAsDouble();
        return 0;
    }

    /**
     * Follows the same rule with an empty string as the default, so {"utr": null} yields "".
     * Numbers come back as their text, so {"amount": 10} yields "10".
     */
    public static String readString(JsonObject obj, String key) {
        if (obj.has(key))
            if (!(obj.get(key) instanceof JsonNull))
                return obj.get(key).getAsString();
        return "";
    }
}
