/*
 * Adds a draggable floating button on top of an activity's content, created hidden. showButton
 * places it near the top-right corner, scaling margins from a 1080x1920 design size, and makes it
 * visible. A press records the finger's offset inside the button, movement past a small threshold
 * drags it, and a release without dragging forwards a click to AdCenter.gameBoxListener. View work
 * goes through runOnUiThread, which runs at once when already on the UI thread.
 */
package ui.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import app.resource.LayoutRes;
import lib.ads.center.AdCenter;

public class FloatingBoxButton {
    public View buttonView = null;
    public Activity activity = null;
    public int touchSlop;
    /**
     * Static, so it is shared by all instances and each construction replaces it with a new
     * full-screen layout.
     */
    public static RelativeLayout rootLayout;
    public int buttonSize = 50;
    public float rawX;
    public float rawY;
    public float downX;
    public float downY;
    public boolean scrolling;
    public int screenWidth;
    public int screenHeight;
    public int designWidth = 1080;
    public int designHeight = 1920;
    public FloatingBoxButton(Activity activity){
        this.activity = activity;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A full-screen RelativeLayout is added over the existing content so the button
                // can be placed anywhere on it.
                rootLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                activity.addContentView(rootLayout, contentParam);
                buttonView = LayoutInflater.from(activity).inflate(LayoutRes.view_box_btn, null);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, buttonSize), DensityUtil.dp2px(activity, buttonSize));
                rootLayout.addView(buttonView, param);
                buttonView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        handleTouch(event);
                        // Returning true consumes the DOWN event, which is needed for the MOVE and
                        // UP events of the same gesture to reach this listener.
                        return true;
                    }
                });
                hideButton();
            }
        });
    }
    public void hideButton(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buttonView.setVisibility(View.GONE);
            }
        });
    }
    public void handleTouch(MotionEvent event){

        rawX = event.getRawX();
        rawY = event.getRawY();
        AdLogger.log("xiaomiad", "actiion:" + event.getAction() + " #x="+rawX +" #y=" +rawY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            // With a touch slop of 24 px the drag threshold is 24/3 = 8 px; integer division makes
            // it 0 for a slop below 3, so any movement drags.
            case MotionEvent.ACTION_MOVE:
                // A move beyond a third of the system touch slop starts a drag. Once scrolling is
                // set, every MOVE repositions the button.
                if (scrolling || Math.abs(downX - event.getX()) > touchSlop / 3
                        || Math.abs(downY - event.getY()) > touchSlop / 3) {
                    scrolling = true;
                    moveButton();
                }
                break;
            case MotionEvent.ACTION_UP:
                AdLogger.log("xiaomiad", "actiion: ACTION_UP isScroll=" +scrolling + " #JNIHelper.gameBoxListeners"+ AdCenter.gameBoxListener);
                // A drag ends with one last reposition; a tap with no drag is reported as a box
                // click, skipped when no listener is set.
                if(scrolling){
                    moveButton();
                } else{
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(AdCenter.gameBoxListener != null){
                                AdCenter.gameBoxListener.onBoxClick();
                            }
                        }
                    });
                }
                scrolling = false;
                downX = 0;
                downY = 0;
                break;

            default:
                break;
        }
    }
    public void showButton(final String text){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    screenWidth = displayMetrics.widthPixels;
                    screenHeight = displayMetrics.heightPixels;
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, buttonSize), DensityUtil.dp2px(activity, buttonSize));
                    // Margins scale with the screen: a 1080x2340 screen gives topMargin
                    // 2340*100/1920 = 121 and rightMargin 1080*60/1080 = 60 pixels.
                    param.topMargin = screenHeight*100/designHeight;
                    param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    param.rightMargin = screenWidth*60/ designWidth;

                    AdLogger.log(AdCenter.getConfig().adName, "#leftMargin=" + param.leftMargin + "#rightMargin==" + param.rightMargin + " #topMargin=" + param.topMargin + "#bottom=" + param.bottomMargin);

                    buttonView.setLayoutParams(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Layout params are reapplied on every call, even when the button is already
                // visible, and an exception while sizing is only printed before this visibility
                // check.
                if (buttonView.getVisibility() == View.VISIBLE) {
                    return;
                }
                buttonView.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void moveButton() {
        // Subtracting the press offset from the raw screen point keeps the grabbed spot under the
        // finger; Y is raised by a twenty-fifth of the screen height, 76 pixels for a 1920-pixel
        // screen, and 0 until showButton has set screenHeight.
        buttonView.setX((int)(rawX - downX) );
        buttonView.setY(rawY - downY - screenHeight / 25 );
    }
}
