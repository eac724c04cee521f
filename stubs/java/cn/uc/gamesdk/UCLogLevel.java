/*
 * Stand-in for the UC game SDK's UCLogLevel (UC's sign-in and billing service is not part of this project).
 */
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
