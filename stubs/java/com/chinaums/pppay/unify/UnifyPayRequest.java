/*
 * Stand-in for the ChinaUMS unified pay plugin (com.chinaums.pppay.unify, a vendor SDK that is not
 * on Maven Central): one pay request — the channel ("01" WeChat, "02" Alipay, "03" UnionPay cloud
 * QuickPass, "04" Alipay mini program) and the order data from the merchant's server.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
