/*
 * Declares a single callback that receives an int view value.
 */
package com.zendefen.login.activity;

public interface OnViewChangeListener {
    public void OnViewChange(int view);
}
