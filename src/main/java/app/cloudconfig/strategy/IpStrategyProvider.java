/*
 * Scores are keyed by the address string netIp; getStrategy takes a fetch flag beside the host.
 */
package app.cloudconfig.strategy;

/**
 * Route strategies per host and scores per IP, as cloud config and failures set them.
 */
public interface IpStrategyProvider {
    int getIpScore(String netIp);

    void penalizeIp(String netIp);

    String getStrategy(String host, boolean fetch);
}
