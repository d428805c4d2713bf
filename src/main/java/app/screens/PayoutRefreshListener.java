/*
 * Refresh callback for PayoutsFragment that calls reload, which resets paging to page 1, empties
 * the list and fetches again.
 */
package app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class PayoutRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PayoutsFragment fragment;

    public PayoutRefreshListener(PayoutsFragment payoutsFragment) {
        this.fragment = payoutsFragment;
    }

    @Override // RefreshCallback
    public final void onRefresh() {
        int flag = PayoutsFragment.DEFAULT_FLAG;
        this.fragment.reload();
    }
}
