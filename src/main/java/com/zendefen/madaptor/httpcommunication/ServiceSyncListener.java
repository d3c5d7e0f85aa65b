/*
 * Base callback for service outcomes. Every hook has an empty default, so a subclass overrides
 * only the ones it needs.
 */
package com.zendefen.madaptor.httpcommunication;

public abstract class ServiceSyncListener {
	public void onSuccess(ActionResponse returnObject) {
	}

	public void onError(ActionResponse returnObject) {
	}

	public void setProgressMessage(String message) {
	}
}
