/*
 * Base activity for the app's screens. It holds the connectivity check that each screen uses to
 * decide whether to request ads, plus the rating and more-apps dialogs that MainActivity opens.
 * Opening a store listing first tries the market: scheme, then falls back to the store's web
 * address, and shows a toast when neither can be handled. tryStartActivity turns a missing handler
 * into a false result, which is what lets those steps chain.
 */
package solutions.edge.cutting.feverchecker;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class FeverAppBase extends AppCompatActivity{
    /**
     * Opens this app's own listing. The same Intent is reused for the web fallback, with only its
     * data replaced.
     */
    protected void RateOurFeverApp() {
        Intent rating_Int = new Intent(Intent.ACTION_VIEW);
        rating_Int.setData(Uri.parse("market://details?id=solutions.edge.cutting.feverchecker"));
        if (!tryStartActivity(rating_Int)) {
            rating_Int
                    .setData(Uri
                            .parse("https://play.google.com/store/apps/details?id=solutions.edge.cutting.feverchecker"));
            if (!tryStartActivity(rating_Int)) {
                Toast.makeText(
                        this,
                        "Unable to find this app in Play Store, please install the market app.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    protected void OpenFeverRatingDialog() {
        final Dialog rate_fever_app_dlg = new Dialog(this,
                R.style.Rate_Fever_Dialog_Style);
        rate_fever_app_dlg.setContentView(R.layout.rate_fever_app_dlg);
        rate_fever_app_dlg.setCancelable(true);
        final RatingBar fever_rating_bar = (RatingBar) rate_fever_app_dlg
                .findViewById(R.id.fever_rating_bar);
        // Starts at five stars, so pressing OK without touching the bar goes to the store.
        fever_rating_bar.setRating(5);
        Button buttonFeverOk = (Button) rate_fever_app_dlg
                .findViewById(R.id.btn_fever_ok);
        buttonFeverOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a rating above 3 opens the store; in every case OK closes the dialog
                // afterwards.
                if (fever_rating_bar.getRating() > 3) {
                    RateOurFeverApp();
                }
                rate_fever_app_dlg.dismiss();
            }
        });

        TextView fever_text = (TextView) rate_fever_app_dlg
                .findViewById(R.id.fever_ranting_dialog_text);
        fever_text.setText("We request 5 Star Rating if you liked this app.");
        rate_fever_app_dlg.show();
    }
    /**
     * Returns true once startActivity returns. Only ActivityNotFoundException is caught, so any
     * other exception from startActivity reaches the caller.
     */
    protected boolean tryStartActivity(Intent aIntent) {
        boolean result = false;
        try {
            startActivity(aIntent);
            result = true;
        } catch (ActivityNotFoundException anfe) {

        }

        return result;
    }

    /**
     * Checks only the mobile and Wi-Fi types, and returns true if either is connected. A null
     * NetworkInfo for a type the device lacks counts as not connected, as does any other
     * transport.
     */
    protected boolean IsInternetExist() {
        boolean flag = false;
        ConnectivityManager mgrConnectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetwork = mgrConnectivity
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetwork = mgrConnectivity
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if ((mobNetwork != null && mobNetwork.isConnected())
                || (wifiNetwork != null && wifiNetwork.isConnected())) {
            flag = true;

        }

        return flag;
    }
    /**
     * Each of the five image buttons opens one listing through OpenOtherAppInStore and then
     * dismisses the dialog; cmdClose only dismisses it.
     */
    protected void OpenMoreAppsDialog() {

        final Dialog dlgOtherApps = new Dialog(this, R.style.Rate_Fever_Dialog_Style);
        dlgOtherApps.setContentView(R.layout.fever_other_apps_dialog);
        dlgOtherApps.setCancelable(true);

        Button cmdClose = (Button) dlgOtherApps.findViewById(R.id.cmdClose);
        cmdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgOtherApps.dismiss();
            }
        });
        ImageButton placesAppButton = (ImageButton) dlgOtherApps.findViewById(R.id.cmdPlaces);
        placesAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenOtherAppInStore("solutions.edge.cutting.nearestplacesfinder");
                dlgOtherApps.dismiss();
            }
        });
        ImageButton cholButton = (ImageButton) dlgOtherApps.findViewById(R.id.cmdChol);
        cholButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenOtherAppInStore("solutions.edge.cutting.cholesterolchecker");
                dlgOtherApps.dismiss();
            }
        });
        ImageButton sugarButton = (ImageButton) dlgOtherApps.findViewById(R.id.cmdSugarCheck);
        sugarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenOtherAppInStore("solutions.edge.cutting.sugarcheckerapp");
                dlgOtherApps.dismiss();
            }
        });
        ImageButton pictureButton = (ImageButton) dlgOtherApps.findViewById(R.id.cmdPicturePuzzle);
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenOtherAppInStore("solutions.edge.cutting.picturepuzzleapp");
                dlgOtherApps.dismiss();
            }
        });
        ImageButton bpButton = (ImageButton) dlgOtherApps.findViewById(R.id.cmdBPCheck);
        bpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenOtherAppInStore("solutions.edge.cutting.bloodpressurechecker");
                dlgOtherApps.dismiss();
            }
        });
        dlgOtherApps.show();
    }

    /**
     * Same two-step lookup as RateOurFeverApp, with packageName appended to both addresses; the
     * toast appears only if neither Intent can be started.
     */
    protected void OpenOtherAppInStore(String packageName) {

        Intent intOthers = new Intent(Intent.ACTION_VIEW);
        intOthers.setData(Uri.parse("market://details?id=" + packageName));
        if (!tryStartActivity(intOthers)) {
            intOthers.setData(Uri
                    .parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (!tryStartActivity(intOthers)) {
                Toast.makeText(
                        this,
                        "Unable to find this app in Play Store, please install the market app.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
