/*
 * Starts MainActivity through its full setup and checks the screen it builds and the banner's ad
 * request. It also checks that the accelerometer listener and a wake lock are held only while the
 * activity is resumed.
 */
package app.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.SensorManager;
import android.os.PowerManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import optical.example.spiritlevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsTheLevelAndHoldsTheSensorAndWakeLockWhileResumed() {
        // The accelerometer is added before the activity starts, ahead of the listener
        // registration the test checks.
        Accelerometer accelerometer = new Accelerometer();
        SensorManager sensorManager = accelerometer.sensorManager;

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals("Bubble Level", activity.getTitle().toString());
        LinearLayout level = activity.findViewById(R.id.spirit_level);
        assertEquals(1, level.getChildCount());
        BubbleLevelFragment.BubbleView bubbleView = (BubbleLevelFragment.BubbleView) level.getChildAt(0);
        // The banner has already been given an ad request during start.
        assertNotNull(((AdView) activity.findViewById(R.id.banner)).request);

        // The latest wake lock after setup is taken to be the one the activity holds.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(shadowOf(sensorManager).hasListener(bubbleView, accelerometer.sensor));
        assertTrue(wakeLock.isHeld());

        // Pausing releases both the listener and the wake lock; resuming registers the same view
        // again and takes the same wake lock, not a new one.
        controller.pause();
        assertFalse(shadowOf(sensorManager).hasListener(bubbleView));
        assertFalse(wakeLock.isHeld());

        controller.resume();
        assertTrue(shadowOf(sensorManager).hasListener(bubbleView, accelerometer.sensor));
        assertSame(wakeLock, ShadowPowerManager.getLatestWakeLock());
        assertTrue(wakeLock.isHeld());
    }
}
