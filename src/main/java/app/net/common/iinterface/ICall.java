package app.net.common.iinterface;

/**
 * The call an event belongs to.
 */
public interface ICall {
}
