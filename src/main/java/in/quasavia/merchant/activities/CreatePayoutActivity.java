/*
 * Builds the payout request form. onCreate binds the inputs, spinners and info labels, shows the
 * balance stored in the session, and fills fixed transfer-mode and account-type choices. It then
 * starts an asynchronous bank-list request whose callback receives this activity. The bank
 * spinner's adapter wraps the banks list itself, so the list holds a single placeholder while the
 * request is pending, and showBankListUnavailable swaps that for an unavailable entry plus a hint.
 * The amount and IFSC text watchers and the submit click listener are separate objects given this
 * activity, and setSubmitting switches the button and progress bar around a submission.
 */
package in.quasavia.merchant.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.CreatePayoutCallback;
import app.ui.CreatePayoutTextWatcher;

import app.ui.ButtonClickListener;

import compat.CompatActivity;

import common.Session;

import in.quasavia.merchant.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.ArrayList;

import network.ApiClient;

import model.BankOption;

import util.Formatter;

public class CreatePayoutActivity extends CompatActivity {

    // ── Views ─────────────────────────────────────────────────────────────────
    public EditText  nameInput, bankAccountInput, bankAccountConfirmInput;
    public EditText  ifscInput, amountInput, remarkInput;
    public Spinner   bankSpinner, modeSpinner, accountTypeSpinner;
    public TextView  feeInfoText, balanceInfoText, ifscInfoText, errorText;
    /**
     * The button's label is cleared while submitting, so the progress bar alone shows activity;
     * see setSubmitting.
     */
    public Button    submitButton;
    public ProgressBar progressBar;
    /**
     * Created in onCreate, where it supplies the shown balance and the bearer token for the
     * bank-list request.
     */
    public Session    session;

    // ── Bank list ─────────────────────────────────────────────────────────────
    public final ArrayList<BankOption> banks = new ArrayList<>();

    /**
     * Both start as empty strings rather than null.
     */
    public String pendingText   = "";
    public String pendingAmount = "";

    /**
     * Dereferences activity.bankSpinner, so it must only run after onCreate has bound the views.
     * It leaves exactly one entry, with an empty code, and builds a new adapter over the same
     * list, so the spinner cannot offer a real bank.
     */
    public static void showBankListUnavailable(CreatePayoutActivity activity) {
        ArrayList<BankOption> banks = activity.banks;
        // Clearing first drops the loading placeholder, or any banks already present, before the
        // unavailable entry is added.
        banks.clear();
        banks.add(new BankOption("", "Bank list unavailable"));
        ArrayAdapter<BankOption> bankAdapter = new ArrayAdapter<>(
                activity, android.R.layout.simple_spinner_dropdown_item, banks);
        activity.bankSpinner.setAdapter(bankAdapter);

        // The hint is looked up on each call and skipped when the layout has no such view, so a
        // missing hint does not throw.
        TextView bankHint = activity.findViewById(R.id.tvBankHint);
        if (bankHint != null) {
            bankHint.setVisibility(TextView.VISIBLE);
            bankHint.setText("⚠ Bank list unavailable. Go to Admin → Payout Processors → Banks to refresh.");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below; otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_create_payout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setCompatToolbar(toolbar);
        // The action bar can be absent, so the up arrow and title are set only when one exists.
        if (getCompatActionBar() != null) {
            getCompatActionBar().setDisplayHomeAsUpEnabled(true);
            getCompatActionBar().setTitle("Create Payout");
        }

        session = new Session(this);
        nameInput            = findViewById(R.id.etName);
        bankAccountInput     = findViewById(R.id.etBankAccount);
        bankAccountConfirmInput = findViewById(R.id.etBankAccountConfirm);
        ifscInput            = findViewById(R.id.etIfsc);
        amountInput          = findViewById(R.id.etAmount);
        remarkInput          = findViewById(R.id.etRemark);
        bankSpinner          = findViewById(R.id.spinnerBank);
        modeSpinner          = findViewById(R.id.spinnerMode);
        accountTypeSpinner   = findViewById(R.id.spinnerAccType);
        ifscInfoText         = findViewById(R.id.tvIfscInfo);
        feeInfoText          = findViewById(R.id.tvFeeInfo);
        balanceInfoText      = findViewById(R.id.tvBalanceInfo);
        errorText            = findViewById(R.id.tvError);
        submitButton         = findViewById(R.id.btnSubmit);
        progressBar          = findViewById(R.id.progressBar);

        // The balance is read once, at creation; nothing here refreshes it while the screen stays
        // open.
        balanceInfoText.setText("Available Balance: " + Formatter.formatAmount(session.getBalance()));

        // ── Mode spinner ──────────────────────────────────────────────────────
        String[] modes = {"IMPS", "NEFT", "RTGS"};
        // Transfer modes are fixed in code; the spinner starts at position 0, IMPS.
        modeSpinner.setAdapter(new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, modes));

        // ── Account type spinner ──────────────────────────────────────────────
        String[] accTypes = {"SAVINGS", "CURRENT", "NRE", "NRO"};
        // Account types are also fixed; SAVINGS, at position 0, is the initial selection.
        accountTypeSpinner.setAdapter(new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, accTypes));

        // ── Amount TextWatcher ────────────────────────────────────────────────
        amountInput.addTextChangedListener(new CreatePayoutTextWatcher(this, 0));

        // ── IFSC TextWatcher ──────────────────────────────────────────────────
        ifscInput.addTextChangedListener(new CreatePayoutTextWatcher(this, 1));

        // ── Load banks ────────────────────────────────────────────────────────
        banks.clear();
        // The placeholder fills the spinner until the bank-list callback runs. Because the adapter
        // wraps this same list, later changes to banks are what the spinner shows.
        banks.add(new BankOption("", "Loading banks..."));
        ArrayAdapter<BankOption> bankAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, banks);
        bankSpinner.setAdapter(bankAdapter);

        // The request runs asynchronously, so onCreate returns before any banks arrive. The
        // callback receives this activity rather than a return value.
        String token = session.getToken();
        CreatePayoutCallback callback = new CreatePayoutCallback(this, 0);
        OkHttpClient client = ApiClient.client;
        Request.Builder builder = new Request.Builder();
        builder.url("https://merchant-api.example/api/bank_list.php");
        builder.header("Authorization", "Bearer " + token);
        builder.get();
        ApiClient.enqueue(builder.build(), callback);

        // ── Submit button ─────────────────────────────────────────────────────
        submitButton.setOnClickListener(new ButtonClickListener(4, this));
    }

    /**
     * With true, this disables the button, blanks its label and shows the progress bar. With
     * false, it re-enables the button as Submit Payout and hides the bar with GONE, so the bar
     * takes no layout space.
     */
    public final void setSubmitting(boolean submitting) {
        submitButton.setEnabled(!submitting);
        progressBar.setVisibility(submitting ? ProgressBar.VISIBLE : ProgressBar.GONE);
        submitButton.setText(submitting ? "" : "Submit Payout");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home. Finishing returns to the previous
        // screen, and returning true marks the event as handled.
        if (item.getItemId() == android.R.id.home) { finish(); return true; }
        return super.onOptionsItemSelected(item);
    }
}
