/*
 * Applies a spinner choice as the status filter of PayinsFragment (type 0) or PayoutsFragment (any
 * other type), then reloads that list. Position 0 maps to an empty filter, and any other position
 * maps to the string at that index in the array the fragment passed, so the array must match the
 * spinner's entries.
 */
package app.screens;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

public final class StatusFilterListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final Fragment fragment;
    public final String[] statuses;

    public final int type;

    public StatusFilterListener(Fragment fragment, String[] statuses, int type) {
        this.type = type;
        this.fragment = fragment;
        this.statuses = statuses;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        int type = this.type;
        String[] statuses = this.statuses;
        Fragment fragment = this.fragment;
        switch (type) {
            case 0:
                PayinsFragment payinsFragment = (PayinsFragment) fragment;
                payinsFragment.statusFilter = position == 0 ? "" : statuses[position];
                payinsFragment.reload();
                return;
            default:
                PayoutsFragment payoutsFragment = (PayoutsFragment) fragment;
                payoutsFragment.statusFilter = position == 0 ? "" : statuses[position];
                payoutsFragment.reload();
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
