/*
 * Stand-in for the UC game SDK's UCCallbackListenerNullException (UC's sign-in and billing service is not part of this project).
 */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
