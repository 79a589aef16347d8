/*
 * Builds a Robolectric Activity and opens the edit dialog, the centred edit dialog, the
 * transparent dialog, the remove-ad dialog and the floating box button on it one after another.
 * For each it prints the texts and states that the widget exposes through public fields. After
 * each show, one of its buttons is clicked or dismiss is called, and the showing state is printed.
 * The box button gets raw touch events rather than performClick, and its outcome is seen through
 * the static listener set on AdCenter.
 */
package examples;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.dialog.CenterEditDialog;
import lib.ads.center.AdCenter;
import ui.dialog.EditDialog;
import ui.dialog.FloatingBoxButton;
import ui.dialog.RemoveAdDialog;
import ui.dialog.TransparentDialog;

/** Opens each dialog over an Activity, as a game does, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class DialogsExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // setCommitButton returns the dialog itself, which is why it can be chained straight off
        // the constructor.
        EditDialog edit = new EditDialog(activity).setCommitButton("保存", null);
        // The id and name are typed into the fields before show, so the printed getUserId and
        // getUserName are read back from these inputs.
        edit.idView.setText("10001");
        edit.nameInput.setText("player");
        edit.show();
        System.out.println("EditDialog (top): title=" + edit.titleView.getText() + " name=" + edit.getUserName()
                + " id=" + edit.getUserId() + " buttons=" + edit.cancelButton.getText() + "/" + edit.commitButton.getText());
        edit.commitButton.performClick();
        System.out.println("EditDialog after commit: showing=" + edit.isShowing());

        CenterEditDialog centre = new CenterEditDialog(activity);
        centre.show();
        System.out.println("CenterEditDialog (centre): buttons=" + centre.cancelButton.getText() + "/" + centre.commitButton.getText());
        centre.cancelButton.performClick();
        System.out.println("CenterEditDialog after cancel: showing=" + centre.isShowing());

        TransparentDialog transparent = new TransparentDialog(activity);
        transparent.show();
        System.out.println("TransparentDialog: showing=" + transparent.isShowing() + " content="
                + ((ViewGroup) transparent.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName());
        transparent.dismiss();

        RemoveAdDialog removeAd = new RemoveAdDialog(activity).setContent("看完视频即可去除广告");
        removeAd.show();
        System.out.println("RemoveAdDialog: title=" + removeAd.titleView.getText() + " content=" + removeAd.contentView.getText()
                + " buttons=" + removeAd.cancelButton.getText() + "/" + removeAd.okButton.getText());
        removeAd.closeButton.performClick();
        System.out.println("RemoveAdDialog after close: showing=" + removeAd.isShowing());

        // gameBoxListener is static on AdCenter and is set before the button is built so that a
        // tap can reach it; it stays set for any later code in the same process.
        AdCenter.gameBoxListener = () -> System.out.println("FloatingBoxButton tapped: game box opens");
        FloatingBoxButton box = new FloatingBoxButton(activity);
        box.showButton("box");
        System.out.println("FloatingBoxButton: shown=" + box.buttonView.isShown() + " at top margin "
                + ((RelativeLayout.LayoutParams) box.buttonView.getLayoutParams()).topMargin);
        // A down and an up at the same point and the same event time make a tap with no movement
        // and no hold, delivered straight to the view's touch handling.
        box.buttonView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.buttonView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
