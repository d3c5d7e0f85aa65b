/*
 * Click handler that appends its fixed string to an EditText; for example, a dial key created with
 * num "5" adds "5" to the end of whatever is already typed.
 */
package com.zendefen.telphone.listener;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

public class dialListener implements OnClickListener {
    
    /**context上下文Activity对象，txt为EditText对象，num为要追加的号码*/
    private Activity context;
    private EditText txt;
    private String num;
    public dialListener(Activity activity, EditText txt, String num) {
        this.context = activity;
        this.txt =  txt;
        this.num = num;
    }

    public void onClick(View v) {
        this.txt.append(num);
    }
}
