/*
 * Dialog button handler for the splash screen. It opens url with an ACTION_VIEW intent when url is
 * non-empty, then finishes the splash activity if finishOnOpen is set.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import in.quasavia.merchant.activities.SplashActivity;

public final class SplashLinkDialogListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final boolean finishOnOpen;
    public final String url;

    public SplashLinkDialogListener(SplashActivity splashActivity, String str, boolean finishOnOpen) {
        this.activity = splashActivity;
        this.url = str;
        this.finishOnOpen = finishOnOpen;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int flag = SplashActivity.DEFAULT_FLAG;
        SplashActivity splashActivity = this.activity;
        splashActivity.getClass();
        String str = this.url;
        // An empty url opens nothing, but finishOnOpen still applies, so the button can just close
        // the screen.
        if (!str.isEmpty()) {
            splashActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
        }
        if (this.finishOnOpen) {
            splashActivity.finish();
        }
    }
}
