// Stand-in for Google Mobile Ads' banner AdView (an ad service, not served by a registry here).
// loadAd shows a plain placeholder in place of a banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        setText("Advertisement");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }
}
