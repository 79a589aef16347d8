// Stand-in for the outside cloud-config area host.
package com.heytap.nearx.cloudconfig;

public final class d_2 {
}
