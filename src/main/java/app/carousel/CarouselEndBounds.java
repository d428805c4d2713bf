/*
 * Keeps a carousel layout manager and an orientation code alongside the int passed to
 * CarouselBounds. From these it gives the end edge of the drawable area: width minus right padding
 * for orientation 0, and the full width for any other value.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

import androidx.recyclerview.widget.RecyclerView;

public final class CarouselEndBounds extends CarouselBounds {
    public final int orientation;
    public final CarouselLayoutManager layoutManager;

    public CarouselEndBounds(int i, CarouselLayoutManager carouselLayoutManager, int orientation) {
        super(i);
        this.orientation = orientation;
        this.layoutManager = carouselLayoutManager;
    }

    public final int getEndBound() {
        switch (this.orientation) {
            case 0:
                RecyclerView.LayoutManager manager = this.layoutManager;
                return manager.getWidth() - manager.getPaddingRight();
            default:
                return this.layoutManager.getWidth();
        }
    }
}
