package solutions.edge.cutting.feverchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartShowsHomeScreenWithFourButtons() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        int[] ids = {R.id.btnCheckFever, R.id.btnShareApp, R.id.btnRatingApp, R.id.btnOtherApps};
        String[] words = {"Check Fever", "Share App", "Rate App", "Other Apps"};
        for (int i = 0; i < ids.length; i++) {
            LinearLayout button = home.findViewById(ids[i]);
            assertTrue(button.hasOnClickListeners());
            assertEquals(words[i], ((TextView) button.getChildAt(0)).getText().toString());
        }
    }
}
