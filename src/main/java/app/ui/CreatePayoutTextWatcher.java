package app.ui;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;

import app.support.HttpRequest;

import in.quasavia.merchant.activities.CreatePayoutActivity;

import app.http.ContentType;
import app.http.HttpClient;
import app.http.RequestBuilder;

import app.json.SharedClient;

import app.call.HttpCall;

import app.api.ApiConstants;
import app.api.ResponseHandler;

import app.format.Formatter;

/**
 * Mode 0 watches the amount field and shows fee and total. Any other mode watches the IFSC field
 * and looks the code up.
 */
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
                // Empty or non-numeric text makes parseDouble throw, which hides the fee line.
                try {
                    double parseDouble = Double.parseDouble(charSequence.toString());
                    // The fee is 2% rounded to two decimals. For 1234.56 the fee is 24.69 and the
                    // total 1259.25.
                    double d = Math.round(2.0d * parseDouble / 100.0d * 100.0d) / 100.0d;
                    double total = Math.round((parseDouble + d) * 100.0d) / 100.0d;
                    createPayoutActivity.feeInfoText.setText("Fee: " + Formatter.format(d) + "   Total Debit: " + Formatter.format(total));
                    createPayoutActivity.feeInfoText.setVisibility(0);
                    return;
                } catch (NumberFormatException unused) {
                    createPayoutActivity.feeInfoText.setVisibility(8);
                    return;
                }
            default:
                // Trimmed and upper-cased first. Only an exact 11-character result triggers a
                // lookup; any other length hides the IFSC info.
                String code = charSequence.toString().trim().toUpperCase();
                if (code.length() != 11) {
                    createPayoutActivity.ifscInfoText.setVisibility(8);
                    return;
                }
                int flag = CreatePayoutActivity.DEFAULT_FLAG;
                createPayoutActivity.getClass();
                // Mode 1 routes the response to the IFSC branch of the callback.
                CreatePayoutCallback callback = new CreatePayoutCallback(createPayoutActivity, 1);
                ContentType contentType = ApiConstants.mediaType;
                RequestBuilder requestBuilder = new RequestBuilder();
                // The code is URL-encoded before it is appended as a query parameter.
                requestBuilder.url("https://service.example/api/ifsc.php?code=".concat(Uri.encode(code)));
                requestBuilder.get();
                HttpRequest request = requestBuilder.build();
                HttpClient client = SharedClient.client();
                new HttpCall(client, request, false).enqueue(new ResponseHandler(callback, 0));
                return;
        }
    }
}
