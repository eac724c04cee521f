/*
 * Stand-in for the UC game SDK's OrderInfo (a paid order; the stand-in answers unpaid, so it never makes one) (UC's sign-in and billing service is not part of this project).
 */
package cn.uc.gamesdk.info;

public class OrderInfo {
	private String orderId;
	private float orderAmount;
	private int payWay;
	private String payWayName;

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return payWay;
	}

	public String getPayWayName() {
		return payWayName;
	}
}
