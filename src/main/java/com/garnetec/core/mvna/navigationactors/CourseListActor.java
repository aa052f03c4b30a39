/*
 * Drives a paged list of courses of type "custom". initParams reads a title and a sort order from
 * the actor settings. loadCourses fetches pages of 20 on background threads and passes each page
 * to closures set by the view. navigate opens the task list of a chosen course. Each page comes
 * from loadCoursesFromApi, which blocks its thread until the asynchronous service request, or a
 * retry dialog, finishes. loadedItemCount is shared between getOrderedQuery, which uses it as the
 * skip offset, and the load task that advances it, so a reload must reset it before the next query
 * is built.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.CoursePlanInfo;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;

/**
 * Контроллер листа курсов
 */
public class CourseListActor extends BaseNavigationActor {

    private static final String TAG = CourseListActor.class.getSimpleName();

    /*
     * Название параметров, посылаемых в настройках
     */

    private static final String JSON_TITLE_ID_KEY = "title";
    protected static final String JSON_ORDER_KEY = "order";

    public static final String LOCALIZATION_STAGE_NOMINATIVE = "Stage.Nominative";
    public static final String LOCALIZATION_STAGE_GENITIVE = "Stage.Genitive";
    public static final String LOCALIZATION_STAGE_PLURAL = "Stage.Plural";
    public static final String LOCALIZATION_STARTED_ON = "StartedOn";
    public static final String LOCALIZATION_EMPTY_PLACEHOLDER_TITLE = "EmptyPlaceholderTitle";

    /**
     * Sorts by orderIndex and then by title. Used when the settings have no order key, or when
     * their order string fails to parse.
     */
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"title\":true}]";

    private String title;
    private ArrayList<BaseCatalogActor.FieldOrder> order = new ArrayList<>();

    /**
     * Page size for each request, and also the end-of-list threshold: a page with fewer items than
     * this means nothing is left to fetch.
     */
    public static final int LOAD_ITEMS_COUNT = 20;
    /**
     * Running count of courses received since the last reload. It serves as the skip offset in
     * getOrderedQuery.
     */
    private int loadedItemCount;
    private boolean allItemsLoaded;


    /*
     * Методы инициализации
     */

    @Override
    protected boolean initParams() {
        super.initParams();
        // The title is set only when the key is present with a non-null value; otherwise it stays
        // null.
        if (jsonDictionary.containsKey(JSON_TITLE_ID_KEY) && jsonDictionary.get(JSON_TITLE_ID_KEY) != null) {
            setTitle(jsonDictionary.get(JSON_TITLE_ID_KEY));
        }
        if (jsonDictionary.containsKey(JSON_ORDER_KEY)) {
            // A malformed order string is logged and replaced by DEFAULT_ORDER instead of failing
            // initialisation. Nothing is appended before the failure, because generateOrderArray
            // throws before addAll runs.
            try {
                setOrder(jsonDictionary.get(JSON_ORDER_KEY));
            } catch (Exception ex) {
                GarnetecLogger.logError(TAG, ex);
                setOrder(DEFAULT_ORDER);
            }
        } else {
            setOrder(DEFAULT_ORDER);
        }
        return true;
    }

    @Override
    public void onNavigatedBackTo() {
        // Hides the loading indicator that navigate shows before opening a course, once the user
        // returns to this list.
        super.onNavigatedBackTo();
        if (getShowLoadingClosure() != null) {
            getShowLoadingClosure().execute(false);
        }
    }

    /*
     * Поля и методы загрузки данных для списка
     */

    private Future loadDataThreadFuture;
    /**
     * A fair, single-permit semaphore that serialises the setup step of loadCourses. The inner
     * fetch task releases it as soon as that task starts; the outer task never does.
     */
    private Semaphore loadItemsSemaphore = new Semaphore(1, true);
    private ExecuteWithParamOnViewThrowableClosure<LinkedList<CoursePlanInfo>> onItemsLoadedClosure;
    private ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure;
    private ExecuteOnViewClosure clearAdapterClosure;
    private ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure;


    public void loadCourses(final boolean reload) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                try {
                    // An interruption here is only logged, and setup continues without holding a
                    // permit.
                    loadItemsSemaphore.acquire();
                } catch (InterruptedException ex) {
                    GarnetecLogger.logError(TAG, ex);
                }

                // A newer call supersedes an unfinished fetch. That fetch is cancelled with
                // interruption and registered through addCancelingThread, and its results are
                // discarded by the interrupt check below.
                if (isLoadingData() && loadDataThreadFuture != null && !loadDataThreadFuture.isDone() && !loadDataThreadFuture.isCancelled()) {
                    ThreadExecutorManager.getInstance().addCancelingThread(loadDataThreadFuture);
                    loadDataThreadFuture.cancel(true);
                    loadDataThreadFuture = null;
                }

                // A reload resets paging, so getOrderedQuery starts again at offset 0 and the view
                // drops its old rows before new ones arrive.
                if (reload) {
                    setAllItemsLoaded(false);
                    loadedItemCount = 0;
                    if (getClearAdapterClosure() != null) {
                        getClearAdapterClosure().execute();
                    }
                }

                // Swipe stays disabled for the whole load and is re-enabled only after the page
                // has been delivered.
                setIsLoadingData(true);
                if (changeSwipeEnabledClosure != null) {
                    changeSwipeEnabledClosure.execute(false);
                }

                loadDataThreadFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        // делаем semaphore доступным
                        if (loadItemsSemaphore.availablePermits() == 0) {
                            loadItemsSemaphore.release();
                        }

                        LinkedList<CoursePlanInfo> courses = loadCoursesFromApi();
                        // A cancelled fetch stops here without touching the paging state or the
                        // view. The interrupt flag comes either from cancel(true) or from
                        // loadCoursesFromApi restoring it after an interrupted wait.
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }

                        loadedItemCount += courses.size();

                        // Example: pages of 20 and then 7 take the count to 20 and then 27, and
                        // the second page sets allItemsLoaded. A reload that returns 0 leaves the
                        // count at 0 and marks the data as not loaded. The size-0 case is already
                        // covered by the size-below-20 test.
                        if (courses.size() == 0 || courses.size() < LOAD_ITEMS_COUNT) {
                            setAllItemsLoaded(true);
                            if (loadedItemCount == 0) {
                                //set "actor data isn't loaded"
                                setActorCollectionDataNotLoaded(true);
                            } else {
                                setActorCollectionDataNotLoaded(false);
                            }
                        } else {
                            setActorCollectionDataNotLoaded(false);
                        }

                        // Exceptions from the view are logged, so swipe and the loading flag are
                        // still restored afterwards.
                        if (onItemsLoadedClosure != null) {
                            try {
                                onItemsLoadedClosure.execute(courses);
                            } catch (Exception ex) {
                                GarnetecLogger.logError(TAG, ex);
                            }
                        }

                        if (changeSwipeEnabledClosure != null) {
                            changeSwipeEnabledClosure.execute(true);
                        }
                        setIsLoadingData(false);
                    }
                });
            }
        });
    }

    /**
     * Turns the callback-based request into a blocking call. It returns an empty list on 401, on
     * 404, on a parse error, when the dialog is dismissed or when the wait is interrupted.
     */
    @Nonnull
    private LinkedList<CoursePlanInfo> loadCoursesFromApi() {
        final LinkedList<CoursePlanInfo> coursePlanList = new LinkedList<>();
        final Object monitor = new Object();
        // A one-element array lets the anonymous callbacks clear the wait flag. Every read and
        // write of it happens while holding monitor.
        final boolean[] awaitMonitor = {true};

        final RestServiceRequest preparedRequest = GarnetecServiceClient.getCoursesRequest();
        preparedRequest.setBodyQuery(getOrderedQuery());
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(preparedRequest, new RequestListener() {

            @Override
            public void requestResult(@Nonnull final String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (monitor) {
                    // On a parse failure the error is logged and the list stays empty, because
                    // fromJson throws before addAll runs. The waiter is still released.
                    if (requestResult.getSuccess()) {
                        try {
                            JsonArray responseArray = JsonParser.parseString(requestResult.getResponse()).getAsJsonArray();

                            Gson gson = new Gson();
                            coursePlanList.addAll(gson.<List<CoursePlanInfo>>fromJson(responseArray, new TypeToken<List<CoursePlanInfo>>() {
                            }.getType()));
                        } catch (Exception t) {
                            GarnetecLogger.logError(TAG, t);
                        }
                        awaitMonitor[0] = false;
                        monitor.notifyAll();

                    } else {
                        // 401 and 404 end at once, with no retry dialog and an empty list.
                        if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                            return;
                        }
                        // Any other failure shows a retry dialog, and the waiting thread stays
                        // blocked until the user picks a button.
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                synchronized (monitor) {
                                    coursePlanList.clear();
                                    // Retry runs a new blocking request recursively on the dialog
                                    // callback thread while holding monitor, then replaces the
                                    // list contents with its result.
                                    coursePlanList.addAll(loadCoursesFromApi());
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
                        }, preparedRequest, requestResult);
                    }
                }
            }
        });

        synchronized (monitor) {
            // The loop guards against spurious wakeups. An interruption is logged, the interrupt
            // status is kept, and waiting ends.
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException ex) {
                    GarnetecLogger.logError(TAG, ex);
                    // Restoring the interrupt flag lets the check in loadCourses see it and
                    // discard this page.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return coursePlanList;
    }

    /**
     * Переход в меню курса (список онбординг тасков)
     *
     * @param coursePlanInfo информация о курсе
     */
    public void navigate(final CoursePlanInfo coursePlanInfo) {
        // The indicator is hidden again in onNavigatedBackTo.
        if (getShowLoadingClosure() != null) {
            getShowLoadingClosure().execute(true);
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                JsonObject configurationParamsJson = new JsonObject();
                // The target actor receives the plan id and the course type "custom" as its JSON
                // params string, and it is built off the calling thread.
                configurationParamsJson.addProperty("planId", coursePlanInfo.getPlanId());
                configurationParamsJson.addProperty("type", OnboardingTaskListActor.CourseTypes.custom.name());

                BaseNavigationActor navigationActor =
                        NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                            setName("OnboardingTaskListActor");
                            setParamsString(configurationParamsJson.toString());
                        }});
                getNavigationController().navigateTo(navigationActor);
            }
        });
    }

    /*
     * Гетеры и сетеры
     */

    public void setAllItemsLoaded(boolean allItemsLoaded) {
        this.allItemsLoaded = allItemsLoaded;
    }

    public boolean isAllItemsLoaded() {
        return allItemsLoaded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    protected void setOrder(String json) {
        // Appends to the existing entries rather than replacing them.
        order.addAll(BaseCatalogActor.generateOrderArray(json));
    }

    @Nonnull
    private OrderedQuery getOrderedQuery() {
        // Example: after 40 courses have been loaded, the query skips 40 and takes 20 of type
        // "custom", sorted by the entries in order.
        return BaseCatalogActor.setOrderByCondition(new WhereQuery().equals("type", "custom").skip(loadedItemCount).take(LOAD_ITEMS_COUNT), order);
    }
    public void setOnItemsLoadedClosure(ExecuteWithParamOnViewThrowableClosure<LinkedList<CoursePlanInfo>> onItemsLoadedClosure) {
        this.onItemsLoadedClosure = onItemsLoadedClosure;
    }

    public void setChangeSwipeEnabledClosure(ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure) {
        this.changeSwipeEnabledClosure = changeSwipeEnabledClosure;
    }

    public void setClearAdapterClosure(ExecuteOnViewClosure clearAdapterClosure) {
        this.clearAdapterClosure = clearAdapterClosure;
    }

    public ExecuteOnViewClosure getClearAdapterClosure() {
        return clearAdapterClosure;
    }

    public void setShowLoadingClosure(ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure) {
        this.showLoadingClosure = showLoadingClosure;
    }

    public ExecuteWithParamOnViewClosure<Boolean> getShowLoadingClosure() {
        return showLoadingClosure;
    }

}
