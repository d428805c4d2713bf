/*
 * Lets subclasses install their layout's toolbar and then read the resulting support action bar.
 */
package compat;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's activities: the toolbar the layout holds stands in for the theme's action bar.
 */
public class CompatActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    public final void setCompatToolbar(Toolbar toolbar) {
        // AppCompat throws IllegalStateException here if the window's theme already supplies an
        // action bar.
        setSupportActionBar(toolbar);
    }

    public final ActionBar getCompatActionBar() {
        return getSupportActionBar();
    }
}
