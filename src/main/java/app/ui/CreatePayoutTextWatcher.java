/*
 * Reacts to typing on the payout screen, with mode choosing the field. Mode 0 treats the text as
 * an amount and shows a 2% fee with the total debit. Any other mode treats the text as an IFSC
 * code and, once it is 11 characters, starts a lookup whose reply goes to a mode-1
 * CreatePayoutCallback. Only onTextChanged does work; the before and after callbacks are empty.
 */
package app.ui;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import in.quasavia.merchant.activities.CreatePayoutActivity;

import network.ApiClient;

import app.api.ApiConstants;
import app.api.ResponseHandler;

import util.Formatter;

public final class CreatePayoutTextWatcher implements TextWatcher {
    public final CreatePayoutActivity activity;
    public final int mode;

    public CreatePayoutTextWatcher(CreatePayoutActivity createPayoutActivity, int i) {
        this.mode = i;
        this.activity = createPayoutActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        CreatePayoutActivity createPayoutActivity = this.activity;
        int currentMode = this.mode;
        switch (currentMode) {
            case 0:
                try {
                    double parseDouble = Double.parseDouble(charSequence.toString());
                    // The fee is 2% rounded to two decimals: 1234.56 gives 24.6912, rounded to
                    // 24.69, and the total becomes 1259.25.
                    double d = Math.round(2.0d * parseDouble / 100.0d * 100.0d) / 100.0d;
                    double total = Math.round((parseDouble + d) * 100.0d) / 100.0d;
                    createPayoutActivity.feeInfoText.setText("Fee: " + Formatter.formatAmount(d) + "   Total Debit: " + Formatter.formatAmount(total));
                    createPayoutActivity.feeInfoText.setVisibility(0);
                    return;
                } catch (NumberFormatException unused) {
                    createPayoutActivity.feeInfoText.setVisibility(8);
                    return;
                }
            default:
                // Trimming and uppercasing come before the length test, so " abcd0123456 " counts
                // as 11 characters.
                String code = charSequence.toString().trim().toUpperCase();
                // Any other length hides the IFSC line and sends no request.
                if (code.length() != 11) {
                    createPayoutActivity.ifscInfoText.setVisibility(8);
                    return;
                }
                int flag = CreatePayoutActivity.DEFAULT_FLAG;
                createPayoutActivity.getClass();
                CreatePayoutCallback callback = new CreatePayoutCallback(createPayoutActivity, 1);
                MediaType contentType = ApiConstants.mediaType;
                Request.Builder requestBuilder = new Request.Builder();
                // The code is URI-encoded before being appended as the query value.
                requestBuilder.url("https://service.example/api/ifsc.php?code=".concat(Uri.encode(code)));
                requestBuilder.get();
                Request request = requestBuilder.build();
                OkHttpClient client = ApiClient.client;
                // The call runs asynchronously, and each edit that leaves 11 characters sends a
                // new request.
                client.newCall(request).enqueue(new ResponseHandler(callback, 0));
                return;
        }
    }
}
