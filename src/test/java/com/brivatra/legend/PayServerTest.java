package com.brivatra.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivatra.legend.sdk.GGPay;
import com.brivatra.legend.sdk.HTTPTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayServerTest {
    @Test
    public void onlyCodeZeroFromThePayServerVerifiesAPurchase() {
        assertTrue(GGPay.parserGGJson("{\"code\":\"0\"}", null));
        assertTrue(GGPay.parserGGJson("{\"code\":0,\"msg\":\"ok\"}", null));
        assertFalse(GGPay.parserGGJson("{\"code\":\"1001\"}", null));
        assertFalse(GGPay.parserGGJson("{\"code\":\"zero\"}", null));
        assertFalse(GGPay.parserGGJson("{\"msg\":\"no code\"}", null));
        assertFalse(GGPay.parserGGJson("", null));
        assertEquals(-1, GGPay.str2Int("12a", -1));
        assertEquals(-7, GGPay.str2Int("-7", -1));
        // an unreachable pay server
        String answer = HTTPTools.doPost("http://127.0.0.1:" + AppHost.SERVER_PORT + TestServer.PAY,
                Collections.singletonMap("signed_data", "{}"));
        assertEquals("Disconnet", answer);
        assertFalse(GGPay.parserGGJson(answer, null));
    }

    @Test
    public void queriesAreUrlEncodedAndGetUrlsStartWithAQuestionMark() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "Ann Lee");
        params.put("sign", "a&b=c/+");
        params.put("empty", "");
        assertEquals("http://pay.test/q?name=Ann+Lee&sign=a%26b%3Dc%2F%2B&empty=", HTTPTools.buildGetUrl("http://pay.test/q", params));
        assertEquals("&name=Ann+Lee&sign=a%26b%3Dc%2F%2B&empty=", HTTPTools.buildPostBody(params));
    }
}
