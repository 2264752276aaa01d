/*
 * Price text helpers plus a WeChat install check. formatPrice treats its input as cents and
 * rounds, while normalizePrice cuts a decimal string to two places without rounding.
 */
package com.calmetia.readstudy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quatevex.common.utils.LogUtil2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.List;

public class PayUtils {

    private static final String TAG ="PayUtils";

    /**
     * 格式化并四舍五入
     */
    public static String formatPrice(double price) {
        // Divides cents by 100 and rounds to two places. 12345 gives "123.45", 1050 gives "10.50"
        // then "10.5", and 1000 gives "10". If the default locale writes a comma decimal
        // separator, parsing fails and the comma form is returned unchanged.
        String finalPrice = String.format("%.2f", price / 100);
        String result = finalPrice;
        try {
            double num = Double.parseDouble(finalPrice);
            DecimalFormat df = new DecimalFormat("0.##");//格式化小数，去掉末尾的0
            result = df.format(num);//返回的是String类型
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化为两位小数，多余的位数直接截掉
     */
    public static String normalizePrice(String price) {
        String result = "";
        if (price == null || price.length() == 0) {
            return result;
        }

        result = price;

        // Examples: "12" gives "12.00", "12.345" gives "12.34" (truncated), "12.5" gives "12.50",
        // and "12." splits into one part and gives "12.00".
        if (!price.contains(".")) {
            result = result + ".00";
        } else {
            String strs[] = price.split("\\.");
            if (strs.length > 1 && strs[1].length() > 2) {
                String bit2 = strs[1].substring(0, 2);
                result = strs[0] + "." + bit2;
            } else if (strs.length > 1 && strs[1].length() == 1) {
                result = result + "0";
            } else if (price.contains(".") && strs.length <= 1) {
                result = result + "00";
            }
        }

        return result;
    }

    public static boolean isWxAppInstalled(Context context) {
        // Asks the WeChat SDK first; if it reports not installed, falls back to scanning installed
        // packages for "com.tencent.mm".
        IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(context, null);
        if (mWeixinAPI.isWXAppInstalled()) {
            LogUtil2.debug(TAG,"PayUtils->isWxAppInstalled()  wxAppInstalled=true");
            return true;
        } else {
            LogUtil2.debug(TAG,"PayUtils->isWxAppInstalled()  wxAppInstalled=false");
        }
        final PackageManager pm = context.getPackageManager();
        // Flag 0 requests only basic package info, which is enough to compare package names.
        final List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String pn = packages.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    LogUtil2.debug(TAG,"PayUtils->isWxAppInstalled()  pn="+pn);
                    return true;
                }
            }
        }
        return false;
    }

}
