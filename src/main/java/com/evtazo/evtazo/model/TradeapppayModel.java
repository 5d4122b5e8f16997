/*
 * Maps alipay_trade_app_pay_response from the payment JSON into a nested holder. total_amount is
 * kept as a String, so it must be parsed before comparing amounts.
 */
package com.evtazo.evtazo.model;

/**
 * 支付宝同步返回的结果信息 (result): alipay_trade_app_pay_response 中的支付金额.
 */
public class TradeapppayModel {
    private AlipayTradeAppPayResponse alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponse {
        private String total_amount;

        public String getTotal_amount() {
            return total_amount;
        }
    }
}
