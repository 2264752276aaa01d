/*
 * Formats permission data into single strings for log text: names joined by spaces,
 * name-to-grant-result pairs, and a readable name for a numeric request type. Each method starts
 * from an empty string, returns it unchanged for null or empty input, and catches exceptions so
 * building the text does not throw to the caller.
 */
package com.log;

import java.util.List;

public class PermissionStrings {

    /**
     * 拼接权限名字
     *
     * @param permissionList 权限名集合
     * @return 拼接后的权限名
     */
    public static String joinPermissions(List<String> permissionList) {

        // Returned as is for a null or empty list. Each name is followed by one space, so the
        // result always ends in a space: ["A", "B"] gives "A B ". A null element is appended as
        // the text null.
        String appendArray = "";

        try {
            if (permissionList != null && permissionList.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder("");
                for (String permission : permissionList) {
                    stringBuilder.append(permission).append(" ");
                }
                appendArray = stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appendArray;
    }

    /**
     * 拼接权限名字
     *
     * @param permissionList 权限名集合
     * @return 拼接后的权限名
     */
    public static String joinPermissionArray(String[] permissionList) {

        // Same format as joinPermissions for an array, trailing space included.
        String appendArray = "";

        try {
            if (permissionList != null && permissionList.length > 0) {
                StringBuilder stringBuilder = new StringBuilder("");
                for (String permission : permissionList) {
                    stringBuilder.append(permission).append(" ");
                }
                appendArray = stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appendArray;
    }


    /**
     * 拼接权限和授权结果
     *
     * @param permissionArray 权限组
     * @param grantResultArray 权限授权结果
     * @return string
     */
    public static String joinPermissionResults(String[] permissionArray,
            int[] grantResultArray) {

        // Pairs each permission with the result at the same index as name:result plus a space; a
        // null or shorter results array fills the gap with 0. Example: ["A","B"] with [-1] gives
        // "A:-1 B:0 ". Results beyond the permission count are ignored.
        String appendArray = "";
        try {
            if (permissionArray != null && permissionArray.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < permissionArray.length; i++) {
                    stringBuilder.append(permissionArray[i]).append(":");
                    if (grantResultArray != null && i < grantResultArray.length) {
                        stringBuilder.append(grantResultArray[i]);
                    } else {
                        stringBuilder.append(0);
                    }
                    stringBuilder.append(" ");
                }
                appendArray = stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appendArray;
    }

    /**
     * 获取权限申请类型
     *
     * @param type type
     * @return name
     */
    public static String requestTypeName(int type) {

        String name = "";
        try {
            // Starts from the number's decimal text, so a type with no case, such as 9, comes back
            // as "9".
            name = String.valueOf(type);
            switch (type) {
                case 2:
                    name = "TYPE_PERMISSION";
                    break;
                case 3:
                    name = "TYPE_INSTALL";
                    break;
                case 4:
                    name = "TYPE_OVERLAY";
                    break;
                case 1:
                    name = "TYPE_APP_DETAILS";
                    break;
                case 5:
                    name = "TYPE_ALERT_WINDOW";
                    break;
                case 6:
                    name = "TYPE_NOTIFY";
                    break;
                case 7:
                    name = "TYPE_NOTIFY_LISTENER";
                    break;
                case 8:
                    name = "TYPE_WRITE_SETTING";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }
}
