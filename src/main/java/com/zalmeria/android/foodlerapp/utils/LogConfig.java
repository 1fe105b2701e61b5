/*
 * Holds the Logger interface and its default implementation, which writes each message at info
 * level to Android's log under the given tag.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;
import android.util.Log;

public final class LogConfig {

    private LogConfig() {
    }

    /**
     * Where ErrorService writes its messages.
     */
    public interface Logger {
        void log(@NonNull String tag, @NonNull String message);
    }

    public static class AndroidLogger implements Logger {
        @Override
        public void log(@NonNull String tag, @NonNull String message) {
            Log.i(tag, message);
        }
    }
}
