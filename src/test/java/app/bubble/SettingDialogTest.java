/*
 * Opens the settings dialog through the options menu and checks its buttons. Set stores the
 * current reading as the tare, both in the view and in preferences; Reset stores zero; Cancel only
 * closes. A dialog shown without its listener ignores Set and Reset. Each test builds a fresh
 * activity after the accelerometer is added, and stored tares are read back by starting another
 * activity.
 */
package app.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.LinearLayout;

import optical.example.spiritlevel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings dialog as the app opens it: menu item bubblemenu, then a button. */
@RunWith(RobolectricTestRunner.class)
public class SettingDialogTest {
    private Accelerometer accelerometer;
    private MainActivity activity;

    @Before
    public void start() {
        accelerometer = new Accelerometer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private BubbleLevelFragment.BubbleView bubbleView(MainActivity activity) {
        return (BubbleLevelFragment.BubbleView) ((LinearLayout) activity.findViewById(R.id.spirit_level)).getChildAt(0);
    }

    private Dialog openSettings() {
        // The dialog is fetched only after the main looper is idled, so that work queued by the
        // menu action has run.
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.bubblemenu, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("", 0);
    }

    @Test
    public void setStoresTheReadingAsTareAndAFreshStartReadsItBack() {
        // The x and y of this reading become the tare; only those two are checked.
        accelerometer.send(2f, -1.5f, 9.5f);
        Dialog dialog = openSettings();
        dialog.findViewById(R.id.set).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(2f, bubbleView(activity).tareX, 0f);
        assertEquals(-1.5f, bubbleView(activity).tareY, 0f);
        assertEquals(2f, preferences().getFloat("XTare", 0f), 0f);
        assertEquals(-1.5f, preferences().getFloat("YTare", 0f), 0f);

        // A new activity reads the stored tare back into its own view.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2f, bubbleView(restarted).tareX, 0f);
        assertEquals(-1.5f, bubbleView(restarted).tareY, 0f);
    }

    @Test
    public void resetStoresAZeroTare() {
        preferences().edit().putFloat("XTare", 3f).putFloat("YTare", 4f).commit();
        // The activity is started again after the tare of 3 and 4 is stored, so that Reset has a
        // non-zero tare to clear.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        accelerometer.send(1f, 2f, 9.5f);
        Dialog dialog = openSettings();
        dialog.findViewById(R.id.reset).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(0f, bubbleView(activity).tareX, 0f);
        assertEquals(0f, bubbleView(activity).tareY, 0f);
        // The defaults of 3 and 4 differ from zero, so these asserts show that 0 was written, not
        // just that the keys are absent.
        assertEquals(0f, preferences().getFloat("XTare", 3f), 0f);
        assertEquals(0f, preferences().getFloat("YTare", 4f), 0f);
    }

    @Test
    public void cancelClosesAndTheDialogOpensAgain() {
        Dialog dialog = openSettings();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel stores no tare.
        assertFalse(preferences().contains("XTare"));

        // Opening the dialog again shows a new dialog, not the closed one.
        assertNotSame(dialog, openSettings());
    }

    @Test
    public void aButtonWithoutItsListenerIsIgnored() {
        // Shown directly instead of through the menu, the dialog is made without the listener that
        // the menu path gives it.
        new SettingDialog().show(activity.getSupportFragmentManager(), "setting");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.set).performClick();
        dialog.findViewById(R.id.reset).performClick();

        // The dialog stays open, and no tare is stored.
        assertTrue(dialog.isShowing());
        assertFalse(preferences().contains("XTare"));
    }
}
