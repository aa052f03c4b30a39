package com.garnetec.core.mvna.navigationactors;

import android.net.Uri;

import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.VideoUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Actor that cuts a range out of a video. The view lets the user pick the range (at most
 * maxDuration long) and hands it to applyTrimming; the caller reads getTrimmedVideoUri once the
 * view is dismissed (null when nothing was trimmed).
 */
public class VideoTrimmingActor extends BaseNavigationActor {

    private Uri originVideoUri;
    private long maxDuration;
    @Nullable
    private Uri trimmedVideoUri;

    public VideoTrimmingActor() {
    }

    /**
     * Trims on a background thread through VideoUtils. onDone runs when a trimmed file exists,
     * onFail otherwise; both run on that background thread.
     */
    public void applyTrimming(final int startMs, final int endMs,
                              @Nonnull final ExecuteOnViewClosure onDone,
                              @Nonnull final ExecuteOnViewClosure onFail) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                trimmedVideoUri = VideoUtils.getInstance().trimVideo(originVideoUri, startMs, endMs);
                if (trimmedVideoUri != null) {
                    onDone.execute();
                } else {
                    onFail.execute();
                }
            }
        });
    }

    public Uri getOriginVideoUri() {
        return originVideoUri;
    }

    public void setOriginVideoUri(@Nonnull Uri originVideoUri) {
        this.originVideoUri = originVideoUri;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Nullable
    public Uri getTrimmedVideoUri() {
        return trimmedVideoUri;
    }
}
