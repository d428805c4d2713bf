/*
 * Routes the replies of network calls and drawer-menu clicks to the screen that issued them. Each
 * instance holds a numeric type and a target object, and the constructors fix that pair. onError
 * and onSuccess switch on the type, cast the target to the matching activity or fragment, and
 * parse the Gson reply. They then update views, stored session values or paged lists. The paged
 * list screens keep a currentHandler reference, and replies from a handler that is no longer
 * current are ignored. Other constructors only build timeout-setting or set holders, or configure
 * a swipe-dismiss behavior.
 */
package app.response;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import common.Session;
import nav.ActivityRef;
import core.Constants;
import network.TimeoutSettings;
import app.api.Callback;
import model.PayinItem;
import model.PayoutItem;
import util.Formatter;
import navigation.MainNavigator;

import app.screens.DashboardFragment;
import app.screens.PayinsFragment;
import app.screens.PayoutsFragment;
import app.screens.ProfileFragment;
import app.ui.SplashLinkDialogListener;
import app.ui.SplashRetryDialogListener;

import in.quasavia.merchant.R;
import in.quasavia.merchant.activities.LoginActivity;
import in.quasavia.merchant.activities.MainActivity;
import in.quasavia.merchant.activities.PayoutDetailActivity;
import in.quasavia.merchant.activities.SplashActivity;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One handler serves many screens: type fixes what target must be and which branch runs. Types 4
 * to 9 expect LoginActivity, MainActivity, PayoutDetailActivity, SplashActivity, DashboardFragment
 * and PayinsFragment; any other type reaching onError or onSuccess is cast to
 * PayoutsFragment.
 */
public final class ResponseHandler implements MenuBuilder.Callback, Callback {
    /**
     * The real class of this object depends on type. Every branch casts it without a check, so a
     * mismatched pair throws ClassCastException only when a callback arrives.
     */
    public Object target;
    /**
     * onError and onSuccess read this selector. Only the timeout and set constructors produce 11
     * and 12, and only the swipe constructor produces 3.
     */
    public int type;

    /**
     * The caller must pass a target of the class the type expects, because nothing is checked
     * until a reply arrives.
     */
    public ResponseHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Builds timeout settings from Constants.DEFAULT and the given unit, then delegates to the
     * settings constructor, so the result has type 11.
     */
    public ResponseHandler(TimeUnit unit) {
        this(new TimeoutSettings(Constants.DEFAULT, unit));
    }

    public ResponseHandler(TimeoutSettings settings) {
        this.type = 11;
        this.target = settings;
    }

    public ResponseHandler(int type) {
        // Type 12 holds a set; any other type gets default timeout settings in minutes.
        if (type != 12) {
            this.type = 11;
            this.target = new TimeoutSettings(Constants.DEFAULT, TimeUnit.MINUTES);
        } else {
            this.type = type;
            this.target = new LinkedHashSet();
        }
    }

    /**
     * Only tunes the given behavior. The target stays null, and type 3 has no branch of its own in
     * onError or onSuccess.
     */
    public ResponseHandler(SwipeDismissBehavior behavior) {
        this.type = 3;
        // getClass throws NullPointerException when behavior is null, before any setter runs.
        behavior.getClass();
        // Values are clamped to the range 0..1.
        behavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0f, 0.1f), 1.0f));
        behavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0f, 0.6f), 1.0f));
        behavior.setSwipeDirection(0);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder navMenu, MenuItem item) {
        MainNavigator navigator = (MainNavigator) this.target;
        int flag = MainNavigator.DEFAULT_FLAG;
        // getClass throws NullPointerException early if target is null.
        navigator.getClass();
        MainNavigator mainNavigator = (MainNavigator) this.target;
        if (mainNavigator.itemSelectedListener != null) {
            MainActivity activity = (MainActivity) ((ActivityRef) mainNavigator.itemSelectedListener).activity;
            int activityFlag = MainActivity.DEFAULT_FLAG;
            activity.getClass();
            int id = item.getItemId();
            if (id == R.id.nav_dashboard) {
                activity.showFragment(new DashboardFragment());
                return false;
            } else if (id == R.id.nav_payouts) {
                activity.showFragment(new PayoutsFragment());
                return false;
            } else if (id == R.id.nav_payin) {
                activity.showFragment(new PayinsFragment());
                return false;
            } else if (id != R.id.nav_profile) {
                return true;
            } else {
                activity.showFragment(new ProfileFragment());
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final void onMenuModeChange(MenuBuilder navMenu) {
    }

    @Override
    public final void onError(String message) {
        switch (this.type) {
            case 4:
                LoginActivity activity = (LoginActivity) this.target;
                int loginFlag = LoginActivity.DEFAULT_FLAG;
                activity.setLoading(false);
                ((LoginActivity) this.target).errorText.setText(message);
                // When errorLayout exists, the whole container is shown. When it is null, only the
                // error text view is made visible.
                View view = ((LoginActivity) this.target).errorLayout;
                if (view != null) {
                    view.setVisibility(0);
                    return;
                } else {
                    ((LoginActivity) this.target).errorText.setVisibility(0);
                    return;
                }
            case 5:
                // Type 5 ignores failures, so the balances stored earlier stay as they were.
                return;
            case 6:
                ((PayoutDetailActivity) this.target).progressBar.setVisibility(8);
                ((PayoutDetailActivity) this.target).refreshButton.setEnabled(true);
                Toast.makeText((PayoutDetailActivity) this.target, message, 0).show();
                return;
            case 7:
                SplashActivity splashActivity = (SplashActivity) this.target;
                int splashFlag = SplashActivity.DEFAULT_FLAG;
                // A failed version check does not block start-up: the splash moves on to its next
                // screen as if no update were needed.
                splashActivity.openNextScreen();
                return;
            case 8:
                ((DashboardFragment) this.target).progressBar.setVisibility(8);
                ((DashboardFragment) this.target).swipeRefresh.setRefreshing(false);
                return;
            case 9:
                PayinsFragment payinsFragment = (PayinsFragment) this.target;
                // A reload replaced this request: its answer is for an old filter or page.
                if (payinsFragment.currentHandler != this) {return;}
                // Clears the loading flag and both spinners but keeps the items that are already
                // loaded.
                payinsFragment.loading = false;
                payinsFragment.progressBar.setVisibility(8);
                ((PayinsFragment) this.target).swipeRefresh.setRefreshing(false);
                return;
            default:
                PayoutsFragment payoutsFragment = (PayoutsFragment) this.target;
                // Uses the same staleness guard as the payins branch.
                if (payoutsFragment.currentHandler != this) {return;}
                payoutsFragment.loading = false;
                payoutsFragment.progressBar.setVisibility(8);
                ((PayoutsFragment) this.target).swipeRefresh.setRefreshing(false);
                return;
        }
    }

    @Override
    public final void onSuccess(JsonObject json) {
        JsonObject item;
        JsonObject root = json;
        Map<String, JsonElement> objectMap = root.asMap();
        // Serves as the empty-string default for absent optional fields. Case 6 also reuses it to
        // hold the UTR text.
        String str = "";
        // The type selects the screen this handler reports to.
        switch (this.type) {
            case 4: {
                LoginActivity activity = (LoginActivity) this.target;
                int flag = LoginActivity.DEFAULT_FLAG;
                activity.setLoading(false);
                // JsonObject.get returns null for an absent key. A reply without token, or without
                // any of mid, name, email, balance or payin_balance, therefore throws
                // NullPointerException here or below, after loading was already cleared.
                String token = root.get("token").getAsString();
                JsonObject merchant = root.getAsJsonObject("merchant");
                // Mode 0 is MODE_PRIVATE, so the session file is readable only by this app.
                SharedPreferences.Editor editor = ((LoginActivity) this.target).getSharedPreferences("QuasaViaSession", 0).edit();
                String mid = merchant.get("mid").getAsString();
                String name = merchant.get("name").getAsString();
                String email = merchant.get("email").getAsString();
                // mobile and kyc_status are optional and fall back to an empty string and pending.
                String mobile = merchant.has("mobile") ? merchant.get("mobile").getAsString() : str;
                double balance = merchant.get("balance").getAsDouble();
                double payinBalance = merchant.get("payin_balance").getAsDouble();
                String kycStatus = merchant.has("kyc_status") ? merchant.get("kyc_status").getAsString() : "pending";
                editor.putBoolean("is_logged_in", true);
                editor.putString("token", token);
                editor.putString("mid", mid);
                editor.putString("name", name);
                editor.putString("email", email);
                editor.putString("mobile", mobile);
                // Balances are narrowed to float for storage, so large or finely fractional
                // amounts lose precision. For example, 12345678.91 is stored as 12345679.
                editor.putFloat("balance", (float) balance);
                editor.putFloat("payin_balance", (float) payinBalance);
                editor.putString("kyc_status", kycStatus);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. The values are therefore in place before MainActivity starts, and
                // finishing the login screen keeps it off the back stack.
                editor.apply();
                ((LoginActivity) this.target).startActivity(new Intent((LoginActivity) this.target, MainActivity.class));
                ((LoginActivity) this.target).finish();
                return;
            }
            case 5: {
                // The balance refresh runs only when the reply carries merchant. Otherwise the
                // stored balances are kept.
                if (objectMap.containsKey("merchant")) {
                    JsonObject merchant = root.getAsJsonObject("merchant");
                    // The session's editor field is cast to an Editor before use, and the same
                    // float narrowing as at login applies.
                    Session session = ((MainActivity) this.target).session;
                    double balance = merchant.get("balance").getAsDouble();
                    double payinBalance = merchant.get("payin_balance").getAsDouble();
                    ((SharedPreferences.Editor) session.editor).putFloat("balance", (float) balance);
                    ((SharedPreferences.Editor) session.editor).putFloat("payin_balance", (float) payinBalance);
                    ((SharedPreferences.Editor) session.editor).apply();
                    return;
                }
                return;
            }
            case 6: {
                ((PayoutDetailActivity) this.target).progressBar.setVisibility(8);
                ((PayoutDetailActivity) this.target).refreshButton.setEnabled(true);
                // Accepts either a reply that wraps the record under payout or the record itself
                // at the top level.
                if (objectMap.containsKey("payout")) {
                    item = root.getAsJsonObject("payout");
                } else {
                    item = root;
                }
                PayoutDetailActivity payoutDetailActivity = (PayoutDetailActivity) this.target;
                payoutDetailActivity.getClass();
                String payoutId = PayoutDetailActivity.readString(item, "payout_id");
                payoutDetailActivity.payoutIdText.setText(payoutId);
                String status = PayoutDetailActivity.readString(item, "status");
                payoutDetailActivity.statusText.setText(status);
                payoutDetailActivity.statusText.setTextColor(Formatter.statusColor(status));
                payoutDetailActivity.amountText.setText(Formatter.formatAmount(PayoutDetailActivity.readDouble(item, "amount")));
                payoutDetailActivity.feeText.setText(Formatter.formatAmount(PayoutDetailActivity.readDouble(item, "fees")));
                payoutDetailActivity.netText.setText(Formatter.formatAmount(PayoutDetailActivity.readDouble(item, "net_amount")));
                payoutDetailActivity.nameText.setText(PayoutDetailActivity.readString(item, "name"));
                payoutDetailActivity.bankText.setText(PayoutDetailActivity.readString(item, "bank_account"));
                payoutDetailActivity.ifscText.setText(PayoutDetailActivity.readString(item, "ifsc"));
                TextView bankNameView = payoutDetailActivity.bankNameText;
                String bankName = PayoutDetailActivity.readString(item, "bank_name");
                // A null or empty optional field shows an em dash placeholder instead of a blank
                // line. The same rule applies to UTR, remark and initiated_via.
                bankNameView.setText((bankName == null || bankName.isEmpty()) ? "—" : PayoutDetailActivity.readString(item, "bank_name"));
                payoutDetailActivity.modeText.setText(PayoutDetailActivity.readString(item, "payment_mode"));
                TextView utrView = payoutDetailActivity.utrText;
                String utr = PayoutDetailActivity.readString(item, "utr");
                // For example, utr ABC123 becomes UTR: ABC123, while an empty or null utr gives
                // the dash.
                if (utr == null || utr.isEmpty()) {
                    str = "—";
                } else {
                    StringBuilder sb = new StringBuilder("UTR: ");
                    sb.append(PayoutDetailActivity.readString(item, "utr"));
                    str = sb.toString();
                }
                utrView.setText(str);
                // Payout records use the key create_at, here and in both payout list parsers,
                // while payins use created_at.
                payoutDetailActivity.dateText.setText(Formatter.formatDate(PayoutDetailActivity.readString(item, "create_at")));
                TextView remarkView = payoutDetailActivity.remarkText;
                String remark = PayoutDetailActivity.readString(item, "remark");
                remarkView.setText((remark == null || remark.isEmpty()) ? "—" : PayoutDetailActivity.readString(item, "remark"));
                TextView viaView = payoutDetailActivity.viaText;
                String via = PayoutDetailActivity.readString(item, "initiated_via");
                viaView.setText((via == null || via.isEmpty()) ? "—" : PayoutDetailActivity.readString(item, "initiated_via"));
                // SUCCESS, FAILED and REVERSED hide the refresh button, while any other status,
                // for example PENDING, keeps it visible. The comparison is case-sensitive.
                boolean isTerminal = "SUCCESS".equals(status) || "FAILED".equals(status) || "REVERSED".equals(status);
                payoutDetailActivity.refreshButton.setVisibility(isTerminal ? 8 : 0);
                payoutDetailActivity.refreshButton.setText("Refresh Status");
                return;
            }
            case 7: {
                // Every field here is optional: a missing flag counts as false and missing text
                // uses the shown defaults. A key that is present must hold the expected JSON type,
                // or the Gson getter throws.
                boolean forceUpdate = objectMap.containsKey("force_update") ? root.get("force_update").getAsBoolean() : false;
                boolean needsUpdate = objectMap.containsKey("needs_update") ? root.get("needs_update").getAsBoolean() : false;
                String downloadUrl = objectMap.containsKey("download_url") ? root.get("download_url").getAsString() : str;
                String updateMessage = objectMap.containsKey("update_message") ? root.get("update_message").getAsString() : "A new version is available.";
                String latestVersion = objectMap.containsKey("latest_version") ? root.get("latest_version").getAsString() : str;
                String releaseNotes = objectMap.containsKey("release_notes") ? root.get("release_notes").getAsString() : str;
                // force_update alone does nothing. Without needs_update, the splash moves on as if
                // the app were current.
                if (needsUpdate) {
                    SplashActivity splashActivity = (SplashActivity) this.target;
                    int flag = SplashActivity.DEFAULT_FLAG;
                    splashActivity.getClass();
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(splashActivity, R.style.UpdateDialogTheme);
                    CharSequence charSequence = "🚀 Update Available";
                    // A forced update changes the title, prefixes a must-update line, makes the
                    // dialog non-cancelable and omits the Later button. That leaves Download as
                    // the dialog's only button.
                    alertBuilder.setTitle(forceUpdate ? "🚨 Update Required" : charSequence);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(forceUpdate ? "You must update to continue using the app.\n\n" : str);
                    sb2.append(updateMessage);
                    // Release notes are appended after a blank line, but only when they are
                    // non-empty.
                    sb2.append(!releaseNotes.isEmpty() ? "\n\n".concat(releaseNotes) : str);
                    alertBuilder.setMessage(sb2.toString());
                    alertBuilder.setCancelable(!forceUpdate);
                    // With no latest_version, the label reads just Download v.
                    CharSequence downloadLabel = "Download v" + latestVersion;
                    // The download listener receives the URL and the force flag. An absent
                    // download_url reaches it as an empty string.
                    SplashLinkDialogListener splashLinkDialogListener = new SplashLinkDialogListener(splashActivity, downloadUrl, forceUpdate);
                    alertBuilder.setPositiveButton(downloadLabel, splashLinkDialogListener);
                    if (!forceUpdate) {
                        SplashRetryDialogListener splashRetryDialogListener = new SplashRetryDialogListener(splashActivity);
                        alertBuilder.setNegativeButton("Later", splashRetryDialogListener);
                    }
                    alertBuilder.create().show();
                    return;
                }
                // This path is taken both when no update is needed and when the flag is missing.
                SplashActivity splashActivity = (SplashActivity) this.target;
                int flag = SplashActivity.DEFAULT_FLAG;
                splashActivity.openNextScreen();
                return;
            }
            case 8: {
                ((DashboardFragment) this.target).progressBar.setVisibility(8);
                ((DashboardFragment) this.target).swipeRefresh.setRefreshing(false);
                // The spinners are cleared before parsing, so a malformed reply still stops them.
                // However, merchant with balance, payin_balance, name and mid is required, and a
                // missing key throws before any label is updated.
                JsonObject merchant = root.getAsJsonObject("merchant");
                double balance = merchant.get("balance").getAsDouble();
                double payinBalance = merchant.get("payin_balance").getAsDouble();
                Session session = ((DashboardFragment) this.target).session;
                ((SharedPreferences.Editor) session.editor).putFloat("balance", (float) balance);
                ((SharedPreferences.Editor) session.editor).putFloat("payin_balance", (float) payinBalance);
                ((SharedPreferences.Editor) session.editor).apply();
                ((DashboardFragment) this.target).tvBalance.setText(Formatter.formatAmount(balance));
                ((DashboardFragment) this.target).tvPayinBalance.setText(Formatter.formatAmount(payinBalance));
                ((DashboardFragment) this.target).tvName.setText(merchant.get("name").getAsString());
                ((DashboardFragment) this.target).tvMid.setText(merchant.get("mid").getAsString());
                // Each stats block is optional and is applied only when present. Counts are shown
                // as the server's strings, and amounts go through Formatter.
                if (objectMap.containsKey("payout_stats")) {
                    JsonObject payoutStats = root.getAsJsonObject("payout_stats");
                    ((DashboardFragment) this.target).tvPayoutTotal.setText(payoutStats.get("total").getAsString());
                    ((DashboardFragment) this.target).tvPayoutSuccess.setText(payoutStats.get("success").getAsString());
                    ((DashboardFragment) this.target).tvPayoutPending.setText(payoutStats.get("pending").getAsString());
                    ((DashboardFragment) this.target).tvPayoutFailed.setText(payoutStats.get("failed").getAsString());
                    ((DashboardFragment) this.target).tvPayoutVolume.setText(Formatter.formatAmount(payoutStats.get("success_amount").getAsDouble()));
                    ((DashboardFragment) this.target).tvTodayAmount.setText(Formatter.formatAmount(payoutStats.get("today_amount").getAsDouble()));
                }
                if (objectMap.containsKey("payin_stats")) {
                    JsonObject payinStats = root.getAsJsonObject("payin_stats");
                    ((DashboardFragment) this.target).tvPayinTotal.setText(payinStats.get("total").getAsString());
                    ((DashboardFragment) this.target).tvPayinSuccess.setText(payinStats.get("success").getAsString());
                    ((DashboardFragment) this.target).tvPayinVolume.setText(Formatter.formatAmount(payinStats.get("success_amount").getAsDouble()));
                }
                // Recent payouts replace the list instead of extending it, so each dashboard
                // refresh shows exactly the server's set. The adapter is notified only when the
                // array is present.
                if (objectMap.containsKey("recent_payouts")) {
                    ((DashboardFragment) this.target).payouts.clear();
                    JsonArray recent = (JsonArray) objectMap.get("recent_payouts");
                    // Every entry must carry payout_id, amount, name, bank_account, status and
                    // create_at, or the loop throws partway and leaves the list partly filled.
                    for (int index = 0; index < recent.size(); index++) {
                        JsonObject payout = ((JsonElement) recent.get(index)).getAsJsonObject();
                        PayoutItem payoutItem = new PayoutItem();
                        payoutItem.id = payout.get("payout_id").getAsString();
                        payoutItem.amount = payout.get("amount").getAsDouble();
                        payoutItem.name = payout.get("name").getAsString();
                        payoutItem.bankAccount = payout.get("bank_account").getAsString();
                        payoutItem.status = payout.get("status").getAsString();
                        payoutItem.createdAt = payout.get("create_at").getAsString();
                        ((DashboardFragment) this.target).payouts.add(payoutItem);
                    }
                    ((DashboardFragment) this.target).recentAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 9: {
                PayinsFragment payinsFragment = (PayinsFragment) this.target;
                // Answers to requests that a reload replaced are dropped, as in onError.
                if (payinsFragment.currentHandler != this) {return;}
                payinsFragment.loading = false;
                payinsFragment.progressBar.setVisibility(8);
                ((PayinsFragment) this.target).swipeRefresh.setRefreshing(false);
                // total is the server's count across all pages, not the size of this page.
                int total = root.get("total").getAsInt();
                JsonArray data = (JsonArray) objectMap.get("data");
                // Items are appended to the existing list and nothing here clears it, so each page
                // adds to the pages before it.
                for (int index = 0; index < data.size(); index++) {
                    JsonObject payin = ((JsonElement) data.get(index)).getAsJsonObject();
                    PayinItem payinItem = new PayinItem();
                    payinItem.txnId = payin.get("our_txn_id").getAsString();
                    payinItem.amount = payin.get("amount").getAsDouble();
                    payinItem.fee = payin.get("fee_amount").getAsDouble();
                    payinItem.netAmount = payin.get("net_amount").getAsDouble();
                    payinItem.status = payin.get("status").getAsString();
                    Map<String, JsonElement> payinMap = payin.asMap();
                    // utr_no and udf1 become empty strings both when the key is absent and when it
                    // holds JSON null. The xor with true negates the instanceof test.
                    payinItem.utr = payinMap.containsKey("utr_no") ? (payin.get("utr_no") instanceof JsonNull) ^ true ? payin.get("utr_no").getAsString() : str : str;
                    payinItem.udf1 = payinMap.containsKey("udf1") ? (payin.get("udf1") instanceof JsonNull) ^ true ? payin.get("udf1").getAsString() : str : str;
                    payinItem.createdAt = payin.get("created_at").getAsString();
                    ((PayinsFragment) this.target).payins.add(payinItem);
                }
                // For example, with 20 of 45 loaded, hasMore stays true; once all 45 are loaded,
                // it turns false. An empty page leaves the count, and so the flag, unchanged.
                payinsFragment.hasMore = payinsFragment.payins.size() < total;
                ((PayinsFragment) this.target).adapter.notifyDataSetChanged();
                // The empty label shows only when nothing at all is loaded, so an empty later page
                // keeps the earlier rows visible.
                payinsFragment.emptyText.setVisibility(payinsFragment.payins.isEmpty() ? 0 : 8);
                return;
            }
            default: {
                // Payout paging follows the payins branch, but with payout keys.
                PayoutsFragment payoutsFragment = (PayoutsFragment) this.target;
                if (payoutsFragment.currentHandler != this) {return;}
                payoutsFragment.loading = false;
                payoutsFragment.progressBar.setVisibility(8);
                ((PayoutsFragment) this.target).swipeRefresh.setRefreshing(false);
                int total = root.get("total").getAsInt();
                JsonArray data = (JsonArray) objectMap.get("data");
                for (int index = 0; index < data.size(); index++) {
                    JsonObject payout = ((JsonElement) data.get(index)).getAsJsonObject();
                    PayoutItem payoutItem = new PayoutItem();
                    payoutItem.id = payout.get("payout_id").getAsString();
                    payoutItem.amount = payout.get("amount").getAsDouble();
                    payout.get("fees").getAsDouble();
                    payoutItem.name = payout.get("name").getAsString();
                    payoutItem.bankAccount = payout.get("bank_account").getAsString();
                    Map<String, JsonElement> payoutMap = payout.asMap();
                    if (payoutMap.containsKey("bank_name") && !(payout.get("bank_name") instanceof JsonNull)) {
                        payout.get("bank_name").getAsString();
                    }
                    payoutItem.ifsc = payout.get("ifsc").getAsString();
                    payoutItem.status = payout.get("status").getAsString();
                    // utr is handled like utr_no for payins: when it is absent or JSON null, the
                    // item gets an empty string.
                    payoutItem.utr = payoutMap.containsKey("utr") ? (payout.get("utr") instanceof JsonNull) ^ true ? payout.get("utr").getAsString() : str : str;
                    if (payoutMap.containsKey("payment_mode")) {
                        payout.get("payment_mode").getAsString();
                    }
                    payoutItem.createdAt = payout.get("create_at").getAsString();
                    ((PayoutsFragment) this.target).payouts.add(payoutItem);
                }
                // hasMore is derived the same way as for payins. For example, 50 loaded of 50
                // gives false, which ends paging.
                payoutsFragment.hasMore = payoutsFragment.payouts.size() < total;
                ((PayoutsFragment) this.target).adapter.notifyDataSetChanged();
                // The empty label depends on the whole accumulated list, not on this page.
                payoutsFragment.emptyText.setVisibility(payoutsFragment.payouts.isEmpty() ? 0 : 8);
                return;
            }
        }
    }
}
