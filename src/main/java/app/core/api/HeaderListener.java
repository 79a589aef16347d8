/*
 * headerGet maps a header name to that header's value, so a listener reads only the headers it
 * asks for.
 */
package app.core.api;

import kotlin.jvm.functions.Function1;

/**
 * Told of each parsed response, with a lookup of its headers by name.
 */
public interface HeaderListener {
    void onHeaderParsed(String url, Function1<? super String, String> headerGet);
}
