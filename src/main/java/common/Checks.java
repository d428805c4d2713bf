/*
 * Throws NullPointerException naming the checked expression; for example, a null value with
 * expression view gives view must not be null.
 */
package common;

public final class Checks {
    public static void checkNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
