/*
 * Configures a media viewer from page parameters: a JSON list of file attachments, and the index
 * of the attachment to show first. Both are read in initParams. The panel uses white foreground
 * text on a background color taken from the app's resources.
 */
package com.garnetec.core.mvna.navigationactors;

import android.graphics.Color;

import com.garnetec.core.R;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class MediaViewerActor extends BaseNavigationActor {

    public static final String JSON_ATTACHMENTS_KEY = "attachments";
    public static final String JSON_START_INDEX_KEY = "startIndex";

    private static final String TAG = MediaViewerActor.class.getSimpleName();
    private LinkedList<FileAttachment> attachmentList = new LinkedList<>();
    private Integer startIndex;

    @Override
    protected boolean initParams() {
        boolean isInitSuccessful = super.initParams();

        if (jsonDictionary.containsKey(JSON_ATTACHMENTS_KEY)) {
            try {
                final Type type = new TypeToken<LinkedList<FileAttachment>>() {
                }.getType();
                // The value must be a JSON array of attachment objects. When parsing fails, the
                // error is logged, the list stays empty and init still succeeds.
                attachmentList = new Gson().fromJson(jsonDictionary.get(JSON_ATTACHMENTS_KEY), type);
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        if (jsonDictionary.containsKey(JSON_START_INDEX_KEY)) {
            // Integer.valueOf needs a decimal string, for example "2" gives 2. Other text throws
            // NumberFormatException, which this method does not catch.
            setStartIndex(Integer.valueOf(jsonDictionary.get(JSON_START_INDEX_KEY)));
        }

        return isInitSuccessful;
    }

    @Override
    @Nonnull
    public int getPanelBackgroundColor() {
        return GarnetecIoC.resolve(ApplicationLifecycleManager.class).getActivity().getResources().getColor(R.color.pva_text_background_color);
    }

    @Override
    @Nonnull
    public int getPanelForegroundColor() {
        return Color.WHITE;
    }

    @Nonnull
    public Integer getStartIndex() {
        // With no startIndex parameter, viewing starts at the first attachment, and the 0 is
        // stored for later calls.
        if (this.startIndex == null) {
            this.startIndex = 0;
        }
        return startIndex;
    }

    public List<FileAttachment> getAttachmentList() {
        return attachmentList;
    }

    private void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }
}
