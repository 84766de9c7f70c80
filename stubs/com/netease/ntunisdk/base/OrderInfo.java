// Stand-in for the UniSDK host library: an order the host asks a channel to pay and check.
package com.netease.ntunisdk.base;

public class OrderInfo {
    private final String productId;
    private float productCurrentPrice;
    private int count = 1;
    private String orderId;
    private int orderStatus;

    public OrderInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public float getProductCurrentPrice() {
        return productCurrentPrice;
    }

    public void setProductCurrentPrice(float price) {
        this.productCurrentPrice = price;
    }

    /** How many of the product; 1 unless set. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** 0 until the channel sets it. */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public String toString() {
        return "OrderInfo{productId=" + productId + ", price=" + productCurrentPrice + ", count=" + count
                + ", orderId=" + orderId + ", status=" + orderStatus + "}";
    }
}
