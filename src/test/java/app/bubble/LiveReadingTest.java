/*
 * Drives the bubble level through the accelerometer listener the activity registers, and checks
 * what the view's onDraw puts on a recording canvas. Each case restarts the activity so that its
 * first reading lands without easing, sends x and y readings with 9.81 on z, then reads back the
 * drawn readout texts and where and how often each bitmap was drawn. The cases cover easing
 * between readings, display rotation, hiding large readouts, pinning the disk bubble, rebuilding
 * the view, the switch to the upright drawing and a stored tare.
 */
package app.bubble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorManager;
import android.view.Surface;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The live reading: readings sent through the registered listener, and what onDraw then draws. */
@RunWith(RobolectricTestRunner.class)
public class LiveReadingTest {
    /** Records what onDraw draws. */
    static class Frame extends Canvas {
        /**
         * Texts in draw order; for a flat reading the asserts expect the y readout before the x
         * readout.
         */
        final List<String> texts = new ArrayList<>();
        final List<Bitmap> bitmaps = new ArrayList<>();
        /**
         * places.get(i) is the left and top of bitmaps.get(i); the two lists always grow together.
         */
        final List<float[]> places = new ArrayList<>();

        Frame() {
            // The 320 by 330 bitmap only gives the canvas a surface, since the two overrides below
            // record their calls instead of drawing.
            super(Bitmap.createBitmap(320, 330, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps.add(bitmap);
            places.add(new float[] {left, top});
        }

        /**
         * Counts draws of this exact bitmap object, by identity, so an equal-looking copy does not
         * count.
         */
        int count(Bitmap bitmap) {
            int count = 0;
            for (Bitmap drawn : bitmaps) {
                count += drawn == bitmap ? 1 : 0;
            }
            return count;
        }

        /**
         * Position of the first draw of this bitmap, or null if it was never drawn.
         */
        float[] place(Bitmap bitmap) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.get(i) == bitmap) {
                    return places.get(i);
                }
            }
            return null;
        }
    }

    private Accelerometer accelerometer;
    private SensorManager sensorManager;
    private BubbleLevelFragment fragment;

    @Before
    public void start() {
        accelerometer = new Accelerometer();
        sensorManager = accelerometer.sensorManager;
        restart();
    }

    /** A fresh start, so that the next reading is drawn at once rather than eased in. */
    private void restart() {
        // Drops every listener left from an earlier start, so that the new activity's listener is
        // the only one, at index 0, and no older view receives the readings.
        shadowOf(sensorManager).getListeners().forEach(sensorManager::unregisterListener);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The fragment is reached through the registered listener's getFragment method, called by
        // reflection.
        fragment = ReflectionHelpers.callInstanceMethod(shadowOf(sensorManager).getListeners().get(0), "getFragment");
    }

    private Frame draw(float x, float y) {
        // z stays at 9.81 so that only x and y vary between cases.
        accelerometer.send(x, y, 9.81f);
        return frame();
    }

    private Frame frame() {
        Frame frame = new Frame();
        // onDraw is called directly, and each call is one frame of easing.
        fragment.bubbleView.onDraw(frame);
        return frame;
    }

    @Test
    public void aReadingShowsRoundedReadoutsAndEasesTowardTheNext() {
        assertEquals(Arrays.asList("y=-3.0\u00B0", "x=6.2\u00B0"), draw(1f, -0.5f).texts);
        // one sixth of the way from 1 to 3 a frame: 1.33, shown as 8.2
        assertEquals(Arrays.asList("y=-3.0\u00B0", "x=8.2\u00B0"), draw(3f, -0.5f).texts);
        // Sixty more frames bring the eased x close enough to 3 for it to show as 18.4.
        for (int i = 0; i < 60; i++) {
            frame();
        }
        assertEquals(Arrays.asList("y=-3.0\u00B0", "x=18.4\u00B0"), frame().texts);
    }

    @Test
    public void readingsFollowTheDisplayRotation() {
        int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};
        String[][] readouts = {{"y=12.4\u00B0", "x=6.2\u00B0"}, {"y=6.2\u00B0", "x=-12.4\u00B0"},
                {"y=-12.4\u00B0", "x=-6.2\u00B0"}, {"y=-6.2\u00B0", "x=12.4\u00B0"}};
        for (int i = 0; i < rotations.length; i++) {
            restart();
            // At ROTATION_90 the readouts swap axes: x=1 shows as y=6.2 and y=2 as x=-12.4;
            // ROTATION_180 negates both, and ROTATION_270 swaps the other way.
            shadowOf(fragment.mDisplay).setRotation(rotations[i]);
            assertEquals(Arrays.asList(readouts[i]), draw(1f, 2f).texts);
        }
        restart();
        // One reading before the display is cleared and another after it; with no display, both
        // readouts stay at 0.0.
        accelerometer.send(1f, 2f, 9.81f);
        fragment.mDisplay = null;
        assertEquals(Arrays.asList("y=0.0\u00B0", "x=0.0\u00B0"), draw(1f, 2f).texts);
    }

    @Test
    public void readoutsAreHiddenFrom46On() {
        // 7.4 still shows as 45.6, while 7.5 on one axis hides just that axis's readout and leaves
        // the other.
        assertEquals(Arrays.asList("y=-45.6\u00B0", "x=45.6\u00B0"), draw(7.4f, -7.4f).texts);
        restart();
        assertEquals(Arrays.asList("y=6.2\u00B0"), draw(7.5f, 1f).texts);
        restart();
        assertEquals(Arrays.asList("x=6.2\u00B0"), draw(1f, -7.5f).texts);
    }

    @Test
    public void theDiskBubbleIsPinnedToTheRimPast6_8() {
        float[] centre = diskBubbleAt(0f, 0f);
        // Offsets are measured from the bubble's place at a zero reading; each call restarts, so
        // no place is eased.
        float inside = diskBubbleAt(6.5f, 0f)[0] - centre[0];
        float right = diskBubbleAt(9f, 0f)[0] - centre[0];
        float left = diskBubbleAt(-9f, 0f)[0] - centre[0];
        float[] up = diskBubbleAt(0f, 9f);

        // The offset at 9 is only 7/6.5 times the offset at 6.5, so the reading is capped; -9
        // mirrors it, and y=9 moves the bubble up by the same distance with no sideways shift.
        assertEquals(7f / 6.5f, right / inside, 1e-4f);
        assertEquals(-right, left, 1e-3f);
        assertEquals(0f, up[0] - centre[0], 1e-3f);
        assertEquals(-right, up[1] - centre[1], 1e-3f);
    }

    private float[] diskBubbleAt(float x, float y) {
        restart();
        return draw(x, y).place(fragment.bubbleView.bubbleNormal);
    }

    @Test
    public void aViewMadeAgainPlacesTheBubblesAsBefore() {
        Frame frame = draw(3f, 2f);
        float[] disk = frame.place(fragment.bubbleView.bubbleNormal);
        float[] strip = frame.place(fragment.bubbleView.bubbleSquare);
        // the fragment library takes the view down and makes it again
        FragmentManager fragmentManager = fragment.getParentFragmentManager();
        // commitNow runs each step at once, so fragment.bubbleView below is already the new view.
        fragmentManager.beginTransaction().detach(fragment).commitNow();
        fragmentManager.beginTransaction().attach(fragment).commitNow();
        frame = draw(3f, 2f);
        assertArrayEquals(disk, frame.place(fragment.bubbleView.bubbleNormal), 1e-3f);
        assertArrayEquals(strip, frame.place(fragment.bubbleView.bubbleSquare), 1e-3f);
    }

    @Test
    public void theUprightDrawingTakesOverAtASumOf58WithItsQuadrants() {
        // 9.3 on one axis is more than the length of 5 and 5, about 7.07, yet stays flat: the disk
        // and both strip bubbles are each drawn once and no margin bitmap is drawn.
        Frame flat = draw(9.3f, 0f);
        BubbleLevelFragment.BubbleView view = fragment.bubbleView;
        assertEquals(1, flat.count(view.bubbleNormal));
        assertEquals(1, flat.count(view.bubbleSquare));
        assertEquals(1, flat.count(view.bubbleSquareRotated));
        assertEquals(0, flat.count(view.bubbleMargin) + flat.count(view.marginRot90));

        // the sum of both, not the length: 5 and 5 is 61.6
        restart();
        Frame upright = draw(5f, 5f);
        // view is read again after each restart because every start builds a new view with its own
        // bitmaps.
        view = fragment.bubbleView;
        assertEquals(0, upright.count(view.bubbleNormal));
        assertEquals(1, upright.count(view.bubbleHRotated));
        // inner right, outer top
        assertEquals(1, upright.count(view.marginRot90));
        assertEquals(1, upright.count(view.bubbleMargin));

        // right, bottom, left and top: inner and outer agree
        float[][] readings = {{9f, 2f}, {0f, 9.5f}, {-9f, 2f}, {0f, -9.5f}};
        for (int i = 0; i < readings.length; i++) {
            restart();
            Frame frame = draw(readings[i][0], readings[i][1]);
            view = fragment.bubbleView;
            // margins[i] lines up with readings[i]: right, bottom, left, top.
            Bitmap[] margins = {view.marginRot90, view.bubbleMargin, view.marginRot270, view.marginRot180};
            assertEquals(2, frame.count(margins[i]));
        }
    }

    @Test
    public void theStoredTareIsTakenOffTheReading() {
        // A tare of 1 and -1 is stored before the start that reads it; the reading 1.5 and -0.5
        // less the tare gives 0.5 and 0.5, which shows as 3.0 on each axis.
        RuntimeEnvironment.getApplication().getSharedPreferences("", 0).edit()
                .putFloat("XTare", 1f).putFloat("YTare", -1f).commit();
        restart();
        assertEquals(Arrays.asList("y=3.0\u00B0", "x=3.0\u00B0"), draw(1.5f, -0.5f).texts);
    }
}
