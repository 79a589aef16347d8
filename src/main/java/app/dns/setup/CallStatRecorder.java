/*
 * Records why an OkHttp call failed into its call statistics. onRequestFailed works on the request
 * and the stream allocation first, then appends the error text to the call's stat and passes the
 * stat to HttpStatHelper. onCallFailed does only the error-text step. Both methods are static and
 * keep no state of their own.
 */
package app.dns.setup;

import com.heytap.nearx.okhttp3.Call;
import com.heytap.nearx.okhttp3.OkHttpClient;
import com.heytap.nearx.okhttp3.Request;
import com.heytap.nearx.tap.bf;
import com.heytap.nearx.tap.bn;
import com.heytap.nearx.tap.cr;
import com.heytap.nearx.tap.en;
import com.heytap.nearx.taphttp.core.HeyCenter;
import com.heytap.nearx.taphttp.statitics.HttpStatHelper;
import com.heytap.nearx.taphttp.statitics.bean.CallStat;

public final class CallStatRecorder {

    public static final void onRequestFailed(OkHttpClient client, Call call, Request request, cr streamAllocation,
            Exception e) {
        bn.a_4.h(request);

        en stream = streamAllocation.h();
        if (stream != null) {
            stream.a(e);
        }
        streamAllocation.a((en) null);

        CallStat callStat = bf.d(call);
        if (callStat != null) {
            // The error text is the exception class name, a colon and its message, e.g.
            // java.net.SocketTimeoutException:connect timed out.
            callStat.getHttpStat().getErrorMessage().append(e.getClass().getName()).append(":").append(e.getMessage());
            // HttpStatHelper is reached only when the client has a HeyCenter that has that
            // component registered.
            HeyCenter heyCenter = client.heyCenter;
            if (heyCenter != null) {
                HttpStatHelper httpStatHelper = heyCenter.getComponent(HttpStatHelper.class);
                if (httpStatHelper != null) {
                    httpStatHelper.handleQuicMessage(callStat, e);
                    httpStatHelper.callQuicEnd(callStat, false);
                }
            }
        }
    }

    public static final void onCallFailed(OkHttpClient client, Call call, Exception e) {
        CallStat callStat = bf.d(call);
        if (callStat != null) {
            callStat.getHttpStat().getErrorMessage().append(e.getClass().getName()).append(":").append(e.getMessage());
        }
    }

}
