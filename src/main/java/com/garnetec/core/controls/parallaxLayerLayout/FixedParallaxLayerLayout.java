/*
 * Moves its children as layers from tilt readings, changing views only on the main thread. A
 * subscribed SensorTranslationUpdater calls updateTranslations, which only stores the newest x and
 * y. Every 16 ms queueRunnable takes that value on the main looper and shifts each child. Setting
 * an updater starts neither its sensor nor the queue: registerSensorManager and startQueueHandler
 * are separate calls, undone by unregisterSensorManager and stopQueueHandler.
 */
package com.garnetec.core.controls.parallaxLayerLayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import javax.annotation.Nullable;

/**
 * A layout whose children move as layers against the device's tilt: the last child moves least,
 * each earlier one by one more step (LAYER_OFFSET_DP per layer). Translations from the updater are
 * queued and applied on the UI thread while the queue handler runs.
 */
public class FixedParallaxLayerLayout extends FrameLayout {
    /**
     * Per-layer step in dp; applyTranslation turns it into pixels with the display density.
     */
    private static final float LAYER_OFFSET_DP = 8f;
    private static final long QUEUE_INTERVAL_MS = 16;

    private final Handler queueHandler = new Handler(Looper.getMainLooper());
    private SensorTranslationUpdater translationUpdater;
    /**
     * Newest pending translation, or null when none has arrived since the last tick; volatile so a
     * write from another thread is seen by queueRunnable.
     */
    private volatile float[] queuedTranslation;
    private boolean queueRunning = false;

    public FixedParallaxLayerLayout(Context context) {
        super(context);
    }

    public FixedParallaxLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedParallaxLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTranslationUpdater(@Nullable SensorTranslationUpdater translationUpdater) {
        // The old updater is unsubscribed first so it stops sending translations to this layout.
        if (this.translationUpdater != null) {
            this.translationUpdater.unSubscribe();
        }
        this.translationUpdater = translationUpdater;
        if (translationUpdater != null) {
            translationUpdater.subscribe(this);
        }
    }

    /**
     * Queues a translation, x and y in -1..1.
     */
    public void updateTranslations(float x, float y) {
        // Overwrites any value not yet applied, so only the latest reading is drawn, at most one
        // per tick.
        queuedTranslation = new float[]{x, y};
    }

    public void startQueueHandler() {
        // Keeps queueRunnable from being posted twice, which would run two ticks per interval.
        if (!queueRunning) {
            queueRunning = true;
            queueHandler.post(queueRunnable);
        }
    }

    public void stopQueueHandler() {
        queueRunning = false;
        // Removes a tick already posted; clearing the flag alone would still allow one more run.
        queueHandler.removeCallbacks(queueRunnable);
    }

    private final Runnable queueRunnable = new Runnable() {
        @Override
        public void run() {
            float[] translation = queuedTranslation;
            queuedTranslation = null;
            // With no new reading the children keep their last translation.
            if (translation != null) {
                applyTranslation(translation[0], translation[1]);
            }
            if (queueRunning) {
                queueHandler.postDelayed(this, QUEUE_INTERVAL_MS);
            }
        }
    };

    private void applyTranslation(float x, float y) {
        // With density 2 the step is 16 px; with three children the first moves up to 32 px, the
        // second up to 16 px and the last never moves, so x = 0.5 shifts the first by 16 px.
        float step = LAYER_OFFSET_DP * getResources().getDisplayMetrics().density;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            float depth = (count - 1 - i) * step;
            child.setTranslationX(x * depth);
            child.setTranslationY(y * depth);
        }
    }
}
