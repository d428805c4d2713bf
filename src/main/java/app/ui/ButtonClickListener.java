/*
 * One click listener shared by several buttons: type picks the action, and target is cast to the
 * screen that owns it. Sign-in and payout submission read the form fields and check them on the
 * device. Only then do they build a JSON POST through post and hand it to ApiClient, whose answer
 * reaches the given callback on the main thread. A failed check goes to that same callback's
 * onError instead. Any type other than 4 and 5 is treated as a fragment that opens the payout
 * form.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import app.api.ApiConstants;
import app.response.ResponseHandler;

import in.quasavia.merchant.activities.CreatePayoutActivity;
import in.quasavia.merchant.activities.LoginActivity;

import model.BankOption;
import network.ApiClient;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's buttons: type 4 submits the payout form, 5 signs in, 6 (dashboard) and 7 (payouts
 * list) open the payout form.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ButtonClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 4:
                submitPayout((CreatePayoutActivity) target);
                return;
            case 5:
                signIn((LoginActivity) target);
                return;
            default:
                Fragment fragment = (Fragment) target;
                fragment.startActivity(new Intent(fragment.requireContext(), CreatePayoutActivity.class));
                return;
        }
    }

    private static void signIn(LoginActivity activity) {
        String email = activity.emailInput.getText().toString().trim();
        // The password is not trimmed, so spaces in it are sent as typed.
        String password = activity.passwordInput.getText().toString();
        ResponseHandler handler = new ResponseHandler(4, activity);
        // An empty field is reported through the same handler a server error would use, and the
        // loading state is never switched on.
        if (email.isEmpty() || password.isEmpty()) {
            handler.onError("Please enter your email and password");
            return;
        }
        activity.setLoading(true);
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        // A null token is passed, so the sign-in request carries no Authorization header.
        ApiClient.enqueue(post("https://merchant-api.example/api/login.php", body, null), handler);
    }

    private static void submitPayout(CreatePayoutActivity activity) {
        String name = activity.nameInput.getText().toString().trim();
        String account = activity.bankAccountInput.getText().toString().trim();
        String confirm = activity.bankAccountConfirmInput.getText().toString().trim();
        // Upper-cased, so hdfc0000123 is sent as HDFC0000123.
        String ifsc = activity.ifscInput.getText().toString().trim().toUpperCase();
        String amountText = activity.amountInput.getText().toString().trim();
        int bank = activity.bankSpinner.getSelectedItemPosition();
        CreatePayoutCallback callback = new CreatePayoutCallback(activity, 2);
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            // Text that doesn't parse, such as 12a, becomes 0 and so fails the amount check below.
            amount = 0;
        }
        // Checked on the device first, so a form that can't pass sends no request.
        String error = null;
        // The checks run in this order, and only the first failure is shown.
        if (name.isEmpty() || account.isEmpty() || confirm.isEmpty() || ifsc.isEmpty() || amountText.isEmpty()) {
            error = "Please fill in all required fields";
        } else if (!account.equals(confirm)) {
            error = "Account numbers do not match";
        } else if (bank < 0 || bank >= activity.banks.size() || activity.banks.get(bank).id.isEmpty()) {
            error = "Please select a bank";
        } else if (!(amount > 0)) {
            error = "Enter a valid amount";
        }
        if (error != null) {
            callback.onError(error);
            return;
        }
        BankOption option = activity.banks.get(bank);
        // Reached only by a form that passed every check, which clears the old error and puts the
        // screen into its submitting state.
        activity.errorText.setVisibility(View.GONE);
        activity.setSubmitting(true);
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("bank_account", account);
        body.addProperty("ifsc", ifsc);
        body.addProperty("bank_id", option.id);
        body.addProperty("amount", amount);
        body.addProperty("payment_mode", activity.modeSpinner.getSelectedItem().toString());
        body.addProperty("account_type", activity.accountTypeSpinner.getSelectedItem().toString());
        body.addProperty("remark", activity.remarkInput.getText().toString().trim());
        // Unlike sign-in, this request is authorised with the session token.
        ApiClient.enqueue(post("https://merchant-api.example/api/create_payout.php", body, activity.session.getToken()), callback);
    }

    private static Request post(String url, JsonObject body, String token) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(body.toString(), ApiConstants.mediaType));
        // A null token leaves the header off; any other value, including an empty one, is sent as
        // Bearer followed by the token.
        if (token != null) {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder.build();
    }
}
