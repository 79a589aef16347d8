/*
 * Builds a centred dialog with a title, a content text and ok, cancel and close buttons, all of
 * which dismiss it by default. The setters return this for chaining but post their changes through
 * runOnUiThread after casting the stored context to Activity, so the context must be an Activity.
 * Off the UI thread a change lands after the setter returns; on it, at once. onCreate sets the
 * window's animation style.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavex.common.StrokeTextView;

import app.resource.LayoutRes;
import app.resource.StyleRes;
import app.resource.ViewIds;
import lib.ads.center.AdCenter;

/**
 * Centred dialog whose layout is chosen by orientation once, at construction.
 */
public class RemoveAdDialog extends Dialog{
    /**
     * Kept from construction so the setters can reach the Activity for runOnUiThread.
     */
    public Context context;
    public StrokeTextView titleView;
    public StrokeTextView okButton;
    public StrokeTextView cancelButton;
    public ImageView closeButton;
    public WindowManager.LayoutParams windowParams;
    public TextView contentView;

    public RemoveAdDialog(Context context) {
        super(context, StyleRes.Dialog);
        this.initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        int orientation = AdCenter.getScreenOrientation(context);
        // 0 means landscape
        View rootView = LayoutInflater.from(context).inflate(orientation == 0?LayoutRes.remove_ad_dialog_landscap:LayoutRes.remove_ad_dialog, null);
        this.windowParams = this.getWindow().getAttributes();
        this.windowParams.gravity = Gravity.CENTER;

        this.titleView = rootView.findViewById(ViewIds.remove_dialog_title);
        this.cancelButton = rootView.findViewById(ViewIds.remove_dialog_btn_cancel);
        this.okButton = rootView.findViewById(ViewIds.remove_dialog_btn_ok);
        this.closeButton = rootView.findViewById(ViewIds.remove_dialog_btn_close);
        this.contentView = rootView.findViewById(ViewIds.remove_dialog_tv_content);
        // The close button always dismisses; no setter replaces its handler.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RemoveAdDialog.this.dismiss();
            }
        });
        this.setContentView(rootView);
        // Touches outside the dialog do not cancel it.
        this.setCanceledOnTouchOutside(false);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RemoveAdDialog.this.dismiss();
            }
        });
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RemoveAdDialog.this.dismiss();
            }
        });
    }

    public RemoveAdDialog setCancelButton(final String text, final View.OnClickListener clickListener) {

        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                // Null or empty text shows "cancel"; a null listener installs a no-op, so the
                // cancel button then stops dismissing.
                cancelButton.setText(TextUtils.isEmpty(text)?"cancel":text);
                if(clickListener == null) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
                } else {
                    cancelButton.setOnClickListener(clickListener);
                }
            }
        });
        return this;
    }

    public RemoveAdDialog setContent(final String text) {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                // Null text is shown as an empty string.
                contentView.setText(TextUtils.isEmpty(text)?"":text);
            }
        });

        return this;
    }

    public RemoveAdDialog setOkButton(final String text, final View.OnClickListener clickListener) {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                // Null or empty text shows "ok"; a null listener keeps dismissing, while a
                // supplied listener replaces that and must dismiss the dialog itself.
                okButton.setText(TextUtils.isEmpty(text)?"ok":text);
                if(clickListener == null) {
                    okButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            RemoveAdDialog.this.dismiss();
                        }
                    });
                } else {
                    okButton.setOnClickListener(clickListener);
                }
            }
        });
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applies the animation style to this dialog's window when it is first created; a null
        // window is skipped.
        Window win = getWindow();
        // 设置显示动画
        if(win != null){
            win.setWindowAnimations(StyleRes.right_in_right_out_anim);
        }
    }
}
