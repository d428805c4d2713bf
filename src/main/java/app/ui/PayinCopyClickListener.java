/*
 * Copies a payin value to the clipboard on click. Mode 0 copies the text labeled txn_id and shows
 * "TXN ID copied!". Any other mode copies it labeled utr, only when it is non-null and non-empty.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import in.quasavia.merchant.activities.PayinDetailActivity;

public final class PayinCopyClickListener implements View.OnClickListener {
    public final PayinDetailActivity activity;
    public final String text;

    public PayinCopyClickListener(PayinDetailActivity payinDetailActivity, String str, int i) {
        this.mode = i;
        this.activity = payinDetailActivity;
        this.text = str;
    }

    public final int mode;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        String str = this.text;
        PayinDetailActivity payinDetailActivity = this.activity;
        switch (i) {
            case 0:
                int txnFlag = PayinDetailActivity.DEFAULT_FLAG;
                ((ClipboardManager) payinDetailActivity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("txn_id", str));
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(payinDetailActivity, "TXN ID copied!", 0).show();
                break;
            default:
                int utrFlag = PayinDetailActivity.DEFAULT_FLAG;
                payinDetailActivity.getClass();
                // A null or empty UTR does nothing, with no copy and no toast.
                if (str != null && !str.isEmpty()) {
                    ((ClipboardManager) payinDetailActivity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("utr", str));
                    Toast.makeText(payinDetailActivity, "UTR copied!", 0).show();
                    break;
                }
                break;
        }
    }
}
