/*
 * Request kinds that the address table's type column is matched against by enum name.
 */
package app.net.base.model;

public enum RequestType {
    TYPE_HTTP
}
