/*
 * Shows a bubble level: an accelerometer listener stores tilt readings, and a view that redraws
 * itself every frame turns them into a round bubble on a disk, two sliding bubbles on straight
 * tube panels and degree readouts below. Readings are remapped to the screen's rotation in
 * onSensorChanged, offset by a tare kept in shared preferences, smoothed frame by frame in onDraw,
 * then scaled and rounded for display. The fragment owns the sensor, wake lock, display and
 * layout-scale fields that the inner view reads, so onViewCreated must obtain the services before
 * it builds the view. onResume and onPause take and drop the listener and wake lock as a pair, and
 * a settings dialog and menu items set or clear the tare.
 */
package app.bubble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextPaint;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import optical.example.spiritlevel.R;

public class BubbleLevelFragment extends Fragment {
    /**
     * Null until onViewCreated builds it, which is why onPause, onResume and the tare actions
     * depend on that having run.
     */
    public BubbleView bubbleView;
    public PowerManager powerManager;
    /**
     * Stays null when no power service is returned, and then both lifecycle hooks skip it.
     */
    public PowerManager.WakeLock wakeLock = null;
    public WindowManager windowManager;
    public SensorManager sensorManager;
    /**
     * When this is null, onSensorChanged reports zero tilt instead of remapping the reading.
     */
    public Display mDisplay = null;
    /**
     * Both draws the level and acts as the accelerometer listener that onResume registers; as an
     * inner class it reads and writes the fragment's fields directly.
     */
    public class BubbleView extends View implements SensorEventListener {
        /**
         * Latest reading in screen axes after the rotation remap; the set-tare actions copy these
         * into tareX and tareY.
         */
        public float rawX;
        public float rawY;
        public Bitmap bgNormal;
        public Bitmap bgHv;
        public Bitmap bgHorizontal;
        public Bitmap bubbleNormal;
        public Bitmap bubbleSquare;
        public Bitmap bubbleMargin;
        public Bitmap marginRot90;
        public Bitmap marginRot180;
        public Bitmap marginRot270;
        /**
         * Rotated copies are built once in the constructor, so onDraw only places them.
         */
        public Bitmap bgHvRotated;
        public Bitmap bgHorizontalRotated;
        public Bitmap bubbleSquareRotated;
        public Bitmap bubbleH;
        /**
         * Replaced by a freshly rotated copy on every frame that takes the large-tilt branch of
         * onDraw.
         */
        public Bitmap bubbleHRotated;
        public Bitmap textBox;
        public Bitmap centerBitmap;
        /**
         * Smoothed, tared tilt carried from frame to frame; a value of exactly zero makes onDraw
         * reseed it from the current offset.
         */
        public float smoothX;
        public float smoothY;
        public Matrix rotationMatrix;
        /**
         * Reading that counts as level; onDraw subtracts it, the constructor loads it and saveTare
         * stores it.
         */
        public float tareX;
        public float tareY;
        /**
         * Remains null when sensorManager was not yet set or the device has no accelerometer.
         */
        public Sensor mAccelerometer;

        public TextPaint textPaint;
        public Rect textBounds = new Rect();

        @SuppressWarnings("deprecation")
        public BubbleView(Context context) {
            super(context);

            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(50);
            textPaint.setTypeface(Typeface.SERIF);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(getResources().getColor(R.color.blue_3));
            rotationMatrix = new Matrix();
            // These are fragment fields, so building a new view also clears the lock and centered
            // state.
            frozen = false;
            levelLocked = false;
            centered = false;
            smoothX = 0;
            smoothY = 0;
            // Depends on onViewCreated having fetched sensorManager before constructing this view.
            if (sensorManager != null) {
                mAccelerometer = sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            }
            final String PREFS_NAME = "";
            // getActivity is the fragment's, so the view can only be built while the fragment is
            // attached.
            SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Both tare values default to zero when nothing has been saved yet.
            tareX = settings.getFloat("XTare", 0.0f);
            tareY = settings.getFloat("YTare", 0.0f);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores each pixel in two bytes with no alpha, and dithering softens the
            // colour banding that format can cause.
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // One matrix is shared by every rotated copy, so the 90-degree copies must be made
            // before it is set to 180 and then 270.
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            bgNormal = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_bubble_normal, options);
            bgHv = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bg_bubble_hv, options);
            bgHvRotated = Bitmap.createBitmap(bgHv, 0, 0, bgHv.getWidth(),
                    bgHv.getHeight(), matrix, false);
            centerBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.gcenter, options);
            bgHorizontal = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ghorizontal, options);
            bgHorizontalRotated = Bitmap.createBitmap(bgHorizontal, 0, 0,
                    bgHorizontal.getWidth(), bgHorizontal.getHeight(), matrix,
                    false);
            bubbleNormal = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bubble_normal, options);
            bubbleSquare = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bubble_sq, options);
            textBox = BitmapFactory.decodeResource(getResources(),
                    R.drawable.textbox, options);
            bubbleSquareRotated = Bitmap.createBitmap(bubbleSquare, 0, 0,
                    bubbleSquare.getWidth(), bubbleSquare.getHeight(), matrix,
                    false);
            bubbleMargin = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bubble_margin, options);
            bubbleH = BitmapFactory.decodeResource(getResources(),
                    R.drawable.bubble_h, options);

            marginRot90 = Bitmap.createBitmap(bubbleMargin, 0, 0,
                    bubbleMargin.getWidth(), bubbleMargin.getHeight(), matrix,
                    false);
            matrix.setRotate(180);
            marginRot180 = Bitmap.createBitmap(bubbleMargin, 0, 0,
                    bubbleMargin.getWidth(), bubbleMargin.getHeight(), matrix,
                    false);
            matrix.setRotate(270);
            marginRot270 = Bitmap.createBitmap(bubbleMargin, 0, 0,
                    bubbleMargin.getWidth(), bubbleMargin.getHeight(), matrix,
                    false);

            // scale the offsets to the size of the background bitmap
            float baseSize = 330;
            float xScale = bgNormal.getWidth() / baseSize;
            float yScale = bgNormal.getHeight() / baseSize;
            // These are fragment fields, so they are set from the base values rather than
            // multiplied, or a view made again would scale them twice. A 660-pixel background
            // gives a scale of 2, which turns bubbleOffsetX from 17 into 34.
            xOffsetScale = 20 * xScale;
            yOffsetScale = 20 * yScale;
            bubbleOffsetX = 17f * xScale;
            bubbleOffsetY = 17f * yScale;
            // Made with the matrix still at 270 degrees; onDraw reads this bitmap's size before
            // the branch that rebuilds it, so it must exist from the start.
            bubbleHRotated = Bitmap.createBitmap(bubbleH, 0, 0, bubbleH.getWidth(),
                    bubbleH.getHeight(), matrix, false);
        }

        /**
         * Writes both tare values to the same preference file the constructor reads; commit writes
         * synchronously on the calling thread.
         */
        public static void saveTare(BubbleView bubble) {
            SharedPreferences settings = bubble.getFragment().getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
            if (settings != null) {
                SharedPreferences.Editor editor = settings.edit();
                if (editor != null) {
                    editor.putFloat("XTare", bubble.tareX);
                    editor.putFloat("YTare", bubble.tareY);
                    editor.commit();
                }
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float xOffset = rawX - tareX;
            float yOffset = rawY - tareY;

            // Canvas centre, from which the whole layout is placed.
            float postH = canvas.getWidth() / 2f;
            float postV = canvas.getHeight() / 2f;
            float dimDH = bgNormal.getHeight();
            float dimDW = bgNormal.getWidth();
            float dimHvW = bgHv.getWidth();
            float dimHvH = bgHv.getHeight();
            float dimBubDH = bubbleNormal.getHeight();
            float dimBubSH = bubbleSquare.getHeight();
            float dimBubSW = bubbleSquare.getWidth();
            float dimBubMW = bubbleMargin.getWidth();
            float dimBubMH = bubbleMargin.getHeight();

            // Gap between the disk and the side panel. With an hv panel 400 wide and 60 high and a
            // 330-high disk, hvSpacing is 70 and panelGap 10; a negative result falls back to 5.
            float hvSpacing = dimHvW - dimDH;
            float panelGap = hvSpacing - dimHvH;
            if (panelGap < 0) {
                panelGap = 5;
            }

            float py = getResources().getDimension(R.dimen.disk_margin_top);
            // Left padding for the readouts, one seventeenth of the text box width.
            float textX = textBox.getWidth() / 17;
            float textY = hvSpacing - textBox.getHeight();
            if (textY < 0) {
                textY = 1;
            }
            // Centres a stack two panel-heights plus one panel-width tall; with a canvas 1000 high
            // and the 400 by 60 panel, hvStartY is 500 - 260 = 240.
            float hvStartY = postV - (dimHvH * 2 + dimHvW) / 2;
            // Seeding from the current offset avoids a slide in from zero on the first frame.
            if (smoothX == 0) {
                smoothX = xOffset;
            }
            if (smoothY == 0) {
                smoothY = yOffset;
            }

            float tX = smoothX;
            float tY = smoothY;
            // Each frame closes a sixth of the remaining gap once it reaches 0.01: smoothX 1 and
            // offset 4 give dX 3 and a new value of 1.5.
            float dX = (xOffset - tX);
            if (dX >= 0.01) {
                tX += dX / 6;
            }
            if (dX <= -0.01) {
                tX += dX / 6;
            }
            float dY = (yOffset - tY);
            if (dY >= 0.01) {
                tY += dY / 6;
            }
            if (dY <= -0.01) {
                tY += dY / 6;
            }

            smoothX = tX;
            smoothY = tY;
            // Scales smoothed tilt into the degree figures shown and compared below; tX of 1 gives
            // 6.164.
            float xAccel = tiltFactor * tX;
            float yAccel = tiltFactor * tY;

            // normal
            float postNH = postH - dimHvW / 2;
            // Top of the disk, placed below the top panel plus the resource margin.
            float postLV = py + dimHvH + hvStartY;

            // horz/vert
            float postHvH = postNH + dimDW + panelGap;
            float postHvMid = postHvH + dimHvH / 2;

            // margin
            float postMNH = postNH + dimDW / 2 - dimBubDH / 2;
            float postMNV = postLV + dimDW / 2 - dimBubDH / 2;

            // square
            float postSNH = postNH + dimHvW / 2 - dimBubSW / 2;
            float postSNV = postLV + dimHvW / 2 - dimBubSW / 2;

            float postSHH = postHvH + dimHvH / 2 - dimBubSH / 2;
            float postSV = dimHvH / 2 - dimBubSH / 2 + hvStartY;

            // hv
            float postHH = postNH + dimDW / 2 - bubbleHRotated.getWidth() / 2;
            float postHV = postLV + dimDW / 2 - bubbleHRotated.getHeight() / 2;
            double angle = 0.0;
            float bubbleX, bubbleY;
            // Squared radius; beyond 6.8 (6.8 squared is 46.24) the bubble is pinned to radius 7
            // in its own direction.
            float mag = tY * tY + tX * tX;
            if (mag > 46.24f) {
                // keep the bubble on the rim of the disk
                float angleV = tY / tX;
                angle = Math.atan(angleV);

                // atan only covers -90 to 90 degrees, so negative tX adds half a turn to point the
                // other way.
                if (tX < 0) {
                    angle += Math.PI;
                }

                bubbleX = 7.0f * (float) Math.cos(angle);
                bubbleY = 7.0f * (float) Math.sin(angle);

            } else {
                bubbleX = tX;
                bubbleY = tY;
            }

            // Degrees for the large-tilt rotation; stays 0 whenever the bubble is not pinned.
            float normangle = (float) (angle * 180 / Math.PI);

            // Backgrounds go first, bubbles and markers next, and the overlays last so they sit on
            // top.
            canvas.drawBitmap(bgNormal, postNH, postLV, null);
            canvas.drawBitmap(bgHvRotated, postHvH, postLV, null);
            canvas.drawBitmap(bgHv, postNH, hvStartY, null);
            canvas.drawBitmap(textBox, postNH, postLV + dimDH + textY, null);
            textPaint.setTextSize(textBox.getHeight() / 2);
            // values are rounded to the nearest 0.2 degree
            String tStr = "y=";
            float tVal;
            // Rounds to the nearest 0.2: 6.164 times 5 is 30.82, which rounds to 31, and 31 times
            // 2 over 10 gives 6.2.
            tVal = Math.round(yAccel * 5.0f) * 2 / 10.0f;
            tStr += Float.toString(tVal);
            tStr += '\u00B0'; // degree sign
            // A readout is drawn only while its value lies strictly between -46 and 46.
            if (yAccel < 46 && yAccel > -46) {
                textPaint.getTextBounds(tStr, 0, tStr.length(), textBounds);
                // The y readout fills the right half of the text box and the x readout the left
                // half.
                canvas.drawText(tStr, postNH + textBox.getWidth() / 2 + textX, postLV + dimDH + textY + textBox.getHeight() * .7f, textPaint);
            }

            tStr = "x=";
            tVal = Math.round(xAccel * 5.0f) * 2 / 10.0f;
            tStr += Float.toString(tVal);
            tStr += '\u00B0'; // degree sign
            if (xAccel < 46 && xAccel > -46) {
                textPaint.getTextBounds(tStr, 0, tStr.length(), textBounds);
                canvas.drawText(tStr, postNH + textX, postLV + dimDH + textY + textBox.getHeight() * .7f, textPaint);
            }

            float leveledX, leveledY;
            // While levelLocked is set, the x value used for the centered test is forced to zero.
            if (levelLocked == false) {
                leveledX = Math.round(xAccel * 5.0f) * 2 / 10.0f;
            } else {
                leveledX = 0.0f;
            }
            leveledY = Math.round(5.0f * yAccel) * 2 / 10.0f;

            // Sets centered when both rounded values are zero, or when one is zero and the other
            // is beyond 45 either way.
            if (centered == false) {
                if ((leveledX == 0) && (leveledY == 0) || (leveledX == 0)
                        && ((leveledY > 45) || (leveledY < -45)) || (leveledY == 0)
                        && ((leveledX > 45) || (leveledX < -45))) {
                    centered = true;
                }
            }

            if (centered == true) {
                if ((leveledX == 0) && (leveledY == 0) || (leveledY < 45)
                        && (leveledY > -45) && (leveledX < 45) && (leveledX > -45)
                        || (leveledX != 0) && ((leveledY > 45) || (leveledY < -45))
                        || (leveledY != 0) && ((leveledX > 45) || (leveledX < -45))) {
                    centered = false;
                }
            }

            // Below a combined tilt of 58 the three sliding bubbles are drawn; otherwise the
            // rotated bubble and edge markers are drawn instead.
            if ((Math.abs(xAccel) + Math.abs(yAccel)) < 58) {

                canvas.drawBitmap(bubbleNormal, postMNH + bubbleX * bubbleOffsetX,
                        postMNV - bubbleY * bubbleOffsetY, null);
                canvas.drawBitmap(bubbleSquareRotated, postSHH, postSNV - tY
                        * yOffsetScale, null);
                canvas.drawBitmap(bubbleSquare, postSNH + tX * xOffsetScale,
                        postSV, null);
            } else {

                rotationMatrix.reset();
                // Turns the bubble to face its angle; at normangle 0 the rotation is 450, the same
                // as 90 degrees.
                rotationMatrix.setRotate(360 - normangle + 90);

                bubbleHRotated = Bitmap.createBitmap(bubbleH, 0, 0,
                        bubbleH.getWidth(), bubbleH.getHeight(), rotationMatrix,
                        false);

                canvas.drawBitmap(bubbleHRotated, postHH + bubbleX
                        * bubbleOffsetX, postHV - bubbleY * bubbleOffsetY, null);

                // Arrays are reused, so every flag is cleared before one inner and one outer flag
                // is chosen.
                for (int index = 0; index < 4; index++) {
                    outerQuadrants[index] = false;
                    innerQuadrants[index] = false;
                }

                // With y inside 46 the side follows the sign of x, otherwise the sign of y; x 50
                // and y 20 selects index 0.
                if (yAccel <= 46 && yAccel >= -46 && xAccel >= 0) {
                    // the bubble is at the right side
                    innerQuadrants[0] = true;
                } else if (yAccel <= 46 && yAccel >= -46 && xAccel <= 0) {
                    // the bubble is at the left side
                    innerQuadrants[2] = true;
                } else if (yAccel > 0) {
                    // the bubble is at the bottom side
                    innerQuadrants[1] = true;
                } else {
                    innerQuadrants[3] = true;
                }

                // Axes swap for the outer marker: with x inside 46 the sign of y decides, else the
                // sign of x; x 50 and y 20 selects index 0.
                if (xAccel <= 46 && xAccel >= -46 && yAccel >= 0) {
                    outerQuadrants[1] = true;
                } else if (xAccel <= 46 && xAccel >= -46 && yAccel <= 0) {
                    outerQuadrants[3] = true;
                } else if (xAccel > 0) {
                    outerQuadrants[0] = true;
                } else {
                    outerQuadrants[2] = true;
                }

                // Each marker uses the margin copy rotated to face its side of the vertical or top
                // panel.
                if (innerQuadrants[0]) {
                    canvas.drawBitmap(marginRot90, postHvH
                            + dimHvH - dimBubMH,
                            postSNV - tY * yOffsetScale, null);
                }
                if (innerQuadrants[1]) {
                    canvas.drawBitmap(bubbleMargin, postHvMid - dimBubMW / 2,
                            postLV, null);
                }
                if (innerQuadrants[2])
                {
                    canvas.drawBitmap(marginRot270, postHvH, postSNV - tY
                            * yOffsetScale, null);
                }
                if (innerQuadrants[3]) {
                    canvas.drawBitmap(marginRot180, postHvMid - dimBubMW / 2,
                            postLV + dimHvW - dimBubMH, null);
                }

                if (outerQuadrants[0])
                {
                    // the outer is at the right side
                    canvas.drawBitmap(marginRot90, postNH + dimHvW
                            - dimBubMH, hvStartY + dimHvH / 2 - dimBubMW / 2, null);
                }
                if (outerQuadrants[1]) {
                    canvas.drawBitmap(bubbleMargin, postSNH
                                    + xOffsetScale * tX,
                            hvStartY, null);

                }
                if (outerQuadrants[2]) {
                    // the outer is at the left side
                    canvas.drawBitmap(marginRot270, postNH, hvStartY + dimHvH
                            / 2 - dimBubMW / 2, null);
                }
                if (outerQuadrants[3]) {
                    canvas.drawBitmap(marginRot180, postSNH
                                    + xOffsetScale * tX,
                            hvStartY + dimHvH - dimBubMH, null);
                }
            }

            // Overlays drawn last so the centre mark and panel faces cover the bubbles.
            canvas.drawBitmap(centerBitmap, postNH, postLV, null);
            canvas.drawBitmap(bgHorizontalRotated, postHvH + 1, postLV, null);

            canvas.drawBitmap(bgHorizontal, postNH, hvStartY - 1, null);

            // Requesting another draw from inside onDraw keeps redrawing, which is what advances
            // the smoothing each frame.
            invalidate();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            boolean freeze = frozen;

            // Only accelerometer events update the reading.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                if (mDisplay != null) {

                    // Remaps device axes to screen axes: at ROTATION_90, device readings of 2 and
                    // 5 become rawX -5 and rawY 2.
                    switch (mDisplay.getOrientation()) {
                        case Surface.ROTATION_0:
                            rawX = event.values[0];
                            rawY = event.values[1];
                            break;
                        case Surface.ROTATION_90:
                            rawX = -event.values[1];
                            rawY = event.values[0];
                            break;
                        case Surface.ROTATION_180:
                            rawX = -event.values[0];
                            rawY = -event.values[1];
                            break;
                        // Covers ROTATION_270 and any other value.
                        default:
                            rawX = event.values[1];
                            rawY = -event.values[0];
                            break;
                    }


                } else {
                    // Without a display, rotation is unknown and the reading is zeroed.
                    rawX = 0;
                    rawY = 0;
                }
            }
        }

        /**
         * Lets the static saveTare reach the enclosing fragment's activity.
         */
        private BubbleLevelFragment getFragment() {
            return BubbleLevelFragment.this;
        }
    }// End BubbleView

    /**
     * Per-frame scratch flags indexed 0 right, 1 bottom, 2 left, 3 top, as the draw calls place
     * them.
     */
    public boolean[] outerQuadrants = new boolean[4];
    public boolean[] innerQuadrants = new boolean[4];
    public boolean frozen;
    public boolean levelLocked;
    public boolean centered;
    /**
     * Defaults only; the view constructor overwrites these from the background size.
     */
    public float bubbleOffsetX = 17f;
    public float bubbleOffsetY = 17f;
    public float xOffsetScale = 20;
    public float yOffsetScale = 20;
    public float tiltFactor = 6.164f;
    /**
     * Built once in onViewCreated and shown from the options menu.
     */
    public SettingDialog settingsDialog;

    @Override
    public void onCreate(Bundle state) {
        // enable the options menu
        setHasOptionsMenu(true);
        super.onCreate(state);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // The returned layout must hold the banner and the spirit_level container that
        // onViewCreated looks up.
        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.fragment_bubble, null, true);

        return layout;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        getActivity().setTitle("Bubble Level");

        AdView av = view.findViewById(R.id.banner);



        // Requests an ad for the banner in the inflated layout.
        av.loadAd(new AdRequest.Builder().build());

        // This must run before BubbleView is constructed below, because the constructor reads
        // sensorManager to find the accelerometer. If sensorManager is null there, mAccelerometer
        // stays null and onResume never registers the listener.
        sensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
        powerManager = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
        windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        getActivity().getPreferences(Context.MODE_PRIVATE);
        SettingDialog dialog = new SettingDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        settingsDialog = dialog;

        // Uses the current reading as the new level, persists it and closes the dialog.
        dialog.setListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleView.tareX = bubbleView.rawX;
                bubbleView.tareY = bubbleView.rawY;
                BubbleView.saveTare(bubbleView);
                settingsDialog.dismiss();
            }
        };

        // Clears the tare back to zero, persists it and closes the dialog.
        dialog.resetListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleView.tareX = 0.0f;
                bubbleView.tareY = 0.0f;
                BubbleView.saveTare(bubbleView);
                settingsDialog.dismiss();
            }
        };

        // Display used by onSensorChanged to pick the axis remap.
        if (this.windowManager != null) {
            mDisplay = this.windowManager.getDefaultDisplay();
        }
        if (powerManager != null)
        {
            // The lock is acquired in onResume and released in onPause. Wake locks are reference
            // counted by default, so a release without a matching acquire throws.
            this.wakeLock =powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
        }

        //Declare the bubbles and pass the context of the application
        bubbleView = new BubbleView(getActivity());
        // The view is added at runtime to the layout's container and centred there.
        LinearLayout bubbleLayout = view.findViewById(R.id.spirit_level);
        bubbleLayout.addView(bubbleView);
        bubbleLayout.setGravity(Gravity.CENTER);

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.bubble, menu);
    }
    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items 1 and 2 repeat the dialog's set and reset tare actions; item 3 is consumed without
        // effect.
        switch (item.getItemId()) {
            case 1:
                bubbleView.tareX = bubbleView.rawX;
                bubbleView.tareY = bubbleView.rawY;
                BubbleView.saveTare(bubbleView);
                return true;
            case 2:
                bubbleView.tareX = 0.0f;
                bubbleView.tareY = 0.0f;
                BubbleView.saveTare(bubbleView);
                return true;
            case 3:
                return true;
            // Opens the settings dialog but returns false, leaving the event unconsumed.
            case R.id.bubblemenu:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                settingsDialog.show(fragmentManager, "setting");
                return false;
            default:
                return false;
        }
    }



    @Override
    public void onPause() {
        // Stops sensor updates and screen-on while the fragment is not visible.
        super.onPause();
        // Both the listener and the wake lock are dropped here, and onResume takes both again.
        if ((bubbleView != null) && (sensorManager) != null) {
            sensorManager.unregisterListener(bubbleView);
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock != null) {
            wakeLock.acquire();
        }
        // Both checks matter because onResume can run before onViewCreated has built the view.
        if (this.bubbleView != null && this.sensorManager != null) {
            Sensor sensor = this.bubbleView.mAccelerometer;
            if (sensor != null) {
                // Nothing is registered when the device has no accelerometer.
                sensorManager.registerListener(this.bubbleView, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }
}
