/*
 * Unlike the material carousel, it reports no scroll direction, so the list never scrolls.
 */
package com.google.android.material.carousel;

import androidx.recyclerview.widget.RecyclerView;

import app.carousel.CarouselEndBounds;

/**
 * Stand-in for the material library's carousel layout manager, which the material version that
 * Debian's aapt can build lacks: it holds its orientation and bounds and lays out nothing.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public final CarouselEndBounds p;

    public CarouselLayoutManager(int orientation) {
        this.p = new CarouselEndBounds(0, this, orientation);
    }

    // True when the carousel scrolls horizontally.
    public final boolean J0() {
        return p.orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
}
