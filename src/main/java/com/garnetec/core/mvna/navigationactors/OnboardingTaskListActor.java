/*
 * Loads an onboarding or custom course plan for one user from the server into the local database,
 * then hands it to the view through closures set by setters. loadData schedules
 * backgroundLoadData, which requests the changes since a stored timestamp. updatePlan and
 * updateCache then merge the parsed plan, blocks and tasks and recompute which blocks are active.
 * A static fair semaphore and two static futures are shared by every instance. Together they drop
 * a second load while one is busy, unless that load asks to cancel the running one. Loads wait on
 * a latch while clearCacheAndView empties a user's cache, and cached rows are keyed by getPlanId,
 * which prefixes preselected plan ids.
 */
package com.garnetec.core.mvna.navigationactors;

import android.content.SharedPreferences;
import android.util.Pair;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.OnboardingBlockItem;
import com.garnetec.core.dal.dto.OnboardingPlanItem;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.dal.dto.OnboardingUpdateCacheInfo;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.Equator;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

@SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
public class OnboardingTaskListActor extends BaseNavigationActor {
    //Navigation parameters
    public static final String JSON_TITLE_KEY = "title";
    // When this key is present, initParams stores its value as the raw plan id and sets
    // selectedPlanId. That switches the request to its preselected form and makes getPlanId add
    // the prefix below.
    public static final String JSON_PLAN_ID_KEY = "planId";
    // Prefix that getPlanId puts before a preselected plan id, so plan id "42" is cached as
    // "selected_plan_42". getPlanFromCache skips ids containing it when it looks up a user's plan
    // without an id, which keeps preselected plans apart from the user's own plan.
    public static final String PRESELECTED_PLAN_CACHE_KEY = "selected_plan_";
    // The value must be the exact name of a CourseTypes constant, because initParams passes it to
    // valueOf, which throws on any other name. Without this key the type is onboarding.
    public static final String JSON_TYPE_KEY = "type";
    // Parsed with Boolean.parseBoolean and true when absent. When false, getCurrentPlanItem
    // returns null even after a plan has been loaded.
    public static final String JSON_SHOW_PLAN_INFO = "isShowPlanInfo";

    //Localization parameters
    public static final String LOCALIZATION_ADD_APPRENTICE_BUTTON_TITLE = "AddButton";
    public static final String LOCALIZATION_MANAGE_APPRENTICE_BUTTON_TEXT = "Manage";
    public static final String LOCALIZATION_SELECT_APPRENTICE_PLACEHOLDER_SUBTITLE = "SelectApprenticePlaceholderSubtitle";
    public static final String LOCALIZATION_SELECT_APPRENTICE_PLACEHOLDER_TITLE = "SelectApprenticePlaceholderTitle";
    public static final String LOCALIZATION_APPRENTICE_COUNT_TITLE = "ApprenticeCount";
    public static final String LOCALIZATION_SELECT_APPRENTICE_PLACEHOLDER_BUTTON_TEXT = "SelectApprenticePlaceholderButtonText";
    public static final String LOCALIZATION_FAVORITES_TITLE = "FavoritesTitle";
    public static final String LOCALIZATION_STAGE = "Stage";
    public static final String LOCALIZATION_POINT_PLURAL_TEXT = "Point.Plural";
    public static final String LOCALIZATION_POINT_GENITIVE_TEXT = "Point.Genitive";
    public static final String LOCALIZATION_PROGRESS_OF_TEXT = "Progress.Of";
    public static final String LOCALIZATION_PROGRESS_COMPLETED_TEXT = "Progress.Completed";
    public static final String LOCALIZATION_TASK_NOT_AVAILABLE_TITLE = "Popup.TaskNotAvailable.Title";
    public static final String LOCALIZATION_TASK_NOT_AVAILABLE_MESSAGE = "Popup.TaskNotAvailable.Message";
    public static final String LOCALIZATION_START_PLAN_BUTTON_TEXT = "StartButton";
    public static final String LOCALIZATION_MANAGE_MENTORS_BUTTON_TEXT = "Mentors";
    public static final String LOCALIZATION_ME_BUTTON_TITLE = "MeButton";
    public static final String LOCALIZATION_EMPTY_FAVORITES_TITLE = "EmptyFavoritesTitle";
    public static final String LOCALIZATION_EMPTY_FAVORITES_MESSAGE = "EmptyFavoritesMessage";
    // The error keys come in pairs. The load error handler picks the plain one when the loaded
    // user id equals the signed-in user id, and the "User" one for any other user, such as a
    // mentor's trainee.
    public static final String LOCALIZATION_ERROR_FORBIDDEN_USER_PLAN = "ForbiddenUserPlanError";
    public static final String LOCALIZATION_ERROR_FORBIDDEN_PLAN = "ForbiddenPlanError";
    public static final String LOCALIZATION_ERROR_NOT_HEAVE_USER_PLAN = "NotHaveUserPlanError";
    public static final String LOCALIZATION_ERROR_NOT_HEAVE_PLAN = "NotHavePlanError";
    public static final String LOCALIZATION_ERROR_NOT_FOUND_PLAN = "NotFoundPlanError";
    public static final String LOCALIZATION_STAGE_NUMBER_ENDING = "NumberEnding";
    public static final String LOCALIZATION_STAGE_AVAILABLE_TITLE = "Popup.NextStageAvailable.Title";
    public static final String LOCALIZATION_STAGE_AVAILABLE_MESSAGE = "Popup.NextStageAvailable.Message";
    public static final String LOCALIZATION_STAGE_COMPLETED_TITLE = "Popup.StageCompleted.Title";
    public static final String LOCALIZATION_STAGE_COMPLETED_MESSAGE = "Popup.StageCompleted.Message";
    private static final String LOCALIZATION_ERROR_HEAVE_MANY_PLAN = "HaveManyPlanError";
    private static final String LOCALIZATION_ERROR_HEAVE_USER_MANY_PLAN = "HaveUserManyPlanError";

    // Values compared with the "code" field of a failed update response in the result switch of
    // backgroundLoadData. Both the no-plan and the no-group codes lead to the same no-plan
    // placeholder.
    private final static String ONBOARDING_ERROR_USER_NOT_HEAVE_PLAN = "onboarding.UserDontHavePlans";
    //Your user doesn’t have any plans.
    private final static String ONBOARDING_ERROR_USER_DONT_HEAVE_GROUP = "onboarding.UserProfileDontHaveGroups";
    //Your user profile doesn’t have any groups.
    private final static String ONBOARDING_ERROR_USER_HEAVE_MORE_PLAN = "onboarding.UserHaveMoreThenOnePlan";
    //Your user has more than one plan.
    private final static String ONBOARDING_ERROR_CANT_ACCESS_SELECTED_PLAN = "onboarding.CantAccessSelectedPlan";
    //You can’t access the selected plan.
    private final static String ONBOARDING_ERROR_CANT_FIND_SELECTED_PLAN = "onboarding.CantFindSelectedPlan";
    //Can’t find the selected plan.

    public static final String TAG = OnboardingTaskListActor.class.getName();

    // Set by updatePlan, by cache fallbacks and to null on plan errors. It is exposed through
    // getCurrentPlanItem only while showPlanInfo is true.
    private OnboardingPlanItem currentPlanItem;
    private String toolbarTitle;
    private boolean showPlanInfo;

    // True when the view already shows the plan and only wants deltas: the result then carries
    // just the updated tasks and the blocks in the response. False makes a successful load reread
    // every block of the plan from the cache. updatePlan and clearCacheAndView reset it to false.
    private boolean updateData = false;
    // Set true by the load worker before it gives back the semaphore, and false on every branch
    // that ends a load. Together with the futures and activeRequest it forms the busy check.
    private boolean dataLoading;
    // Receives a pair of updated tasks and blocks plus the user id. Either side may be null, for
    // example (null, null) after an incremental load fails.
    private ExecuteWithParamsOnViewClosure<Pair<List<OnboardingTaskItem>, List<OnboardingBlockItem>>, Integer> onDataLoadedClosure;
    private ExecuteOnViewClosure clearAdaptersClosure;
    // Filled lazily by getTraineeProfilesIds from the JSON list stored in the current profile.
    // Callers add and remove ids on the returned list itself.
    private List<String> traineeProfilesIds = new LinkedList<>();
    // Raw id without the preselected prefix. It is sent to the server as is and prefixed only
    // through getPlanId.
    private String planId;
    private boolean selectedPlanId = false;
    private boolean favoritesOnly;
    private String sessionFromNativeJson;
    private String configurationCss;
    // Null until isMentor first resolves it, then cached for the life of the actor.
    private Boolean mentor;
    private CourseTypes courseType;
    private ExecuteWithParamsOnViewClosure<String, Integer> showErrorPlaceholderClosure;
    private ExecuteWithParamOnViewClosure<Integer> showNetworkErrorPlaceholderClosure;
    // Read by awaitIfCacheClearing. It is set before the clear is scheduled and cleared by the
    // clear itself just before its latch counts down.
    private boolean cacheClearing = false;
    // Each cache clear puts in a new one, counted down when that clear finishes.
    private CountDownLatch cacheClearingLatch = new CountDownLatch(1);
    // Request in flight for the current load. A cancelling load clears its listener and cancels
    // it, and the result thread sets it back to null as soon as it starts.
    private RestServiceRequest activeRequest;
    // Fair single permit that makes the duplicate check and the insert in traineeList.add one step
    // when several threads add profiles.
    private Semaphore traineeListSemaphore = new Semaphore(1, true);
    // Only add is overridden, so null items and items whose id is already in the list are skipped
    // there, while remove and clear act directly. Repeated fetches of the same profiles therefore
    // leave one entry per id.
    private List<UserProfileItem> traineeList = new LinkedList<UserProfileItem>() {
        @Override
        public boolean add(final UserProfileItem item) {
            try {
                // If the wait is interrupted, the error is logged and the check and insert still
                // run.
                traineeListSemaphore.acquire();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }

            boolean result = false;
            // Matching uses only equate, by getId. The constant hash below plays no part in this
            // contains check.
            if (!IterableUtils.contains(traineeList, item, new Equator<UserProfileItem>() {
                @Override
                public boolean equate(UserProfileItem o1, UserProfileItem o2) {
                    return o1 != null && o2 != null && o1.getId().equals(o2.getId());
                }

                @Override
                public int hash(UserProfileItem o) {
                    return 0;
                }
            }) && item != null) {
                // super.add stores the item directly; calling add here would reenter this override
                // and wait on the semaphore again.
                result = super.add(item);
            }

            // The permit is released only when none is left, so the count never rises above one
            // even when the acquire above was interrupted.
            if (traineeListSemaphore.availablePermits() == 0) {
                traineeListSemaphore.release();
            }
            return result;
        }
    };
    // Static and fair, so it orders the busy check and the scheduling of loads across every
    // instance. backgroundLoadData holds it until the load worker has started or until it returns
    // early.
    private static Semaphore loadDataThreadSemaphore = new Semaphore(1, true);
    // Static, so a cancelling load in any instance can cancel a worker started by another
    // instance.
    private static Future loadDataThreadFuture;
    private static Future loadDataRequestResultThreadFuture;
    // Set by the static clearCacheOnCreate and consumed by the next constructor only, which sets
    // it back to false.
    private static boolean clearCacheOnCreate;
    private static SharedPreferences sharedPrefs;

    // The constant names must match both the navigation parameter and the server's "type" field,
    // because both are read with valueOf.
    public enum CourseTypes {
        onboarding,
        custom
    }

    // When the flag is set, the trainee list is fetched first, which blocks if there are trainee
    // ids and the list is empty. All onboarding tables are then wiped, and the flag is reset so
    // later instances keep their cache.
    public OnboardingTaskListActor() {
        if (clearCacheOnCreate) {
            getTraineeList();

            clearCache();
            clearCacheOnCreate = false;
        }
    }

    @Override
    protected boolean initParams() {
        // The base result is returned unchanged. The keys below only fill fields, and missing
        // optional keys fall back to defaults: plan info shown, onboarding type.
        boolean isInited = super.initParams();

        if (jsonDictionary.containsKey(JSON_TITLE_KEY)) {
            setToolbarTitle(jsonDictionary.get(JSON_TITLE_KEY));
        }

        if (jsonDictionary.containsKey(JSON_PLAN_ID_KEY)) {
            setPlanId(jsonDictionary.get(JSON_PLAN_ID_KEY));
            // From here getPlanId returns the prefixed id, and backgroundLoadData no longer
            // replaces the plan id with the one found in the cache.
            setSelectedPlanId(true);
        }

        if (jsonDictionary.containsKey(JSON_SHOW_PLAN_INFO)) {
            setShowPlanInfo(Boolean.parseBoolean(jsonDictionary.get(JSON_SHOW_PLAN_INFO)));
        } else {
            setShowPlanInfo(true);
        }

        // Missing or non-"true" values leave favoritesOnly false, since parseBoolean returns false
        // for anything but "true" in any case.
        if (jsonDictionary.containsKey("isFavoritesOnly")) {
            setFavoritesOnly(Boolean.parseBoolean(jsonDictionary.get("isFavoritesOnly")));
        }

        if (jsonDictionary.containsKey(JSON_TYPE_KEY)) {
            setCourseType(CourseTypes.valueOf(jsonDictionary.get(JSON_TYPE_KEY)));
        } else {
            setCourseType(CourseTypes.onboarding);
        }
        return isInited;
    }

    // Never cancels, so if another load is busy in any instance this call does nothing.
    public void loadData(final int userId) {
        loadData(false, userId);
    }

    // The work runs on a background thread so the caller never waits on the static semaphore or on
    // a cache clear.
    public void loadData(final boolean cancelCurrentTask, final int userId) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                backgroundLoadData(cancelCurrentTask, userId);
            }
        });
    }

    // Deletes every row of the four onboarding tables for all users, timestamps included. The next
    // load for each user therefore sends no last update date.
    public static void clearCache() {
        GarnetecLogger.logInfo("OTLA_DBG","Start full clear cache");

        DataBaseManager.getInstance().deleteAll(OnboardingBlockItem.class);
        DataBaseManager.getInstance().deleteAll(OnboardingTaskItem.class);
        DataBaseManager.getInstance().deleteAll(OnboardingPlanItem.class);
        DataBaseManager.getInstance().deleteAll(OnboardingUpdateCacheInfo.class);

        GarnetecLogger.logInfo("OTLA_DBG","End full clear cache");
    }

    // Removes the user's blocks and update timestamps and takes the user id out of plans. Task
    // rows are left in place.
    public static void clearCache(@Nonnull final Integer userId, @Nullable final String planId) {
        GarnetecLogger.logInfo("OTLA_DBG","Start clear cache for user:" + userId);

        DataBaseManager.getInstance().deleteAll(OnboardingBlockItem.class, "userId", userId);
        DataBaseManager.getInstance().delete(OnboardingUpdateCacheInfo.class, "userId", userId);

        List<OnboardingPlanItem> planItems = DataBaseManager.getInstance().getItems(OnboardingPlanItem.class);
        if (planItems != null) {
            for (OnboardingPlanItem item : planItems) {
                // userId is an Integer, so remove drops the element equal to it rather than the
                // element at that index. For ids [5, 7], removing 7 leaves [5].
                if (item.getUserIds().contains(userId)) {
                    // A null planId detaches the user from every plan they are in, and a given id
                    // only from that plan. The id is compared with stored ids, which are prefixed
                    // for preselected plans.
                    if (planId == null || item.getId().equals(planId)) {
                        item.getUserIds().remove(userId);
                        DataBaseManager.getInstance().addOrUpdate(item);
                    }
                }
            }
        }

        GarnetecLogger.logInfo("OTLA_DBG","End clear cache for user:" + userId);
    }

    // Only raises the flag. The clear itself happens in the next constructor.
    public static void clearCacheOnCreate() {
        clearCacheOnCreate = true;
    }

    public void setOnDataLoadedClosure(ExecuteWithParamsOnViewClosure<Pair<List<OnboardingTaskItem>, List<OnboardingBlockItem>>, Integer> onDataLoadedClosure) {
        this.onDataLoadedClosure = onDataLoadedClosure;
    }

    public boolean isUpdateData() {
        return updateData;
    }

    public void setUpdateData(boolean updateData) {
        this.updateData = updateData;
    }

    // The result is computed once and cached in the field. A custom course stores false before
    // returning, so later calls keep returning false even if the course type changes.
    public boolean isMentor() {
        //in case isMentor is null, we try to get current status from cache, else set to false as default
        if (mentor == null) {
            mentor = false;
            //process mentor status as we use onboarding or for custom course we set mentor status to false
            if (getCourseType() == CourseTypes.custom) {
                return mentor;
            }

            // Without a current profile the cached value stays false.
            UserProfileItem current = UserProfileManager.getInstance().getCurrentUserProfile();
            if (current != null) {
                mentor = current.isMentor();
            }
        }
        return mentor;
    }

    public boolean isOnboardingUser() {
        return isOnboardingUser(null);
    }

    // Custom courses count every user as onboarding. Otherwise a null id or the signed-in user's
    // id reads the current profile, another id reads the cached profile, and a missing profile
    // gives false.
    public boolean isOnboardingUser(@Nullable Integer userId) {
        //process onboarding status as we use onboarding or for custom course we set onboarding status to true
        if (getCourseType() == CourseTypes.custom) {
            return true;
        }

        UserProfileItem userProfileItem;
        if (userId == null || Objects.equals(userId, AuthenticationManager.getInstance().getUserId())) {
            userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
        } else {
            userProfileItem = UserProfileManager.getInstance().getUserProfileFromCache(userId);
        }
        return userProfileItem != null && userProfileItem.isOnboardingUser();
    }

    @Nonnull
    public List<UserProfileItem> getTraineeList() {
        return getTraineeList(false);
    }

    // Returns the shared list directly when it already has items or when there are no trainee ids.
    // Otherwise it fetches the profiles on a background thread and blocks the caller until that
    // fetch ends. If the fetch returns null, the list stays empty.
    @Nonnull
    public List<UserProfileItem> getTraineeList(final boolean ignoreCache) {
        if (traineeList.isEmpty() && getTraineeProfilesIds().size() > 0) {
            final Object monitor = new Object();
            // One-element array because the runnable can only capture effectively final locals. It
            // is written and read only under the monitor.
            final boolean[] awaitMonitor = new boolean[]{true};
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {
                    // The worker holds the monitor for the whole fetch, and the waiting caller's
                    // wait gives the monitor up, so the flag is only read after the fetch has
                    // finished.
                    synchronized (monitor) {
                        List<UserProfileItem> userProfileItemCollection = UserProfileManager.getInstance().getUserProfiles(getTraineeProfilesIds().toArray(new String[0]), ignoreCache);
                        if (userProfileItemCollection != null) {
                            for (UserProfileItem item : userProfileItemCollection) {
                                traineeList.add(item);
                            }
                        }

                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                }
            });

            synchronized (monitor) {
                // The loop waits again after spurious wakeups and interruptions, so the caller
                // returns only once the worker has cleared the flag.
                while (awaitMonitor[0]) {
                    try {
                        monitor.wait();
                    } catch (InterruptedException e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
            }
        }

        return traineeList;
    }

    public void clearTraineeList() {
        traineeList.clear();
    }

    // The stored value is a JSON string list, for example ["a","b"]. When it parses to null, an
    // empty list is used, and the same mutable list is returned on each call.
    @Nonnull
    public List<String> getTraineeProfilesIds() {
        if (traineeProfilesIds.isEmpty()) {
            UserProfileItem currentUserProfile = UserProfileManager.getInstance().getCurrentUserProfile();
            if (currentUserProfile != null) {
                //reload trainee from current user profile
                if (currentUserProfile.getRelatedUserProfileIds() != null && !currentUserProfile.getRelatedUserProfileIds().isEmpty()) {
                    traineeProfilesIds = new Gson().fromJson(currentUserProfile.getRelatedUserProfileIds(), new TypeToken<List<String>>() {
                    }.getType());

                    if (traineeProfilesIds == null) {
                        traineeProfilesIds = new LinkedList<>();
                    }
                }
            }
        }
        return traineeProfilesIds;
    }

    // The id list grows, the profile joins the deduplicated list, then the current profile's JSON
    // is rewritten and saved, and the trainee records the mentor id. Without a current profile
    // only the in-memory lists change.
    public void addTraineeProfilesId(UserProfileItem userProfileItem) {
        GarnetecLogger.logInfo(TAG, "Start add trainee");

        //update current user profile related user id list
        getTraineeProfilesIds().add(userProfileItem.getId());
        //add trainee to list
        traineeList.add(userProfileItem);

        UserProfileItem currentUserProfile = UserProfileManager.getInstance().getCurrentUserProfile();
        if (currentUserProfile != null) {
            // Serializes the field that getTraineeProfilesIds returned above, so the stored JSON
            // matches the list just changed.
            currentUserProfile.setRelatedUserProfileIds(new Gson().toJson(traineeProfilesIds));
            DataBaseManager.getInstance().addOrUpdate((DataBaseItem) currentUserProfile);
            GarnetecLogger.logInfo(TAG, "Current user profile updated");

            //update trainee profile with mentor id
            userProfileItem.addMentorId(currentUserProfile.getId());
            DataBaseManager.getInstance().addOrUpdate((DataBaseItem) userProfileItem);
            GarnetecLogger.logInfo(TAG, "Trainee user profile updated");
        }
    }

    // The id leaves the id list by value. Then, when a current profile exists, the trainee drops
    // the mentor id and is saved before the mentor's JSON list is rewritten.
    public void removeTraineeProfilesId(final UserProfileItem userProfileItem) {
        GarnetecLogger.logInfo(TAG, "Start remove trainee");

        UserProfileItem currentUserProfile = UserProfileManager.getInstance().getCurrentUserProfile();
        //update current user profile related user id list
        getTraineeProfilesIds().remove(userProfileItem.getId());

        if (currentUserProfile != null) {
            //remove mentor id from trainee profile
            userProfileItem.removeMentorId(currentUserProfile.getId());
            DataBaseManager.getInstance().addOrUpdate((DataBaseItem) userProfileItem);
            GarnetecLogger.logInfo(TAG, "Trainee user profile updated");

            currentUserProfile.setRelatedUserProfileIds(new Gson().toJson(traineeProfilesIds));
            DataBaseManager.getInstance().addOrUpdate((DataBaseItem) currentUserProfile);
            GarnetecLogger.logInfo(TAG, "Current user profile updated");
        }

        //remove trainee from list
        int profileIndex = IterableUtils.indexOf(traineeList, new Predicate<UserProfileItem>() {
            @Override
            public boolean evaluate(UserProfileItem up) {
                return up.getId().equals(userProfileItem.getId());
            }
        });
        //remove related profile
        if (profileIndex >= 0) {
            // The entry is found by id because the stored instance need not be the one passed in.
            // An id not in the list leaves it unchanged.
            traineeList.remove(profileIndex);
        }
    }

    // Asked again from getCurrentCommonCSS while the cached value is null or empty.
    @Nullable
    public String getConfigurationCss() {
        if (configurationCss == null || configurationCss.isEmpty()) {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // When the configuration manager is not initialized, the field keeps its current value,
        // which may still be null.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }

        return sessionFromNativeJson;
    }

    public boolean isDataLoading() {
        return dataLoading;
    }

    public void setClearAdaptersClosure(ExecuteOnViewClosure clearAdaptersClosure) {
        this.clearAdaptersClosure = clearAdaptersClosure;
    }

    //region getters setters
    public String getToolbarTitle() {
        return toolbarTitle;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }

    @Nullable
    public OnboardingPlanItem getCurrentPlanItem() {
        // Returns null when plan info is hidden, whatever the load stored.
        return getShowPlanInfo() ? this.currentPlanItem : null;
    }

    public boolean isSelectedPlanId() {
        return selectedPlanId;
    }

    public void setShowErrorPlaceholderClosure(ExecuteWithParamsOnViewClosure<String, Integer> showErrorPlaceholderClosure) {
        this.showErrorPlaceholderClosure = showErrorPlaceholderClosure;
    }

    public void setShowNetworkErrorPlaceholderClosure(ExecuteWithParamOnViewClosure<Integer> showNetworkErrorPlaceholderClosure) {
        this.showNetworkErrorPlaceholderClosure = showNetworkErrorPlaceholderClosure;
    }

    public boolean isFavoritesOnly() {
        return favoritesOnly;
    }

    //endregion

    //region private methods

    private void backgroundLoadData(final boolean cancelCurrentTask, final int userId) {//internal method, do not use specual checks on params, like null
        // The permit taken here is released either by an early return below or by the load worker
        // once it has marked loading. That makes the busy check and the storing of the new future
        // one step for all instances.
        try {
            loadDataThreadSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // A user who is not an onboarding user gets no load unless a plan id was preselected. No
        // closure is called in that case.
        if (!isOnboardingUser(userId) && !isSelectedPlanId()) {
            if (loadDataThreadSemaphore.availablePermits() == 0) {
                loadDataThreadSemaphore.release();
            }
            return;
        }

        // All idle: no unfinished worker or result future, no request in flight and no loading
        // flag, so the load goes on.
        if ((loadDataThreadFuture == null || loadDataThreadFuture.isDone() || loadDataThreadFuture.isCancelled()) &&
                (loadDataRequestResultThreadFuture == null || loadDataRequestResultThreadFuture.isDone() || loadDataRequestResultThreadFuture.isCancelled()) &&
                activeRequest == null && !isDataLoading()) {

        } else {
            // Busy and not cancelling: the call is dropped, and the running load will notify the
            // view.
            if (!cancelCurrentTask) {
                if (loadDataThreadSemaphore.availablePermits() == 0) {
                    loadDataThreadSemaphore.release();
                }
                return;
            } else {
                // Each future is registered with addCancelingThread before it is interrupted. The
                // request's listener is cleared before cancelling, so a late response schedules no
                // result thread.
                if (loadDataThreadFuture != null) {
                    GarnetecLogger.logInfo("OTLA_DBG", "Cancel active loadDataThreadFuture");
                    ThreadExecutorManager.getInstance().addCancelingThread(loadDataThreadFuture);
                    loadDataThreadFuture.cancel(true);
                    loadDataThreadFuture = null;
                }

                if (loadDataRequestResultThreadFuture != null) {
                    GarnetecLogger.logInfo("OTLA_DBG", "Cancel active loadDataRequestResultThreadFuture");
                    ThreadExecutorManager.getInstance().addCancelingThread(loadDataRequestResultThreadFuture);
                    loadDataRequestResultThreadFuture.cancel(true);
                    loadDataRequestResultThreadFuture = null;
                }

                if (activeRequest != null) {
                    GarnetecLogger.logInfo("OTLA_DBG", "Cancel active request");
                    activeRequest.clearListener();
                    activeRequest.cancelRequest();
                    activeRequest = null;
                }
            }
        }

        // The future is stored while the semaphore is still held, so a concurrent caller's busy
        // check sees it.
        loadDataThreadFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                // Loading is marked before the permit is released, so the next caller finds the
                // load busy even before the request is stored.
                setDataLoading(true);
                if (loadDataThreadSemaphore.availablePermits() == 0) {
                    loadDataThreadSemaphore.release();
                }

                // Blocks while clearCacheAndView is still deleting the user's rows, so the plan
                // lookup below reads the cache after the clear.
                awaitIfCacheClearing();

                // Without a usable preselected id, the plan comes from the cache on each load: the
                // first non-preselected plan the user is in. Null lets the server choose.
                if (!isSelectedPlanId() || getPlanId() == null) {
                    OnboardingPlanItem currentCachedPlanItem = getPlanFromCache(userId, null);
                    if (currentCachedPlanItem != null) {
                        setPlanId(currentCachedPlanItem.getId());
                    } else {
                        setPlanId(null);
                    }
                }

                GarnetecLogger.logInfo("OTLA_DBG","Start load for user:" + userId);

                RestServiceRequest updateRequest;
                // A preselected plan sends the raw id in the last id slot and a cached plan in the
                // one before it. The timestamp is always keyed by getPlanId: for preselected plan
                // "42" and user 7 the key pairs "7" with "selected_plan_42", while the request
                // carries "42".
                if (isSelectedPlanId()) {
                    updateRequest = GarnetecServiceClient.getOnboardingUpdatesRequest(userId, getLastUpdatedAt(userId, getPlanId()), null, planId, getCourseType());
                } else {
                    updateRequest = GarnetecServiceClient.getOnboardingUpdatesRequest(userId, getLastUpdatedAt(userId, getPlanId()), planId, null, getCourseType());
                }
                // Stored so a cancelling load can clear the listener and cancel the request.
                activeRequest = updateRequest;
                AuthenticationManager.getInstance()
                        .sendRequestWithGarnetecSession(updateRequest, new RequestListener() {
                            @Override
                            public void requestResult(@Nonnull final String requestUrl, @Nonnull final RestServiceRequestResult requestResult) {
                                // The response is handled on a new background thread whose future
                                // is kept, so a cancelling load can interrupt the processing too.
                                loadDataRequestResultThreadFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(getActor(), new Runnable() {
                                    @Override
                                    public void run() {
                                        // From here the busy check relies on the result future
                                        // instead of the request.
                                        activeRequest = null;

                                        // These stay null when the request fails or parsing stops
                                        // early. updateCache then skips the matching sections.
                                        List<OnboardingTaskItem> taskItems = null;
                                        List<OnboardingBlockItem> blockItems = null;
                                        if (requestResult.getSuccess()) {
                                            GarnetecLogger.logInfo("OTLA_DBG","Sucess request result for user:" + userId);
                                            String newLastUpdatedAtString = null;

                                            try {
                                                // Any missing required field (tasks, blocks, planId,
                                                // updatedAt) or bad JSON throws and is caught below.
                                                // The timestamp is then only stored if updatedAt was
                                                // read before the throw.
                                                JsonObject jsonObject = new JsonParser().parse(requestResult.getResponse()).getAsJsonObject();

                                                taskItems = new Gson().fromJson(jsonObject.get("tasks").getAsJsonArray(), new TypeToken<List<OnboardingTaskItem>>() {
                                                }.getType());
                                                blockItems = new Gson().fromJson(jsonObject.get("blocks").getAsJsonArray(), new TypeToken<List<OnboardingBlockItem>>() {
                                                }.getType());
                                                // The server's plan id replaces the field, and
                                                // getPlanId adds the prefix again for a preselected
                                                // plan.
                                                setPlanId(jsonObject.get("planId").getAsString());
                                                // Optional text fields become "" when absent or JSON
                                                // null, so updatePlan never receives null for them.
                                                String title = jsonObject.has("title") && !jsonObject.get("title").isJsonNull() ? jsonObject.get("title").getAsString() : "";
                                                String subtitle = jsonObject.has("subtitle") && !jsonObject.get("subtitle").isJsonNull() ? jsonObject.get("subtitle").getAsString() : "";
                                                String description = jsonObject.has("description") && !jsonObject.get("description").isJsonNull() ? jsonObject.get("description").getAsString() : "";
                                                String imageFileId = jsonObject.has("imageFileId") && !jsonObject.get("imageFileId").isJsonNull() ? jsonObject.get("imageFileId").getAsString() : "";
                                                String startedAt = jsonObject.has("startedAt") && !jsonObject.get("startedAt").isJsonNull() ? jsonObject.get("startedAt").getAsString() : "";
                                                String type = jsonObject.has("type") && !jsonObject.get("type").isJsonNull() ? jsonObject.get("type").getAsString() : "";
                                                // Read before updatePlan, so an unknown plan type
                                                // thrown by updatePlan still lets the timestamp be
                                                // stored.
                                                newLastUpdatedAtString = jsonObject.get("updatedAt").getAsString();

                                                // Passes the prefixed id, so a preselected plan is
                                                // cached apart from the user's own plan.
                                                updatePlan(userId, getPlanId(), title, subtitle, description, imageFileId, startedAt, type);
                                            } catch (Exception ex) {
                                                GarnetecLogger.logError(TAG, ex);
                                            }

                                            // Runs even after a parsing error, with whatever lists
                                            // were parsed.
                                            List<OnboardingTaskItem> updatedTaskItems = updateCache(taskItems, blockItems, userId);

                                            if (!isUpdateData()) {
                                                // Full-load mode sends every stored block of the
                                                // plan instead of only the blocks in the response,
                                                // and drops the task delta.
                                                GarnetecLogger.logInfo("OTLA_DBG","Start get cached blocks for user:" + userId);
                                                //get clear blocks from cache
                                                blockItems = DataBaseManager.getInstance().getObjects(OnboardingBlockItem.class, new HashMap<String, Object>() {{
                                                    put("userId", userId);
                                                    put("planId", getPlanId());
                                                }});

                                                setCurrentPlanItem(getPlanFromCache(userId, getPlanId()));
                                                //clear updated tasks
                                                updatedTaskItems = null;
                                            }

                                            // In incremental mode the pair holds the task delta
                                            // and the response blocks, which updateCache may have
                                            // reordered and completed from the cache.
                                            if (onDataLoadedClosure != null) {
                                                onDataLoadedClosure.execute(new Pair<>(updatedTaskItems, blockItems), userId);
                                            }

                                            //all cached updated we can change lastUpdatedAtString for current user and plan
                                            if (newLastUpdatedAtString != null) {
                                                // The new timestamp is stored only after the cache
                                                // has been updated and the view told. A load that
                                                // fails before this point asks again from the older
                                                // date.
                                                setLastUpdatedAt(newLastUpdatedAtString, userId, getPlanId());
                                            }

                                            // On this path loading also ends when
                                            // onDataLoadedClosure is null.
                                            setDataLoading(false);
                                        } else if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                                            GarnetecLogger.logInfo("OTLA_DBG","Error request result for user:" + userId);
                                            GarnetecLogger.logError(TAG, requestResult.getWebException());
                                            String errorCode = "";

                                            try {
                                                // An error body that is not a JSON object is logged
                                                // and leaves the code empty, which leads to the
                                                // default case.
                                                JsonObject jsonObject = new JsonParser().parse(requestResult.getResponse()).getAsJsonObject();

                                                if (jsonObject.has("code")) {
                                                    errorCode = jsonObject.get("code").getAsString();
                                                }
                                            } catch (Exception e) {
                                                GarnetecLogger.logError(TAG, e);
                                            }


                                            switch (errorCode) {
                                                // Both codes mean the user has no plan: the user's
                                                // whole cache is cleared, the plan is forgotten and
                                                // the no-plan message is shown.
                                                case ONBOARDING_ERROR_USER_NOT_HEAVE_PLAN:
                                                case ONBOARDING_ERROR_USER_DONT_HEAVE_GROUP:
                                                    //TODO: Your user doesn’t have any plans.
                                                    //TODO: Your user profile doesn’t have any plans.
                                                    setDataLoading(false);
                                                    setCurrentPlanItem(null);
                                                    clearCacheAndView(userId);
                                                    // The message depends on whose plan was loaded: the
                                                    // signed-in user's own or another user's, such as a
                                                    // trainee's.
                                                    if (showErrorPlaceholderClosure != null) {
                                                        showErrorPlaceholderClosure.execute(userId == AuthenticationManager.getInstance().getUserId() ?
                                                                getActorLocalizedString(LOCALIZATION_ERROR_NOT_HEAVE_PLAN) : getActorLocalizedString(LOCALIZATION_ERROR_NOT_HEAVE_USER_PLAN), userId);
                                                    }
                                                    break;
                                                // Handled like the no-plan case, with the many-plans
                                                // message.
                                                case ONBOARDING_ERROR_USER_HEAVE_MORE_PLAN:
                                                    //TODO: Your user have many plans.
                                                    setDataLoading(false);
                                                    setCurrentPlanItem(null);
                                                    clearCacheAndView(userId);
                                                    if (showErrorPlaceholderClosure != null) {
                                                        showErrorPlaceholderClosure.execute(userId == AuthenticationManager.getInstance().getUserId() ?
                                                                getActorLocalizedString(LOCALIZATION_ERROR_HEAVE_MANY_PLAN) : getActorLocalizedString(LOCALIZATION_ERROR_HEAVE_USER_MANY_PLAN), userId);
                                                    }
                                                    break;
                                                case ONBOARDING_ERROR_CANT_ACCESS_SELECTED_PLAN:
                                                    //TODO: You can’t access the selected plan.
                                                    setDataLoading(false);

                                                    setCurrentPlanItem(null);
                                                    // Only the failing plan is dropped for this user.
                                                    // The prefixed id from getPlanId matches stored ids
                                                    // of preselected plans.
                                                    clearCacheAndView(userId, getPlanId());
                                                    if (showErrorPlaceholderClosure != null) {
                                                        showErrorPlaceholderClosure.execute(userId == AuthenticationManager.getInstance().getUserId() ?
                                                                getActorLocalizedString(LOCALIZATION_ERROR_FORBIDDEN_PLAN) : getActorLocalizedString(LOCALIZATION_ERROR_FORBIDDEN_USER_PLAN), userId);
                                                    }
                                                    break;
                                                // Unlike the other cases, one message is used
                                                // whatever user was loaded.
                                                case ONBOARDING_ERROR_CANT_FIND_SELECTED_PLAN:
                                                    setDataLoading(false);
                                                    setCurrentPlanItem(null);
                                                    clearCacheAndView(userId, getPlanId());
                                                    if (showErrorPlaceholderClosure != null) {
                                                        showErrorPlaceholderClosure.execute(getActorLocalizedString(LOCALIZATION_ERROR_NOT_FOUND_PLAN), userId);
                                                    }
                                                    break;
                                                // Empty or unknown codes, including network failures
                                                // with no body, fall back according to the load
                                                // mode.
                                                default:
                                                    // Incremental mode keeps what the view shows, shows
                                                    // a network error and sends (null, null) so the view
                                                    // can stop waiting.
                                                    if (isUpdateData()) {
                                                        NetworkErrorHandlingUtils.getInstance().showNetworkError();

                                                        if (onDataLoadedClosure != null) {
                                                            onDataLoadedClosure.execute(new Pair<List<OnboardingTaskItem>, List<OnboardingBlockItem>>(null, null), userId);
                                                        }

                                                        setDataLoading(false);
                                                    } else {
                                                        // Full-load mode falls back to the cached plan and
                                                        // its blocks, looked up through getPlanId.
                                                        OnboardingPlanItem currentPlan = getPlanFromCache(userId, getPlanId());

                                                        if (currentPlan != null) {
                                                            if (getPlanId() == null) {
                                                                // Adopts the cached plan's id when no id was set, so
                                                                // the block lookup below has a key.
                                                                planId = currentPlan.getId();
                                                            }
                                                            setCurrentPlanItem(currentPlan);
                                                        } else {
                                                            setCurrentPlanItem(null);
                                                        }

                                                        //get clear blocks from cache
                                                        if (planId != null) {
                                                            // planId and getPlanId are null together, so this
                                                            // check matches the key used in the lookup.
                                                            GarnetecLogger.logInfo("OTLA_DBG","Start get cached blocks for user:" + userId);
                                                            blockItems = DataBaseManager.getInstance().getObjects(OnboardingBlockItem.class, new HashMap<String, Object>() {{
                                                                put("userId", userId);
                                                                put("planId", getPlanId());
                                                            }});
                                                        }

                                                        // With cached blocks, the view gets them with no
                                                        // task delta and the error is only shown afterwards.
                                                        // With none, a placeholder or a retry dialog takes
                                                        // over.
                                                        if (onDataLoadedClosure != null && blockItems != null && !blockItems.isEmpty()) {
                                                            onDataLoadedClosure.execute(new Pair<List<OnboardingTaskItem>, List<OnboardingBlockItem>>(null, blockItems), userId);

                                                            setDataLoading(false);

                                                            NetworkErrorHandlingUtils.getInstance().showNetworkError();

                                                        } else {
                                                            // The placeholder closure is preferred. The retry
                                                            // dialog is used only when no placeholder was set.
                                                            if (showNetworkErrorPlaceholderClosure != null) {
                                                                setDataLoading(false);
                                                                showNetworkErrorPlaceholderClosure.execute(userId);
                                                            } else {
                                                                NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                                                    @Override
                                                                    public void onPositive() {
                                                                        // The retry runs on a background thread with cancel
                                                                        // set to true, so a future or request still on
                                                                        // record cannot cause the retry to be dropped by the
                                                                        // busy check.
                                                                        ThreadExecutorManager.getInstance().submitBackgroundThread(getActor(), new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                setDataLoading(false);
                                                                                loadData(true, userId);
                                                                            }
                                                                        });
                                                                    }

                                                                    @Override
                                                                    public void onNegative() {
                                                                        setDataLoading(false);
                                                                        if (showNetworkErrorPlaceholderClosure != null) {
                                                                            showNetworkErrorPlaceholderClosure.execute(userId);
                                                                        }
                                                                    }
                                                                }, updateRequest, requestResult);
                                                            }
                                                        }
                                                    }
                                                    break;
                                            }
                                        } else {
                                            // Unauthorized: no message is shown here. Full-load
                                            // mode reads the cached plan and blocks, and
                                            // incremental mode sends (null, null) because nothing
                                            // was parsed.
                                            GarnetecLogger.logInfo("OTLA_DBG","Error HTTP_UNAUTHORIZED request result for user:" + userId);

                                            // Same cache fallback as the default error case, but
                                            // the result is sent even when there are no blocks.
                                            if (!isUpdateData()) {
                                                OnboardingPlanItem currentPlan = getPlanFromCache(userId, getPlanId());

                                                if (currentPlan != null) {
                                                    if (getPlanId() == null) {
                                                        setPlanId(currentPlan.getId());
                                                    }
                                                    setCurrentPlanItem(currentPlan);
                                                } else {
                                                    setCurrentPlanItem(null);
                                                }

                                                //get clear blocks from cache
                                                if (getPlanId() != null) {
                                                    GarnetecLogger.logInfo("OTLA_DBG","Start get cached blocks for user:" + userId);
                                                    blockItems = DataBaseManager.getInstance().getObjects(OnboardingBlockItem.class, new HashMap<String, Object>() {{
                                                        put("userId", userId);
                                                        put("planId", getPlanId());
                                                    }});
                                                }
                                            }

                                            // blockItems is null in incremental mode and when no
                                            // plan is cached.
                                            if (onDataLoadedClosure != null) {
                                                onDataLoadedClosure.execute(new Pair<List<OnboardingTaskItem>, List<OnboardingBlockItem>>(null, blockItems), userId);
                                            }

                                            setDataLoading(false);
                                        }
                                    }
                                });
                            }
                        });
            }
        });

    }

    // Only the load paths in this class set the flag. The public isDataLoading reads it.
    private void setDataLoading(boolean dataLoading) {
        this.dataLoading = dataLoading;
    }

    // Merges the server lists into the cache and returns the stored copies of tasks from the flat
    // task list, which are filled only in incremental mode. Blocks get their keys, their cached
    // active flag and merged tasks. Blocks already cached but marked deleted are removed, and the
    // others are saved. When a block is new or changed its completion, order or deleted flag,
    // activation is recomputed over every block of the plan.
    @Nonnull
    private List<OnboardingTaskItem> updateCache(List<OnboardingTaskItem> remoteTasks, List<OnboardingBlockItem> remoteBlocks, int targetUserId) {
        // Stays empty unless updateData is true and the response holds flat tasks that are already
        // stored.
        final List<OnboardingTaskItem> updatedTaskList = new LinkedList<>();

        boolean needRecreate = false;

        //blocks
        if (remoteBlocks != null) {
            // Only blocks already in the cache and flagged deleted end up here. A deleted block
            // not yet cached is saved with its flag.
            List<OnboardingBlockItem> deletedBlocks = new LinkedList<>();
            //заполняем все блоки ключами, сохраняем в кеш и вносим все (или изменяем существующие) каждый блок
            for (OnboardingBlockItem block : remoteBlocks) {
                // Keys are set before the lookup because the compound key is built from plan id,
                // block id and user id.
                block.setUserId(targetUserId);
                block.setPlanId(getPlanId());
                // The compound key nests plan id with block id and user id, for example plan "p",
                // block "b", user 7.
                OnboardingBlockItem realmOnboardingBlock = DataBaseManager.getInstance().getObject(OnboardingBlockItem.class,
                        "compoundKey", DataBaseItemsUtils.getCompoundKeyValue(getPlanId(), DataBaseItemsUtils.getCompoundKeyValue(block.getId(), String.valueOf(block.getUserId()))));

                if (realmOnboardingBlock != null) {
                    // The active flag always comes from the cache, because activation is decided
                    // locally in the recompute step below.
                    block.setActive(realmOnboardingBlock.isActive());

                    if (block.isDeleted()) {
                        deletedBlocks.add(block);
                    }
                }

                // Run before the recreate check, which compares completion through
                // isCompletedOrWithoutRequired.
                block.updateAllAdditionalTasksCompleted();

                // Once one block asks for a recompute, later blocks are not checked.
                if (!needRecreate) {
                    needRecreate = checkNeedRecreateActivity(block, realmOnboardingBlock);
                }

                //tasks
                if (block.getTasks() != null) {
                    // Each task is keyed to its block, user and plan before its cached copy is
                    // looked up.
                    for (final OnboardingTaskItem task : block.getTasks()) {
                        task.setBlockId(block.getId());
                        task.setUserId(targetUserId);
                        task.setPlanId(block.getPlanId());

                        OnboardingTaskItem updatedTask = null;
                        // The flat task list holds updates for tasks in the response; a task is
                        // matched there by id.
                        if (remoteTasks != null) {
                            updatedTask = IterableUtils.find(remoteTasks, new Predicate<OnboardingTaskItem>() {
                                @Override
                                public boolean evaluate(OnboardingTaskItem t) {
                                    return t.getId().equals(task.getId());
                                }
                            });
                        }

                        // Task compound key: (task id, plan id) paired with (user id, block id).
                        OnboardingTaskItem realmTask = DataBaseManager.getInstance().getObject(OnboardingTaskItem.class,
                                "compoundKey", DataBaseItemsUtils.getCompoundKeyValue(DataBaseItemsUtils.getCompoundKeyValue(task.getId(), block.getPlanId()),
                                        DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(targetUserId), block.getId())));
                        //try get task by id if compound key is different
                        if (realmTask == null) {
                            // A copy stored under another key, such as one from an earlier block
                            // or plan, is found by id. Its completion, block id and key are
                            // cleared and its active flag taken from this block before it is
                            // merged.
                            realmTask = DataBaseManager.getInstance().getObject(OnboardingTaskItem.class, "id", task.getId());
                            if (realmTask != null) {
                                //clear old realm task
                                realmTask.setCompleted(null);
                                realmTask.setBlockId(null);
                                realmTask.setActive(block.isActive());
                                realmTask.setCompoundKey(null);
                            }
                        }

                        // Merges both ways, and task is the object saved with its block.
                        if (realmTask != null) {
                            realmTask.merge(task);
                            task.merge(realmTask);
                        }

                        // Tasks with no active state of their own follow their block.
                        if (task.getActive() == null) {
                            task.setActive(block.isActive());
                        }

                        // The flat update's completed value is cleared before it is merged into
                        // the task.
                        if (updatedTask != null) {
                            updatedTask.setCompleted(null);
                            task.merge(updatedTask);
                        }

                        // && binds tighter than ||, so a task is marked deleted when it has
                        // neither a cached copy nor a flat update, or when its block is deleted.
                        if (realmTask == null && updatedTask == null || block.isDeleted()) {
                            task.setDeleted(true);
                        }
                    }
                }
            }

            // The saved list is the response minus the cached deleted blocks, and those are then
            // removed from the database.
            List<OnboardingBlockItem> blocksToAddOrUpdate = new LinkedList<>(remoteBlocks);
            blocksToAddOrUpdate.removeAll(deletedBlocks);
            DataBaseManager.getInstance().addOrUpdateItems(blocksToAddOrUpdate);

            DataBaseManager.getInstance().deleteRealmItems(deletedBlocks);
        }

        //REMOTE TASKS WITHOUT BLOCKS
        if (remoteTasks != null) {
            // Only incremental mode applies the flat list. Each stored copy of a task id for this
            // user, in any block, is merged, saved and returned.
            if (isUpdateData()) {
                //fill updated data for linked tasks if current page is watching
                for (OnboardingTaskItem remoteTask : remoteTasks) {
                    // Completion is cleared on the remote task before it is merged into each
                    // stored copy.
                    remoteTask.setCompleted(null);

                    List<OnboardingTaskItem> linkedOnboardingTask = DataBaseManager.getInstance().getObjects(OnboardingTaskItem.class, new HashMap<String, Object>() {{
                        put("id", remoteTask.getId());
                        put("userId", targetUserId);
                    }});

                    if (linkedOnboardingTask != null) {
                        for (OnboardingTaskItem realmLinkedTask : linkedOnboardingTask) {
                            realmLinkedTask.merge(remoteTask);
                            updatedTaskList.add(realmLinkedTask);
                            DataBaseManager.getInstance().addOrUpdate(realmLinkedTask);
                        }
                    }
                }
            }
        }
        //TODO: check fix order
        if (needRecreate) {
            // Reads every stored block of the plan, not only those in the response, since
            // activation depends on the block before each one.
            List<OnboardingBlockItem> allBlocks = DataBaseManager.getInstance().getObjects(OnboardingBlockItem.class, new HashMap<String, Object>() {{
                put("userId", targetUserId);
                put("planId", getPlanId());
            }});
            // Ascending orderIndex. Collections.sort is stable, so blocks with the same index keep
            // their stored order.
            Collections.sort(allBlocks, new Comparator<OnboardingBlockItem>() {
                @Override
                public int compare(OnboardingBlockItem lhs, OnboardingBlockItem rhs) {
                    if (lhs.getOrderIndex() < rhs.getOrderIndex()) {
                        return -1;
                    } else if (lhs.getOrderIndex() > rhs.getOrderIndex()) {
                        return 1;
                    }
                    return 0;
                }
            });
            //activate an inactive block if it is the first one or the previous block is completed,
            //deactivate an active block that follows an uncompleted one
            for (int i = 0; i < allBlocks.size(); i++) {
                // Null means the block keeps its current state and is not saved.
                Boolean newActive;
                OnboardingBlockItem block = allBlocks.get(i);
                // The first block, or a block after a completed one, is activated when inactive. A
                // block after an uncompleted one is deactivated when active. For A completed, B
                // inactive and uncompleted, C active: B becomes active, and C inactive.
                if (i != 0 && !allBlocks.get(i - 1).isCompletedOrWithoutRequired() || block.isActive()) {
                    if (i != 0 && !allBlocks.get(i - 1).isCompletedOrWithoutRequired() && block.isActive()) {
                        newActive = false;
                    } else {
                        newActive = null;
                    }
                } else {
                    newActive = true;
                }

                // Only blocks whose state changed are written, together with their tasks.
                if (newActive != null) {
                    block.setActive(newActive);

                    for (OnboardingTaskItem taskItem : block.getTasks()) {
                        taskItem.setActive(newActive);

                        // Copies of the same task in the returned delta (same user, block and id)
                        // get the new flag too, so the view's delta matches the cache.
                        List<OnboardingTaskItem> linkedTasks = ListUtils.select(updatedTaskList, new Predicate<OnboardingTaskItem>() {
                            @Override
                            public boolean evaluate(OnboardingTaskItem t) {
                                return (t.getUserId() == taskItem.getUserId() && t.getBlockId().equals(taskItem.getBlockId()) && t.getId().equals(taskItem.getId()));
                            }
                        });

                        if (linkedTasks != null && linkedTasks.size() > 0) {
                            for (OnboardingTaskItem linkedTask : linkedTasks) {
                                linkedTask.merge(taskItem);
                            }
                        }
                    }
                    DataBaseManager.getInstance().addOrUpdate(block);
                }

                // In incremental mode the response list is rebuilt in sorted order from stored
                // blocks. With response [B] and stored [A, B], A is inserted at 0 and B is moved
                // to 1, giving [A, B].
                if (isUpdateData()) {
                    final OnboardingBlockItem finalBlock = block;
                    int deprecatedBlockIndex = IterableUtils.indexOf(remoteBlocks, new Predicate<OnboardingBlockItem>() {
                        @Override
                        public boolean evaluate(final OnboardingBlockItem p) {
                            return p.getId().equals(finalBlock.getId());
                        }
                    });
                    if (deprecatedBlockIndex >= 0) {
                        remoteBlocks.remove(deprecatedBlockIndex);
                    }
                    // Inserting at i keeps the first i entries equal to the sorted stored blocks.
                    remoteBlocks.add(i, block);
                }
            }
        }

        // Never null; the view gets an empty list when nothing was updated.
        return updatedTaskList;
    }

    // One pass over all stored plans finds the plan with this id and takes the user out of every
    // other plan. A user found in another plan means the plan changed. That turns incremental mode
    // off, so backgroundLoadData rereads every block from the cache, and tells the view to clear
    // its adapters.
    private void updatePlan(int targetUserId, String planId, String title, String subtitle, String description, String imageFileId, String startedAt, String type) {
        List<OnboardingPlanItem> planItems = DataBaseManager.getInstance().getItems(OnboardingPlanItem.class);

        OnboardingPlanItem currentPlan = null;
        boolean alreadyUpdated = false;
        if (planItems != null) {
            for (OnboardingPlanItem item : planItems) {
                if (item.getId().equals(planId)) {
                    currentPlan = item;
                } else if (item.getUserIds().contains(targetUserId)) {
                    //this user is change plan to new, удаляем юзера из старого
                    if (!alreadyUpdated) {
                        alreadyUpdated = true;
                    }
                    // Integer.valueOf makes remove act on the value: for ids [5, 3], removing user
                    // 3 leaves [5] instead of reaching for index 3.
                    item.getUserIds().remove(Integer.valueOf(targetUserId));
                    DataBaseManager.getInstance().addOrUpdate(item);
                }
            }
        }

        // A plan seen for the first time is created and flagged changed.
        if (currentPlan == null) {
            //this is new plan
            currentPlan = new OnboardingPlanItem();
            currentPlan.setChanged(true);
        } else if (currentPlan.getTitle() == null || currentPlan.getSubtitle() == null || currentPlan.getDescription() == null || currentPlan.getImageFileId() == null || !currentPlan.getTitle().equals(title) || !currentPlan.getSubtitle().equals(subtitle) || !currentPlan.getDescription().equals(description) || !currentPlan.getImageFileId().equals(imageFileId)) {
            currentPlan.setChanged(true);
        }

        currentPlan.setTitle(title);
        currentPlan.setSubtitle(subtitle);
        currentPlan.setDescription(description);
        currentPlan.setImageFileId(imageFileId);
        currentPlan.setStartedAt(DateUtils.parseDate(startedAt));
        // An empty type leaves the stored type as it is. An unknown type makes valueOf throw
        // before the plan is saved. The caller's catch then skips the rest of the parsing.
        if (!type.isEmpty()) {
            // Valid names are onboarding and custom.
            currentPlan.setType(CourseTypes.valueOf(type));
        }

        // The user is added once, so repeated loads keep one entry.
        if (!currentPlan.getUserIds().contains(targetUserId)) {
            currentPlan.getUserIds().add(targetUserId);
        }
        // The id is set last, which fills it on a new plan and leaves a found plan's id the same.
        currentPlan.setId(planId);

        DataBaseManager.getInstance().addOrUpdate(currentPlan);
        setCurrentPlanItem(currentPlan);

        // Incremental mode is turned off before the caller checks it, so this response takes the
        // full-load path.
        if (alreadyUpdated) {
            setUpdateData(false);
            if (getClearAdaptersClosure() != null) {
                getClearAdaptersClosure().execute();
            }
        }
    }

    // Without an id, returns the first stored plan that lists the user and is not a preselected
    // one. With an id, returns that plan only if it lists the user. For example, a lookup without
    // an id skips "selected_plan_42" even when user 7 is in it. Each returned plan is flagged
    // changed.
    @Nullable
    private OnboardingPlanItem getPlanFromCache(final int targetUserId, @Nullable final String targetPlanId) {
        OnboardingPlanItem result = null;
        if (targetPlanId == null || targetPlanId.isEmpty()) {
            List<OnboardingPlanItem> onboardingPlanItems = DataBaseManager.getInstance().getItems(OnboardingPlanItem.class);
            if (onboardingPlanItems != null && !onboardingPlanItems.isEmpty()) {
                result = IterableUtils.find(onboardingPlanItems, new Predicate<OnboardingPlanItem>() {
                    @Override
                    public boolean evaluate(OnboardingPlanItem object) {
                        //current user id in list and plan id not start from selected plan id mask
                        return object.getUserIds().contains(targetUserId) && !object.getId().contains(PRESELECTED_PLAN_CACHE_KEY);
                    }
                });
            }
        } else {
            // A plan found by id whose user list lacks the user gives null below.
            result = DataBaseManager.getInstance().getObject(OnboardingPlanItem.class, "id", targetPlanId);
        }
        if (result != null && result.getUserIds().contains(targetUserId)) {
            result.setChanged(true);
            return result;
        } else {
            return null;
        }
    }

    private void clearCacheAndView(@Nonnull final Integer userId) {
        clearCacheAndView(userId, null);
    }

    // Installs a new latch and raises the flag before the clear is scheduled, so any load reaching
    // awaitIfCacheClearing afterwards waits for this clear. The clear removes the user's rows,
    // clears the adapters and turns incremental mode off. Only then does it lower the flag and
    // release waiters.
    private void clearCacheAndView(@Nonnull final Integer userId, @Nullable final String planId) {
        final CountDownLatch latch = new CountDownLatch(1);
        // A later clear replaces this field, and a waiter that already read the older latch waits
        // only for that clear.
        cacheClearingLatch = latch;
        cacheClearing = true;
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                clearCache(userId, planId);

                if (getClearAdaptersClosure() != null) {
                    getClearAdaptersClosure().execute();
                }
                setUpdateData(false);
                // The flag is lowered before the countdown, so a load arriving now goes on without
                // waiting.
                cacheClearing = false;
                latch.countDown();
            }
        });
    }

    // Waits only while a clear is running. An interrupt ends the wait and is logged.
    private void awaitIfCacheClearing(){
        if(cacheClearing){
            try {
                cacheClearingLatch.await();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
    }

    // True for a block not yet cached, or when completion, order index or the deleted flag differs
    // from the cached block. A block whose tasks only changed text returns false.
    private boolean checkNeedRecreateActivity(@Nonnull OnboardingBlockItem currentBlock, @Nullable OnboardingBlockItem cachedBlock) {
        return cachedBlock == null || (cachedBlock.isCompletedOrWithoutRequired() != currentBlock.isCompletedOrWithoutRequired()) || (cachedBlock.getOrderIndex() != currentBlock.getOrderIndex()) || (cachedBlock.isDeleted() != currentBlock.isDeleted());
    }

    // Keyed by user id and plan id, with "" for a null plan. No stored row means null, so the
    // server is asked for everything.
    @Nullable
    private String getLastUpdatedAt(int currentUserId, @Nullable String planId) {
        String planIdToPut = planId == null ? "" : planId;
        OnboardingUpdateCacheInfo cacheInfo = DataBaseManager.getInstance().getObject(OnboardingUpdateCacheInfo.class, "compoundKey", DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(currentUserId), planIdToPut));

        if (cacheInfo != null) {
            return cacheInfo.getUpdateDate();
        } else {
            return null;
        }
    }

    // A null date deletes the row, so the next load for this user and plan starts from scratch.
    private static void setLastUpdatedAt(@Nullable String lastUpdatedAt, int currentUserId, @Nullable String planId) {
        String planIdToPut = planId == null ? "" : planId;
        if (lastUpdatedAt != null) {
            OnboardingUpdateCacheInfo newCacheInfo = new OnboardingUpdateCacheInfo(currentUserId, planIdToPut, lastUpdatedAt);
            DataBaseManager.getInstance().addOrUpdate(newCacheInfo);
        } else {
            DataBaseManager.getInstance().delete(OnboardingUpdateCacheInfo.class, "compoundKey", DataBaseItemsUtils.getCompoundKeyValue(String.valueOf(currentUserId), planIdToPut));
        }
    }

    // Sends the start request for the raw plan id and blocks the caller until success, a 401 or
    // 404, or the user's answer in the retry dialog. It returns true only on success.
    public boolean sendStartPlan() {
        final Object monitor = new Object();
        final boolean[] awaitMonitor = new boolean[]{true};
        // One-element arrays let the listener write results that the waiting caller reads under
        // the same monitor.
        final boolean[] started = new boolean[]{false};

        final RestServiceRequest updateRequest = GarnetecServiceClient.getStartPlanRequest(planId);
        AuthenticationManager.getInstance()
                .sendRequestWithGarnetecSession(updateRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull final String requestUrl, @Nonnull final RestServiceRequestResult requestResult) {
                        synchronized (monitor) {
                            if (requestResult.getSuccess()) {
                                started[0] = true;
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            } else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            } else {
                                NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        // A retry runs a full new sendStartPlan with its own
                                        // monitor while holding this one, and its result becomes
                                        // this call's result.
                                        synchronized (monitor) {
                                            started[0] = sendStartPlan();

                                            awaitMonitor[0] = false;
                                            monitor.notifyAll();
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        synchronized (monitor) {
                                            awaitMonitor[0] = false;
                                            monitor.notifyAll();
                                        }
                                    }
                                }, updateRequest, requestResult);
                            }
                        }
                    }
                });

        // Loops until a branch above clears the flag, also after interrupts or spurious wakeups.
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        return started[0];
    }

    private ExecuteOnViewClosure getClearAdaptersClosure() {
        return clearAdaptersClosure;
    }

    private void setCurrentPlanItem(OnboardingPlanItem currentPlanItem) {
        this.currentPlanItem = currentPlanItem;
    }

    private void setShowPlanInfo(boolean showPlanInfo) {
        this.showPlanInfo = showPlanInfo;
    }

    private boolean getShowPlanInfo() {
        return showPlanInfo;
    }

    private void setPlanId(@Nullable String planId) {
        this.planId = planId;
    }

    @Nullable
    private String getPlanId() {
        // Example: with a selected plan and planId "42" this returns "selected_plan_42". Without a
        // selected plan, or with a null id, the raw value is returned.
        return isSelectedPlanId() && planId != null ? PRESELECTED_PLAN_CACHE_KEY + planId : planId;
    }

    private void setSelectedPlanId(boolean selectedPlanId) {
        this.selectedPlanId = selectedPlanId;
    }

    private void setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
    }

    // Changing the type later does not reset a mentor state already cached by isMentor.
    public void setCourseType(CourseTypes courseType) {
        this.courseType = courseType;
    }

    public CourseTypes getCourseType() {
        return courseType;
    }
    //endregion
}
