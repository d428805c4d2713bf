/*
 * Shows the merchant's payouts as a paged list filtered by status and by search text. onCreateView
 * wires a create-payout button, a status spinner, a search box watcher, an InfiniteScrollListener
 * and swipe refresh, then calls reload. reload resets paging and the list and calls loadPayouts.
 * loadPayouts builds a GET request from page, statusFilter and searchQuery with the bearer token
 * and enqueues it through ApiClient, with a new ResponseHandler recorded in currentHandler. page,
 * loading and hasMore are shared with InfiniteScrollListener, which reads them and advances page.
 */
package app.screens;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.ButtonClickListener;

import common.Session;
import common.TextChangeWatcher;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.response.ResponseHandler;
import adapters.TransactionAdapter;
import network.ApiClient;

import java.util.ArrayList;

public class PayoutsFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    public Session session;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public TextView emptyText;
    public EditText searchBox;
    public Spinner statusSpinner;

    public RecyclerView rvPayouts;
    public TransactionAdapter adapter;
    /**
     * Rows shown by adapter. reload empties it in place, and InfiniteScrollListener compares its
     * size with the last visible position.
     */
    public final ArrayList payouts = new ArrayList<>();

    /**
     * Pages start at 1. reload sets page back to 1, and InfiniteScrollListener increments it
     * before each further load.
     */
    public int page = 1;
    public boolean loading = false, hasMore = true;
    /** The handler of the latest request; ResponseHandler drops the answers of earlier ones. */
    public ResponseHandler currentHandler;
    /**
     * Empty strings mean no filter. Both are read only when a request is built, so a new
     * searchQuery set without calling reload would first show up in the next page request, after
     * rows of the old search.
     */
    public String statusFilter = "", searchQuery = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(in.quasavia.merchant.R.layout.fragment_payouts, container, false);
        session = new Session(this.requireContext());

        // Bind views
        rvPayouts     = view.findViewById(in.quasavia.merchant.R.id.rvPayouts);
        swipeRefresh  = view.findViewById(in.quasavia.merchant.R.id.swipeRefresh);
        progressBar   = view.findViewById(in.quasavia.merchant.R.id.progressBar);
        emptyText     = view.findViewById(in.quasavia.merchant.R.id.tvEmpty);
        searchBox     = view.findViewById(in.quasavia.merchant.R.id.etSearch);
        statusSpinner = view.findViewById(in.quasavia.merchant.R.id.spinnerStatus);

        view.findViewById(in.quasavia.merchant.R.id.fabCreatePayout).setOnClickListener(new ButtonClickListener(7, this));

        // Status filter spinner
        String[] statuses = {"All", "PENDING", "PROCESSING", "SUCCESS", "FAILED", "REVERSED"};
        statusSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, statuses));
        statusSpinner.setOnItemSelectedListener(new StatusFilterListener(this, statuses, 1));

        // Search
        searchBox.addTextChangedListener(new TextChangeWatcher(2, this));

        // RecyclerView
        requireContext();
        LinearLayoutManager lm = new LinearLayoutManager(requireContext());
        rvPayouts.setLayoutManager(lm);
        adapter = new TransactionAdapter(payouts, new PayoutRefreshListener(this), 1);
        rvPayouts.setAdapter(adapter);

        // Infinite scroll
        rvPayouts.addOnScrollListener(new InfiniteScrollListener(this, lm, 1));
        swipeRefresh.setOnRefreshListener(new PayoutRefreshListener(this));

        // reload runs only after adapter is assigned, since it calls adapter.notifyDataSetChanged.
        reload();
        return view;
    }

    public final void reload() {
        page = 1; hasMore = true;
        // The list is emptied before the new request, so rows for a new filter or search are not
        // appended after rows of the old one.
        payouts.clear(); adapter.notifyDataSetChanged();
        // A request still in flight is for the old filter or page, so a new one replaces it.
        loading = false;
        loadPayouts(true);
    }

    public final void loadPayouts(boolean showLoader) {
        // At most one request at a time. Only reload clears loading here; otherwise later calls
        // return here until it is reset elsewhere.
        if (loading) {return;}
        loading = true;
        // Only a reload shows the progress bar; pages loaded by scrolling pass false.
        if (showLoader) {progressBar.setVisibility(View.VISIBLE);}
        String token = session.getToken();
        int currentPage = page;
        String status = this.statusFilter;
        String search = this.searchQuery;
        ResponseHandler handler = new ResponseHandler(10, this);
        currentHandler = handler;
        OkHttpClient client = ApiClient.client;
        String url = "https://payments.example/api/merchant_payouts.php?page=" + currentPage;
        // The status parameter is added only when a filter is set; the spinner values are appended
        // as is.
        if (status != null && !status.isEmpty()) {
            url = url + "&status=" + status;
        }
        // The search is free text, so it is percent-encoded with Uri.encode. Page 1, status
        // SUCCESS and search "ab c" give "?page=1&status=SUCCESS&search=ab%20c"; an empty search
        // adds nothing.
        String fullUrl = search != null && !search.isEmpty() ? url + "&search=" + Uri.encode(search) : url;
        Request.Builder builder = new Request.Builder();
        builder.url(fullUrl);
        // The session token is sent as a bearer Authorization header.
        builder.header("Authorization", "Bearer " + token);
        builder.get();
        ApiClient.enqueue(builder.build(), handler);
    }
}
