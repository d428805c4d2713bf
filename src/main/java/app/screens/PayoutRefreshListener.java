package app.screens;

import callbacks.RefreshCallback;

public final class PayoutRefreshListener implements RefreshCallback {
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
