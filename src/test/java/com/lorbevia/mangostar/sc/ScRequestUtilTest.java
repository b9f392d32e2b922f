package com.lorbevia.mangostar.sc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P4: a request body is wrapped under "data"; its sign string takes the sorted fields, less params and device keys. */
@RunWith(RobolectricTestRunner.class)
public class ScRequestUtilTest {

    @Test
    public void wrappingAndTheSignStringFollowTheRules() {
        assertEquals("{\"data\":\"{\\\"a\\\":1}\"}", ScRequestUtil.wrapData("{\"a\":1}"));
        assertEquals("liveId=5&ts=9&uid=3&", ScRequestUtil.buildSignParams(
                "{\"uid\":3,\"region\":\"SA\",\"ts\":9,\"params\":{\"x\":1},\"adid\":\"a\",\"advId\":\"b\","
                        + "\"statId\":\"c\",\"language\":\"ar\",\"liveId\":5}"));
        assertEquals("", ScRequestUtil.buildSignParams("not json"));
        String plain = "{\"code\":0,\"data\":\"\"}";
        assertEquals(plain, ScRequestUtil.unwrapData(plain));
    }
}
