/*
 * Runs a press-and-hold scan screen. Holding the scan button starts two looping animations and a
 * short vibration. After 2500 ms an "Analyzing" dialog shows for 3000 ms, and then
 * CheckFeverResultsActivity opens. onCreate creates the interstitial first, then the banner and
 * the views, and attaches the touch listener last, because the listener's callbacks read the
 * views, both animations and feverIntAds. Releasing early cancels the pending scan and rewinds the
 * animations. Online with a loaded interstitial, the ad is shown and its onAdClosed opens the
 * results screen; otherwise the results screen opens directly.
 */
package solutions.edge.cutting.feverchecker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CheckFeverActivity extends FeverAppBase{

    private AnimationDrawable finger_scan_anm;
    private AnimationDrawable therm_trans_anm;
    private Vibrator vib_screen;
    private ImageButton cmdScanButton;
    private ImageButton cmdThermTrans1;
    private TextView txtScreenText;
    /**
     * Set true by ACTION_DOWN and cleared when mAction runs; ACTION_UP reads it to decide whether
     * to show the incomplete-scan message.
     */
    private boolean scanIncomplete = false;
    /**
     * Created in setFullIntAds and read by the scan timer's onFinish and by getNextAd, so it must
     * exist before the first touch.
     */
    private InterstitialAd feverIntAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_fever);
        setFullIntAds();
        setBannerAds();
        loadControls();
        attachControlHandlers();
    }
    //fullScreen Advertisement
    protected void setFullIntAds()
    {
        feverIntAds = new InterstitialAd(this);
        feverIntAds.setAdUnitId(getResources().getString(R.string.inst_fever_ad2));
        // The listener is attached before the first load, so onAdClosed is in place whenever the
        // ad is later shown.
        feverIntAds.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial has to be loaded again before it can be shown again, so a
                // new request goes out before the results screen opens.
                getNextAd();
                Intent resultsActivity = new Intent(CheckFeverActivity.this, CheckFeverResultsActivity.class);
                startActivity(resultsActivity);
            }
        });
        // First load. Until it completes, isLoaded() is false and a finished scan goes straight to
        // the results screen.
        getNextAd();
    }
    
    protected void loadControls() {
        vib_screen = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        cmdScanButton = (ImageButton) findViewById(R.id.cmdScanButton);
        // The resource is set as the background first so that getBackground below returns it; the
        // cast to AnimationDrawable relies on that resource being an animation list.
        cmdScanButton
                .setBackgroundResource(R.drawable.finger_scan_anim_list);
        cmdThermTrans1 = (ImageButton) findViewById(R.id.cmdThermTrans1);
        cmdThermTrans1
                .setBackgroundResource(R.drawable.therm_trans_anim_list);
        txtScreenText = (TextView) findViewById(R.id.txtScreenText);

        finger_scan_anm = (AnimationDrawable) cmdScanButton
                .getBackground();
        // Looping keeps the frames cycling for as long as the finger is held, or until the timer
        // or ACTION_UP stops them.
        finger_scan_anm.setOneShot(false);

        therm_trans_anm = (AnimationDrawable) cmdThermTrans1
                .getBackground();
        therm_trans_anm.setOneShot(false);

        // Initial prompt; ACTION_DOWN, mAction and ACTION_UP replace this text later.
        txtScreenText.setText("Place finger on scanner...");

    }
    
    protected void attachControlHandlers() {

        // ACTION_DOWN starts both animations and schedules mAction after 2500 ms. An ACTION_UP
        // before then cancels it and rewinds both animations. scanHandler is non-null only while
        // a scan is pending.
        cmdScanButton.setOnTouchListener(new View.OnTouchListener() {

            private Handler scanHandler;
            Runnable mAction = new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag here means the ACTION_UP that follows a finished scan
                    // rewinds the animations without showing the incomplete message.
                    scanIncomplete = false;
                    txtScreenText.setText("");
                    AlertDialog.Builder builder_result = new AlertDialog.Builder(
                            CheckFeverActivity.this);
                    builder_result.setMessage("Analyzing..........")
                            .setCancelable(true);
                    final AlertDialog alt = builder_result.create();

                    // Counts down 3000 ms with 10 ms ticks. Each tick shows the dialog and stops
                    // both animations, and onFinish dismisses the dialog and navigates.
                    new CountDownTimer(3000, 10) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            alt.show();
                            finger_scan_anm.stop();
                            therm_trans_anm.stop();
                        }

                        @Override
                        public void onFinish() {
                            alt.dismiss();
                            // Three outcomes: online with a loaded ad shows it, and onAdClosed
                            // starts the results screen; online without one requests an ad and
                            // starts the results screen now; offline starts it now.
                            if (IsInternetExist()) {
                                if (feverIntAds.isLoaded())
                                {
                                    feverIntAds.show();
                                }
                                else if (!feverIntAds.isLoaded()) {
                                    getNextAd();
                                    Intent act_Results = new Intent(
                                            CheckFeverActivity.this,
                                            CheckFeverResultsActivity.class);
                                    startActivity(act_Results);
                                }
                            }
                            else {
                                Intent act_Fever_results = new Intent(
                                        CheckFeverActivity.this,
                                        CheckFeverResultsActivity.class);
                                startActivity(act_Fever_results);
                            }
                            vib_screen.cancel();
                        }
                    }.start();
                }

            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scanIncomplete = true;
                        txtScreenText.setText("Scanning.......");
                        // A single 101 ms pulse marks the start of the press.
                        vib_screen.vibrate(101);
                        finger_scan_anm.start();
                        therm_trans_anm.start();

                        // mAction is posted 2500 ms ahead only when no Handler exists yet, and the
                        // switch then falls through to return false. With a Handler already set,
                        // the event returns true without rescheduling.
                        if (scanHandler == null) {

                            scanHandler = new Handler();
                            scanHandler.postDelayed(mAction, 2500);
                            break;
                        }
                        return true;
                    case MotionEvent.ACTION_UP:

                        // scanHandler stays set after mAction has run, so releasing after a
                        // finished scan also comes here and rewinds the animations. scanIncomplete
                        // is then false, so the text is left as mAction cleared it.
                        if (scanHandler != null) {
                           finger_scan_anm.stop();
                           // selectDrawable(0) moves back to the first frame so the button looks
                           // idle again.
                           finger_scan_anm.selectDrawable(0);
                           therm_trans_anm.stop();
                           therm_trans_anm.selectDrawable(0);

                            // Removing the callback stops an mAction that has not run yet; nulling
                            // the Handler lets the next ACTION_DOWN schedule a fresh scan.
                            scanHandler.removeCallbacks(mAction);
                            scanHandler = null;
                            if (scanIncomplete) {
                                txtScreenText.setText("Scanning not complete yet.");
                            }
                            break;
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a default request and loads it into feverIntAds. Loading finishes later, and the
     * result becomes visible through isLoaded().
     */
    public void getNextAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        feverIntAds.loadAd(adRequest);
    }

    protected void setBannerAds()
    {
        // Offline, no request is made and the banner view stays empty.
        if (IsInternetExist())
        {
            AdView fever_ban=(AdView)findViewById(R.id.fever_bann_Ad);
            AdRequest adReq=new AdRequest.Builder().build();
            fever_ban.loadAd(adReq);
        }
    }

}
