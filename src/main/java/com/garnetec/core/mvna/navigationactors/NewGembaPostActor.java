/*
 * Drives a gemba post form. Four observable strings hold the typed values, and loadCollectionData
 * fills them from the stored post in edit mode. savePost turns them into a JSON body and sends a
 * create or update request with the session, sending only fields that differ from the loaded post
 * and adding the current date to a new post. The savePostActive flag keeps one save in flight and
 * is cleared on every outcome of the request, including either button of the error dialog. On
 * success the parsed answer goes to the cache, then to onPostSavedClosure, and then the dismiss
 * closure runs.
 */
package com.garnetec.core.mvna.navigationactors;

import androidx.databinding.ObservableField;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Form of a new gemba walk post (title, area, task, report), or of an existing one when objectId
 * is given (edit mode). Params: schemaId (required), objectId. Saving creates or updates the
 * object, stores the answer in the cache and hands it to onPostSavedClosure.
 */
public class NewGembaPostActor extends BaseNavigationActor {

    private static final String TAG = NewGembaPostActor.class.getSimpleName();

    /**
     * Keys read from the actor's JSON params in initParams.
     */
    public static final String JSON_SCHEMA_ID_KEY = "schemaId";
    public static final String JSON_OBJECT_ID_KEY = "objectId";

    /**
     * Field names of the request body; DATE_FIELD is sent only when a post is created.
     */
    public static final String TITLE_FIELD = "title";
    public static final String AREA_FIELD = "area";
    public static final String TASK_FIELD = "task";
    public static final String REPORT_FIELD = "report";
    public static final String DATE_FIELD = "date";

    /**
     * Form values observed by the view; they start as empty strings rather than null.
     */
    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> area = new ObservableField<>("");
    public final ObservableField<String> task = new ObservableField<>("");
    public final ObservableField<String> report = new ObservableField<>("");

    private String schemaId;
    @Nullable
    private String objectId;
    @Nullable
    private GembaFeedPostItem gembaFeedPostItem;
    /**
     * True from the moment savePost accepts a save until its request ends or the error dialog is
     * answered; while true, further savePost calls return at once.
     */
    private boolean savePostActive;

    /**
     * Callbacks set by the view; each one is skipped when unset.
     */
    private ExecuteWithParamOnViewClosure<GembaFeedPostItem> onPostSavedClosure;
    private ExecuteOnViewClosure onCollectionLoadedClosure;
    private ExecuteOnViewClosure dismissClosure;

    @Override
    protected boolean initParams() {
        // Validity rests on schemaId alone: a missing or empty schemaId makes the actor invalid,
        // while a missing objectId only means create mode.
        super.initParams();
        schemaId = jsonDictionary.get(JSON_SCHEMA_ID_KEY);
        objectId = jsonDictionary.get(JSON_OBJECT_ID_KEY);
        return schemaId != null && !schemaId.isEmpty();
    }

    /**
     * In edit mode loads the post and fills the form with it.
     */
    public void loadCollectionData() {
        // In create mode the form keeps its empty values and onCollectionLoadedClosure is not
        // called.
        if (!isEditMode()) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                // Read on a background thread; the stored post also becomes the baseline that
                // savePost diffs against.
                gembaFeedPostItem = CollectionManager.getItem(GembaFeedPostItem.class, schemaId, objectId, false);
                if (gembaFeedPostItem != null) {
                    // Null fields of the post become empty strings in the form.
                    title.set(valueOf(gembaFeedPostItem.getTitle()));
                    area.set(valueOf(gembaFeedPostItem.getArea()));
                    task.set(valueOf(gembaFeedPostItem.getTask()));
                    report.set(valueOf(gembaFeedPostItem.getReport()));
                }
                // Called whether or not the post was found.
                if (onCollectionLoadedClosure != null) {
                    onCollectionLoadedClosure.execute();
                }
            }
        });
    }

    /**
     * A post needs a title.
     */
    public boolean savePostAvailable() {
        // Whitespace counts as empty, so a title of "   " disables saving.
        return !valueOf(title.get()).trim().isEmpty();
    }

    public synchronized void savePost() {
        // The method is synchronized, so the check and the set of savePostActive cannot interleave
        // between two callers; a second tap while a save runs does nothing.
        if (!savePostAvailable() || savePostActive) {
            return;
        }
        savePostActive = true;
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                JsonObject dataJson = new JsonObject();
                // In create mode, or when the post was not loaded, every old value is null, so
                // each field with non-blank text is sent and blank ones are left out.
                addIfChanged(dataJson, TITLE_FIELD, title.get(), gembaFeedPostItem != null ? gembaFeedPostItem.getTitle() : null);
                addIfChanged(dataJson, AREA_FIELD, area.get(), gembaFeedPostItem != null ? gembaFeedPostItem.getArea() : null);
                addIfChanged(dataJson, TASK_FIELD, task.get(), gembaFeedPostItem != null ? gembaFeedPostItem.getTask() : null);
                addIfChanged(dataJson, REPORT_FIELD, report.get(), gembaFeedPostItem != null ? gembaFeedPostItem.getReport() : null);
                if (!isEditMode()) {
                    // Formatted with the server time format in the JVM's default time zone at the
                    // moment of saving.
                    dataJson.addProperty(DATE_FIELD, new SimpleDateFormat(DateUtils.DEFAULT_SERVER_TIME_FORMAT).format(new Date()));
                }

                // Edit mode updates objectId within schemaId; otherwise a new object is created in
                // schemaId.
                final RestServiceRequest request = isEditMode()
                        ? GarnetecServiceClient.updateCollectionObjectRequest(schemaId, objectId, dataJson.toString())
                        : GarnetecServiceClient.createCollectionObjectRequest(schemaId, dataJson.toString());

                AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        if (requestResult.getSuccess()) {
                            GembaFeedPostItem savedItem = null;
                            try {
                                // The answer is parsed through the gemba post deserializer
                                // registered for the DataBaseItem base type, then cast to
                                // GembaFeedPostItem.
                                Gson gson = new GsonBuilder()
                                        .registerTypeAdapter(DataBaseItem.class, DataBaseItemsUtils.getDeserializer(CollectionType.gembaFeedPost, schemaId))
                                        .create();
                                savedItem = (GembaFeedPostItem) gson.fromJson(JsonParser.parseString(requestResult.getResponse()), DataBaseItem.class);
                                CollectionManager.saveItemWithUpdateCache(savedItem);
                            } catch (Exception e) {
                                // A parse or cache failure is only logged: savedItem stays null,
                                // onPostSavedClosure receives null and the form is still
                                // dismissed.
                                GarnetecLogger.logError(TAG, e);
                            }
                            // Cleared before the callbacks run, so a callback may start another
                            // save.
                            savePostActive = false;
                            if (onPostSavedClosure != null) {
                                onPostSavedClosure.execute(savedItem);
                            }
                            if (dismissClosure != null) {
                                dismissClosure.execute();
                            }
                        } else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            // A 401 only releases the flag; no dialog is shown.
                            savePostActive = false;
                        } else {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());
                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                @Override
                                public void onPositive() {
                                    savePostActive = false;
                                    // The retry builds the body again from the current form values
                                    // and checks the title again.
                                    savePost();
                                }

                                @Override
                                public void onNegative() {
                                    savePostActive = false;
                                }
                            }, request, requestResult);
                        }
                    }
                });
            }
        });
    }

    private static void addIfChanged(@Nonnull JsonObject json, @Nonnull String field, @Nullable String value, @Nullable String oldValue) {
        // Only the new value is trimmed; the old one is compared as stored. Example: old "Walk"
        // and typed " Walk " give "Walk", which is equal, so nothing is sent; old "Walk " and
        // typed "Walk " give "Walk", which differs, so "Walk" is sent.
        String newValue = valueOf(value).trim();
        if (!Objects.equals(newValue, valueOf(oldValue))) {
            json.addProperty(field, newValue);
        }
    }

    @Nonnull
    private static String valueOf(@Nullable String value) {
        // Maps null to "" so that comparisons and trim work on absent values.
        return value != null ? value : "";
    }

    public boolean isEditMode() {
        // An empty objectId counts as create mode.
        return objectId != null && !objectId.isEmpty();
    }

    public String getSchemaId() {
        return schemaId;
    }

    @Nullable
    public String getObjectId() {
        return objectId;
    }

    @Nullable
    public GembaFeedPostItem getGembaFeedPostItem() {
        // Null in create mode, before loadCollectionData finishes, or when the post was not found.
        return gembaFeedPostItem;
    }

    public void setOnPostSavedClosure(ExecuteWithParamOnViewClosure<GembaFeedPostItem> onPostSavedClosure) {
        this.onPostSavedClosure = onPostSavedClosure;
    }

    public void setOnCollectionLoadedClosure(@Nullable ExecuteOnViewClosure onCollectionLoadedClosure) {
        this.onCollectionLoadedClosure = onCollectionLoadedClosure;
    }

    public void setDismissClosure(@Nullable ExecuteOnViewClosure dismissClosure) {
        this.dismissClosure = dismissClosure;
    }
}
