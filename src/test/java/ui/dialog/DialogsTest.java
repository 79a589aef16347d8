package ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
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
        top.cancelButton.performClick();
        assertFalse(top.isShowing());
        top.setCancelButton(null, null).show();
        top.cancelButton.performClick();
        assertEquals("取消", top.cancelButton.getText().toString());
        assertTrue(top.isShowing());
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
        assertFalse(centre.isShowing());
    }

    @Test
    public void transparentDialogShowsItsLayoutOnAClearWindow() {
        TransparentDialog dialog = new TransparentDialog(activity);
        dialog.show();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ProgressBar);
        ColorDrawable background = (ColorDrawable) dialog.getWindow().getDecorView().getBackground();
        assertEquals(Color.TRANSPARENT, background.getColor());
    }
}
