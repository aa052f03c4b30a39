/*
 * Collects the feedback form's settings and posts the user's message. initParams reads an optional
 * title and schemaId. getSchemaId falls back to the first data settings entry of type
 * feedbackMessage and caches what it finds. sendFeedback posts a JSON object holding only the
 * message under the user's session. The outcome reaches the view only through the closure, which
 * runs on the request listener's thread.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Actor of the feedback form: the user's message is posted as a new object of the feedback
 * collection (config "schemaId", else the collection whose type is feedbackMessage).
 */
public class FeedbackFormActor extends BaseNavigationActor {

    private static final String TAG = "FeedbackFormActor";
    public static final String JSON_TITLE_KEY = "title";
    public static final String JSON_SCHEMA_ID_KEY = "schemaId";
    public static final String JSON_MESSAGE_KEY = "message";
    private static final String ANALYTICS_ACTION_SENT = "Sent";

    private String title;
    private String schemaId;

    @Override
    protected boolean initParams() {
        boolean result = super.initParams();
        // Both keys are optional; an absent key leaves its field null, so getTitle and getSchemaId
        // supply their defaults.
        if (jsonDictionary.containsKey(JSON_TITLE_KEY)) {
            title = jsonDictionary.get(JSON_TITLE_KEY);
        }
        if (jsonDictionary.containsKey(JSON_SCHEMA_ID_KEY)) {
            schemaId = jsonDictionary.get(JSON_SCHEMA_ID_KEY);
        }
        return result;
    }

    @Nonnull
    public String getTitle() {
        return title != null ? title : "";
    }

    @Nullable
    public String getSchemaId() {
        // The search runs only while schemaId is null. Once found, the name is cached; if no
        // collection has the feedbackMessage type, the search repeats on every call.
        if (schemaId == null) {
            for (DataSettings dataSettings : DataSettingsManager.getDataSettings()) {
                if (dataSettings.getCollectionType() == CollectionType.feedbackMessage) {
                    schemaId = dataSettings.getCollectionName();
                    break;
                }
            }
        }
        return schemaId;
    }

    /**
     * Posts the message; the closure gets whether the backend stored it.
     */
    public void sendFeedback(@Nonnull String message, @Nonnull final ExecuteWithParamOnViewClosure<Boolean> onSentClosure) {
        String collection = getSchemaId();
        // Without a collection nothing is sent, and the closure gets false at once.
        if (collection == null) {
            GarnetecLogger.logError(TAG, "No feedback collection");
            onSentClosure.execute(false);
            return;
        }
        JsonObject document = new JsonObject();
        // The stored object is {"message": text}; the title is not sent.
        document.addProperty(JSON_MESSAGE_KEY, message);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                GarnetecServiceClient.createCollectionObjectRequest(collection, document.toString()),
                new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                        if (result.getSuccess()) {
                            AnalyticsUtils.getInstance().sendEvent(AnalyticsUtils.AnalyticsCategories.FEEDBACK, ANALYTICS_ACTION_SENT);
                        } else {
                            GarnetecLogger.logError(TAG, result.getWebException());
                        }
                        // The closure runs on success and on failure, with the same flag that
                        // chose between the analytics event and the error log.
                        onSentClosure.execute(result.getSuccess());
                    }
                });
    }
}
