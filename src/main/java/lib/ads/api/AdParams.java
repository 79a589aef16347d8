package lib.ads.api;

/** Handed to AdSdk.init; the plug-in reads nothing from it. */
public class AdParams {
}
