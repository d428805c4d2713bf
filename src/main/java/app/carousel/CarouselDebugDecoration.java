/*
 * Draws debug keylines over a carousel RecyclerView. For each entry in keylines it sets the paint
 * color and draws one line. Whether the line is vertical or horizontal depends on the layout
 * manager's J0 result, and its extent comes from the layout manager's CarouselEndBounds and
 * padding.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import in.quasavia.merchant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.graphics.ThreadLocalHolder;


public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
    /**
     * Built once in the constructor as an unmodifiable list; onDraw iterates it and reads each
     * entry as a Keyline.
     */
    public final List keylines;
    public final Paint linePaint = new Paint();

    public CarouselDebugDecoration() {
        // Starting width and color only; onDraw replaces both on every pass through its loop.
        this.linePaint.setStrokeWidth(5.0F);
        this.linePaint.setColor(-65281);
        this.keylines = Collections.unmodifiableList(new ArrayList());
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        // Width is re-read from the m3_carousel_debug_keyline_width dimension on each draw, so it
        // follows the current resources.
        this.linePaint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        for (Keyline keyline : (List<Keyline>) this.keylines) {
            ThreadLocal colorCache = ThreadLocalHolder.local;
            // Blend the two debug colors channel by channel at fraction 0.
            float weight = 1.0F - 0.0F;
            // With fraction 0 the weight is 1, so each channel equals the first color's channel;
            // for example alpha = a1 * 1 + a2 * 0 = a1.
            float alpha = Color.alpha(-65281) * weight + Color.alpha(-16776961) * 0.0F;
            float red = Color.red(-65281) * weight + Color.red(-16776961) * 0.0F;
            float green = Color.green(-65281) * weight + Color.green(-16776961) * 0.0F;
            float blue = Color.blue(-65281) * weight + Color.blue(-16776961) * 0.0F;
            // The float channels are truncated to int before the color is rebuilt.
            this.linePaint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // The true branch draws a vertical line at x = 0 from top to bottom; the false branch
            // draws a horizontal line at y = 0 from a start bound to the end bound.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).J0()) {
                int startBound = 0;
                CarouselEndBounds carouselEndBounds = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                // Orientation 0 leaves the top at 0; any other orientation starts below the top
                // padding.
                switch (carouselEndBounds.orientation) {
                    case 0:
                        break;
                    default:
                        startBound = carouselEndBounds.layoutManager.getPaddingTop();
                        break;
                }
                float top = startBound;
                CarouselEndBounds carouselEndBounds2 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                int orientation = carouselEndBounds2.orientation;
                RecyclerView.LayoutManager manager = carouselEndBounds2.layoutManager;
                int bottom;
                // Orientation 0 runs to the full height; other orientations stop above the bottom
                // padding.
                switch (orientation) {
                    case 0:
                        bottom = manager.getHeight();
                        break;
                    default:
                        bottom = manager.getHeight() - manager.getPaddingBottom();
                        break;
                }
                canvas.drawLine(0.0F, top, 0.0F, bottom, this.linePaint);
            } else {
                int startBound3 = 0;
                CarouselEndBounds carouselEndBounds3 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).p;
                // Orientation 0 starts after the left padding; any other orientation starts at 0.
                switch (carouselEndBounds3.orientation) {
                    case 0:
                        startBound3 = carouselEndBounds3.layoutManager.getPaddingLeft();
                        break;
                    default:
                        break;
                }
                // The end x comes from getEndBound: width minus right padding for orientation 0,
                // full width otherwise.
                canvas.drawLine((float) startBound3, 0.0F, ((CarouselLayoutManager) recyclerView.getLayoutManager()).p.getEndBound(), 0.0F, this.linePaint);
            }
        }
    }
}
