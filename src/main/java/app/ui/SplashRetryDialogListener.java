/*
 * Dialog button handler that calls the splash activity's openNextScreen whatever button index it
 * receives.
 */
package app.ui;

import android.content.DialogInterface;

import in.quasavia.merchant.activities.SplashActivity;

public final class SplashRetryDialogListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    public SplashRetryDialogListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int flag = SplashActivity.DEFAULT_FLAG;
        this.activity.openNextScreen();
    }
}
