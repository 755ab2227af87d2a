// Stand-in for the unserved BetterSpinner library: an AutoCompleteTextView that cannot be typed
// into and shows its whole list when tapped; setText() and picking an item still set the text.
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context) {
        super(context);
        init();
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // No key listener: no typing, no keyboard. That also clears clickable, so set it back.
        setKeyListener(null);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // The popup needs a window to hang from.
        if (getWindowToken() != null) {
            showDropDown();
        }
        return true;
    }

    /** Ignores the current text so the adapter always offers the whole list. */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }
}
