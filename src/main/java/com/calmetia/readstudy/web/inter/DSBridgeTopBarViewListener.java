/*
 * A top bar listener whose two actions each receive their parameters as a fastjson JSONObject.
 */
package com.calmetia.readstudy.web.inter;

import com.alibaba.fastjson.JSONObject;

public interface DSBridgeTopBarViewListener {
    void updateRightSign(JSONObject object);

    void showPoliteShare(JSONObject params);
}
