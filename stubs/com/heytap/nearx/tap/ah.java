// Stand-in for an outside cloud-config API that the controller is built with.
package com.heytap.nearx.tap;

public interface ah {
}
