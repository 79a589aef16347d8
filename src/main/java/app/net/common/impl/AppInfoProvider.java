/*
 * Answers IAppInfo from an Android Context. packageName and getAppId both return
 * context.getPackageName(), so the two values always match. The context is read on every call, not
 * cached.
 */
package app.net.common.impl;

import android.content.Context;

import app.net.common.Logger;
import app.net.common.iinterface.IAppInfo;

/**
 * The app's identity read from its context; the app id is its package name.
 */
public final class AppInfoProvider implements IAppInfo {
    private final Context context;

    public AppInfoProvider(Context context, Logger logger) {
        this.context = context;
    }

    @Override
    public String packageName() {
        return context.getPackageName();
    }

    @Override
    public String getAppId() {
        return context.getPackageName();
    }
}
