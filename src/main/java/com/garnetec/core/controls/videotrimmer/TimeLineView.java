/*
 * Builds and draws a row of video thumbnails sized to the view. setVideo and width changes both
 * call loadFrames, which bumps loadGeneration and reads frames with MediaMetadataRetriever on a
 * background thread. The list is posted back to the main thread, where it replaces frames only if
 * no newer load has started. onDraw just lays the stored bitmaps side by side.
 */
package com.garnetec.core.controls.videotrimmer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A strip of frames of a video, evenly spaced over its length, as wide as the view. The frames are
 * read on a background thread once the video and the view's size are known.
 */
public class TimeLineView extends View {

    private static final String TAG = TimeLineView.class.getSimpleName();

    private Uri videoUri;
    private List<Bitmap> frames = new ArrayList<>();
    /**
     * Counts loadFrames calls; a finished load whose number is not the latest is thrown away.
     */
    private int loadGeneration;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideo(@Nonnull Uri videoUri) {
        this.videoUri = videoUri;
        // Before layout the size is 0 and nothing loads; onSizeChanged starts the load once a
        // width is set.
        loadFrames(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change reloads; a change of height alone keeps the old frames.
        if (w != oldw) {
            loadFrames(w, h);
        }
    }

    private void loadFrames(final int viewWidth, final int viewHeight) {
        // Bumped before the early return, so even a skipped load cancels any older one still
        // running.
        final int generation = ++loadGeneration;
        final Uri uri = videoUri;
        if (uri == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        final Context context = getContext();
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> loaded = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, uri);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The metadata is in milliseconds and getFrameAtTime takes microseconds; with
                    // no duration, every frame is taken at 0.
                    long durationUs = duration != null ? Long.parseLong(duration) * 1000L : 0;
                    // Square frames of the view's height: a 600 px wide, 60 px high view shows 10.
                    int count = Math.max(1, viewWidth / viewHeight);
                    for (int i = 0; i < count; i++) {
                        // Frame i sits at i/count of the length: a 10 s video with count 10 gives
                        // 0 s, 1 s and so on up to 9 s. The nearest sync frame is taken, and null
                        // frames are skipped, so fewer than count may show.
                        Bitmap frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            // Scaled to a square of the view height, ignoring the frame's aspect
                            // ratio.
                            loaded.add(Bitmap.createScaledBitmap(frame, viewHeight, viewHeight, false));
                        }
                    }
                } catch (Exception e) {
                    // After a failure the frames read so far are still posted and replace the old
                    // ones.
                    GarnetecLogger.logError(TAG, e);
                } finally {
                    try {
                        // Released in finally so a failed read does not keep the retriever's
                        // resources.
                        retriever.release();
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer setVideo or width change has started another load, so this
                        // result is dropped.
                        if (generation != loadGeneration) {
                            return;
                        }
                        frames = loaded;
                        invalidate();
                    }
                });
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = 0;
        for (Bitmap frame : frames) {
            // Each frame is viewHeight wide, so a view 650 px wide and 60 px high draws 10 frames
            // over 600 px and leaves the last 50 px empty.
            canvas.drawBitmap(frame, x, 0, null);
            x += frame.getWidth();
        }
    }
}
