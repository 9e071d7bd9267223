/*
 * Returns a context whose resources use the given locale and also makes that locale the JVM
 * default. The configuration is copied first, so the caller's context is left as it was.
 */
package com.app.shivringtoneswallpaper.fullsong;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {
    public static Context setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
