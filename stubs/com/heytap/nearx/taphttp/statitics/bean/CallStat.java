// Stand-in for the outside statistics of one call.
package com.heytap.nearx.taphttp.statitics.bean;

public final class CallStat {
    private final HttpStat httpStat = new HttpStat();

    public HttpStat getHttpStat() {
        return httpStat;
    }

    public static final class HttpStat {
        private final StringBuilder errorMessage = new StringBuilder();
        /** Set when the QUIC call ends. */
        public Boolean quicSuccess;

        public StringBuilder getErrorMessage() {
            return errorMessage;
        }
    }
}
