package com.alipay.sdk.pay;

/**
 * Stand-in for the Alipay result parser (com.alipay.sdk.pay.Result), which no registry serves:
 * reads "resultStatus={..};memo={..};result={..}".
 */
public class Result {
    public String resultStatus;
    public String memo;
    public String result;

    public Result(String raw) {
        if (raw == null) {
            return;
        }
        for (String part : raw.split(";")) {
            int eq = part.indexOf("={");
            if (eq < 0 || !part.endsWith("}")) {
                continue;
            }
            String value = part.substring(eq + 2, part.length() - 1);
            switch (part.substring(0, eq)) {
                case "resultStatus":
                    resultStatus = value;
                    break;
                case "memo":
                    memo = value;
                    break;
                case "result":
                    result = value;
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
