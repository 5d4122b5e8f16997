/*
 * Holds the two entries read from an Alipay payment's raw result map. Both stay null when the map
 * is null, and each stays null when its key is missing.
 */
package com.evtazo.evtazo.model;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果: resultStatus 状态码, result 同步返回的结果信息.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
