/*
 * Shows a LocalNotification as a top banner over the current activity's content view, keeping at
 * most one banner attached. Every step runs in runnables posted to the main-looper handler, so the
 * two static fields are only read and written on the UI thread and need no locking.
 * showNotification clears any current banner, inflates and binds a new one, records it in the
 * fields and schedules hideNotification for the same object. hideNotification removes the banner
 * only if that object is still the one shown, so the timer of a replaced banner does nothing.
 */
package com.garnetec.core.utilities.localnotifications;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.databinding.LocalNotificationLayoutBinding;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.utilities.GarnetecLogger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows a LocalNotification as a banner (local_notification_layout) over the top of the current
 * activity. One banner at a time: a new one replaces the shown one. It hides itself after
 * SHOW_DURATION_MS, on close or when tapped.
 */
public final class LocalNotificationManager {

    private static final String TAG = LocalNotificationManager.class.getSimpleName();
    /**
     * The delay counts from when the banner is added; nothing in this class restarts it.
     */
    private static final long SHOW_DURATION_MS = 5000;

    /**
     * Handler of the main looper: it is the only path to the shared fields and keeps calls in the
     * order they were posted.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The banner now attached, or null; it is set and cleared together with shownNotification.
     */
    @Nullable
    private static LocalNotificationLayoutBinding shownBinding;
    @Nullable
    private static LocalNotification shownNotification;

    private LocalNotificationManager() {
    }

    /**
     * May be called from any thread.
     */
    public static void showNotification(@Nonnull final LocalNotification notification) {
        // The work is always posted, even from the main thread, so a show and a later hide from
        // one thread run in call order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                Context context = lifecycleManager != null ? lifecycleManager.getActivity() : null;
                // A null context also fails the instanceof test; without a live activity the
                // notification is dropped, not kept for later.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                try {
                    // Removing first keeps at most one banner attached; the replaced banner's
                    // pending timer later finds a different shownNotification and leaves the new
                    // banner alone.
                    removeShown();
                    ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
                    // Passing content with attachToParent false gives the inflater the parent's
                    // layout parameters while the view is attached explicitly below.
                    LocalNotificationLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                            R.layout.local_notification_layout, content, false);
                    binding.setLocalNotification(notification);
                    if (notification.getUserProfileId() != null) {
                        BindingAdapters.setUserProfileIcon(binding.notificationImage, notification.getUserProfileId(),
                                context.getResources().getDimension(R.dimen.ln_image_size),
                                context.getResources().getDimension(R.dimen.ln_image_text_size));
                    }
                    // Applies the bound values now, so the banner shows them from its first frame.
                    binding.executePendingBindings();
                    // Full width, height of its content, pinned by Gravity.TOP; added last, it
                    // draws above the activity's other content.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
                    content.addView(binding.getRoot(), params);
                    // The fields are set only after addView succeeds; if an earlier step throws,
                    // they stay null from removeShown and the error is only logged.
                    shownBinding = binding;
                    shownNotification = notification;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideNotification(notification);
                        }
                    }, SHOW_DURATION_MS);
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        });
    }

    /**
     * Hides the banner if it still shows this notification. May be called from any thread.
     */
    public static void hideNotification(@Nonnull final LocalNotification notification) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reference comparison: only the very object that was shown matches, not an equal
                // one.
                if (shownNotification == notification) {
                    removeShown();
                }
            }
        });
    }

    /**
     * Detaches the banner only when it still has a ViewGroup parent, then always clears both
     * fields, so it also works when nothing is shown.
     */
    private static void removeShown() {
        if (shownBinding != null && shownBinding.getRoot().getParent() instanceof ViewGroup) {
            ((ViewGroup) shownBinding.getRoot().getParent()).removeView(shownBinding.getRoot());
        }
        shownBinding = null;
        shownNotification = null;
    }
}
