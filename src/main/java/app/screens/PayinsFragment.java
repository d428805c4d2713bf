/*
 * Shows the merchant's payins as a paged list that can be filtered by status. onCreateView wires a
 * status spinner through StatusFilterListener, an InfiniteScrollListener and swipe refresh, then
 * calls reload. reload resets page, hasMore and the list and calls loadPayins. loadPayins builds a
 * GET request for the current page and status with the bearer token and passes it to
 * ApiClient.enqueue with a new ResponseHandler. page, loading, hasMore, statusFilter and
 * currentHandler are the state shared with those listeners and the handler.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.Session;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.response.ResponseHandler;
import adapters.TransactionAdapter;
import network.ApiClient;

import java.util.ArrayList;

public class PayinsFragment extends Fragment {
    public static final int DEFAULT_FLAG = 0;

    public Session session;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public TextView emptyText;
    public Spinner statusSpinner;

    public RecyclerView rvPayins;
    public TransactionAdapter adapter;
    /**
     * Rows shown by adapter. reload empties it in place, and InfiniteScrollListener compares its
     * size with the last visible position.
     */
    public final ArrayList payins = new ArrayList<>();

    /**
     * Pages start at 1. reload sets page back to 1, and InfiniteScrollListener increments it
     * before each further load.
     */
    public int page = 1;
    public boolean loading = false, hasMore = true;
    /** The handler of the latest request; ResponseHandler drops the answers of earlier ones. */
    public ResponseHandler currentHandler;
    /**
     * Empty means no status filter. StatusFilterListener sets it to "" for the "All" entry and to
     * the chosen status otherwise.
     */
    public String statusFilter = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(in.quasavia.merchant.R.layout.fragment_payin, container, false);
        session = new Session(this.requireContext());

        rvPayins      = view.findViewById(in.quasavia.merchant.R.id.rvPayins);
        swipeRefresh  = view.findViewById(in.quasavia.merchant.R.id.swipeRefresh);
        progressBar   = view.findViewById(in.quasavia.merchant.R.id.progressBar);
        emptyText     = view.findViewById(in.quasavia.merchant.R.id.tvEmpty);
        statusSpinner = view.findViewById(in.quasavia.merchant.R.id.spinnerStatus);

        // "All" must stay at index 0, because StatusFilterListener turns position 0 into an empty
        // filter.
        String[] statuses = {"All", "INITIATED", "PENDING", "SUCCESS", "FAILED", "EXPIRED"};
        statusSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, statuses));
        statusSpinner.setOnItemSelectedListener(new StatusFilterListener(this, statuses, 0));

        requireContext();
        LinearLayoutManager lm = new LinearLayoutManager(requireContext());
        rvPayins.setLayoutManager(lm);
        adapter = new TransactionAdapter(payins, new PayinRefreshListener(this), 0);
        rvPayins.setAdapter(adapter);

        // Infinite scroll
        rvPayins.addOnScrollListener(new InfiniteScrollListener(this, lm, 0));
        swipeRefresh.setOnRefreshListener(new PayinRefreshListener(this));

        // reload runs only after adapter is assigned, since it calls adapter.notifyDataSetChanged.
        reload();
        return view;
    }

    public final void reload() {
        page = 1; hasMore = true;
        // The list is emptied before the new request, so rows for a new filter are not appended
        // after rows of the old one.
        payins.clear(); adapter.notifyDataSetChanged();
        // A request still in flight is for the old filter or page, so a new one replaces it.
        loading = false;
        loadPayins(true);
    }

    public final void loadPayins(boolean showLoader) {
        // At most one request at a time. Only reload clears loading here; otherwise later calls
        // return here until it is reset elsewhere.
        if (loading) {return;}
        loading = true;
        // Only a reload shows the progress bar; pages loaded by scrolling pass false.
        if (showLoader) {progressBar.setVisibility(View.VISIBLE);}
        String token = session.getToken();
        // Page and filter are read at call time, so the URL uses the values as they stand when
        // this runs.
        int currentPage = this.page;
        String status = this.statusFilter;
        ResponseHandler handler = new ResponseHandler(9, this);
        currentHandler = handler;
        OkHttpClient client = ApiClient.client;
        String url = "https://payments.example/api/merchant_payins.php?page=" + currentPage;
        // The status parameter is added only when a filter is set. Page 2 with PENDING gives
        // "?page=2&status=PENDING", and page 2 with no filter gives just "?page=2". The status is
        // appended as is; the spinner values are plain uppercase words.
        String fullUrl = status != null && !status.isEmpty() ? url + "&status=" + status : url;
        Request.Builder builder = new Request.Builder();
        builder.url(fullUrl);
        // The session token is sent as a bearer Authorization header.
        builder.header("Authorization", "Bearer " + token);
        builder.get();
        ApiClient.enqueue(builder.build(), handler);
    }
}
