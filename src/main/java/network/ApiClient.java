/*
 * Every request goes through the one static client and its interceptor. enqueue wraps the screen's
 * Callback in a ResponseHandler, so answers arrive on the main thread. The two fetch methods are
 * authorised GETs to fixed endpoints.
 */
package network;

import app.api.Callback;
import app.api.ResponseHandler;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's one HTTP client. The system property api.base.url (for example
 * http://127.0.0.1:8080) sends every request to that scheme, host and port instead of the host
 * the code names.
 */
public final class ApiClient {
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                // Read on every request rather than once, so a test can change it between calls.
                // An unset or empty value leaves the URL untouched.
                String base = System.getProperty("api.base.url");
                if (base == null || base.isEmpty()) {
                    return chain.proceed(request);
                }
                HttpUrl target = HttpUrl.get(base);
                // Only the scheme, host and port are swapped; a request for /api/login.php keeps
                // that path and any query.
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            })
            .build();

    public static void enqueue(Request request, Callback callback) {
        client.newCall(request).enqueue(new ResponseHandler(callback, 0));
    }

    public static void fetchDashboard(String token, Callback callback) {
        enqueue(authorised("https://merchant-api.example/api/dashboard.php", token), callback);
    }

    public static void refreshProfile(String token, Callback callback) {
        enqueue(authorised("https://merchant-api.example/api/profile.php", token), callback);
    }

    /**
     * A GET with the token sent as a Bearer header, shared by the dashboard and profile requests.
     */
    private static Request authorised(String url, String token) {
        return new Request.Builder().url(url).header("Authorization", "Bearer " + token).get().build();
    }
}
