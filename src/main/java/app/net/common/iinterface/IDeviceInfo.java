/*
 * DeviceInfoProvider reads these from Android system services and from values given when it is
 * built.
 */
package app.net.common.iinterface;

/**
 * Device facts the DNS keys and reports are built from.
 */
public interface IDeviceInfo {
    String getDeviceId();

    String getCarrier();

    String getAdg();

    String getNetworkType();

    String getNetworkKey();
}
