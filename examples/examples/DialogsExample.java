package examples;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.dialog.CenterEditDialog;
import ui.dialog.EditDialog;
import ui.dialog.TransparentDialog;

/** Opens each dialog over an Activity, as a game does, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class DialogsExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        EditDialog edit = new EditDialog(activity).setCommitButton("保存", null);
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
    }
}
