// Stand-in for the outside network detector.
package com.heytap.nearx.http.detector;

public final class NetworkDetectorManager {
}
