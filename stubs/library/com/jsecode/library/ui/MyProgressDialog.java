/*
 * Stand-in for the maker's helper library (com.jsecode.library): a dialog showing a spinner.
 */
package com.jsecode.library.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class MyProgressDialog extends Dialog {
    public MyProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
