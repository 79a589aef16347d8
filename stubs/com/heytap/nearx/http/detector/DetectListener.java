// Stand-in for the outside network detector's listener.
package com.heytap.nearx.http.detector;

public interface DetectListener {
}
