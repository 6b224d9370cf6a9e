/*
 * A payment order from the page, passed unchanged to the payment service.
 */
package com.gz.knightonline.pay;

public class PayItem {
    // 服务器签好的订单信息
    public String orderInfo;
}
