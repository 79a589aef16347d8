// Stand-in for the outside app-trace cloud-config API.
package com.heytap.nearx.okhttp.trace;

public interface b_2 {
}
