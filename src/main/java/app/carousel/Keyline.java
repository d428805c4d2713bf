/*
 * An empty final class with no state and no behaviour.
 */
package app.carousel;

public final class Keyline {
}
