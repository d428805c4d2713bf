/*
 * Holds one shared default timeout value of zero.
 */
package core;

public final class Constants {
    // A timeout of 0 leaves the client's own default in place.
    public static final long DEFAULT = 0;
}
