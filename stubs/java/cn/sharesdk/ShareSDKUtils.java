/*
 * Stand-in for ShareSDK's ShareSDKUtils (the social share service is not part of this project).
 */
package cn.sharesdk;

public class ShareSDKUtils {
	public static void prepare() {
		System.out.println("ShareSDKUtils.prepare");
	}
}
