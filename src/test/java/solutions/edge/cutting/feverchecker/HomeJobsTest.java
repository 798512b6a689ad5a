/*
 * Robolectric tests press each of the home screen's four buttons and check what each job starts:
 * the scan screen, a share chooser, a rating dialog or an other-apps dialog. The static helpers
 * are also used by ScanJobsTest: setConnected sets the network state before startApp builds the
 * launcher activity, click clicks a view and drains the main looper, and closeAd dismisses the
 * interstitial so the job waiting behind it can run. Online with a loaded ad, a job runs only
 * after the ad is closed; offline, or online before any ad has loaded, it runs at once. Store
 * links try a market URI, then an https page, then show a toast.
 */
package solutions.edge.cutting.feverchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The https store page prefix; a package name is appended to it to form the fallback address.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** Offline is mobile and Wi-Fi both not connected; Wi-Fi is not connected from the start. */
    static void setConnected(boolean connected) {
        // Robolectric's ConnectivityManager shadow supplies the network state; only the mobile
        // entry is replaced.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, available true and connected
        // flag.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, connected);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // A null active network is what leaves the interstitial unloaded, because
        // InterstitialAd.loadAd reads getActiveNetworkInfo when its posted task runs.
        shadowOf(connectivity).setActiveNetworkInfo(connected ? mobile : null);
    }

    static MainActivity startApp() {
        Context context = RuntimeEnvironment.getApplication();
        // Taking the intent from the package manager checks that the manifest makes MainActivity
        // the launcher entry, not only that the class can be built.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() moves the activity through create, start and resume, so its banner and
        // interstitial requests have been made when it is returned.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * A null dialog means the id is looked up in the screen's own layout, otherwise in the
     * dialog's. Idling afterwards runs whatever the click posted, such as a pending ad load.
     */
    static void click(FeverAppBase screen, Dialog dialog, int id) {
        (dialog == null ? screen.findViewById(id) : dialog.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user closes the interstitial that is showing; no job result may come before that. */
    static void closeAd(FeverAppBase screen) {
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // Dismissing the ad dialog fires its dismiss listener, which calls onAdClosed; idling lets
        // the job started from there reach the started-activity queue.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertStarted(FeverAppBase screen, String uri) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // activity started.
        assertEquals(Uri.parse(uri), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void launcherStartShowsHomeScreenWithFourButtons() {
        MainActivity home = startApp();
        int[] buttons = {R.id.btnCheckFever, R.id.btnShareApp, R.id.btnRatingApp, R.id.btnOtherApps};
        String[] words = {"Check Fever", "Share App", "Rate App", "Other Apps"};
        for (int i = 0; i < buttons.length; i++) {
            LinearLayout button = home.findViewById(buttons[i]);
            assertTrue(button.hasOnClickListeners());
            // Each button is a layout whose first child holds its label.
            assertEquals(words[i], ((TextView) button.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void checkFeverOpensScanScreenAfterTheAdAndRequestsANewAd() {
        MainActivity home = startApp();
        click(home, null, R.id.btnCheckFever);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        closeAd(home);
        assertEquals(CheckFeverActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // show() clears the loaded flag, so a second, different showing dialog proves a fresh ad
        // was requested and loaded after the first was shown.
        click(home, null, R.id.btnCheckFever);
        assertTrue(ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareAppSendsTextThroughChooserAfterTheAd() {
        MainActivity home = startApp();
        click(home, null, R.id.btnShareApp);
        closeAd(home);
        // The share job wraps the ACTION_SEND intent in a chooser; the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Insert Subject Here", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Insert message body here.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAppDialogWithFiveStarsOpensStorePageAfterTheAd() {
        MainActivity home = startApp();
        click(home, null, R.id.btnRatingApp);
        closeAd(home);
        Dialog rating = ShadowDialog.getLatestDialog();
        // The rating bar starts at 5 stars, so pressing OK without touching it counts as a top
        // rating.
        assertEquals(5f, ((RatingBar) rating.findViewById(R.id.fever_rating_bar)).getRating(), 0f);
        assertEquals("We request 5 Star Rating if you liked this app.",
                ((TextView) rating.findViewById(R.id.fever_ranting_dialog_text)).getText().toString());
        // With 5 stars, OK opens the app's own market page and also dismisses the dialog.
        click(home, rating, R.id.btn_fever_ok);
        assertStarted(home, "market://details?id=solutions.edge.cutting.feverchecker");
        assertFalse(rating.isShowing());
    }

    @Test
    public void otherAppsDialogOpensEachStorePageAfterTheAd() {
        MainActivity home = startApp();
        // The two arrays are paired by index: each button opens the store page of the package
        // suffix at the same position.
        int[] buttons = {R.id.cmdPlaces, R.id.cmdChol, R.id.cmdSugarCheck, R.id.cmdPicturePuzzle, R.id.cmdBPCheck};
        String[] apps = {"nearestplacesfinder", "cholesterolchecker", "sugarcheckerapp", "picturepuzzleapp",
                "bloodpressurechecker"};
        for (int i = 0; i < buttons.length; i++) {
            // The dialog is reopened each round because picking an app dismisses it, and each
            // opening needs a newly loaded ad to close.
            click(home, null, R.id.btnOtherApps);
            closeAd(home);
            Dialog otherApps = ShadowDialog.getLatestDialog();
            click(home, otherApps, buttons[i]);
            assertStarted(home, "market://details?id=solutions.edge.cutting." + apps[i]);
            assertFalse(otherApps.isShowing());
        }
        click(home, null, R.id.btnOtherApps);
        closeAd(home);
        Dialog otherApps = ShadowDialog.getLatestDialog();
        // The close button only dismisses the dialog; an empty started-activity queue shows no
        // store page was opened.
        click(home, otherApps, R.id.cmdClose);
        assertFalse(otherApps.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void bannerIsRequestedOnlineOnly() {
        // The banner's loadAd sets placeholder text, so non-empty text means a banner was
        // requested and empty text means it was not.
        TextView banner = startApp().findViewById(R.id.fever_bann_Ad);
        assertTrue(banner.getText().length() > 0);
        setConnected(false);
        banner = startApp().findViewById(R.id.fever_bann_Ad);
        assertEquals(0, banner.getText().length());
    }

    @Test
    public void offlineEveryJobRunsAtOnceWithoutAnAd() {
        setConnected(false);
        MainActivity home = startApp();
        click(home, null, R.id.btnCheckFever);
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckFeverActivity.class.getName(), scan.getComponent().getClassName());
        // The scan intent must carry exactly FLAG_ACTIVITY_CLEAR_TOP and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, scan.getFlags());
        // Offline, no ad dialog is ever created, so the job cannot be waiting behind one.
        assertNull(ShadowDialog.getLatestDialog());

        click(home, null, R.id.btnShareApp);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());

        click(home, null, R.id.btnRatingApp);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.fever_rating_bar) != null);

        click(home, null, R.id.btnOtherApps);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.cmdClose) != null);
    }

    @Test
    public void onlineWithoutALoadedAdEveryJobRunsAtOnce() {
        int[] buttons = {R.id.btnCheckFever, R.id.btnShareApp, R.id.btnRatingApp, R.id.btnOtherApps};
        for (int i = 0; i < buttons.length; i++) {
            // Starting offline means the ad load sees no active network, so the ad is not loaded
            // when the click handler checks it even though the network is back by then.
            setConnected(false);
            MainActivity home = startApp();
            setConnected(true);
            click(home, null, buttons[i]);
            Intent started = shadowOf(home).getNextStartedActivity();
            // Index 0 is Check Fever, 1 Share App, 2 Rate App (rating bar) and 3 Other Apps (close
            // button).
            if (i == 0) {
                assertEquals(CheckFeverActivity.class.getName(), started.getComponent().getClassName());
            } else if (i == 1) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
            } else {
                assertTrue(ShadowDialog.getLatestDialog().findViewById(i == 2 ? R.id.fever_rating_bar : R.id.cmdClose) != null);
            }
        }
    }

    @Test
    public void ratingOfThreeOrFewerOnlyClosesTheDialog() {
        // Offline, so the rating dialog opens without an ad in front of it.
        setConnected(false);
        MainActivity home = startApp();
        click(home, null, R.id.btnRatingApp);
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.fever_rating_bar)).setRating(3);
        click(home, rating, R.id.btn_fever_ok);
        assertFalse(rating.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void storeFallsBackFromMarketToHttpsThenToToast() {
        setConnected(false);
        // With activity checking on, starting an intent that no activity resolves fails, which is
        // what pushes the store code down its fallback chain.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity home = startApp();

        click(home, null, R.id.btnRatingApp);
        click(home, ShadowDialog.getLatestDialog(), R.id.btn_fever_ok);
        // Neither the market URI nor the https page resolves here, so nothing starts and the toast
        // is the last fallback.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Unable to find this app in Play Store, please install the market app.",
                ShadowToast.getTextOfLatestToast());

        // Registering a browser for the https store address makes the second attempt succeed after
        // the market URI fails.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "solutions.edge.cutting.feverchecker")), browser);
        click(home, null, R.id.btnRatingApp);
        click(home, ShadowDialog.getLatestDialog(), R.id.btn_fever_ok);
        assertStarted(home, STORE + "solutions.edge.cutting.feverchecker");

        // The other-apps buttons use the same fallback, per package, so the cholesterol page needs
        // its own resolver.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "solutions.edge.cutting.cholesterolchecker")), browser);
        click(home, null, R.id.btnOtherApps);
        click(home, ShadowDialog.getLatestDialog(), R.id.cmdChol);
        assertStarted(home, STORE + "solutions.edge.cutting.cholesterolchecker");
    }
}
