/*
 * Single-method callback that callers run once an operation has finished.
 */
package com.app.shivringtoneswallpaper.callback;

public interface CompletionCallback {
    void onComplete();
}
