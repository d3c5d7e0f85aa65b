/*
 * Stand-in for the SMS verification SDK (cn.smssdk), which no registry serves.
 * Only the members the app calls exist; written from the app's callers.
 */
package cn.smssdk;

/** Callback for SMS service events; subclasses override afterEvent. */
public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
