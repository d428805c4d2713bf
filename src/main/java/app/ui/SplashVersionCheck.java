/*
 * Runnable that reads this app's version name and sends it as the query of a GET request, leaving
 * the next step to the handler it passes.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.net.Uri;

import app.response.ResponseHandler;

import in.quasavia.merchant.activities.SplashActivity;

import network.ApiClient;

import okhttp3.Request;

/**
 * Type 13 runs after the splash delay: it asks whether this version needs an update, and the
 * answer (or its failure) opens the next screen.
 */
public final class SplashVersionCheck implements Runnable {
    public final int type;
    public final Object target;

    public SplashVersionCheck(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        SplashActivity splash = (SplashActivity) target;
        String version;
        try {
            version = splash.getPackageManager().getPackageInfo(splash.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Without a version name the request still goes out, with an empty version parameter.
            version = "";
        }
        Request request = new Request.Builder()
                .url("https://merchant-api.example/api/app_version.php?version=" + Uri.encode(version)).get().build();
        ApiClient.enqueue(request, new ResponseHandler(7, splash));
    }
}
