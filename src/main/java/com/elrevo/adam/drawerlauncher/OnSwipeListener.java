/*
 * Turns touches on a view into app launches: vertical one-finger swipes, vertical two-finger
 * swipes, double tap and long press each get a package name and a display name from the
 * constructor. onTouch tracks swipes itself through the mode field and stored start and stop
 * coordinates. It then forwards every event to a GestureDetector, whose inner listener handles
 * double tap and long press. Each handler looks up the package's launch intent and starts it. It
 * opens the dial screen instead when the display name is "Phone", and shows a toast pointing to
 * settings when the package is "none".
 */
package com.elrevo.adam.drawerlauncher;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class OnSwipeListener implements View.OnTouchListener {

    /**
     * Gets every event at the end of onTouch, so taps are detected alongside the swipe tracking
     * done by hand.
     */
    private final GestureDetector gestureDetector;
    Context mContext;
    String mGesturePackageNameUP, mGesturePackageNameDOWN, mGesturePackageNameDOUBLETAP, mGesturePackageNameLONGPRESS, mGesturePackageNameTWOFINGERUP, mGesturePackageNameTWOFINGERDOWN;
    String mGestureNameUP, mGestureNameDOWN, mGestureNameDOUBLETAP, mGestureNameLONGPRESS, mGestureNameTWOFINGERUP, mGestureNameTWOFINGERDOWN;

    public OnSwipeListener(Context c, String mGesturePackageNameUP, String mGesturePackageNameDOWN, String mGesturePackageNameDOUBLETAP, String mGesturePackageNameLONGPRESS, String mGesturePackageNameTWOFINGERUP, String mGesturePackageNameTWOFINGERDOWN, String mGestureNameUP, String mGestureNameDOWN, String mGestureNameDOUBLETAP, String mGestureNameLONGPRESS, String mGestureNameTWOFINGERUP, String mGestureNameTWOFINGERDOWN){
        gestureDetector = new GestureDetector(c, new GestureListener());
        mContext = c;
        this.mGesturePackageNameUP = mGesturePackageNameUP;
        this.mGesturePackageNameDOWN = mGesturePackageNameDOWN;
        this.mGesturePackageNameDOUBLETAP = mGesturePackageNameDOUBLETAP;
        this.mGesturePackageNameLONGPRESS = mGesturePackageNameLONGPRESS;
        this.mGesturePackageNameTWOFINGERUP = mGesturePackageNameTWOFINGERUP;
        this.mGesturePackageNameTWOFINGERDOWN = mGesturePackageNameTWOFINGERDOWN;

        this.mGestureNameUP = mGestureNameUP;
        this.mGestureNameDOWN = mGestureNameDOWN;
        this.mGestureNameDOUBLETAP = mGestureNameDOUBLETAP;
        this.mGestureNameLONGPRESS = mGestureNameLONGPRESS;
        this.mGestureNameTWOFINGERUP = mGestureNameTWOFINGERUP;
        this.mGestureNameTWOFINGERDOWN = mGestureNameTWOFINGERDOWN;
    }

    private static final int NONE = 0;
    private static final int SWIPE_TWO = 1;
    private static final int SWIPE_ONE = 2;

    /**
     * Shared across calls to onTouch. A down event sets it and each lift resets it to NONE, so a
     * swipe fires at most once per gesture.
     */
    private int mode = NONE;

    /**
     * Start is set on a down event and stop follows each MOVE. Only the Y values decide whether a
     * swipe fires and which way it goes.
     */
    private float startX;
    private float startY;
    private float stopX;
    private float stopY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index bits, so a second finger going down or up matches
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP whichever pointer it is.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Two Finger
                mode = SWIPE_TWO;
                // The two-finger start overwrites the one-finger start and is read from pointer 0,
                // the first finger, not the one that just landed.
                startX = event.getX(0);
                startY = event.getY(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Two Finger
                if (mode == SWIPE_TWO) {
                    // Only vertical travel counts, and it must exceed THRESHOLD. Y grows downward,
                    // so start 500 and stop 350 gives 150 > 100 with startY > stopY, which is an
                    // upward swipe.
                    if (Math.abs(startY - stopY) > THRESHOLD) {
                        if (startY > stopY) {
                            // 2 Finger SWIPE Top
                            onTwoFingerSwipeUp();

                        }else{
                            // Reached when startY < stopY, a downward swipe. Equal values cannot
                            // get here because the distance must exceed THRESHOLD.
                            onTwoFingerSwipeDown();
                        }
                    }
                }
                // Clearing the mode here means the remaining finger's later ACTION_UP finds NONE
                // and does not also fire a one-finger swipe.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // One or two fingers
                if (mode == SWIPE_ONE || mode == SWIPE_TWO) {
                    // Pointer 0 is tracked in both modes, matching where the start point was read.
                    stopX = event.getX(0);
                    stopY = event.getY(0);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // One Finger
                mode = SWIPE_ONE;
                startX = event.getX();
                startY = event.getY();
                // Only real travel counts: a touch without MOVE ends where it began.
                stopX = startX;
                stopY = startY;
                break;
            case MotionEvent.ACTION_UP:
                // One Finger
                if (mode == SWIPE_ONE) {
                    // Example: start 300 and stop 450 gives 150 > 100 with startY < stopY, so
                    // onSwipeBottom runs. A 60-pixel drag fires nothing.
                    if (Math.abs(startY - stopY) > THRESHOLD) {
                        if (startY > stopY) {
                            // SWIPE Top
                            onSwipeTop();
                        }else{
                            onSwipeBottom();
                        }
                    }
                }
                // With the mode back at NONE, later MOVE events no longer update the stop point
                // until the next down event.
                mode = NONE;
                break;
        }


        // The detector's result becomes this listener's return value. Because onDown returns true,
        // ACTION_DOWN is reported as handled and the view keeps receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Minimum vertical travel, in the event's pixel coordinates, for both swipe kinds.
     */
    private static final int THRESHOLD = 100;

    // Private class for gestures
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true claims the down event. Without it the detector would report it
            // unhandled, and the view could stop delivering the later events that double tap and
            // long press need.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // and then nothing is started.
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mGesturePackageNameLONGPRESS);
            if(launchIntent != null){
                // The "Phone" display name opens the dial screen rather than the app, but only
                // after the package lookup has found a launch intent.
                if(mGestureNameLONGPRESS.equals("Phone")){
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, null));
                }else{
                    mContext.startActivity(launchIntent);
                }
            }
            // "none" is the value for an unset gesture, and the toast tells the user which
            // settings entry to fill in.
            if(mGesturePackageNameLONGPRESS.equals("none")){
                Toast.makeText(mContext, "Please setup at: \nSETTINGS > LONG PRESS", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mGesturePackageNameDOUBLETAP);
            if(launchIntent != null){
                if(mGestureNameDOUBLETAP.equals("Phone")){
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, null));
                }else{
                    mContext.startActivity(launchIntent);
                }
            }
            if(mGesturePackageNameDOUBLETAP.equals("none")){
                Toast.makeText(mContext, "Please setup at: \nSETTINGS > DOUBLE TAP", Toast.LENGTH_LONG).show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
        // Same steps as the tap handlers, applied to the swipe-up package. The launch intent is
        // replaced by a dial intent when the display name is "Phone", and a settings hint is shown
        // when the package is "none".
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mGesturePackageNameUP);
        if(launchIntent != null){
            if(mGestureNameUP.equals("Phone")){
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, null));
            }else{
                mContext.startActivity(launchIntent);
            }
        }
        if(mGesturePackageNameUP.equals("none")){
            Toast.makeText(mContext, "Please setup at: \nSETTINGS > SWIPE UP", Toast.LENGTH_LONG).show();
        }
    }

    public void onSwipeBottom() {
        // Mirrors onSwipeTop with the swipe-down package, name and settings entry.
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mGesturePackageNameDOWN);
        if(launchIntent != null){
            if(mGestureNameDOWN.equals("Phone")){
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, null));
            }else{
                mContext.startActivity(launchIntent);
            }
        }
        if(mGesturePackageNameDOWN.equals("none")){
            Toast.makeText(mContext, "Please setup at: \nSETTINGS > SWIPE DOWN", Toast.LENGTH_LONG).show();
        }
    }


    public void onTwoFingerSwipeUp(){
        // Called from onTouch when a two-finger gesture travels upward more than THRESHOLD. It
        // uses the same launch, dial and hint steps as onSwipeTop.
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mGesturePackageNameTWOFINGERUP);
        if(launchIntent != null){
            if(mGestureNameTWOFINGERUP.equals("Phone")){
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, null));
            }else{
                mContext.startActivity(launchIntent);
            }
        }
        if(mGesturePackageNameTWOFINGERUP.equals("none")){
            Toast.makeText(mContext, "Please setup at: \nSETTINGS > 2 FINGER SWIPE UP", Toast.LENGTH_LONG).show();
        }
    }

    public void onTwoFingerSwipeDown(){
        // Two-finger downward counterpart, using the two-finger-down package and name.
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mGesturePackageNameTWOFINGERDOWN);
        if(launchIntent != null){
            if(mGestureNameTWOFINGERDOWN.equals("Phone")){
                mContext.startActivity(new Intent(Intent.ACTION_DIAL, null));
            }else{
                mContext.startActivity(launchIntent);
            }
        }
        if(mGesturePackageNameTWOFINGERDOWN.equals("none")){
            Toast.makeText(mContext, "Please setup at: \nSETTINGS > 2 FINGER SWIPE DOWN", Toast.LENGTH_LONG).show();
        }
    }
}
