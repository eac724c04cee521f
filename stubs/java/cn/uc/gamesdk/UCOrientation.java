/*
 * Stand-in for the UC game SDK's UCOrientation (UC's sign-in and billing service is not part of this project).
 */
package cn.uc.gamesdk;

public enum UCOrientation {
	LANDSCAPE
}
