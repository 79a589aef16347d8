// Stand-in for the outside cloud-config network over the request handler: pass-through.
package com.heytap.okhttp.extension;

import app.net.common.iinterface.IRequestHandler;

public final class o {
    public o(IRequestHandler requestHandler) {
    }
}
