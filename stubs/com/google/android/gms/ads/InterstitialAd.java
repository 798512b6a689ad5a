// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not served by a registry here).
// loadAd completes later on the main looper, and like a real load it fails without a network
// connection; show() puts up a full-screen placeholder that the user closes, and closing it calls
// the listener's onAdClosed().
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo network = ((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                loaded = network != null && network.isConnected();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Dialog adDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView adText = new TextView(context);
        adText.setText("Advertisement\n\nTap to close");
        adText.setGravity(Gravity.CENTER);
        adText.setTextColor(Color.WHITE);
        adText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adDialog.dismiss();
            }
        });
        adDialog.setContentView(adText);
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        adDialog.show();
    }
}
