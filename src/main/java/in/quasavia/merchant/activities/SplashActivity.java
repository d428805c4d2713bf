/*
 * Shows the splash layout, then after an 800 ms delay on the main thread runs a task given this
 * activity. openNextScreen opens the main screen if a stored login flag is set and the login
 * screen otherwise, then finishes so Back does not return here.
 */
package in.quasavia.merchant.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ui.SplashVersionCheck;

import compat.CompatActivity;

import in.quasavia.merchant.R;

public class SplashActivity extends CompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler(Looper.getMainLooper()).postDelayed(
                new SplashVersionCheck(13, this), 800);
    }

    public final void openNextScreen() {
        SharedPreferences prefs = getSharedPreferences(
                "QuasaViaSession", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Defaults to false when the flag was never written, so a fresh install goes to login.
        boolean isLoggedIn = prefs.getBoolean("is_logged_in", false);

        Intent intent;
        if (isLoggedIn) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
