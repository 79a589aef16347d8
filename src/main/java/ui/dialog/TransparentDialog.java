/*
 * Shows the fixed layout resource in a dialog styled with DialogTheme, clearing the window
 * background to transparent so only the layout's own drawing is visible.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;

import app.resource.LayoutRes;
import app.resource.StyleRes;

public class TransparentDialog extends Dialog {
    public TransparentDialog(Context context) {
        super(context, StyleRes.DialogTheme);
        initView(context);
    }

    public final void initView(Context mContext) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(LayoutRes.layout);
    }
}
