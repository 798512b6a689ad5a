/*
 * Robolectric tests drive the scan flow: holding a finger on the scan button runs the finger and
 * thermometer animations, after a hold period an analyzing dialog appears, and after the analysis
 * time the results screen opens with a temperature and its band. openScanScreen reaches the scan
 * screen from launch using HomeJobsTest's helpers, and open builds the activity named by the next
 * started intent, so screens chain as on a device. touch and waitFor drive the paused main looper
 * by sending motion events and advancing simulated time, and the timing assertions rest on the
 * HOLD and ANALYZE constants.
 */
package solutions.edge.cutting.feverchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solutions.edge.cutting.feverchecker.HomeJobsTest.click;
import static solutions.edge.cutting.feverchecker.HomeJobsTest.closeAd;
import static solutions.edge.cutting.feverchecker.HomeJobsTest.setConnected;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {
    /**
     * Milliseconds from pressing until the analyzing dialog shows, and from then until results
     * open; touch itself does not advance time, so results come at HOLD + ANALYZE after the press.
     */
    private static final long HOLD = 2500;
    private static final long ANALYZE = 3000;

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The arguments are down time, event time, action, x and y inside the view, and meta state
        // 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(long millis) {
        // idleFor advances the simulated clock and runs every task that falls due in that span,
        // such as the delayed scan and analysis steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T open(Class<T> screen, Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building from the started intent passes along its extras, as a real start would.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** From the app's start: Check Fever, through the interstitial when online. */
    static CheckFeverActivity openScanScreen(boolean online) {
        setConnected(online);
        MainActivity home = HomeJobsTest.startApp();
        click(home, null, R.id.btnCheckFever);
        // Offline no ad dialog exists, so closeAd would find no dialog to dismiss.
        if (online) {
            closeAd(home);
        }
        return open(CheckFeverActivity.class, home);
    }

    /** Holds a finger on the scanner until the scan runs, lifts it, and waits out the analysis. */
    static void scan(CheckFeverActivity screen) {
        View scanButton = screen.findViewById(R.id.cmdScanButton);
        touch(scanButton, MotionEvent.ACTION_DOWN);
        waitFor(HOLD);
        touch(scanButton, MotionEvent.ACTION_UP);
        waitFor(ANALYZE);
    }

    @Test
    public void heldScanAnalyzesThenOpensResultsWithTheTemperature() {
        CheckFeverActivity screen = openScanScreen(false);
        TextView screenText = screen.findViewById(R.id.txtScreenText);
        View scanButton = screen.findViewById(R.id.cmdScanButton);
        AnimationDrawable finger = (AnimationDrawable) scanButton.getBackground();
        AnimationDrawable therm = (AnimationDrawable) screen.findViewById(R.id.cmdThermTrans1).getBackground();
        assertEquals("Place finger on scanner...", screenText.getText().toString());

        touch(scanButton, MotionEvent.ACTION_DOWN);
        assertEquals("Scanning.......", screenText.getText().toString());
        assertTrue(finger.isRunning() && therm.isRunning());
        // Pressing starts a 101 ms vibration.
        assertEquals(101, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        waitFor(HOLD);
        AlertDialog analyzing = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(analyzing.isShowing());
        assertEquals("Analyzing..........", shadowOf(analyzing).getMessage().toString());
        touch(scanButton, MotionEvent.ACTION_UP);
        // Lifting the finger once the analysis has begun only clears the prompt; it does not
        // cancel the pending results.
        assertEquals("", screenText.getText().toString());
        // 100 ms short of ANALYZE nothing has started; the last 100 ms opens the results, so the
        // delay is exactly ANALYZE.
        waitFor(ANALYZE - 100);
        assertNull(shadowOf(screen).getNextStartedActivity());

        waitFor(100);
        assertFalse(analyzing.isShowing());
        CheckFeverResultsActivity results = open(CheckFeverResultsActivity.class, screen);
        String shown = ((TextView) results.findViewById(R.id.txtFeverScanResults)).getText().toString();
        // The temperature has two or three whole digits and one decimal, e.g. "98.6" or "102.3",
        // and stays between 95.0 and 107.0.
        assertTrue(shown, shown.matches("Your Body Temperature is : \\d{2,3}\\.\\d"));
        double value = Double.parseDouble(shown.substring(shown.indexOf(": ") + 2));
        assertTrue(shown, value >= 95.0 && value <= 107.0);

        touch(scanButton, MotionEvent.ACTION_DOWN);
        // Holding again and waiting twice the analysis time yields exactly one more results
        // screen, so the scan does not repeat while the finger stays down.
        waitFor(HOLD + 2 * ANALYZE);
        open(CheckFeverResultsActivity.class, screen);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void liftingTheFingerEarlyStopsAndRewindsTheScan() {
        CheckFeverActivity screen = openScanScreen(false);
        View scanButton = screen.findViewById(R.id.cmdScanButton);
        AnimationDrawable finger = (AnimationDrawable) scanButton.getBackground();
        AnimationDrawable therm = (AnimationDrawable) screen.findViewById(R.id.cmdThermTrans1).getBackground();

        touch(scanButton, MotionEvent.ACTION_DOWN);
        // Lifting at 1000 ms, before HOLD, stops both animations and rewinds each to its first
        // frame.
        waitFor(1000);
        touch(scanButton, MotionEvent.ACTION_UP);
        assertEquals("Scanning not complete yet.",
                ((TextView) screen.findViewById(R.id.txtScreenText)).getText().toString());
        assertFalse(finger.isRunning() || therm.isRunning());
        assertSame(finger.getFrame(0), finger.getCurrent());
        assertSame(therm.getFrame(0), therm.getCurrent());

        // Waiting past the full scan time shows no dialog and no results, so lifting early cancels
        // the pending steps.
        waitFor(HOLD + ANALYZE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void onlineScanShowsALoadedAdBeforeResultsOrOpensResultsAtOnce() {
        CheckFeverActivity screen = openScanScreen(true);
        scan(screen);
        closeAd(screen);
        open(CheckFeverResultsActivity.class, screen);

        // Built offline, this screen's ad never loads, so after reconnecting the first scan opens
        // results at once and the latest dialog is the analyzing one, not an ad.
        screen = openScanScreen(false);
        setConnected(true);
        scan(screen);
        open(CheckFeverResultsActivity.class, screen);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // By the second scan an ad has loaded online, so the ad comes first again.
        scan(screen);
        closeAd(screen);
        open(CheckFeverResultsActivity.class, screen);
    }

    @Test
    public void resultsNameTheBandOfTheShownValue() {
        setConnected(false);
        // The temperature differs per run, so 40 runs sample the bands.
        for (int i = 0; i < 40; i++) {
            CheckFeverResultsActivity results = Robolectric.buildActivity(CheckFeverResultsActivity.class).setup().get();
            TextView value = results.findViewById(R.id.txtFeverScanResults);
            double shown = Double.parseDouble(value.getText().toString().split(": ")[1]);
            // Bands: below 97.7 Hypothermia, 97.7 to 99.5 Normal, above 99.5 and below 104.0 Fever
            // / Hyperthermia, 104.0 and up Hyperpyrexia; e.g. 99.5 is Normal and 99.6 is Fever.
            String band = shown < 97.7 ? "Hypothermia" : shown <= 99.5 ? "Normal"
                    : shown < 104.0 ? "Fever / Hyperthermia" : "Hyperpyrexia";
            // Each band has its own opaque background colour, chosen by the same thresholds.
            int colour = shown < 97.7 ? 0xFF9AA6F2 : shown <= 99.5 ? 0xFFBAFA89 : shown < 104.0 ? 0xFFFDF597 : 0xFFF01818;
            assertEquals(value.getText().toString(), band,
                    ((TextView) results.findViewById(R.id.txtFeverScanType)).getText().toString());
            assertEquals(colour, ((ColorDrawable) value.getBackground()).getColor());
        }
    }

    @Test
    public void seeNormalRangeOpensTheRangesAtOnceWithoutAnAdAndOnlineAfterTheAd() {
        setConnected(false);
        CheckFeverResultsActivity results = Robolectric.buildActivity(CheckFeverResultsActivity.class).setup().get();
        click(results, null, R.id.cmdSeeNormalBP);
        open(FeverNormalRangeActivity.class, results);
        // This results screen was built offline, so its ad is not loaded and the ranges open at
        // once after reconnecting.
        setConnected(true);
        click(results, null, R.id.cmdSeeNormalBP);
        open(FeverNormalRangeActivity.class, results);

        // Built online, this screen loads an ad, so the ranges open only after it is closed.
        results = Robolectric.buildActivity(CheckFeverResultsActivity.class).setup().get();
        click(results, null, R.id.cmdSeeNormalBP);
        closeAd(results);
        FeverNormalRangeActivity ranges = open(FeverNormalRangeActivity.class, results);
        TextView banner = ranges.findViewById(R.id.fever_bann_Ad);
        assertTrue(banner.getText().length() > 0);
        // The ranges text is the first child of the banner's parent layout.
        String shown = ((TextView) ((ViewGroup) banner.getParent()).getChildAt(0)).getText().toString();
        for (String range : new String[] {"Below 97.7", "97.7 °F to 99.5", "Above 99.5", "104.0 °F and above"}) {
            assertTrue(shown, shown.contains(range));
        }
    }
}
