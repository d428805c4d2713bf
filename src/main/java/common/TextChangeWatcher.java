/*
 * Text watcher whose type selects which screen reacts. Only the after-change hook does anything:
 * for type 2 it stores the query on the payouts fragment and reloads the fragment.
 */
package common;

import android.text.Editable;
import android.text.TextWatcher;

import app.screens.PayoutsFragment;

/**
 * Type 2 is the payouts search box: each change searches again from page one.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final int type;
    public final Object target;

    public TextChangeWatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (type) {
            case 2:
                PayoutsFragment fragment = (PayoutsFragment) target;
                // Trimmed, so typing a trailing space reloads with an unchanged query.
                fragment.searchQuery = editable.toString().trim();
                fragment.reload();
                return;
            default:
                return;
        }
    }
}
