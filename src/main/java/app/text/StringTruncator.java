/*
 * Returns the first count characters of text, or the whole string when it is shorter; a negative
 * count throws IllegalArgumentException.
 */
package app.text;

import common.Checks;

public abstract class StringTruncator extends TextBase {
    public static String truncate(String text, int count) {
        if (count < 0) {
            String message = "Requested character count " + count + " is less than zero.";
            throw new IllegalArgumentException(message.toString());
        }

        int length = text.length();
        int endIndex = count;

        // Clamping keeps substring in range: for "abc" with count 5, endIndex becomes 3 and all of
        // "abc" is returned.
        if (count > length) {
            endIndex = length;
        }

        String result = text.substring(0, endIndex);
        Checks.checkNotNull(result, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        return result;
    }
}
