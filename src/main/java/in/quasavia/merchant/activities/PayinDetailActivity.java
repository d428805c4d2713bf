/*
 * Displays one pay-in transaction entirely from string extras in the starting intent; nothing is
 * fetched. Each value goes to its TextView through setFieldText, which shows a dash for null. The
 * status value also sets its label's colour. The transaction id and UTR labels get click listeners
 * that receive the raw extra values.
 */
package in.quasavia.merchant.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.PayinCopyClickListener;

import compat.CompatActivity;

import in.quasavia.merchant.R;

import util.Formatter;

public class PayinDetailActivity extends CompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payin_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setCompatToolbar(toolbar);
        if (getCompatActionBar() != null) {
            getCompatActionBar().setDisplayHomeAsUpEnabled(true);
            getCompatActionBar().setTitle("PayIn Details");
        }

        String txnId    = getIntent().getStringExtra("txn_id");
        String amount   = getIntent().getStringExtra("amount");
        String fee      = getIntent().getStringExtra("fee");
        String net      = getIntent().getStringExtra("net");
        String status   = getIntent().getStringExtra("status");
        String utr      = getIntent().getStringExtra("utr");
        String orderRef = getIntent().getStringExtra("order_ref");
        String date     = getIntent().getStringExtra("date");

        setFieldText(txnId,    R.id.tvTxnId);
        setFieldText(status,   R.id.tvStatus);
        setFieldText(amount,   R.id.tvAmount);
        setFieldText(fee,      R.id.tvFee);
        setFieldText(net,      R.id.tvNet);
        // UTR and order reference also treat an empty string as missing, so either shows a dash
        // when absent or blank. The other fields show an empty string as it is.
        setFieldText(utr != null && !utr.isEmpty()  ? utr      : "—", R.id.tvUtr);
        setFieldText(orderRef != null && !orderRef.isEmpty() ? orderRef : "—", R.id.tvOrderRef);
        setFieldText(date,     R.id.tvDate);

        TextView statusText = findViewById(R.id.tvStatus);
        // A missing status keeps the layout's default colour, because statusColor is only called
        // with a non-null value.
        if (status != null) {
            statusText.setTextColor(Formatter.statusColor(status));
        }

        ((TextView) findViewById(R.id.tvTxnId))
                .setOnClickListener(new PayinCopyClickListener(this, txnId, 0));
        ((TextView) findViewById(R.id.tvUtr))
                .setOnClickListener(new PayinCopyClickListener(this, utr, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { finish(); return true; }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Skips ids the layout lacks, so a missing view is ignored instead of throwing.
     */
    public final void setFieldText(String value, int viewId) {
        TextView tv = findViewById(viewId);
        if (tv != null) tv.setText(value != null ? value : "—");
    }
}
