/*
 * Holds the Alipay order string that the backend returns after creating an order. It stays null
 * until set.
 */
package com.synono.game.sdk.auth.entity;

/**
 * 支付宝支付参数（由后台创建订单后返回）
 */
public class AlipayOrderEntity {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
