// Stand-in for the UniSDK host: an order to pay and check.
package com.netease.ntunisdk.base;

public class OrderInfo {
	private final String productId;
	private float price;
	private int count = 1, orderStatus;
	private String orderId;

	public OrderInfo(String productId) { this.productId = productId; }
	public String getProductId() { return productId; }
	public float getProductCurrentPrice() { return price; }
	public void setProductCurrentPrice(float v) { price = v; }
	public int getCount() { return count; }
	public void setCount(int v) { count = v; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String v) { orderId = v; }
	public int getOrderStatus() { return orderStatus; }
	public void setOrderStatus(int v) { orderStatus = v; }
}
