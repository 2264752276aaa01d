/*
 * Checks the body CommonRequestParam builds. By default it is JSON with sign, timestamp and
 * AES-encrypted data; with encoding turned off, the fields are plain JSON. The content type is
 * application/json.
 */
package com.calmetia.readstudy.request;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmetia.readstudy.utils.Md5Utils;
import com.quatevex.common.utils.params.AesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request body every call sends: signed, and encrypted with a key taken from the sign. */
@RunWith(RobolectricTestRunner.class)
public class CommonRequestParamTest {
    @Test
    public void bodyDecryptsWithTheKeyFromItsSign() {
        CommonRequestParam param = new CommonRequestParam("http://127.0.0.1/x", 1);
        param.put("phone", "13800000000");
        JSONObject body = JSON.parseObject(param.getJson());
        String sign = body.getString("sign");
        // The key joins a fixed prefix with characters 2 to 9 of the sign, because substring(2,
        // 10) yields eight characters.
        String plain = AesUtils.decrypt(body.getString("data"), "KEY_PART" + sign.substring(2, 10));
        assertEquals("13800000000", JSON.parseObject(plain).getString("phone"));
        // The sign is the MD5 of the decrypted JSON text followed by the timestamp string.
        assertEquals(Md5Utils.getStringMd5(plain + body.getString("timestamp")), sign);
    }

    @Test
    public void unencodedBodyIsThePlainJson() {
        // The third argument false turns off signing and encryption.
        CommonRequestParam param = new CommonRequestParam("http://127.0.0.1/x", 1, false);
        param.put("a", "b");
        assertEquals("b", JSON.parseObject(param.getJson()).getString("a"));
    }

    @Test
    public void jsonBodyIsSentAsJson() {
        CommonRequestParam param = new CommonRequestParam("http://127.0.0.1/x", 1);
        assertEquals("application/json", param.getRequestType().type() + "/" + param.getRequestType().subtype());
    }
}
