package com.synono.game.sdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JsonUtils read the way JYSDK.requestADConfigData and the pay callbacks read the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void configListAnswerParsesAsJysdkReadsIt() {
        String body = "{\"code\":0,\"extra\":null,\"data\":{\"ad_config\":["
                + "{\"key\":\"k1\",\"ad_type\":1001,\"ad_hub_platforms\":\"{\\\"ad_sort_1001\\\":\\\"ttad\\\"}\"},"
                + "{\"key\":\"k2\",\"ad_type\":\"1003\",\"ad_hub_platforms\":{\"ad_sort_1003\":\"gdt\"}}]}}";
        Map<String, String> response = JsonUtils.getKeyMap(body);
        assertEquals("0", response.get("code"));
        // Absent and null keys give null (JYSDK's parseInt(code) relies on a missing code being null).
        assertNull(response.get("missing"));
        assertNull(response.get("extra"));

        // Nested objects and arrays come back as JSON text that parses again.
        Map<String, String> data = JsonUtils.getKeyMap(response.get("data"));
        List<String> slots = JsonUtils.getList(data.get("ad_config"));
        assertEquals(2, slots.size());
        Map<String, String> first = JsonUtils.getKeyMap(slots.get(0));
        assertEquals("k1", first.get("key"));
        assertEquals("1001", first.get("ad_type"));
        assertEquals("ttad", JsonUtils.getKeyMap(first.get("ad_hub_platforms")).get("ad_sort_1001"));
        Map<String, String> second = JsonUtils.getKeyMap(slots.get(1));
        assertEquals("1003", second.get("ad_type"));
        assertEquals("gdt", JsonUtils.getKeyMap(second.get("ad_hub_platforms")).get("ad_sort_1003"));

        // A missing "data" or "ad_config" (null) or bad JSON gives empty results, never null.
        assertTrue(JsonUtils.getKeyMap(null).isEmpty());
        assertTrue(JsonUtils.getKeyMap("not json").isEmpty());
        assertTrue(JsonUtils.getList(null).isEmpty());
        assertTrue(JsonUtils.getList("{\"a\":1}").isEmpty());
    }
}
