/*
 * Lets DNS code ask for the package name and app id without holding a Context.
 */
package app.net.common.iinterface;

/**
 * The app's own identity: its package name and the app id sent to the DNS server.
 */
public interface IAppInfo {
    String packageName();

    String getAppId();
}
