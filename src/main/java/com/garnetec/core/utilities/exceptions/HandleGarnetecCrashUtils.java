/*
 * Installs a process-wide default uncaught-exception handler that opens a chosen activity and then
 * passes the crash on to the handler that was the default before it. deploy stores that previous
 * handler in a static field, and it must run before a crash for any of this to apply.
 * setIgnoreErrorClass sets a static filter: a crash whose direct cause matches that class is
 * dropped entirely.
 */
package com.garnetec.core.utilities.exceptions;

import android.content.Context;
import android.content.Intent;

public class HandleGarnetecCrashUtils implements Thread.UncaughtExceptionHandler
{
    /**
     * This is the default handler captured by deploy, and every crash that passes the filter is
     * forwarded to it after the activity starts.
     */
    private static Thread.UncaughtExceptionHandler firebaseExceptionHandler;
    private static Class<?> ignoreErrorClass;
    private final Context context;
    Class<?> intentClass;

    private HandleGarnetecCrashUtils(Context context, Class<?> intentClass)
    {
        this.context = context;
        this.intentClass = intentClass;
    }

    public static void deploy(Context context, Class<?> intentClass)
    {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        // A second deploy returns here, so the stored previous handler is never replaced by an
        // instance of this class.
        if (uncaughtExceptionHandler != null && uncaughtExceptionHandler.getClass() == HandleGarnetecCrashUtils.class)
        { return; }

        firebaseExceptionHandler = uncaughtExceptionHandler;

        Thread.setDefaultUncaughtExceptionHandler(new HandleGarnetecCrashUtils(context, intentClass));
    }

    public static void setIgnoreErrorClass(Class<?> ignoreExceptionClass)
    {
        HandleGarnetecCrashUtils.ignoreErrorClass = ignoreExceptionClass;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception)
    {
        // Only the direct cause is tested, including subclasses of the filter class. On a match,
        // nothing is started or forwarded.
        if (ignoreErrorClass != null && exception.getCause() != null && ignoreErrorClass.isAssignableFrom(exception.getCause().getClass()))
        { return; }

        Intent intent = new Intent(context, intentClass);
        intent.putExtra("uncaughtException", "Unexpected Error occurred.");
        // Starting an activity from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        firebaseExceptionHandler.uncaughtException(thread, exception);
    }
}
