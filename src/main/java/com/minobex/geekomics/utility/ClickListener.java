/*
 * Callback contract for item taps and long presses, with the item's position.
 */
package com.minobex.geekomics.utility;

import android.view.View;

public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
