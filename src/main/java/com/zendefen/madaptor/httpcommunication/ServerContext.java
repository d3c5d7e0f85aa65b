/*
 * Provides session and view attribute accessors; the setters store nothing and the getters always
 * return null.
 */
package com.zendefen.madaptor.httpcommunication;

public class ServerContext {
	public void setSessionAttribute(String key, Object value) {
	}

	public Object getSessionAttribute(String key) {
		return null;
	}

	public void setViewAttribute(String key, Object value) {
	}

	public Object getViewAttribute(String key) {
		return null;
	}
}
