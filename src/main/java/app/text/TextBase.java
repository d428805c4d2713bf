/*
 * An empty abstract base class with no fields or methods.
 */
package app.text;

public abstract class TextBase {
}
