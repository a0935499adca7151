/*
 * An activity layer that adds nothing to Utility; onCreate only calls Utility's setup.
 */
package com.minobex.geekomics.admob;

import android.os.Bundle;

import com.minobex.geekomics.utility.Utility;

public class Banners extends Utility {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
