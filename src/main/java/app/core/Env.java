/*
 * Env has no members of its own, and its nested Loader is a singleton whose init returns at once
 * without using its context or logger.
 */
package app.core;

import android.content.Context;

import app.net.common.Logger;

/**
 * The application environment the DNS setup runs in, loaded once by ConfigInitTask. Nothing here
 * reads it back, so loading keeps nothing.
 */
public final class Env {
    public static final class Loader {
        public static final Loader INSTANCE = new Loader();

        public void init(Context context, Logger logger) {
        }
    }
}
