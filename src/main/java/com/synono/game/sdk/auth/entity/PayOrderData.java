/*
 * Carries the order id, product name and price that a game passes in when it buys something. These
 * are fixed at construction with no checks and have no setters.
 */
package com.synono.game.sdk.auth.entity;

/**
 * 支付订单数据（游戏下单时传入）
 */
public class PayOrderData {

    private String orderId;
    private String productName;
    private double price;

    public PayOrderData(String orderId, String productName, double price) {
        this.orderId = orderId;
        this.productName = productName;
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    // The getter keeps the getPirce spelling that JYSDK calls.
    public double getPirce() {
        return price;
    }
}
