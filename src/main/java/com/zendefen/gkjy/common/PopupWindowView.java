/*
 * Popup window as wide as its parent that works as a toggle: showMenu shows it at fixed offsets,
 * or dismisses it if it is already showing, and any touch on its content closes it.
 */
package com.zendefen.gkjy.common;

import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowView extends PopupWindow {
    private static final String TAG = "PopupWindowView";
    private View contentView;
    private int x;
    private int y;
    public PopupWindowView(View contentView, int x, int y) {
        super(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.contentView = contentView;
        this.x = x;
        this.y = y;
    }

    public boolean showMenu() {
        // A visible popup is dismissed and false returned instead of being shown again.
        if (hideMenu()) { return false; }
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i(TAG, "Touch v:" + v + v.getId());
                // Returning false lets the touched view still handle the event after the popup is
                // dismissed.
                hideMenu();
                return false;
            }
        });
        setFocusable(true);
        setOutsideTouchable(true);
        // x and y are counted from the top-left corner because of the gravity flags.
        showAtLocation(contentView, Gravity.TOP | Gravity.LEFT, x, y);
        return true;
    }
    public boolean hideMenu() {
        if (this.isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }
}
