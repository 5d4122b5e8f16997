/*
 * Listener that PayUtil notifies with the result of a payment.
 */
package com.evtazo.evtazo.utilweixin;

public interface PayUtilResult {

    public void OnPayError(String msg);

    public void OnPayOk();

    public void OnPayCancle();

    public void OnPayWaiting();

}
