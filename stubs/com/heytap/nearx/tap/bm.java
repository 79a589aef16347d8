// Stand-in for the outside network service.
package com.heytap.nearx.tap;

import app.net.common.iinterface.INetworkService;

public final class bm implements INetworkService {
}
