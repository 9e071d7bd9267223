package com.app.shivringtoneswallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class RateDialogHelper {
    /**
     * Holds the force value from the most recent showRateDialog call, and the Later listener reads
     * it when clicked. A newer call therefore changes how an already open dialog behaves, and it
     * is false if showRateDialog was never called.
     */
    private static boolean forceShow;

    public static void showRateDialog(final Context context, boolean force) {
        forceShow = force;
        SharedPreferences pref = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Returns early only when the dialog is not forced and the user has already chosen Rate.
        if ((!force && pref.getBoolean("dontshowagain", false))) {
            return;
        }
        SharedPreferences.Editor editor = pref.edit();
        buildRateDialog(context, editor);
    }

    /**
     * Both buttons share the one editor, so whatever was put on it is written by the commit in
     * either listener.
     */
    public static void buildRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rate_dialog);
        Button rateButton = (Button) dialog.findViewById(R.id.dialogButtonrate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + context.getPackageName())));
                editor.putBoolean("dontshowagain", true);
                editor.commit();
                dialog.dismiss();
                AnalyticsHelper.trackEvent(context, "Rate Popup", "Bhajan Mail", "");
            }
        });
        Button laterButton = (Button) dialog.findViewById(R.id.dialogButtonRemindmelater);
        laterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                editor.commit();
                dialog.dismiss();
                AnalyticsHelper.trackEvent(context, "Rate Popup", "Later", "");
                // Only on the unforced path is "launch_count" reset to 0 and the context cast to
                // Activity and finished, so that path needs an Activity context.
                if (!forceShow) {
                    editor.putLong("launch_count", 0).commit();
                    ((Activity) context).finish();
                }
            }
        });
        dialog.show();
    }
}
