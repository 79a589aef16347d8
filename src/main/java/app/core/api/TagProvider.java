package app.core.api;

/**
 * Gives the tag of a type attached to a call.
 */
public interface TagProvider {
    <T> T getTag(Class<? extends T> type);
}
