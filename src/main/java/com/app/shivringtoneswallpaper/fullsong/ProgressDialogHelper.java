/*
 * Shows and dismisses one shared indeterminate progress dialog through static methods. Only the
 * most recently shown dialog is kept, so dismissProgress closes that one.
 */
package com.app.shivringtoneswallpaper.fullsong;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import com.app.shivringtoneswallpaper.R;

public class ProgressDialogHelper {
    /**
     * Static, so it holds a reference to the Context that created it until the next showProgress
     * call replaces it.
     */
    static ProgressDialog progressDialog;
    public static void showProgress(Context context, String message) {
        if (context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminateDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.custom_progress_dialog, null));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Exceptions from dismiss are ignored, so it is safe to call after the dialog's window is
     * gone.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
