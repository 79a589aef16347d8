/*
 * Re-exports three style ids of the same R class, one field per style, under the same names.
 */
package app.resource;

import lib.ads.channel.oppo.R;

/** 样式ID常量集合 */
public final class StyleRes {
    public static final int Dialog = R.style.Dialog;
    public static final int DialogTheme = R.style.DialogTheme;
    public static final int right_in_right_out_anim = R.style.right_in_right_out_anim;
}
