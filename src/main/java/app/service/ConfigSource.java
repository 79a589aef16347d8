/*
 * HttpDnsManager implements start to load and refresh its white list.
 */
package app.service;

/**
 * A source of configuration started once the environment is loaded.
 */
public interface ConfigSource {
    void start();
}
