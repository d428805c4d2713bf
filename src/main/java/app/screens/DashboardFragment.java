/*
 * Builds the dashboard screen. It binds the balance, merchant and payout/payin statistic views and
 * fills the balances, name and mid at once from values cached in the session's preferences. It
 * then shows the progress bar and calls ApiClient.fetchDashboard with a ResponseHandler holding
 * this fragment. DashboardRefreshListener, given both to swipe refresh and to the recent-payouts
 * adapter, repeats that same fetch. The public view fields and the payouts list are state those
 * handlers reach through the fragment, so onCreateView must have run before any of them fires.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.ButtonClickListener;

import common.Session;

import adapters.TransactionAdapter;
import network.ApiClient;
import util.Formatter;
import app.response.ResponseHandler;

import java.util.ArrayList;

public class DashboardFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    public Session session;

    public TextView tvBalance, tvPayinBalance, tvMid, tvName;
    public TextView tvPayoutTotal, tvPayoutSuccess, tvPayoutPending, tvPayoutFailed, tvPayoutVolume, tvTodayAmount;
    public TextView tvPayinTotal, tvPayinSuccess, tvPayinVolume;

    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;

    public RecyclerView rvRecentPayouts;
    public TransactionAdapter recentAdapter;
    /**
     * Backing list for recentAdapter. It is final so the adapter built in onCreateView keeps this
     * same instance; changes must be made to this list and then reported to recentAdapter.
     */
    public final ArrayList payouts = new ArrayList<>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(in.quasavia.merchant.R.layout.fragment_dashboard, container, false);
        // A new Session for each view creation; it supplies the token and the cached values read
        // below.
        session = new Session(this.requireContext());

        tvBalance          = view.findViewById(in.quasavia.merchant.R.id.tvBalance);
        tvPayinBalance     = view.findViewById(in.quasavia.merchant.R.id.tvPayinBalance);
        tvMid              = view.findViewById(in.quasavia.merchant.R.id.tvMid);
        tvName             = view.findViewById(in.quasavia.merchant.R.id.tvName);
        tvPayoutTotal      = view.findViewById(in.quasavia.merchant.R.id.tvPayoutTotal);
        tvPayoutSuccess    = view.findViewById(in.quasavia.merchant.R.id.tvPayoutSuccess);
        tvPayoutPending    = view.findViewById(in.quasavia.merchant.R.id.tvPayoutPending);
        tvPayoutFailed     = view.findViewById(in.quasavia.merchant.R.id.tvPayoutFailed);
        tvPayoutVolume     = view.findViewById(in.quasavia.merchant.R.id.tvPayoutVolume);
        tvTodayAmount      = view.findViewById(in.quasavia.merchant.R.id.tvTodayAmount);
        tvPayinTotal       = view.findViewById(in.quasavia.merchant.R.id.tvPayinTotal);
        tvPayinSuccess     = view.findViewById(in.quasavia.merchant.R.id.tvPayinSuccess);
        tvPayinVolume      = view.findViewById(in.quasavia.merchant.R.id.tvPayinVolume);
        swipeRefresh       = view.findViewById(in.quasavia.merchant.R.id.swipeRefresh);
        progressBar        = view.findViewById(in.quasavia.merchant.R.id.progressBar);
        rvRecentPayouts    = view.findViewById(in.quasavia.merchant.R.id.rvRecentPayouts);

        view.findViewById(in.quasavia.merchant.R.id.btnCreatePayout).setOnClickListener(new ButtonClickListener(6, this));

        requireContext();
        rvRecentPayouts.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter receives a DashboardRefreshListener, so any call it makes on it repeats the
        // dashboard fetch that a swipe starts.
        recentAdapter = new TransactionAdapter(payouts, new DashboardRefreshListener(this), 2);
        rvRecentPayouts.setAdapter(recentAdapter);

        swipeRefresh.setOnRefreshListener(new DashboardRefreshListener(this));

        // Pre-fill from cache
        tvBalance.setText(Formatter.formatAmount(session.getBalance()));
        // The payin balance is read straight from the preferences under "payin_balance" and falls
        // back to 0 when never stored; name and mid fall back to empty text.
        tvPayinBalance.setText(Formatter.formatAmount(((android.content.SharedPreferences) session.prefs).getFloat("payin_balance", 0f)));
        tvName.setText(((android.content.SharedPreferences) session.prefs).getString("name", ""));
        tvMid.setText(((android.content.SharedPreferences) session.prefs).getString("mid", ""));

        // The bar is shown before the request goes out; nothing in this class hides it again.
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.fetchDashboard(session.getToken(), new ResponseHandler(8, this));
        return view;
    }
}
