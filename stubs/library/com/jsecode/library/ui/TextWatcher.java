/*
 * Stand-in for the maker's helper library (com.jsecode.library): a TextWatcher whose subclasses
 * write only afterTextChanged.
 */
package com.jsecode.library.ui;

public abstract class TextWatcher implements android.text.TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
