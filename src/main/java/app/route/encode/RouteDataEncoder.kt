package app.route.encode

import android.os.Build
import android.util.Base64

object RouteDataEncoder {

    @JvmStatic
    fun encodeRouteData(productId: String?, appVersion: String?, region: String?, channel: String?): String {
        // Null arguments become the text "null" through string concatenation.
        val raw = "1\u0001" +
            region + "\u0001" +
            productId + "\u0001" +
            Build.MODEL + "\u0001" +
            Build.BRAND + "\u0001" +
            appVersion + "\u0001" +
            channel
        val data = raw.toByteArray(Charsets.UTF_8)
        val encoded = Base64.encode(data, Base64.NO_WRAP)
        return String(encoded, Charsets.UTF_8)
    }
}
