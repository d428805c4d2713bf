/*
 * Loads the next page of a payins or payouts list when the user scrolls near its end. The type
 * given at construction picks the cast: 0 means PayinsFragment and any other value means
 * PayoutsFragment, so the fragment passed must match or the cast fails. When the condition holds,
 * it increments the fragment's page before calling its load method, so the request built there
 * asks for the new page.
 */
package app.screens;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


public final class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    public final Fragment fragment;
    public final LinearLayoutManager layoutManager;
    public final int type;
    public InfiniteScrollListener(Fragment fragment, LinearLayoutManager linearLayoutManager, int type) {
        this.type = type;
        this.fragment = fragment;
        this.layoutManager = linearLayoutManager;
    }

    @Override // ScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int type = this.type;
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        Fragment fragment = this.fragment;
        switch (type) {
            case 0:
                PayinsFragment payinsFragment = (PayinsFragment) fragment;
                // Only on a downward scroll, with no load in flight and more pages left. The
                // threshold is three from the end: with 20 rows, the last visible row must reach 17.
                if (!payinsFragment.loading && payinsFragment.hasMore && dy > 0 && linearLayoutManager.findLastVisibleItemPosition() >= payinsFragment.payins.size() - 3) {
                    payinsFragment.page++;
                    payinsFragment.loadPayins(false);
                    return;
                }
                return;
            default:
                PayoutsFragment payoutsFragment = (PayoutsFragment) fragment;
                // Same rule as the payins branch, applied to the payouts list. Because loadPayouts
                // sets loading at once, the repeated scroll events that follow stop bumping page
                // until that flag is cleared.
                if (!payoutsFragment.loading && payoutsFragment.hasMore && dy > 0 && linearLayoutManager.findLastVisibleItemPosition() >= payoutsFragment.payouts.size() - 3) {
                    payoutsFragment.page++;
                    payoutsFragment.loadPayouts(false);
                    return;
                }
                return;
        }
    }
}
