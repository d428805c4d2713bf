/*
 * Handles clicks on the payout detail screen by mode. Mode 0 copies the activity's payoutId, mode
 * 1 copies the UTR read back from utrText, and any other value calls loadPayout to load the payout
 * again.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import in.quasavia.merchant.activities.PayoutDetailActivity;

public final class PayoutCopyClickListener implements View.OnClickListener {
    public final PayoutDetailActivity activity;

    public PayoutCopyClickListener(PayoutDetailActivity payoutDetailActivity, int i) {
        this.mode = i;
        this.activity = payoutDetailActivity;
    }

    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        PayoutDetailActivity payoutDetailActivity = this.activity;
        switch (i) {
            case 0:
                int copyFlag = PayoutDetailActivity.DEFAULT_FLAG;
                ((ClipboardManager) payoutDetailActivity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("payout_id", payoutDetailActivity.payoutId));
                Toast.makeText(payoutDetailActivity, "Copied!", 0).show();
                break;
            case 1:
                // The UTR is recovered from the displayed text by removing the "UTR: " prefix, so
                // "UTR: 123456" gives "123456".
                String utr = payoutDetailActivity.utrText.getText().toString().replace("UTR: ", "").trim();
                // An empty result or a lone "—" is skipped with no copy and no toast.
                if (!utr.isEmpty() && !utr.equals("—")) {
                    ((ClipboardManager) payoutDetailActivity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("utr", utr));
                    Toast.makeText(payoutDetailActivity, "UTR copied!", 0).show();
                    break;
                }
                break;
            default:
                int reloadFlag = PayoutDetailActivity.DEFAULT_FLAG;
                payoutDetailActivity.loadPayout();
                break;
        }
    }
}
