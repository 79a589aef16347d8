/*
 * Tests the dialog classes on a fully set-up Activity. They check window gravity and animation,
 * the default button labels and which clicks dismiss, the transparent window background, the
 * layout shape in portrait and landscape, and the floating box button's placement on a fixed
 * screen and its tap-versus-drag handling.
 */
package ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.resource.StyleRes;
import lib.ads.center.AdCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh Activity.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void editDialogsSitTopOrCentreAndTheirButtonsDismissUntilReplaced() {
        EditDialog top = new EditDialog(activity);
        assertEquals(Gravity.TOP, top.getWindow().getAttributes().gravity);
        top.nameInput.setText("Tom");
        top.idView.setText("42");
        assertEquals("Tom", top.getUserName());
        assertEquals("42", top.getUserId());
        top.show();
        // Before any setter is called, cancel dismisses the dialog.
        top.cancelButton.performClick();
        assertFalse(top.isShowing());
        // After setCancelButton, even with a null text and a null listener, cancel no longer
        // dismisses. The null text brings back the default label.
        top.setCancelButton(null, null).show();
        top.cancelButton.performClick();
        assertEquals("取消", top.cancelButton.getText().toString());
        assertTrue(top.isShowing());
        // The commit button still dismisses after it is set with a null listener.
        top.setCommitButton("OK", null).commitButton.performClick();
        assertFalse(top.isShowing());

        CenterEditDialog centre = new CenterEditDialog(activity);
        assertEquals(Gravity.CENTER, centre.getWindow().getAttributes().gravity);
        centre.show();
        centre.commitButton.performClick();
        assertFalse(centre.isShowing());
        centre.setCancelButton("no", null).show();
        centre.cancelButton.performClick();
        assertTrue(centre.isShowing());
        centre.setCommitButton(null, null).commitButton.performClick();
        assertEquals("确定", centre.commitButton.getText().toString());
        assertFalse(centre.isShowing());
    }

    @Test
    public void transparentDialogShowsItsLayoutOnAClearWindow() {
        TransparentDialog dialog = new TransparentDialog(activity);
        dialog.show();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The dialog's layout is a ProgressBar directly under the content view.
        assertTrue(content.getChildAt(0) instanceof ProgressBar);
        ColorDrawable background = (ColorDrawable) dialog.getWindow().getDecorView().getBackground();
        assertEquals(Color.TRANSPARENT, background.getColor());
    }

    @Test
    public void removeAdDialogFollowsOrientationAndItsButtons() {
        RemoveAdDialog portrait = new RemoveAdDialog(activity);
        View root = (View) portrait.titleView.getParent();
        // In portrait, the root's minimum height is greater than its minimum width; the landscape
        // check below expects the opposite.
        assertTrue(root.getMinimumHeight() > root.getMinimumWidth());
        portrait.setContent("no ads").show();
        assertEquals("no ads", portrait.contentView.getText().toString());
        assertEquals(StyleRes.right_in_right_out_anim, portrait.getWindow().getAttributes().windowAnimations);
        // A null text gives the label "cancel", and with the listener set the click leaves the
        // dialog showing. Only the close button dismisses it.
        portrait.setCancelButton(null, null).cancelButton.performClick();
        assertEquals("cancel", portrait.cancelButton.getText().toString());
        assertTrue(portrait.isShowing());
        portrait.closeButton.performClick();
        assertFalse(portrait.isShowing());
        // A null text gives "ok", and clicking ok dismisses the dialog.
        portrait.setOkButton(null, null).show();
        portrait.okButton.performClick();
        assertEquals("ok", portrait.okButton.getText().toString());
        assertFalse(portrait.isShowing());

        // The qualifier only affects Activities created after it is set, so a new one is built for
        // the landscape case.
        RuntimeEnvironment.setQualifiers("+land");
        Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
        root = (View) new RemoveAdDialog(landscape).titleView.getParent();
        assertTrue(root.getMinimumWidth() > root.getMinimumHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void floatingButtonShowsByDesignScaleAndOnlyATapClicks() {
        int[] clicks = {0};
        // The static AdCenter.gameBoxListener is what a tap on the button calls, so here it counts
        // clicks.
        AdCenter.gameBoxListener = () -> clicks[0]++;
        FloatingBoxButton box = new FloatingBoxButton(activity);
        // The button stays hidden until showButton is called.
        assertEquals(View.GONE, box.buttonView.getVisibility());
        box.showButton("box");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) box.buttonView.getLayoutParams();
        assertEquals(View.VISIBLE, box.buttonView.getVisibility());
        assertEquals(66, params.topMargin);
        assertEquals(40, params.rightMargin);

        touch(box, MotionEvent.ACTION_DOWN, 10, 10);
        touch(box, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(1, clicks[0]);
        touch(box, MotionEvent.ACTION_DOWN, 10, 10);
        // A 1 px move still ends in a click.
        touch(box, MotionEvent.ACTION_MOVE, 11, 11);
        touch(box, MotionEvent.ACTION_UP, 11, 11);
        assertEquals(2, clicks[0]);
        touch(box, MotionEvent.ACTION_DOWN, 10, 10);
        // A long move counts as a drag, not a click. It shifts the button by the distance moved: x
        // ends at 200 − 10 = 190.
        touch(box, MotionEvent.ACTION_MOVE, 200, 300);
        touch(box, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(2, clicks[0]);
        assertEquals(190f, box.buttonView.getX(), 0f);
    }

    void touch(FloatingBoxButton box, int action, float x, float y) {
        // The event goes straight to buttonView with down and event time 0, so x and y are taken
        // as coordinates in that view.
        box.buttonView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
