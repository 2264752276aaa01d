/*
 * Records a Umeng analytics event each time the family members button is clicked.
 */
package com.calmetia.readstudy.mine.tracking;

import com.quatevex.common.Core;
import com.quatevex.common.statistics.UmengAnalytics;

/**
 * 点击家庭成员按钮
 */
public class FamilyClickStat {

    public static void trackFamilyClick() {
        UmengAnalytics.onEvent(Core.getContext(), "my_family_click");
    }
}
