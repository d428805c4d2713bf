/*
 * Answers each bottom navigation selection by building a fresh MainNavigator around this listener
 * and a type-0 handler for the chosen item.
 */
package nav;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.response.ResponseHandler;

import in.quasavia.merchant.activities.MainActivity;

import navigation.MainNavigator;

/**
 * The bottom navigation's listener. ResponseHandler holds the item-to-fragment switch and answers
 * false for an item it showed, so the answer here is its negation.
 */
public final class ActivityRef implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    public ActivityRef(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Nothing is kept between selections; a new navigator and a new handler are made for every
        // tap.
        return !new ResponseHandler(0, new MainNavigator(this)).onMenuItemSelected(null, item);
    }
}
