/*
 * Robolectric checks of three helpers: FlatTable's vtable field lookup, StringTruncator's handling
 * of limits, and what CarouselDebugDecoration sets and draws when there are no items.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import app.buffer.FlatTable;
import app.carousel.CarouselDebugDecoration;
import app.text.StringTruncator;
import com.google.android.material.carousel.CarouselLayoutManager;
import in.quasavia.merchant.R;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    @Test
    public void flatTableReadsVtableFieldOffsets() {
        // vtable at 4: length 6 bytes, fields 10 and 12; table at 12 points 8 back
        ByteBuffer b = ByteBuffer.allocate(16).putShort(4, (short) 6).putShort(6, (short) 10)
                .putShort(8, (short) 12).putInt(12, 8);
        // An anonymous subclass, since the test needs only the lookup it inherits.
        FlatTable t = new FlatTable() {};
        t.init(12, b);
        // Offset 2 reads the short at 4+2=6, which is 10, and offset 4 reads 12. Offset 6 is not
        // below the vtable length of 6, so it is expected to read as absent, 0.
        assertArrayEquals(new int[] {10, 12, 0},
                new int[] {t.getFieldOffset(2), t.getFieldOffset(4), t.getFieldOffset(6)});
        // With no buffer, every field is expected to read as absent.
        t.init(12, null);
        assertEquals(0, t.getFieldOffset(2));
    }

    @Test
    public void truncateCutsKeepsOrRejects() {
        assertEquals("ab", StringTruncator.truncate("abc", 2));
        assertEquals("abc", StringTruncator.truncate("abc", 5));
        try {
            StringTruncator.truncate("abc", -1);
            fail();
        } catch (IllegalArgumentException e) {
            // The exception message must carry the refused limit.
            assertTrue(e.getMessage().contains("-1"));
        }
    }

    @Test
    public void carouselDebugDrawSetsWidthAndDrawsNoKeyline() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new CarouselLayoutManager(RecyclerView.HORIZONTAL));
        CarouselDebugDecoration d = new CarouselDebugDecoration();
        Canvas c = new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        // Drawn with no adapter, so there is nothing to mark, yet the paint width must already
        // come from the dimension.
        d.onDraw(c, rv, new RecyclerView.State());
        assertEquals(rv.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width),
                d.linePaint.getStrokeWidth(), 0f);
        assertEquals(0, shadowOf(c).getLinePaintHistoryCount());
    }
}
