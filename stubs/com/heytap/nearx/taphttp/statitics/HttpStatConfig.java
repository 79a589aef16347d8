// Stand-in for the outside statistics settings.
package com.heytap.nearx.taphttp.statitics;

public final class HttpStatConfig {
    public boolean enable;
    public double sampleRatio = 1.0;
}
