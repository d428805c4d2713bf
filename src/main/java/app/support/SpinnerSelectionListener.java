/*
 * Spinner listener that reacts to nothing: both a selection and a cleared selection are no-ops, so
 * changing a choice sends no request and updates no view. Its type and target are only stored.
 */
package app.support;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int type;
    public final Object target;

    public SpinnerSelectionListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner keeps the choice; submit reads its selected position.
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
