package com.synono.game.sdk.auth.entity;

/**
 * 支付订单数据（游戏下单时传入）
 */
public class PayOrderData {

    private String orderId;
    private String productName;
    // The "pirce" spelling is the one JYSDK reads.
    private double pirce;

    public PayOrderData(String orderId, String productName, double pirce) {
        this.orderId = orderId;
        this.productName = productName;
        this.pirce = pirce;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public double getPirce() {
        return pirce;
    }
}
