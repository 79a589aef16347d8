// Stand-in for an outside start-up check: pass-through.
package com.heytap.nearx.a.a;

public final class e_2 {
    public static final e_2 a = new e_2();

    public boolean a() {
        return false;
    }

    public void c() {
    }
}
