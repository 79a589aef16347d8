package lib.ads.api;

/** Handed to AdSdk.init; the plug-in calls nothing on it. */
public interface AdCallback {
}
