/*
 * Drives a single onboarding task page. initParams reads the task, block, user and course type
 * from the actor's JSON parameters. The view then registers closures and calls loadData,
 * updateTaskState and getFormResults. Each of these does its network work on a background thread
 * and reports back only by running the matching closure. loadData blocks its worker thread on a
 * monitor until the task request, and any retry the user picks, settles, then caches the item in
 * taskItem. updateTaskState and loadFormResults both read that cached item, so they do nothing
 * useful until loadData has filled it.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class OnboardingTaskPageActor extends BaseNavigationActor {

    private static final String TAG = "OnboardingTaskPageActor";
    /**
     * Parameter keys read by initParams; taskId and blockId must both be present, while type and
     * userId fall back to defaults.
     */
    public static final String JSON_TASK_ID_KEY = "taskId";
    public static final String JSON_BLOCK_ID_KEY = "blockId";
    public static final String JSON_USER_ID_KEY = "userId";
    public static final String JSON_TYPE_KEY = "type";
    /**
     * Public keys for localized UI strings; this class only defines them.
     */
    public static final String LOCALIZATION_ADD_FAV = "AddToFavorites";
    public static final String LOCALIZATION_REMOVE_FAV = "RemoveFromFavorites";
    public static final String LOCALIZATION_ADD_MENTOR_BUTTON = "AddMentorButton";
    public static final String LOCALIZATION_ADD_MENTOR_DESCRIPTION = "NoMentorDescription";
    public static final String LOCALIZATION_COMPLETED_TITLE = "CompletedTitle";
    public static final String LOCALIZATION_SEND_TO_CHECK_TITLE = "SendToCheckTitle";
    public static final String LOCALIZATION_MENTOR_APPROVE_BUTTON_TITLE = "ApproveButtonTitle";
    public static final String LOCALIZATION_MENTOR_RETURN_BUTTON_TITLE = "SendForRevisionButtonTitle";
    public static final String LOCALIZATION_AWAITING_APPROVAL_BUTTON_TITLE = "AwaitingApprovalButtonTitle";
    public static final String LOCALIZATION_AWAITING_APPROVAL_STATE = "AwaitingApprovalStatus";
    public static final String LOCALIZATION_COMPLETE_TITLE = "CompleteTitle";
    public static final String LOCALIZATION_COMPLETE_TEST_TITLE = "CompleteTestTitle";
    public static final String LOCALIZATION_FORM_INFO_ATTEMPTS = "Attempts";
    public static final String LOCALIZATION_FORM_INFO_ATTEMPT = "Attempt";
    public static final String LOCALIZATION_FORM_INFO_LAST_ATTEMPT = "LastAttempt";
    public static final String LOCALIZATION_MENTOR_INFO_TITLE = "MentorInfoTitle";
    public static final String LOCALIZATION_MANY_MENTORS_INFO_TITLE = "ManyMentorsInfoTitle";
    public static final String LOCALIZATION_MENTOR_STATE_INFO_TITLE = "Status";
    public static final String LOCALIZATION_MENTOR_STATUSES_INFO_TITLE = "Statuses";
    public static final String LOCALIZATION_MENTOR_STATE_INFO_CHANGE_BUTTON = "ChangeStatus";
    public static final String LOCALIZATION_MENTOR_STATE_INFO_COMPLETED = "MentorCompletedTitle";
    public static final String LOCALIZATION_MENTOR_STATE_INFO_NOT_COMPLETED = "MentorCompleteTitle";

    /**
     * Callbacks set by the view, each run after its background request finishes; loadData skips
     * loading entirely while onDataLoadedClosure is null.
     */
    private ExecuteOnViewClosure onDataLoadedClosure;
    private ExecuteOnViewClosure onFormResultUpdatedClosure;
    /**
     * Besides being run after an update, this closure must be non-null for updateTaskState to copy
     * changed server values into the task item.
     */
    private ExecuteOnViewClosure onTaskStateUpdatedClosure;
    /**
     * Fair single-permit semaphore that makes the check and set of taskStateUpdating in
     * updateTaskState one step across callers.
     */
    private Semaphore taskStateUpdateSemaphore = new Semaphore(1, true);
    /**
     * True from the moment updateTaskState starts until its background run or response callback
     * clears it; while true, further updateTaskState calls return at once.
     */
    private boolean taskStateUpdating;

    /**
     * taskId and blockId come straight from parameters, while userId may be the signed-in user's
     * id instead; userId is parsed with Integer.parseInt, so it must be a decimal integer.
     */
    private String taskId;
    private OnboardingTaskListActor.CourseTypes courseType;
    private String blockId;
    private String userId;

    /**
     * Task loaded by loadData; null until loaded, and still null when the request fails or its
     * response cannot be parsed.
     */
    private OnboardingTaskListItem taskItem;
    /**
     * Latest form-answer summary, filled asynchronously by loadFormResults.
     */
    private OnboardingTaskPageActor.FormResults formResults;

    @Override
    protected boolean initParams() {
        super.initParams();

        // An unknown type name makes CourseTypes.valueOf throw IllegalArgumentException; a missing
        // key means custom.
        if (jsonDictionary.containsKey(JSON_TYPE_KEY)) {
            setCourseType(OnboardingTaskListActor.CourseTypes.valueOf(jsonDictionary.get(JSON_TYPE_KEY)));
        } else {
            setCourseType(OnboardingTaskListActor.CourseTypes.custom);
        }

        // Only a custom course falls back to the signed-in user; for other types without userId
        // the field stays null, and later Integer.parseInt calls on it throw
        // NumberFormatException.
        if (jsonDictionary.containsKey(JSON_USER_ID_KEY)) {
            setUserId(jsonDictionary.get(JSON_USER_ID_KEY));
        } else if (getCourseType() == OnboardingTaskListActor.CourseTypes.custom) {
            setUserId(AuthenticationManager.getInstance().getUserId().toString());
        }

        if (jsonDictionary.containsKey(JSON_TASK_ID_KEY) && jsonDictionary.containsKey(OnboardingTaskPageActor.JSON_BLOCK_ID_KEY)) {
            setTaskId(jsonDictionary.get(JSON_TASK_ID_KEY));
            setBlockId(jsonDictionary.get(JSON_BLOCK_ID_KEY));
            return true;
        } else {
            GarnetecLogger.logError(TAG, "No required parameters");
            return false;
        }
    }

    /**
     * A cached item is reported at once on the calling thread; otherwise a background run fetches
     * it first. The closure runs even when the fetch yields null, so the view must check
     * getTaskItem.
     */
    public void loadData() {
        if (onDataLoadedClosure == null) {
            return;
        }

        if (getTaskItem() != null) {
            onDataLoadedClosure.execute();
        } else {
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {
                    setTaskItem(loadDataFromApi());

                    onDataLoadedClosure.execute();
                }
            });
        }
    }

    @Nullable
    private OnboardingTaskListItem loadDataFromApi() {
        final OnboardingTaskListItem[] taskListItems = {null};
        final boolean[] awaitMonitor = {true};
        final Object monitor = new Object();

        final RestServiceRequest preparedRequest = GarnetecServiceClient.getOnboardingTaskRequest(getBlockId(), getTaskId(), getUserId());
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(preparedRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                synchronized (monitor) {
                    // A successful response still yields null when the body is not a JSON object
                    // or userId is not numeric; the exception is logged and the waiter is released
                    // either way.
                    if (result.getSuccess()) {
                        try {
                            JsonObject responceJsonElement = JsonParser.parseString(result.getResponse()).getAsJsonObject();
                            Type listType = new TypeToken<OnboardingTaskItem>() { }.getType();
                            OnboardingTaskItem responseItem = new Gson().fromJson(responceJsonElement, listType);

                            if (responseItem != null) {
                                // Block and user are copied from this actor's parameters onto the
                                // parsed item.
                                responseItem.setBlockId(getBlockId());
                                responseItem.setUserId(Integer.parseInt(getUserId()));

                                taskListItems[0] = new OnboardingTaskListItem();
                                taskListItems[0].setOnboardingTaskItem(responseItem);
                            }
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }

                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else {
                        // A 401 or 404 ends the wait with a null item and no dialog; any other
                        // failure asks the user to retry or give up.
                        if (result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && result.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                @Override
                                public void onPositive() {
                                    // Retry runs a fresh nested fetch, which blocks this callback
                                    // until its own request settles, then hands that result to the
                                    // outer waiter.
                                    synchronized (monitor) {
                                        taskListItems[0] = loadDataFromApi();

                                        awaitMonitor[0] = false;
                                        monitor.notifyAll();
                                    }
                                }

                                @Override
                                public void onNegative() {
                                    // Declining releases the waiter with a null item and navigates
                                    // back if a navigation controller exists.
                                    synchronized (monitor) {
                                        awaitMonitor[0] = false;
                                        monitor.notifyAll();

                                        if (getNavigationController() != null) {
                                            getNavigationController().navigateBack();
                                        }
                                    }
                                }
                            }, preparedRequest, result);
                        } else {
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                        }
                    }
                }
            }
        });

        // The loop guards against spurious wakeups; an interrupt is only logged and the thread
        // keeps waiting until awaitMonitor is cleared.
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        return taskListItems[0];
    }

    /**
     * Keeps the confirmation-type check, so byPerformer tasks are not refreshed.
     */
    public void updateTaskState() {
        updateTaskState(false);
    }

    /**
     * Refreshes the task's completion state and earned points from the server. A call made while
     * another update is marked running returns without doing anything. The permit is handed back
     * only when none are available, which keeps the count at one.
     */
    public void updateTaskState(final boolean ignoreConfirmationType) {
        try {
            taskStateUpdateSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        if (isTaskStateUpdating()) {
            if (taskStateUpdateSemaphore.availablePermits() == 0) {
                taskStateUpdateSemaphore.release();
            }
            return;
        }
        setTaskStateUpdating(true);
        if (taskStateUpdateSemaphore.availablePermits() == 0) {
            taskStateUpdateSemaphore.release();
        }

        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                // A request is sent only when the task is loaded, its confirmation type is not
                // byPerformer (unless ignoreConfirmationType is true) and the page's user equals
                // the signed-in user; in every other case the flag is cleared at once and nothing
                // is reported.
                if (getTaskItem() != null) {
                    if (getTaskItem().getOnboardingTaskItem().getConfirmationType() != OnboardingTaskItem.ConfirmationTypes.byPerformer
                            || ignoreConfirmationType)
                        if (AuthenticationManager.getInstance().getUserId().equals(Integer.parseInt(getUserId()))) {
                            RestServiceRequest preparedRequest = GarnetecServiceClient.getOnboardingTaskCompleteStateRequest(getTaskId(),getBlockId());
                            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(preparedRequest, new RequestListener() {
                                @Override
                                public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                                    // A failed response clears the flag without running the
                                    // closure or touching the item.
                                    if (result.getSuccess()) {
                                        try {
                                            JsonObject responceJsonElement = (JsonObject) new JsonParser().parse(result.getResponse());

                                            if (responceJsonElement.has("completed")) {
                                                // Example: the server sends completed=true while the
                                                // local item is incomplete, so completed becomes
                                                // true, but only if a closure is registered.
                                                if (responceJsonElement.get("completed").getAsBoolean() != getTaskItem().isComplete() &&
                                                        getOnTaskStateUpdatedClosure() != null) {
                                                    getTaskItem().getOnboardingTaskItem().setCompleted(responceJsonElement.get("completed").getAsBoolean());
                                                }
                                            }

                                            if (responceJsonElement.has("earnedRatingPointsCount")) {
                                                // A null local count always counts as changed. For
                                                // example, null locally and 5 from the server stores
                                                // 5 and clears the item's calculated task points.
                                                if (getTaskItem().getOnboardingTaskItem().getEarnedRatingPointsCount() == null
                                                        || responceJsonElement.get("earnedRatingPointsCount").getAsInt() != getTaskItem().getOnboardingTaskItem().getEarnedRatingPointsCount()) {
                                                    if (getOnTaskStateUpdatedClosure() != null) {
                                                        getTaskItem().getOnboardingTaskItem().setEarnedRatingPointsCount(responceJsonElement.get("earnedRatingPointsCount").getAsInt());
                                                        getTaskItem().clearCalculatedTaskPoints();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            GarnetecLogger.logError(TAG, e);
                                        }

                                        // Also runs after a parse error, so the view refreshes
                                        // even if nothing changed.
                                        if (getOnTaskStateUpdatedClosure() != null) {
                                            getOnTaskStateUpdatedClosure().execute();
                                        }
                                    }
                                    // Cleared on success and failure alike, so the next
                                    // updateTaskState call can start.
                                    setTaskStateUpdating(false);
                                }
                            });
                            // Leaves clearing the flag to the response callback, so the update
                            // stays marked as running until the server answers.
                            return;
                        }
                }
                setTaskStateUpdating(false);
            }
        });
    }

    @Nullable
    public FormResults loadFormResults() {
        if (getTaskItem() != null && getTaskItem().getOnboardingTaskItem() != null
                && getTaskItem().getOnboardingTaskItem().getConfirmationType() == OnboardingTaskItem.ConfirmationTypes.byForm) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {
                    final RestServiceRequest preparedRequest = GarnetecServiceClient.getOnboardingFormResponsesRequest(getUserId(), getTaskId());
                    // Asks for the newest submitted answer only (submittedAt present, newest
                    // first, take 1), with just the fields read below. It also requests a count,
                    // which is read from the items-count header as the number of attempts.
                    WhereQuery whereQuery = new WhereQuery().exists("submittedAt").include("correctCount", "submittedCount", "id", "submittedAt");
                    preparedRequest.setBodyQuery(new OrderedQuery(whereQuery).thenByDescending("submittedAt").take(1).count());
                    AuthenticationManager.getInstance().sendRequestWithGarnetecSession(preparedRequest, new RequestListener() {
                        @Override
                        public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                            if (result.getSuccess()) {
                                try {
                                    JsonArray itemsJsonArray = (JsonArray) JsonParser.parseString(result.getResponse());

                                    // formResults is replaced before parsing, so a missing or
                                    // non-numeric count header or a malformed item leaves the
                                    // remaining fields at zero or null; the closure still runs.
                                    formResults = new FormResults();
                                    String itemsCount = result.getHeaders().get(GarnetecServiceClient.ITEMS_COUNT_HEADER);
                                    formResults.setTryCount(Integer.parseInt(itemsCount));
                                    // With no submitted answers the array is empty and only
                                    // tryCount is set, to 0.
                                    if (itemsJsonArray.size() > 0) {
                                        JsonObject item = itemsJsonArray.get(0).getAsJsonObject();
                                        formResults.setCorrectCount(item.get("correctCount").getAsInt());
                                        formResults.setQuestionsCount(item.get("submittedCount").getAsInt());
                                        formResults.setLastResponseId(item.get("id").getAsString());
                                        formResults.setLastSubmittedAt(item.get("submittedAt").getAsString());
                                    }
                                } catch (Exception e) {
                                    GarnetecLogger.logError(TAG, e);
                                }

                                if (getOnFormResultUpdatedClosure() != null) {
                                    getOnFormResultUpdatedClosure().execute();
                                }
                            }
                        }
                    });
                }
            });
        }
        return null;
    }

    @Nullable
    public FormResults getFormResults() {
        if (formResults == null) {
            formResults = loadFormResults();
        }
        return formResults;
    }

    public OnboardingTaskListItem getTaskItem() {
        return taskItem;
    }

    public void setTaskItem(OnboardingTaskListItem taskItem) {
        this.taskItem = taskItem;
    }

    public void setOnDataLoadedClosure(ExecuteOnViewClosure onDataLoadedClosure) {
        this.onDataLoadedClosure = onDataLoadedClosure;
    }

    private void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setOnTaskStateUpdatedClosure(ExecuteOnViewClosure onTaskStateUpdatedClosure) {
        this.onTaskStateUpdatedClosure = onTaskStateUpdatedClosure;
    }

    @Nullable
    public ExecuteOnViewClosure getOnTaskStateUpdatedClosure() {
        return onTaskStateUpdatedClosure;
    }

    public void setOnFormResultUpdatedClosure(@Nullable ExecuteOnViewClosure onFormResultUpdatedClosure) {
        this.onFormResultUpdatedClosure = onFormResultUpdatedClosure;
    }

    @Nullable
    public ExecuteOnViewClosure getOnFormResultUpdatedClosure() {
        return onFormResultUpdatedClosure;
    }

    public void setTaskStateUpdating(boolean taskStateUpdating) {
        this.taskStateUpdating = taskStateUpdating;
    }

    public boolean isTaskStateUpdating() {
        return taskStateUpdating;
    }

    public OnboardingTaskListActor.CourseTypes getCourseType() {
        return courseType;
    }

    public void setCourseType(OnboardingTaskListActor.CourseTypes courseType) {
        this.courseType = courseType;
    }

    /**
     * Summary of a user's form attempts: tryCount is the number of submitted answers, and the
     * other fields describe the newest one.
     */
    public static class FormResults {
        private int tryCount = 0;
        private int correctCount = 0;
        private int questionsCount = 0;
        private String lastResponseId;
        private String lastSubmittedAt;


        public int getTryCount() {
            return tryCount;
        }

        public void setTryCount(int tryCount) {
            this.tryCount = tryCount;
        }

        public int getCorrectCount() {
            return correctCount;
        }

        public void setCorrectCount(int correctCount) {
            this.correctCount = correctCount;
        }

        public int getQuestionsCount() {
            return questionsCount;
        }

        public void setQuestionsCount(int questionsCount) {
            this.questionsCount = questionsCount;
        }

        public String getLastResponseId() {
            return lastResponseId;
        }

        public void setLastResponseId(String lastResponseId) {
            this.lastResponseId = lastResponseId;
        }

        public String getLastSubmittedAt() {
            return lastSubmittedAt;
        }

        public void setLastSubmittedAt(String lastSubmittedAt) {
            this.lastSubmittedAt = lastSubmittedAt;
        }

        /**
         * Parses lastSubmittedAt in DateUtils' default time zone and renders it with pattern
         * dd.MM.yyyy HH:mm in the JVM default zone; an unset value gives an empty string.
         */
        public String getFormattedLastSubmittedAt() {
            if (getLastSubmittedAt() != null) {
                Date date = DateUtils.parseDate(getLastSubmittedAt(), null, DateUtils.getDefaultDateTimeZone(), null);
                SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                return format.format(date);
            }
            return "";
        }
    }
}
