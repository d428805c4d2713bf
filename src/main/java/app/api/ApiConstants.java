/*
 * JSON content type with UTF-8, used for the bodies of posted requests.
 */
package app.api;

import okhttp3.MediaType;

public final class ApiConstants {
    public static final MediaType mediaType = MediaType.get("application/json; charset=utf-8");
}
