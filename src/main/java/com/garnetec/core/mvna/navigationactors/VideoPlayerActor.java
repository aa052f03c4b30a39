package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import javax.annotation.Nullable;

/**
 * Actor for playing one video, either from an address (url) or from a backend file (fileId).
 * Localization keys of this actor: ErrorMessage, UnsupportedFormat.
 */
public class VideoPlayerActor extends BaseNavigationActor {

    public static final String JSON_URL_KEY = "url";
    public static final String JSON_FILE_ID_KEY = "fileId";
    public static final String JSON_AUTO_PLAY_KEY = "autoPlay";
    public static final String JSON_TITLE_KEY = "title";

    private String url;
    private String fileId;
    private boolean autoPlay;
    private String title;

    public VideoPlayerActor() {
    }

    @Override
    protected boolean initParams() {
        boolean isInitSuccessful = super.initParams();

        // Absent keys keep their defaults: no address, no file, no autoplay, no title.
        if (jsonDictionary.containsKey(JSON_URL_KEY)) {
            url = jsonDictionary.get(JSON_URL_KEY);
        }
        if (jsonDictionary.containsKey(JSON_FILE_ID_KEY)) {
            fileId = jsonDictionary.get(JSON_FILE_ID_KEY);
        }
        if (jsonDictionary.containsKey(JSON_AUTO_PLAY_KEY)) {
            autoPlay = Boolean.parseBoolean(jsonDictionary.get(JSON_AUTO_PLAY_KEY));
        }
        if (jsonDictionary.containsKey(JSON_TITLE_KEY)) {
            title = jsonDictionary.get(JSON_TITLE_KEY);
        }

        return isInitSuccessful;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getFileId() {
        return fileId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Nullable
    public String getTitle() {
        return title;
    }
}
