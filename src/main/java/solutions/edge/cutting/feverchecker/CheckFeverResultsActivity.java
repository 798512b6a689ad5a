/*
 * Shows a random body temperature. CheckFever draws a value from 95.0 up to 107.0, rounds it to
 * one decimal, and sets a label and background colour by band. onCreate sets up the banner, then
 * the interstitial, then the reading, and attaches the button handler last, because that handler
 * reads fever_Inst_ad. The button leads to FeverNormalRangeActivity, either directly or through
 * the interstitial's onAdClosed.
 */
package solutions.edge.cutting.feverchecker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.Random;

public class CheckFeverResultsActivity extends FeverAppBase {
    private TextView txtFeverScanResults;
    private TextView txtFeverScanType;
    private Button cmdSeeNormalBP;
    /**
     * Created in setFullIntAds, and shared by the click handler, onAdClosed and getNextAd.
     */
    private InterstitialAd fever_Inst_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_fever_results);
        setBannerAds();
        setFullIntAds();
        CheckFever();
        attachControlHandler();

    }
    protected void setBannerAds()
    {
        // Offline, no banner request is made.
        if (IsInternetExist())
        {
            AdView fever_ban=(AdView)findViewById(R.id.fever_bann_Ad);
            AdRequest adReq=new AdRequest.Builder().build();
            fever_ban.loadAd(adReq);
        }
    }

    protected void CheckFever()
    {
        // cmdSeeNormalBP is looked up here and again in attachControlHandler, which sets its
        // listener.
        cmdSeeNormalBP = (Button) findViewById(R.id.cmdSeeNormalBP);
        txtFeverScanType = (TextView) findViewById(R.id.txtFeverScanType);
        txtFeverScanResults = (TextView) findViewById(R.id.txtFeverScanResults);



        double maximumRange=  107.0;
        double minimumRange=  95.0;
        Random rnGenerator = new Random();

        // nextDouble() lies in [0, 1), so the value spans 12 degrees from 95.0 up to, but not
        // including, 107.0; for example, 0.4 gives 12 * 0.4 + 95 = 99.8.
        double fevFinalResult = (maximumRange - minimumRange) * rnGenerator.nextDouble() + minimumRange;
        // Round to one decimal place; a fixed locale keeps the text parseable
        String tempText = String.format(Locale.US, "%.1f", fevFinalResult);
        // Parsing back gives the rounded value used for both the text and the bands. Rounding can
        // lift 106.96 to 107.0, so the shown range is 95.0 to 107.0.
        double fevFinal = Double.parseDouble(tempText);
        txtFeverScanResults.setText("Your Body Temperature is : " + Double.toString(fevFinal));
        txtFeverScanResults.setTextColor(Color.parseColor("#030000"));

        // Bands: below 97.7, then 97.7 to 99.5 inclusive, then above 99.5 and below 104.0, then
        // 104.0 and up; for example, 99.5 reads Normal and 99.6 reads Fever.
        if (fevFinal < 97.7)
        {
            txtFeverScanResults.setBackgroundColor(Color.parseColor("#FF9AA6F2"));
            txtFeverScanType.setText("Hypothermia");
        }
        else if (fevFinal >= 97.7 && fevFinal <= 99.5)    // Normal
        {
            txtFeverScanResults.setBackgroundColor(Color.parseColor("#FFBAFA89"));
            txtFeverScanType.setText("Normal");
        }
        else if (fevFinal > 99.5 && fevFinal < 104.0)    // Fever
        {
            txtFeverScanResults.setBackgroundColor(Color.parseColor("#FFFDF597"));
            txtFeverScanType.setText("Fever / Hyperthermia");
        }
        else if(fevFinal >= 104.0)   // Hyper Pyrexia
        {
            txtFeverScanResults.setBackgroundColor(Color.parseColor("#FFF01818"));
            txtFeverScanType.setText("Hyperpyrexia");

        }
        else
        {
            txtFeverScanResults.setTextColor(Color.parseColor("#fbeeee"));
        }

    }
    /**
     * Offline, or online while no ad is loaded, the button opens the range screen directly.
     * Otherwise the range screen opens from onAdClosed.
     */
    public void attachControlHandler()
    {
        cmdSeeNormalBP = (Button) findViewById(R.id.cmdSeeNormalBP);
        cmdSeeNormalBP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsInternetExist()) {
                    if (fever_Inst_ad.isLoaded()) {
                        fever_Inst_ad.show();
                    } else {
                        getNextAd();
                        if (fever_Inst_ad.isLoaded()) {
                            fever_Inst_ad.show();
                        } else {
                            Intent rangeActivity = new Intent(CheckFeverResultsActivity.this, FeverNormalRangeActivity.class);
                            startActivity(rangeActivity);
                        }
                    }
                } else {
                    Intent rangeActivity = new Intent(CheckFeverResultsActivity.this, FeverNormalRangeActivity.class);
                    startActivity(rangeActivity);
                }
            }
        });
    }
    protected void setFullIntAds()
    {
        // When this ad is shown, the range screen opens only after it is closed.
        fever_Inst_ad = new InterstitialAd(this);
        // The unit id comes from its own string resource, separate from the ones MainActivity and
        // CheckFeverActivity use.
        fever_Inst_ad.setAdUnitId(getResources().getString(R.string.inst_fever_ad3));
        fever_Inst_ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A new request goes out before leaving, so an ad can be ready if the user comes
                // back and presses the button again.
                getNextAd();
                Intent rangeActivity = new Intent(CheckFeverResultsActivity.this, FeverNormalRangeActivity.class);
                startActivity(rangeActivity);
            }
        });
        // First load. Until it completes, the button opens the range screen directly.
        getNextAd();
    }
    /**
     * Requests a new ad for fever_Inst_ad; the load finishes later and is seen through isLoaded().
     */
    public void getNextAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        fever_Inst_ad.loadAd(adRequest);
    }
}
