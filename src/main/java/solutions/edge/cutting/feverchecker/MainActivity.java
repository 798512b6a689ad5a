/*
 * Runs the home screen's four actions: fever check, rating dialog, share chooser and more-apps
 * dialog. onClick records the chosen action in pendingAction before deciding whether to show the
 * interstitial, so that onAdClosed can later run the same action. onCreate initialises the
 * Facebook SDK before activating its app-event logging, and creates feverIntAds before the buttons
 * get their listener, because onClick reads the ad.
 */
package solutions.edge.cutting.feverchecker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Home screen. Online, every button goes through the interstitial when one is loaded, and the
 * chosen action runs from onAdClosed after the ad is dismissed.
 */
public class MainActivity extends FeverAppBase implements View.OnClickListener {
    private LinearLayout btnCheckFever;
    private LinearLayout btnShareApp;
    private LinearLayout btnRatingApp;
    private LinearLayout btnOtherApps;
    /**
     * Each MainActivity creates its own ad in setFullIntAds, and the listener's actions run against
     * that activity.
     */
    private InterstitialAd feverIntAds;
    /**
     * Codes read by onAdClosed: 1 opens CheckFeverActivity, 2 the rating dialog, 3 the share
     * chooser and 4 the more-apps dialog; 0, the starting value, runs nothing. Being static, it is
     * shared by all MainActivity instances and keeps the last code across them.
     */
    private static int pendingAction = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // sdkInitialize has to run before activateApp, which logs the app activation through that
        // SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        setBannerAds();
        setFullIntAds();
        initiateLytControls();

    }

    /**
     * Offline, no banner request is made.
     */
    protected void setBannerAds() {
        if (IsInternetExist()) {
            AdView fever_ban = (AdView) findViewById(R.id.fever_bann_Ad);
            AdRequest adReq = new AdRequest.Builder().build();
            fever_ban.loadAd(adReq);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCheckFever: {
                // Set before any branch, so if the ad is shown, onAdClosed knows to open the fever
                // check.
                pendingAction = 1;
                if (IsInternetExist()) {
                    if (feverIntAds.isLoaded()) {
                        feverIntAds.show();
                    } else {
                        getNextAd();
                        if (feverIntAds.isLoaded()) {
                            feverIntAds.show();
                        } else {
                            Intent mFeverCheck = new Intent(MainActivity.this, CheckFeverActivity.class);
                            startActivity(mFeverCheck);
                        }
                    }
                } else {
                    Intent mFeverCheck = new Intent(
                            MainActivity.this,
                            CheckFeverActivity.class);
                    // Only this offline path adds FLAG_ACTIVITY_CLEAR_TOP. If a CheckFeverActivity
                    // is already in the task, the activities above it are cleared instead of a
                    // second copy being stacked.
                    mFeverCheck
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mFeverCheck);
                }
            }
            break;
            case R.id.btnShareApp:
                pendingAction = 3;
                if (IsInternetExist()) {
                    if (feverIntAds.isLoaded()) {
                        feverIntAds.show();
                    } else {
                        getNextAd();
                        if (feverIntAds.isLoaded()) {
                            feverIntAds.show();
                        } else {
                            ShareFeverApp();
                        }
                    }
                } else {
                    ShareFeverApp();
                }
                break;
            case R.id.btnRatingApp:
                pendingAction = 2;
                if (IsInternetExist()) {
                    if (feverIntAds.isLoaded()) {
                        feverIntAds.show();
                    } else {
                        getNextAd();
                        if (feverIntAds.isLoaded()) {
                            feverIntAds.show();
                        } else {
                            OpenFeverRatingDialog();
                        }
                    }
                } else {
                    OpenFeverRatingDialog();
                }
                break;
            case R.id.btnOtherApps:
                pendingAction = 4;
                if (IsInternetExist()) {
                    if (feverIntAds.isLoaded()) {
                        feverIntAds.show();
                    } else {
                        getNextAd();
                        if (feverIntAds.isLoaded()) {
                            feverIntAds.show();
                        } else {
                            OpenMoreAppsDialog();
                        }
                    }
                } else {
                    OpenMoreAppsDialog();
                }
                break;
            default:
                break;
        }
    }

    protected void setFullIntAds() {
        feverIntAds = new InterstitialAd(this);
        feverIntAds.setAdUnitId(getResources().getString(R.string.inst_fever_ad1));
        feverIntAds.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloads first so that a later click can show an ad again, then runs the action
                // that matches the stored code.
                getNextAd();
                if (pendingAction == 1) {
                    Intent mFeverCheck = new Intent(MainActivity.this, CheckFeverActivity.class);
                    startActivity(mFeverCheck);
                } else if (pendingAction == 2) {
                    OpenFeverRatingDialog();
                } else if (pendingAction == 3) {
                    ShareFeverApp();
                } else if (pendingAction == 4) {
                    OpenMoreAppsDialog();
                }
            }
        });
        // Initial load. Until it completes, online clicks run their action without an ad.
        getNextAd();
    }

    /**
     * Requests a new interstitial for feverIntAds; the load completes later and shows up through
     * isLoaded().
     */
    public void getNextAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        feverIntAds.loadAd(adRequest);
    }

    /**
     * All four layouts share this activity as their listener; onClick tells them apart by view id.
     */
    private void initiateLytControls() {

        // Check Fever
        btnCheckFever = (LinearLayout) findViewById(R.id.btnCheckFever);
        btnCheckFever.setOnClickListener(this);
        // Share App
        btnShareApp = (LinearLayout) findViewById(R.id.btnShareApp);
        btnShareApp.setOnClickListener(this);
        // Rate App
        btnRatingApp = (LinearLayout) findViewById(R.id.btnRatingApp);
        btnRatingApp.setOnClickListener(this);
        // others Apps
        btnOtherApps = (LinearLayout) findViewById(R.id.btnOtherApps);
        btnOtherApps.setOnClickListener(this);

    }

    protected void ShareFeverApp() {
        Intent share_fever_Int = new Intent(Intent.ACTION_SEND);
        share_fever_Int.setType("text/plain");
        share_fever_Int.putExtra(Intent.EXTRA_SUBJECT, "Insert Subject Here");
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share_fever_Int.putExtra(Intent.EXTRA_TEXT, "Insert message body here.");
        // Wrapping the Intent in a chooser makes the user pick the receiving app each time.
        startActivity(Intent.createChooser(share_fever_Int, "Share via"));
    }
}
