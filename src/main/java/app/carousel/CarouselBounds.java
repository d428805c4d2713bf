/*
 * Abstract base that keeps an integer type fixed at construction.
 */
package app.carousel;

public abstract class CarouselBounds {
    public final int type;

    public CarouselBounds(int type) {
        this.type = type;
    }
}
