/*
 * Stand-in for the UC game SDK's UCFloatButtonCreateException (UC's sign-in and billing service is not part of this project).
 */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
}
