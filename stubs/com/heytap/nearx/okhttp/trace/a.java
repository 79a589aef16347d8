// Stand-in for the outside app-trace interceptor: pass-through.
package com.heytap.nearx.okhttp.trace;

import app.net.common.Logger;
import app.net.trace.AppTraceRecorder;

import com.heytap.nearx.okhttp3.Interceptor;

public final class a implements Interceptor {
    public a(Logger logger, AppTraceRecorder traceRecorder) {
    }
}
