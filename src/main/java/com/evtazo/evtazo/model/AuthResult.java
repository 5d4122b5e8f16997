/*
 * Parses the raw map from an Alipay auth call. resultStatus is copied as is. The result string is
 * split into key=value pairs, and only result_code and auth_code are kept. A field stays null when
 * the map, the result entry or its key is missing.
 */
package com.evtazo.evtazo.model;

import java.util.Map;

/**
 * 支付宝授权返回的结果: resultStatus, 以及 result 中的 result_code 和 auth_code
 * (removeBrackets: 去掉值两边的引号和括号).
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // A pair with no '=' is skipped. The value is everything after the first '=', so a
            // value that itself contains '=' stays whole. If a key appears twice, the later value
            // wins.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                // Strips leading quotes or braces and trailing quotes or braces. For example,
                // "{abc}" becomes abc.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
