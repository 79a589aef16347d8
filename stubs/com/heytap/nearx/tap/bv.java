// Stand-in for the outside HTTP library's version string, its default user agent.
package com.heytap.nearx.tap;

public final class bv {
    public static String a() {
        return "okhttp/3.12.0";
    }
}
