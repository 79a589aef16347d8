// Stand-in for the game-center SDK's process helper (com.nearme.game.sdk.common.util.AppUtil): finishes the activity, never ends the JVM.
package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;

public class AppUtil {
    public static void exitGameProcess(Context context) {
        ((Activity) context).finish();
    }
}
