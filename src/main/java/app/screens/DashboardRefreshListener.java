/*
 * Swipe-to-refresh callback for DashboardFragment. It shows the fragment's progress bar and
 * reissues the dashboard fetch with the session token, the same request onCreateView makes, using
 * a fresh ResponseHandler bound to the fragment.
 */
package app.screens;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import network.ApiClient;
import app.response.ResponseHandler;

public final class DashboardRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final DashboardFragment fragment;

    public DashboardRefreshListener(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }

    @Override // RefreshCallback
    public final void onRefresh() {
        int flag = DashboardFragment.DEFAULT_FLAG;
        DashboardFragment dashboardFragment = this.fragment;
        dashboardFragment.progressBar.setVisibility(View.VISIBLE);
        ApiClient.fetchDashboard(dashboardFragment.session.getToken(), new ResponseHandler(8, dashboardFragment));
    }
}
