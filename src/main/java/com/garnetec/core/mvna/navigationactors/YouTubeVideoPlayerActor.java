package com.garnetec.core.mvna.navigationactors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Actor for playing a YouTube video in the YouTube player. Takes the same keys as
 * {@link VideoPlayerActor}; the video id is read from the url.
 */
public class YouTubeVideoPlayerActor extends VideoPlayerActor {

    /**
     * Group 1 is the video id of the usual YouTube address forms: youtube.com/watch?v=ID,
     * youtu.be/ID, youtube.com/embed/ID, youtube.com/shorts/ID and youtube.com/v/ID, with or
     * without scheme, "www." or "m.".
     */
    private static final Pattern YOUTUBE_VIDEO_PATTERN = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|v/)|youtu\\.be/)([\\w-]{11})(?:[?&#/].*)?$",
            Pattern.CASE_INSENSITIVE);

    public YouTubeVideoPlayerActor() {
    }

    public static boolean isYouTubeVideo(@Nullable String url) {
        return getYouTubeVideoId(url) != null;
    }

    @Nullable
    public static String getYouTubeVideoId(@Nullable String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = YOUTUBE_VIDEO_PATTERN.matcher(url.trim());
        return matcher.matches() ? matcher.group(1) : null;
    }

    @Nullable
    public String getVideoId() {
        return getYouTubeVideoId(getUrl());
    }
}
