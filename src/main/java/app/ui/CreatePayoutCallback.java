/*
 * Handles API replies for the payout screen, with mode choosing the job. Mode 0 fills the bank
 * spinner from a bank list, mode 1 shows IFSC lookup details and preselects a matching bank, and
 * any other value reports a payout submission. On error, mode 0 shows the bank-list-unavailable
 * state, mode 1 marks the IFSC as invalid, and others clear submitting and show the error text.
 * Mode 1 searches the banks list that mode 0 fills, so a bank can only be preselected after that
 * list is loaded.
 */
package app.ui;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.support.SpinnerSelectionListener;

import in.quasavia.merchant.activities.CreatePayoutActivity;

import java.util.ArrayList;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import model.BankOption;

import app.api.Callback;

public final class CreatePayoutCallback implements Callback {
    public final CreatePayoutActivity activity;
    /**
     * Picks the branch in both onError and onSuccess: 0 bank list, 1 IFSC lookup, anything else
     * payout submission.
     */
    public final int mode;

    public CreatePayoutCallback(CreatePayoutActivity createPayoutActivity, int i) {
        this.mode = i;
        this.activity = createPayoutActivity;
    }

    @Override // app.api.Callback
    public final void onError(String str) {
        int i = this.mode;
        CreatePayoutActivity createPayoutActivity = this.activity;
        switch (i) {
            case 0:
                CreatePayoutActivity.showBankListUnavailable(createPayoutActivity);
                break;
            case 1:
                createPayoutActivity.ifscInfoText.setText("Invalid IFSC");
                createPayoutActivity.ifscInfoText.setTextColor(-1096636);
                createPayoutActivity.ifscInfoText.setVisibility(0);
                break;
            default:
                int flag = CreatePayoutActivity.DEFAULT_FLAG;
                // Clears the submitting state before showing the server's message in errorText.
                createPayoutActivity.setSubmitting(false);
                createPayoutActivity.errorText.setText(str);
                createPayoutActivity.errorText.setVisibility(0);
                break;
        }
    }

    @Override // app.api.Callback
    public final void onSuccess(JsonObject jsonObject) {
        Map<String, JsonElement> objectMap = jsonObject.asMap();
        // str is the status shown when the reply has no gateway_status; city stays empty without
        // CITY; i is the index for mode 1's search.
        String str = "PENDING";
        int i = 0;
        CreatePayoutActivity createPayoutActivity = this.activity;
        String city = "";
        switch (this.mode) {
            case 0:
                // The list is cleared and restarted with a placeholder that has an empty id, so
                // index 0 is always the placeholder and real banks start at 1.
                createPayoutActivity.banks.clear();
                ArrayList<BankOption> bankList = createPayoutActivity.banks;
                bankList.add(new BankOption("", "— Select Bank —"));
                if (objectMap.containsKey("banks")) {
                    JsonArray bankArray = (JsonArray) objectMap.get("banks");
                    for (int index = 0; index < bankArray.size(); index++) {
                        JsonObject bankObject = ((JsonElement) bankArray.get(index)).getAsJsonObject();
                        Map<String, JsonElement> bankMap = bankObject.asMap();
                        // Missing keys default to an empty string, and an entry without bank_id is
                        // skipped even when it has a name.
                        String bankId = bankMap.containsKey("bank_id") ? bankObject.get("bank_id").getAsString() : "";
                        String bankName = bankMap.containsKey("bank_name") ? bankObject.get("bank_name").getAsString() : "";
                        if (!bankId.isEmpty()) {
                            bankList.add(new BankOption(bankId, bankName));
                        }
                    }
                }
                ArrayAdapter arrayAdapter = new ArrayAdapter(createPayoutActivity, android.R.layout.simple_spinner_dropdown_item, bankList);
                createPayoutActivity.bankSpinner.setAdapter(arrayAdapter);
                createPayoutActivity.bankSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(2, this));
                // A size of 1 means only the placeholder remains, for example when banks is
                // absent, empty, or every entry lacks bank_id.
                if (bankList.size() <= 1) {
                    CreatePayoutActivity.showBankListUnavailable(createPayoutActivity);
                    break;
                }
                break;
            case 1:
                String ifscBank = objectMap.containsKey("BANK") ? jsonObject.get("BANK").getAsString() : "";
                String branch = objectMap.containsKey("BRANCH") ? jsonObject.get("BRANCH").getAsString() : "";
                if (objectMap.containsKey("CITY")) {
                    city = jsonObject.get("CITY").getAsString();
                }
                // For BANK "X", BRANCH "Y" and CITY "Z" this shows "X — Y, Z"; missing keys leave
                // empty pieces such as " — , ".
                createPayoutActivity.ifscInfoText.setText(ifscBank + " — " + branch + ", " + city);
                createPayoutActivity.ifscInfoText.setVisibility(0);
                // With no bank name the spinner selection is left unchanged.
                if (!ifscBank.isEmpty()) {
                    String lowerCase = ifscBank.toLowerCase();
                    // Select the first bank whose name contains the IFSC bank name, else the first
                    // whose first word is the IFSC bank name's first word.
                    int firstWordMatch = -1;
                    while (true) {
                        ArrayList<BankOption> banks = createPayoutActivity.banks;
                        if (i >= banks.size()) {
                            // When the scan ends without a whole-name match, the first-word
                            // candidate is used; with no candidate the selection stays as it was.
                            if (firstWordMatch >= 0) {
                                createPayoutActivity.bankSpinner.setSelection(firstWordMatch);
                            }
                            break;
                        }
                        // A whole-name match wins over an earlier first-word one, so "Bank of
                        // India" does not take "BANK OF BARODA". The search starts at the
                        // placeholder, whose first word is "—".
                        if (banks.get(i).name.toLowerCase().contains(lowerCase)) {
                            createPayoutActivity.bankSpinner.setSelection(i);
                            break;
                        }
                        // For example, IFSC bank "STATE BANK OF INDIA" against an option "State
                        // Bank": the containment test fails, but both first words are "state", so
                        // that index becomes the candidate.
                        if (firstWordMatch < 0 && lowerCase.split(" ")[0].equals(banks.get(i).name.toLowerCase().split(" ")[0])) {
                            firstWordMatch = i;
                        }
                        i++;
                    }
                }
                break;
            default:
                int flag = CreatePayoutActivity.DEFAULT_FLAG;
                createPayoutActivity.setSubmitting(false);
                // Without payout_id or gateway_status the message reads "Payout
                // submitted!\nStatus: PENDING".
                StringBuilder message = new StringBuilder("Payout ");
                message.append(objectMap.containsKey("payout_id") ? jsonObject.get("payout_id").getAsString() : "");
                message.append(" submitted!\nStatus: ");
                if (objectMap.containsKey("gateway_status")) {
                    str = jsonObject.get("gateway_status").getAsString();
                }
                message.append(str);
                // Duration 1 is Toast.LENGTH_LONG; the screen is then finished after the toast is
                // shown.
                Toast.makeText(createPayoutActivity, message.toString(), 1).show();
                createPayoutActivity.finish();
                break;
        }
    }
}
