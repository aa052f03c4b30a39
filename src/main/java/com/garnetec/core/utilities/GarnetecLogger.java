package com.garnetec.core.utilities;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Logging for the whole app: messages go to logcat, errors and the user identifier also to
 * Crashlytics when Firebase is initialised.
 */
public final class GarnetecLogger {
    private static final String TAG = "GarnetecLogger";

    private GarnetecLogger() {
    }

    public static void logError(@Nullable String tag, @Nullable Throwable throwable) {
        Log.e(tag, throwable != null ? throwable.toString() : "null", throwable);
        if (throwable != null) {
            Crashlytics crashlytics = Crashlytics.get();
            if (crashlytics != null) {
                crashlytics.instance.recordException(throwable);
            }
        }
    }

    public static void logError(@Nullable String tag, @Nullable String message) {
        Log.e(tag, String.valueOf(message));
        Crashlytics crashlytics = Crashlytics.get();
        if (crashlytics != null) {
            crashlytics.instance.log(tag + ": " + message);
        }
    }

    public static void logInfo(@Nullable String tag, @Nullable String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logDebug(@Nullable String tag, @Nullable String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Logs a named event with its parameters, e.g. actor_initialization {actor_name=NewsCatalogActor}.
     */
    public static void logEvent(@Nonnull String eventName, @Nullable Bundle params) {
        StringBuilder builder = new StringBuilder(eventName).append(" {");
        if (params != null) {
            boolean first = true;
            for (String key : params.keySet()) {
                if (!first) {
                    builder.append(", ");
                }
                builder.append(key).append('=').append(params.get(key));
                first = false;
            }
        }
        builder.append('}');
        Log.i(TAG, builder.toString());
    }

    /**
     * Logs the heap use of the process under the given label.
     */
    public static void logSizeStats(@Nonnull String label) {
        Runtime runtime = Runtime.getRuntime();
        long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        Log.d(TAG, label + ": heap used " + usedKb + " KB of " + runtime.maxMemory() / 1024 + " KB");
    }

    public static void setUserIdentifier(@Nullable Integer userId) {
        Crashlytics crashlytics = Crashlytics.get();
        if (crashlytics != null) {
            crashlytics.instance.setUserId(userId != null ? String.valueOf(userId) : "");
        }
    }

    public static void clearUserIdentifier() {
        setUserIdentifier(null);
    }

    /**
     * Crashlytics is reachable only after FirebaseApp was initialised.
     */
    private static final class Crashlytics {
        final FirebaseCrashlytics instance;

        private Crashlytics(FirebaseCrashlytics instance) {
            this.instance = instance;
        }

        @Nullable
        static Crashlytics get() {
            try {
                return new Crashlytics(FirebaseCrashlytics.getInstance());
            } catch (IllegalStateException e) {
                return null;
            }
        }
    }
}
