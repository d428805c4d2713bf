/*
 * One static ThreadLocal whose value each thread sets and reads separately.
 */
package app.graphics;

public final class ThreadLocalHolder {
    public static final ThreadLocal local = new ThreadLocal();
}
