// Stand-in for the outside cloud-config environment.
package com.heytap.nearx.cloudconfig;

public enum e_2 {
    RELEASE, TEST
}
