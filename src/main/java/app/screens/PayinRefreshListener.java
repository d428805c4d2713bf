/*
 * Refresh callback for PayinsFragment that calls reload, which resets paging to page 1, empties
 * the list and fetches again.
 */
package app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class PayinRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PayinsFragment fragment;

    public PayinRefreshListener(PayinsFragment payinsFragment) {
        this.fragment = payinsFragment;
    }

    @Override // RefreshCallback
    public final void onRefresh() {
        int flag = PayinsFragment.DEFAULT_FLAG;
        this.fragment.reload();
    }
}
