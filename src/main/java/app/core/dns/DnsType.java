/*
 * Each constant carries an int code read through value(); TYPE_LOCAL's code is 1.
 */
package app.core.dns;

/**
 * Where an address came from.
 */
public enum DnsType {
    TYPE_LOCAL(1);

    private final int value;

    DnsType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
