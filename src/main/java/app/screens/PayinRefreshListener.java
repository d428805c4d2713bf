package app.screens;

import callbacks.RefreshCallback;

public final class PayinRefreshListener implements RefreshCallback {
    public final PayinsFragment fragment;

    public PayinRefreshListener(PayinsFragment payinsFragment) {
        this.fragment = payinsFragment;
    }

    @Override // RefreshCallback
    public final void onRefresh() {
        int flag = PayinsFragment.DEFAULT_FLAG;
        // A full reload: back to page one with the list cleared, not just the next page.
        this.fragment.reload();
    }
}
