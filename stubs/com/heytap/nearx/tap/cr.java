// Stand-in for the outside stream allocation: the stream it holds.
package com.heytap.nearx.tap;

public final class cr {
    private en stream;

    public en h() {
        return stream;
    }

    public void a(en stream) {
        this.stream = stream;
    }
}
