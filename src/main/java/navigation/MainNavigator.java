/*
 * Holds the bottom navigation listener it is built with; ActivityRef passes itself in for each
 * selection.
 */
package navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainNavigator {
    public static final int DEFAULT_FLAG = 0;

    public final BottomNavigationView.OnNavigationItemSelectedListener itemSelectedListener;

    public MainNavigator(BottomNavigationView.OnNavigationItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }
}
