/*
 * Copies the three keys out of the raw map once, in the constructor, and exposes them read-only. A
 * key the map lacks leaves its field null, and a null map throws NullPointerException.
 */
package com.jalvavan.master.info;

import java.util.Map;

/**
 * 支付宝支付结果：PayTask.payV2 返回的 Map 中的 resultStatus、result、memo。
 * resultStatus 9000 为支付成功，6001 为用户取消，其余为失败。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
