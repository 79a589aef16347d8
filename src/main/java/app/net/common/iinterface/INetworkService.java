package app.net.common.iinterface;

/**
 * The network service registered on HeyCenter.
 */
public interface INetworkService {
}
