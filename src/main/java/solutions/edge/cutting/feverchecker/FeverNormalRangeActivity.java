/*
 * Shows a static reference layout and, when online, requests a banner ad for it.
 */
package solutions.edge.cutting.feverchecker;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FeverNormalRangeActivity extends FeverAppBase{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fever_normal_range);
        setBannerAds();

    }
    protected void setBannerAds()
    {
        // Offline, no request is made and the banner stays empty.
        if (IsInternetExist())
        {
            AdView fever_ban=(AdView)findViewById(R.id.fever_bann_Ad);
            AdRequest adReq=new AdRequest.Builder().build();
            fever_ban.loadAd(adReq);
        }
    }
}
