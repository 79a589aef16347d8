// Stand-in for the ad SDK's init callback (com.heytap.msp.mobad.api.listener.IInitListener).
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
