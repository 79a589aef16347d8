package app.route.encode;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteDataEncoderTest {

    @Test
    public void joinsFieldsWithSeparatorAndEncodesWithoutWrap() {
        String encoded = RouteDataEncoder.encodeRouteData("prod", "1.2", "CN", "store");
        String raw = new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertEquals("1\u0001CN\u0001prod\u0001" + Build.MODEL + "\u0001" + Build.BRAND + "\u00011.2\u0001store", raw);
        assertEquals(-1, encoded.indexOf('\n'));
    }
}
