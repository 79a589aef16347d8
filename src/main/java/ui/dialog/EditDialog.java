/*
 * Builds a dialog pinned to the top of the screen with a name input, an id text, a title and
 * cancel and commit buttons from the dialog_edit layout. getUserName and getUserId return the
 * current text of the input and id view. Views exist once the constructor returns, so the chained
 * setters can run before show().
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resource.LayoutRes;
import app.resource.StyleRes;
import app.resource.ViewIds;

public class EditDialog extends Dialog {
    public RelativeLayout rootLayout;
    public TextView titleView;
    public EditText nameInput;
    public WindowManager.LayoutParams windowParams;
    public TextView idView;
    public TextView cancelButton;
    public TextView commitButton;

    public EditDialog(Context context) {
        super(context, StyleRes.Dialog);
        initViews(context);
    }

    public String getUserId(){
        return idView.getText().toString();
    }

    public String getUserName(){
        return nameInput.getText().toString();
    }

    /**
     * Window gravity is TOP; otherwise it matches CenterEditDialog, inflating with a null parent,
     * blocking cancel on outside touch and making both buttons only dismiss by default.
     */
    public void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes.dialog_edit, null);
        this.windowParams = this.getWindow().getAttributes();
        this.windowParams.gravity = Gravity.TOP;
        this.rootLayout = rootView.findViewById(ViewIds.dialog_root);
        this.titleView = rootView.findViewById(ViewIds.dialog_tv_title);
        this.nameInput = rootView.findViewById(ViewIds.dialog_user_name);
        this.idView = rootView.findViewById(ViewIds.dialog_user_id);
        this.cancelButton = rootView.findViewById(ViewIds.dialog_tv_cancel);
        this.commitButton = rootView.findViewById(ViewIds.dialog_tv_commit);
        this.setContentView(rootView);
        this.setCanceledOnTouchOutside(false);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditDialog.this.dismiss();
            }
        });
        this.commitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditDialog.this.dismiss();
            }
        });
    }

    public EditDialog setCancelButton(String text, View.OnClickListener listener) {
        // Null or empty text falls back to "取消".
        this.cancelButton.setText(TextUtils.isEmpty(text)?"取消":text);
        // A null listener installs a no-op, so the cancel button then stops dismissing; a supplied
        // listener must dismiss the dialog itself.
        if(listener == null) {
            listener = new View.OnClickListener() {
                public void onClick(View v) {
                }
            };
        }

        this.cancelButton.setOnClickListener(listener);
        return this;
    }

    public EditDialog setCommitButton(String text, View.OnClickListener listener) {
        // Null or empty text falls back to "确定".
        this.commitButton.setText(TextUtils.isEmpty(text)?"确定":text);
        // A null listener restores dismissing; any supplied listener replaces it and must dismiss
        // the dialog itself.
        if(listener == null) {
            listener = new View.OnClickListener() {
                public void onClick(View v) {
                    EditDialog.this.dismiss();
                }
            };
        }

        this.commitButton.setOnClickListener(listener);
        return this;
    }
}
