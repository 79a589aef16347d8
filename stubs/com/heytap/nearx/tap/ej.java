// Stand-in for the outside QUIC component.
package com.heytap.nearx.tap;

public final class ej {
}
