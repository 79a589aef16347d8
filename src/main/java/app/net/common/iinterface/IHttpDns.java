package app.net.common.iinterface;

/**
 * The HTTP-DNS component registered on HeyCenter.
 */
public interface IHttpDns {
}
