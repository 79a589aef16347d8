/*
 * Re-exports the layout ids of the R class in lib.ads.channel.oppo under one class, so code here
 * can refer to them without importing that R.
 */
package app.resource;

import lib.ads.channel.oppo.R;

/** 布局ID常量集合 */
public final class LayoutRes {
    public static final int dialog_edit = R.layout.dialog_edit;
    public static final int layout = R.layout.layout;
    public static final int remove_ad_dialog = R.layout.remove_ad_dialog;
    public static final int remove_ad_dialog_landscap = R.layout.remove_ad_dialog_landscap;
    public static final int view_box_btn = R.layout.view_box_btn;
}
