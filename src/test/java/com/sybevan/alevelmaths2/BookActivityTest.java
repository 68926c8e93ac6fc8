/*
 * These Robolectric tests open BookActivity with the intent that a row tap in the contents list
 * really starts. They check the page shown, the image's minimum height, and how swipes and pinches
 * change the page. A page is identified by the static BookActivity.row and by one pixel of the
 * shown bitmap compared with the decoded asset pageN.jpg. The gesture helpers feed synthetic
 * MotionEvents straight into TouchImageView.dispatchTouchEvent, so they run its zoom code and then
 * whatever touch listener the activity set.
 */
package com.sybevan.alevelmaths2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    /** Opens BookActivity as the contents list does, from the tapped row. */
    private static BookActivity open(int position) throws Exception {
        // Going through tap means the extras are whatever the list activity puts in, not a
        // hand-built intent.
        return Robolectric.buildActivity(BookActivity.class, alevelmaths2ActivityTest.tap(position)).setup().get();
    }

    private static Bitmap shown(BookActivity book) {
        // This assumes the view holds a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        return ((BitmapDrawable) book.imgView.getDrawable()).getBitmap();
    }

    private static void assertShows(BookActivity book, int page) throws Exception {
        assertEquals(page, BookActivity.row);
        // Only the pixel at (5, 5) is compared, not the whole bitmap, while the row check pins the
        // page number.
        Bitmap expected = BitmapFactory.decodeStream(book.getAssets().open("page" + page + ".jpg"));
        assertEquals(expected.getPixel(5, 5), shown(book).getPixel(5, 5));
    }

    private static void swipe(BookActivity book, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // All three events share a down time and y = 200, and only x changes, so the travel is toX
        // - fromX: 200 to 150 is 50 px to the left.
        book.imgView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        book.imgView.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, 200, 0));
        book.imgView.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /** Two fingers on a line through x = 160, y = 200, moved from one distance apart to another. */
    private static void pinch(BookActivity book, float fromSpan, float toSpan) {
        long time = SystemClock.uptimeMillis();
        // The first move goes 50 px past fromSpan toward toSpan, so the detector sees two span
        // changes: 200 to 400 passes through 250, and 400 to 200 through 350.
        float start = fromSpan + Math.signum(toSpan - fromSpan) * 50;
        book.imgView.dispatchTouchEvent(pinchEvent(time, MotionEvent.ACTION_DOWN, 1, fromSpan));
        book.imgView.dispatchTouchEvent(pinchEvent(time, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, fromSpan));
        book.imgView.dispatchTouchEvent(pinchEvent(time, MotionEvent.ACTION_MOVE, 2, start));
        book.imgView.dispatchTouchEvent(pinchEvent(time, MotionEvent.ACTION_MOVE, 2, toSpan));
        // Pointer index 1 lifts first, so TouchImageView goes on following pointer 0.
        book.imgView.dispatchTouchEvent(pinchEvent(time, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, toSpan));
        book.imgView.dispatchTouchEvent(pinchEvent(time, MotionEvent.ACTION_UP, 1, toSpan));
    }

    private static MotionEvent pinchEvent(long time, int action, int pointers, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits span/2 left of x = 160 and finger 1 span/2 right, so they are span
            // apart: span 200 puts them at 60 and 260.
            coords[i].x = 160 + (i == 0 ? -span : span) / 2;
            coords[i].y = 200;
        }
        return MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void showsThePageOfTheTappedRow() throws Exception {
        BookActivity book = open(7);
        // Row 7 opens page 101, and without the land qualifier the minimum height stays 0.
        assertShows(book, 101);
        assertEquals(0, book.imgView.getMinimumHeight());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeFitsThePageToTheScreenWidth() throws Exception {
        BookActivity book = open(7);
        Bitmap page = shown(book);
        int width = book.getResources().getDisplayMetrics().widthPixels;
        // The expected height keeps the page's aspect ratio at full screen width, using integer
        // division: width 800 with a 600×900 bitmap gives 800*900/600 = 1200.
        assertEquals(width * page.getHeight() / page.getWidth(), book.imgView.getMinimumHeight());
    }

    @Test
    public void swipesTurnPagesOverFortyPixels() throws Exception {
        BookActivity book = open(7);
        // 50 px left moves forward a page, 50 px right moves back, and 30 px does nothing, so the
        // threshold lies between 30 and 50.
        swipe(book, 200, 150);
        assertShows(book, 102);
        swipe(book, 150, 200);
        assertShows(book, 101);
        swipe(book, 200, 170);
        assertShows(book, 101);
    }

    @Test
    public void swipesStopAtTheFirstAndLastPage() throws Exception {
        BookActivity book = open(0);
        // Rows 0 and 8 open the end pages 0 and 114; swiping past either end leaves the page
        // unchanged.
        swipe(book, 150, 200);
        assertShows(book, 0);
        book = open(8);
        swipe(book, 200, 150);
        assertShows(book, 114);
    }

    @Test
    public void pinchZoomsAndHoldsThePageUntilPinchedBack() throws Exception {
        BookActivity book = open(7);
        // Spreading the fingers from 200 to 400 px lifts the scale above 1, and the 100 px swipe
        // after it, longer than a page turn needs, still leaves page 101.
        pinch(book, 200, 400);
        assertTrue(book.imgView.isZoomed());
        swipe(book, 200, 100);
        assertShows(book, 101);
        // Pinching back to 200 px brings the scale to 1, where onScale clamps it and resets the
        // matrix, so the same swipe now turns to 102.
        pinch(book, 400, 200);
        assertFalse(book.imgView.isZoomed());
        swipe(book, 200, 100);
        assertShows(book, 102);
    }
}
