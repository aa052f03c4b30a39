/*
 * Shows an onboarding plan as a list of blocks that expand into their tasks, or, in favorites
 * mode, as a flat list of favorited tasks, together with a plan header, an HTML description, a
 * progress panel and, for mentors, a strip for picking which trainee's plan to view. onCreateView
 * picks the layout, binds the views, registers closures on the navigation actor and asks it to
 * load data. The actor answers through onDataLoadedClosure, which routes to
 * setOrUpdateAdaptersData or setOrUpdateFavoritesData. The first delivery after the actor's update
 * flag is reset rebuilds the list and sets the flag, and later deliveries merge changes row by row
 * and may raise stage dialogs. The updateData semaphore makes whole deliveries run one at a time,
 * and synchronizeChangeAdapterSemaphore makes background scans wait until each adapter change
 * posted to the UI thread has been applied.
 */
package com.garnetec.core.mvna.actorviews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.OnboardingBlockItem;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.OnboardingAllTaskListAdapter;
import com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseOnboardingTaskListAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseOnboardingListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseOnboardingTraineeListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingBlockListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTitleListItem;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor;
import com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor;
import com.garnetec.core.mvna.navigationactors.OnboardingMentorsListActor;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskPageActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;
import org.joda.time.LocalDateTime;

public class OnboardingTaskListActorView extends BaseHtmlPageActorView<OnboardingTaskListActor> {
    /**
     * Canonical class name, used as the log tag by the GarnetecLogger calls in this class.
     */
    public final static String TAG = OnboardingTaskListActorView.class.getCanonicalName();

    /**
     * Key passed to getCoreLocalizedString in setUiValues for the label of the link that expands a
     * long plan description. It is looked up in the core strings, while the other keys here go
     * through getActorLocalizedString.
     */
    private static final String LOCALIZATION_READ_MORE_BUTTON_TEXT_KEY = "ReadMoreButton";

    // ------------------------
    // Apprentice select panel
    // ------------------------
    private RelativeLayout selectApprenticePanel;
    // Трейнеры
    private RecyclerView traineeRecyclerView;
    private LinearLayoutManager traineeRecyclerLayoutManager;
    /**
     * Created only in the mentor branch of setUiValues, so it stays null in favorites mode and for
     * ordinary users; decorateApprentice checks it for null before use.
     */
    private OnboardingTraineeListAdapter traineeRecyclerAdapter;
    private View traineeDividerView;
    //Плейсхолдер при пустом списке стажеров. Для ментора.
    private RelativeLayout selectApprenticePlaceholder;
    private TextView selectApprenticePlaceholderButton;
    private TextView selectApprenticePlaceholderTitle;
    private TextView selectApprenticePlaceholderSubtitle;

    // ------------------------
    // Apprentice counter panel
    // ------------------------
    private RelativeLayout relativeApprenticeView;
    private TextView textApprenticeCount;
    private TextView textAllApprentice;

    // ----------------------
    // Plan header panel
    // ----------------------
    private TextView planTitleTextView;
    private TextView planSubTitleTextView;
    private RelativeLayout planHeaderLayout;
    private SimpleDraweeView planHeaderImage;
    /**
     * Shown only together with a plan header image and hidden when there is none; it is faded
     * through setAlpha along with the other header views.
     */
    private View planHeaderScrim;
    private TextView textAllMentors;
    private RelativeLayout planDescriptionReadMoreLayout;
    private TextView planDescriptionReadMoreText;

    // ---------------------
    // Plan progress panel
    // ---------------------
    private RelativeLayout planProgressLayout;
    private TextView planTotalProgressText;
    private TextView planProgressTaskText;
    private TextView planProgressPointsText;
    private TextView planProgressPointsTitleText;
    private ProgressBar planProgressBar;
    /**
     * Shown only for a custom-type plan that has not been started yet; updatePlanProgress sets its
     * click handler, which calls sendStartPlan, and hides the button in every other case.
     */
    private TextView planStartButton;

    // Список всех задач
    private RelativeLayout taskListView;
    private NestedScrollView nestedScrollView;
    private RecyclerView taskRecyclerView;
    /**
     * Set in both branches of setUiValues; toggleBlock and AllTaskItemDecoration use it to map a
     * row view back to its index in the adapter.
     */
    private LinearLayoutManager allTaskRecyclerLayoutManager;
    /**
     * Created only in the non-favorites branch of setUiValues; in favorites mode it stays null and
     * favTaskRecyclerAdapter fills the same RecyclerView instead.
     */
    private BaseOnboardingTaskListAdapter allTaskRecyclerAdapter;
    /**
     * Draws the dotted line that links consecutive task rows; added only in the non-favorites
     * branch.
     */
    private AllTaskItemDecoration allTaskItemDecorator;

    // Список фаворитов
    private BaseOnboardingTaskListAdapter favTaskRecyclerAdapter;

    // Плейсхолдер ошибки
    private RelativeLayout errorPlaceholder;
    private TextView errorPlaceholderMessage;
    // Пустой список избранного
    private RelativeLayout emptyFavoritesContainer;
    private TextView emptyFavoritesTitle;
    private TextView emptyFavoritesMessage;

    // Признак полной загрузки страницы WebView
    private boolean pageLoaded;
    /**
     * The one description-measuring listener built by setWebViewDescription; it is kept so the
     * next call can remove it before installing a new one, so repeated plan updates do not stack
     * listeners.
     */
    private ViewTreeObserver.OnPreDrawListener webViewPreDrawListener;
    private ViewTreeObserver webViewTreeObserver;

    /**
     * Fallback toolbar title used when the actor supplies none; the scroll handler sets it to the
     * plan title once the title scrolls out of view and clears it when the user scrolls back.
     */
    private String toolbarTitle;

    /**
     * Id of the user whose plan is shown. It stays null until first read, when getSelectedUserId
     * defaults it to the signed-in user. Data callbacks carry the id they were loaded for, and the
     * handlers drop any delivery whose id differs from this one.
     */
    private Integer selectedUserId;
    /**
     * Semaphore with one permit that makes whole deliveries in setOrUpdateAdaptersData and
     * setOrUpdateFavoritesData run one after another, so a second delivery waits until the first
     * has posted all of its changes.
     */
    private Semaphore updateData;

    // Семафоры
    private Semaphore synchronizeApprenticesSemaphore;
    /**
     * The apprentices semaphore lets only one checkAndUpdateApprentices run at a time. The adapter
     * semaphore guards adapter changes: background code takes it and the runnable posted to the UI
     * thread gives it back after changing the adapter, so the background loop cannot read adapter
     * indexes while an earlier change is still pending.
     */
    private Semaphore synchronizeChangeAdapterSemaphore;

    /**
     * Content views of stage dialogs that are still open. showStageEvent adds each view and
     * removes it again on OK or cancel, so onConfigurationChanged can reapply margins to every
     * open dialog.
     */
    private List<View> stageDialogEventViews;

    public OnboardingTaskListActorView() {
        super();

        toolbarTitle = "";
        // Each semaphore starts with a single permit and fairness on, so threads waiting for it
        // are served in arrival order.
        updateData = new Semaphore(1, true);
        synchronizeApprenticesSemaphore = new Semaphore(1, true);
        synchronizeChangeAdapterSemaphore = new Semaphore(1, true);
        stageDialogEventViews = new LinkedList<>();
    }

    /**
     * Срабатывает при загрузке данных
     */
    private ExecuteWithParamsOnViewClosure onDataLoadedClosure = new ExecuteWithParamsOnViewClosure<Pair<List<OnboardingTaskItem>, List<OnboardingBlockItem>>, Integer>() {
        // params.first holds the task items, params.second the block items, and selectedUserId the
        // user the load was made for. Only the actor's favorites flag decides which handler runs,
        // and both handlers compare the id with the current selection before applying anything.
        @Override
        public void execute(Pair<List<OnboardingTaskItem>, List<OnboardingBlockItem>> params, Integer selectedUserId) {
            if (navigationActor.isFavoritesOnly()) {
                setOrUpdateFavoritesData(params.first, params.second, selectedUserId);
            } else {
                setOrUpdateAdaptersData(params.first, params.second, selectedUserId);
            }
        }
    };

    /**
     * Срабатывает при очистке данных
     */
    private ExecuteOnViewClosure clearAdaptersClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // The work is posted with runOnUiThread, so the views are touched on the UI thread
            // whichever thread invokes the closure. Header views are faded to alpha 0 rather than
            // hidden, so their space stays reserved and the reveal code later only has to set
            // alpha back to 1.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != allTaskRecyclerAdapter) {
                        allTaskRecyclerAdapter.clear();
                    }

                    // The null check on planHeaderLayout guards the header views as a group: when
                    // that layout is missing from the inflated tree, none of the header views are
                    // touched.
                    if (null != planHeaderLayout) {
                        planTitleTextView.setAlpha(0f);
                        webHtmlView.setAlpha(0f);
                        planHeaderImage.setAlpha(0f);
                        planHeaderScrim.setAlpha(0f);
                        textAllMentors.setAlpha(0f);
                        planDescriptionReadMoreLayout.setAlpha(0f);
                        planProgressLayout.setAlpha(0f);
                    }

                    loadingProgressFrame.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Срабатывает при ошибке загрузки данных
     */
    private ExecuteWithParamsOnViewClosure<String, Integer> showErrorPlaceholderClosure = new ExecuteWithParamsOnViewClosure<String, Integer>() {
        @Override
        public void execute(@Nullable String message, @Nullable Integer selectedUserId) {
            getCurrentActivity().runOnUiThread(() -> {
                // The header is hidden in both branches, so even an error from an outdated load
                // clears the plan header.
                hidePlanInfo();
                // A non-null id that differs from the current selection marks an error from an
                // outdated load, e.g. trainee 12 failing after the mentor switched to trainee 15;
                // then the placeholder is hidden rather than shown. Callers that pass null, as
                // setUiValues and selectApprentice do, always get the message shown.
                if (selectedUserId != null && selectedUserId != getSelectedUserId()) {
                    errorPlaceholder.setVisibility(View.GONE);
                } else {
                    loadingProgressFrame.setVisibility(View.GONE);
                    errorPlaceholderMessage.setText(message);
                    errorPlaceholder.setVisibility(View.VISIBLE);
                    fallbackView.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Срабатывает при сетевой ошибке
     */
    private ExecuteWithParamOnViewClosure showNetworkErrorPlaceholderClosure = new ExecuteWithParamOnViewClosure<Integer>() {
        @Override
        public void execute(@Nullable Integer selectedUserId) {
            // Same test as the error placeholder: a network failure for a user who is no longer
            // selected only hides fallbackView.
            if (selectedUserId != null && selectedUserId != getSelectedUserId()) {
                getCurrentActivity().runOnUiThread(() -> {
                    fallbackView.setVisibility(View.GONE);
                });
            } else {
                // Clearing the update flag first makes the retried load take the full rebuild path
                // in setOrUpdateAdaptersData instead of merging into the existing rows.
                navigationActor.setUpdateData(false);
                // The closure passed here is the retry action: it shows the progress frame and
                // reloads for whichever user is selected when it runs, not necessarily the one
                // whose load failed.
                showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                    @Override
                    public void execute() {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                            }
                        });
                        navigationActor.loadData(getSelectedUserId());
                    }
                });

                // Hidden after the network placeholder call, so a generic error placeholder or
                // spinner left over from this load does not stay on screen.
                getCurrentActivity().runOnUiThread(() -> {
                    errorPlaceholder.setVisibility(View.GONE);
                    loadingProgressFrame.setVisibility(View.GONE);
                });
            }
        }
    };


    /**
     * Обрабатывает добавление ученика
     */
    private ExecuteWithParamOnViewClosure onApprenticeAddedClosure = new ExecuteWithParamOnViewClosure<UserProfileItem>() {
        @Override
        public void execute(@Nullable final UserProfileItem addedApprentice) {
            // A null result means nothing was added and is ignored. Otherwise the actor's id list
            // is updated first and the strip adapter afterwards on the UI thread.
            if (null != addedApprentice) {
                navigationActor.addTraineeProfilesId(addedApprentice);

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        traineeRecyclerAdapter.addItem(addedApprentice);
                        // The count is read through the actor's background executor, and
                        // updateApprenticeCount posts the text change back to the UI thread.
                        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                            @Override
                            public void run() {
                                updateApprenticeCount(navigationActor.getTraineeList().size());
                            }
                        });
                        // When a mentor who is not an onboarding user is looking at the
                        // empty-trainee placeholder, the first trainee added becomes the selection
                        // at once and the placeholder is hidden; if trainees already existed, the
                        // current selection is kept.
                        if (!navigationActor.isOnboardingUser() && (selectApprenticePlaceholder.getVisibility() == View.VISIBLE)) {
                            selectApprentice(addedApprentice);
                            selectApprenticePlaceholder.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };

    @Override
    @Nullable
    protected String getToolbarTitle() {
        // The actor's title is used whenever it is non-null and non-empty; otherwise the
        // toolbarTitle field set by the scroll handler is returned, e.g. an actor title of "" and
        // a field of "Week 1" give "Week 1".
        return navigationActor.getToolbarTitle() != null && !navigationActor.getToolbarTitle().isEmpty() ? navigationActor.getToolbarTitle() : this.toolbarTitle;
    }

    @Override
    @Nonnull
    protected String getScreenTitle() {
        // Same precedence as getToolbarTitle, but the fallback is a fixed literal, so the result
        // is never null, in line with the Nonnull annotation.
        return navigationActor.getToolbarTitle() != null && !navigationActor.getToolbarTitle().isEmpty() ? navigationActor.getToolbarTitle() : "План адаптации";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View fragmentRootView = inflater.inflate(R.layout.fragment_onboarding_task_list_actor, container, false);

        ViewStub taskListStub = fragmentRootView.findViewById(R.id.task_list_stub);
        // The ViewStub must receive its layout resource before inflate(); favorites mode swaps in
        // a different partial, and the lookups in getUiVariables depend on which partial was
        // inflated.
        if (navigationActor.isFavoritesOnly()) {
            taskListStub.setLayoutResource(R.layout.partial_onboarding_fav_task_list);
        } else {
            taskListStub.setLayoutResource(R.layout.partial_onboarding_task_list);
        }

        taskListStub.inflate();

        // Resetting the update flag before the first load makes the first delivery go through the
        // full rebuild branch of the data handlers.
        navigationActor.setUpdateData(false);
        getUiVariables(fragmentRootView);
        setUiValues();
        setUiEventHandlers();
        // The closures are registered before loadData so that the results of this first load reach
        // this view.
        setNavigationActorClosures();

        setToolbar();
        setToolbarTitle();

        navigationActor.loadData(getSelectedUserId());

        // prepareWebView comes last and returns at once in favorites mode, where no description is
        // shown.
        prepareWebView();

        return fragmentRootView;
    }

    /**
     * Set up default parameters before super.onViewCreated runs
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Turns off the base class's automatic progress display; this class shows
        // loadingProgressFrame itself in setUiValues and hides it when data, an error or a
        // placeholder arrives.
        super.setShowLoadProgressOnCreate(false);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);

        analyticsSendOpenScreen();
        // Each time the screen becomes visible, the trainee strip is checked against the actor's
        // stored ids and the plan is reloaded, so changes made while another screen was on top are
        // picked up.
        checkAndUpdateApprentices();
        navigationActor.loadData(getSelectedUserId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs only when the orientation has actually changed and a stage dialog is open. The top
        // margins are re-read from dimension resources, which Android can resolve differently per
        // orientation, and written into the layout params of each open dialog's views.
        if (newConfig.orientation != getLastOrientation() && !stageDialogEventViews.isEmpty()) {
            for (View dialogEventView : stageDialogEventViews) {
                // Views of dialogs no longer attached to a window are skipped; they stay in the
                // list until OK or cancel removes them.
                if (dialogEventView != null && dialogEventView.isAttachedToWindow()) {
                    TextView textBlockCompletedStageMessageTitle = dialogEventView.findViewById(R.id.text_block_completed_stage_message_title);
                    TextView textBlockCompletedStageMessage = dialogEventView.findViewById(R.id.text_block_completed_stage_message);
                    TextView textBlockCompletedStageButton = dialogEventView.findViewById(R.id.text_block_completed_stage_button);

                    RelativeLayout.LayoutParams msgTitleParams = (RelativeLayout.LayoutParams) textBlockCompletedStageMessageTitle.getLayoutParams();
                    msgTitleParams.topMargin = getResources().getDimensionPixelSize(R.dimen.otla_stage_event_message_title_marginTop);

                    RelativeLayout.LayoutParams msgParams = (RelativeLayout.LayoutParams) textBlockCompletedStageMessage.getLayoutParams();
                    msgParams.topMargin = getResources().getDimensionPixelSize(R.dimen.otla_stage_event_message_marginTop);

                    RelativeLayout.LayoutParams msgBtnParams = (RelativeLayout.LayoutParams) textBlockCompletedStageButton.getLayoutParams();
                    msgBtnParams.topMargin = getResources().getDimensionPixelSize(R.dimen.otla_stage_event_message_button_marginTop);
                }
            }
        }
    }

    /**
     * Runs from onCreateView after the task-list stub has been inflated, so the ids from whichever
     * partial was chosen can be found; views that the chosen partial does not contain come back
     * null.
     */
    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);

        // Панель выбора ученика
        selectApprenticePanel = rootView.findViewById(R.id.relative_select_apprentice);
        traineeRecyclerView = rootView.findViewById(R.id.recycler_trainee_view);
        traineeDividerView = rootView.findViewById(R.id.view_trainee_divider);
        selectApprenticePlaceholder = rootView.findViewById(R.id.frame_select_apprentice_placeholder);
        selectApprenticePlaceholderButton = rootView.findViewById(R.id.text_select_apprentice_placeholder_button);
        selectApprenticePlaceholderTitle = rootView.findViewById(R.id.text_select_apprentice_placeholder_title);
        selectApprenticePlaceholderSubtitle = rootView.findViewById(R.id.text_select_apprentice_placeholder_subtitle);

        // Панель выбранного ученика
        relativeApprenticeView = rootView.findViewById(R.id.relative_apprentice_view);
        textApprenticeCount = rootView.findViewById(R.id.text_apprentice_count);
        textAllApprentice = rootView.findViewById(R.id.text_all_apprentice);

        // Данные плана
        planTitleTextView = rootView.findViewById(R.id.text_view_title);
        planSubTitleTextView = rootView.findViewById(R.id.text_view_subtitle);
        planHeaderLayout = rootView.findViewById(R.id.relative_plan_header_view);
        planHeaderImage = rootView.findViewById(R.id.image_plan_header_background);
        planHeaderScrim = rootView.findViewById(R.id.image_plan_header_scrim);
        planDescriptionReadMoreLayout = rootView.findViewById(R.id.relative_event_read_more);
        planDescriptionReadMoreText = rootView.findViewById(R.id.text_read_more);

        // Панель прогресса плана ученика
        planProgressLayout = rootView.findViewById(R.id.relative_plan_progress);
        planTotalProgressText = rootView.findViewById(R.id.text_progress_total);
        planProgressTaskText = rootView.findViewById(R.id.text_progress_task);
        planProgressPointsText = rootView.findViewById(R.id.text_progress_points);
        planProgressPointsTitleText = rootView.findViewById(R.id.text_progress_points_title);
        planProgressBar = rootView.findViewById(R.id.plan_progress_bar);
        planStartButton = rootView.findViewById(R.id.text_plan_start_button);
        textAllMentors = rootView.findViewById(R.id.text_all_mentors_button);

        // Список задач
        taskListView = rootView.findViewById(R.id.task_list_stub);
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        taskRecyclerView = rootView.findViewById(R.id.recycler_task_view);

        // Плейсхолдер ошибки
        errorPlaceholder = rootView.findViewById(R.id.relative_error_placeholder);
        errorPlaceholderMessage = rootView.findViewById(R.id.text_error_placeholder_message);

        // Плейсхолдер пустого списка избранного
        emptyFavoritesContainer = rootView.findViewById(R.id.relative_empty_favorites);
        emptyFavoritesTitle = rootView.findViewById(R.id.text_empty_favorites_title);
        emptyFavoritesMessage = rootView.findViewById(R.id.text_empty_favorites_text);
    }

    @Override
    protected void setUiValues() {
        // The progress frame is shown first and is hidden again when data, an error placeholder or
        // the empty-trainee placeholder appears.
        loadingProgressFrame.setVisibility(View.VISIBLE);

        if (navigationActor.isFavoritesOnly()) {
            emptyFavoritesTitle.setText(navigationActor.getActorLocalizedString("EmptyFavoritesTitle"));
            emptyFavoritesMessage.setText(navigationActor.getActorLocalizedString("EmptyFavoritesMessage"));

            // Настройка списка задач
            allTaskRecyclerLayoutManager = new LinearLayoutManager(getContext());
            taskRecyclerView.setLayoutManager(allTaskRecyclerLayoutManager);
            // Favorites mode uses the plain base adapter and adds no item decoration, so no dotted
            // timeline is drawn between rows.
            favTaskRecyclerAdapter = new BaseOnboardingTaskListAdapter(this);
            taskRecyclerView.setAdapter(favTaskRecyclerAdapter);
            taskRecyclerView.setNestedScrollingEnabled(false);
            taskRecyclerView.setHasFixedSize(false);
            // With nested scrolling off the enclosing scroll view does the scrolling, and with the
            // item animator removed adapter changes appear without animation.
            taskRecyclerView.setItemAnimator(null);

            // Проверка наличия плана у пользователя
            if (!navigationActor.isOnboardingUser() && !navigationActor.isSelectedPlanId()) {
                showErrorPlaceholderClosure.execute(navigationActor.getActorLocalizedString("NotHavePlanError"), null);
            }
        } else {
            // The trainee strip is built only for a mentor viewing the general plan of a course
            // whose type is not custom.
            if (navigationActor.isMentor() && !navigationActor.isSelectedPlanId() && navigationActor.getCourseType() != OnboardingTaskListActor.CourseTypes.custom) {
                //Панель ментора: Настройка списка выбора стажеров
                traineeRecyclerLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                traineeRecyclerView.setLayoutManager(traineeRecyclerLayoutManager);
                traineeRecyclerAdapter = new OnboardingTraineeListAdapter(this);
                traineeRecyclerView.setAdapter(traineeRecyclerAdapter);
                traineeRecyclerView.addItemDecoration(new TraineItemDecoration(getContext()));

                textAllApprentice.setText(navigationActor.getActorLocalizedString("Manage"));
                textAllApprentice.setTextColor(navigationActor.getAccentColor());
                textAllApprentice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Manage link runs showApprenticeList on a background thread, which
                        // builds the apprentice list actor and navigates to it.
                        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                showApprenticeList();
                            }
                        });
                    }
                });

                // The trainee list is fetched through the actor's executor and applied on the UI
                // thread; the strip, divider and counter panel become visible only at that point.
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        final List<UserProfileItem> trainees = navigationActor.getTraineeList();
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                traineeRecyclerAdapter.setItems(trainees);

                                traineeRecyclerView.setVisibility(View.VISIBLE);
                                traineeDividerView.setVisibility(View.VISIBLE);

                                relativeApprenticeView.setVisibility(View.VISIBLE);
                                textAllApprentice.setAlpha(1f);
                                updateApprenticeCount(trainees.size());

                                // A mentor who is not an onboarding user starts on the first
                                // trainee, while an onboarding user keeps their own plan. An empty
                                // list, in either case, triggers checkAndUpdateApprentices.
                                if (!navigationActor.isOnboardingUser() && !trainees.isEmpty()) {
                                    selectApprentice(trainees.get(0));
                                } else if (trainees.isEmpty()) {
                                    checkAndUpdateApprentices();
                                }
                            }
                        });
                    }
                });

                selectApprenticePlaceholderTitle.setText(navigationActor.getActorLocalizedString("SelectApprenticePlaceholderTitle"));
                selectApprenticePlaceholderSubtitle.setText(navigationActor.getActorLocalizedString("SelectApprenticePlaceholderSubtitle"));
                selectApprenticePlaceholderButton.setText(navigationActor.getActorLocalizedString("SelectApprenticePlaceholderButtonText"));
                selectApprenticePlaceholderButton.setTextColor(navigationActor.getAccentTextColor());

                // getCurrent() resolves a state-list background to the drawable now in use; the
                // cast expects a GradientDrawable, whose fill is set to the accent color.
                GradientDrawable selectApprenticePlaceholderButtonBackground = (GradientDrawable) selectApprenticePlaceholderButton.getBackground().getCurrent();
                selectApprenticePlaceholderButtonBackground.setColor(navigationActor.getAccentColor());

                selectApprenticePlaceholderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showApprenticeList();
                    }
                });

                // This check runs on the calling thread, apart from the background fetch above,
                // and decides whether the empty-trainee placeholder is shown; showing it also
                // hides the progress frame.
                if (!navigationActor.isOnboardingUser() && navigationActor.getTraineeList().isEmpty()) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectApprenticePlaceholder.setVisibility(View.VISIBLE);
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });
                } else {
                    selectApprenticePlaceholder.setVisibility(View.GONE);
                }
            } else {
                // Планы в качестве обычного пользователя
                relativeApprenticeView.setVisibility(View.GONE);
                if (!navigationActor.isOnboardingUser() && !navigationActor.isSelectedPlanId()) {
                    showErrorPlaceholderClosure.execute(navigationActor.getActorLocalizedString("NotHavePlanError"), null);
                }
            }

            // INVISIBLE rather than GONE keeps the progress panel's space reserved until
            // updatePlanProgress makes it visible.
            planProgressLayout.setVisibility(View.INVISIBLE);

            planDescriptionReadMoreText.setTextColor(navigationActor.getAccentColor());
            planDescriptionReadMoreText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_READ_MORE_BUTTON_TEXT_KEY));

            planTotalProgressText.setTextColor(navigationActor.getAccentSecondaryColor());
            planProgressTaskText.setTextColor(navigationActor.getAccentSecondaryColor());
            // Задаем цвет progressBar
            LayerDrawable progressBarDrawable = (LayerDrawable) planProgressBar.getProgressDrawable();
            Drawable topLayerDrawable = progressBarDrawable.getDrawable(0);
            Drawable botLayerDrawable = progressBarDrawable.getDrawable(1);
            botLayerDrawable.setColorFilter(navigationActor.getAccentSecondaryColor(), PorterDuff.Mode.SRC_IN);
            progressBarDrawable.setAlpha(38);
            topLayerDrawable.setColorFilter(getResources().getColor(R.color.otla_plan_progress_background_color), PorterDuff.Mode.SRC_IN);
            topLayerDrawable.setAlpha(255);

            // Кнопка списка менторов не отображается для выбранного плана и для плана типа custom
            if (navigationActor.isSelectedPlanId() || navigationActor.getCourseType() == OnboardingTaskListActor.CourseTypes.custom) {
                textAllMentors.setVisibility(View.GONE);
            } else {
                textAllMentors.setText(navigationActor.getActorLocalizedString("Mentors"));
                textAllMentors.setTextColor(navigationActor.getAccentColor());
                textAllMentors.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                showMentorsList();
                            }
                        });
                    }
                });

                textAllMentors.setVisibility(View.VISIBLE);
            }

            // Настройка списка задач
            allTaskRecyclerLayoutManager = new LinearLayoutManager(getContext());
            taskRecyclerView.setLayoutManager(allTaskRecyclerLayoutManager);
            allTaskRecyclerAdapter = new OnboardingAllTaskListAdapter(this);
            taskRecyclerView.setAdapter(allTaskRecyclerAdapter);
            allTaskItemDecorator = new AllTaskItemDecoration(getContext());
            taskRecyclerView.addItemDecoration(allTaskItemDecorator);
            taskRecyclerView.setNestedScrollingEnabled(false);
            taskRecyclerView.setHasFixedSize(false);
            taskRecyclerView.setItemAnimator(null);
        }
    }

    @Override
    protected void prepareWebView() {
        // In favorites mode the base setup is skipped as well, so the WebView is left
        // unconfigured.
        if (navigationActor.isFavoritesOnly()) {
            return;
        }

        super.prepareWebView();

        // Разрешаем запускать скрипты в HTML разметке
        webHtmlView.getSettings().setJavaScriptEnabled(true);
        webHtmlView.getSettings().setSupportZoom(false);
        webHtmlView.setVerticalScrollBarEnabled(false);
        webHtmlView.setHorizontalScrollBarEnabled(false);
        webHtmlView.setScrollContainer(false);
        // Returning true for ACTION_MOVE consumes drag moves so the WebView does not scroll its
        // own content; taps and all other actions return false and reach the WebView as usual.
        webHtmlView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    @Override
    protected void setWebViewClient() {
        // Favorites mode installs no client, matching prepareWebView.
        if (navigationActor.isFavoritesOnly()) {
            return;
        }

        webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
                // pageLoaded is set before the error check, so the description pre-draw listener
                // goes on to measure even after a failed load.
                setPageLoaded(true);

                if (!pageLoadingError) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress frame is hidden here only when the WebView has history
                            // to go back to; otherwise hiding it is left to the data handlers.
                            if (webHtmlView.canGoBack()) {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                            // After a successful load the page receives the actor's session JSON
                            // through sessionFromNative.
                            sessionFromNative(navigationActor.getSessionFromNativeJson());
                        }
                    });
                } else {
                    GarnetecLogger.logInfo(OnboardingTaskListActorView.TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);
                    // When the render process is gone, a fresh client is installed by calling this
                    // method again; any other load error is only logged.
                    if (pageErrorCode == ExtendedWebViewClient.RENDER_PROCESS_GONE) {
                        setWebViewClient();
                    }
                }
            }

            @Override
            protected void onPageLoadingStarted(WebView view, String url) {
                setPageLoaded(false);
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                // Schemes registered with UrlResolver, intent links and market links are handed to
                // UrlResolver and answered with false; every other URL returns true.
                String registeredUrlScheme = UrlResolver.getRegisteredProtocol(url);

                // Если ссылка зарегистрирована в Garnetec, то просто открываем ссылку
                if (null != registeredUrlScheme) {
                    UrlResolver.openUrl(url);
                    return false;
                } else {
                    // Если ссылка для Intent или Market, то открываем обработчик
                    if (UrlResolver.isIntentProtocol(url)) {
                        UrlResolver.openRequiredIntent(url);
                        return false;
                    }

                    if (UrlResolver.isMarketProtocol(url)) {
                        UrlResolver.openRequiredMarket(url);
                        return false;
                    }
                }

                return true;
            }
        });
    }

    @Override
    protected void loadCollectionData() {

    }

    @Override
    protected void removeNavigationActorClosures() {
        // Counterpart of setNavigationActorClosures: the four closures registered there are
        // cleared here, detaching this view's callbacks from the actor.
        navigationActor.setOnDataLoadedClosure(null);
        navigationActor.setClearAdaptersClosure(null);
        navigationActor.setShowErrorPlaceholderClosure(null);
        navigationActor.setShowNetworkErrorPlaceholderClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnDataLoadedClosure(onDataLoadedClosure);
        navigationActor.setClearAdaptersClosure(clearAdaptersClosure);
        navigationActor.setShowErrorPlaceholderClosure(showErrorPlaceholderClosure);
        navigationActor.setShowNetworkErrorPlaceholderClosure(showNetworkErrorPlaceholderClosure);
    }

    /**
     * Задает и отображает заголовок тулбара
     */
    public void setToolbarTitle(@Nonnull String newToolbarTitle) {
        // Stores the fallback title and refreshes the toolbar at once; getToolbarTitle still
        // prefers a non-empty actor title over this value.
        toolbarTitle = newToolbarTitle;
        setToolbarTitle();
    }

    // Обрабатывает нажатие на блок списка задач
    public void toggleBlock(View selectedView, OnboardingBlockListItem blockItem) {
        // The block's index comes from its row view, and while expanded its tasks occupy the rows
        // directly after it. Example: a block at index 2 with 3 tasks owns rows 3 to 5 when
        // expanded, and collapsing removes exactly those three rows.
        int blockIndex = allTaskRecyclerLayoutManager.getPosition(selectedView);

        // Holding the adapter semaphore keeps the background merge in setOrUpdateAdaptersData from
        // reading indexes while rows are being inserted or removed here.
        lockChangeAdapterItemsSemaphore();

        // The expanded flag is flipped only after the rows have changed, so it matches what the
        // adapter shows once the semaphore is released.
        if (blockItem.getExpanded()) {
            allTaskRecyclerAdapter.removeItems(blockIndex + 1, blockItem.getOnboardingTaskListItems().size());
            blockItem.setExpanded(false);
        } else {
            allTaskRecyclerAdapter.addItems(blockIndex + 1, blockItem.getOnboardingTaskListItems());
            blockItem.setExpanded(true);
        }

        unlockChangeAdapterItemsSemaphore();
    }

    public void selectApprentice(OnboardingTraineeListAdapter.TraineeListItem selectedApprentice) {
        // Unwraps the strip item into its profile and delegates to the profile overload.
        selectApprentice(selectedApprentice.getUserProfileItem());
    }

    public void selectApprentice(UserProfileItem apprenticeItem) {
        // Does nothing once the fragment is detached, since the views changed below may no longer
        // belong to a window.
        if (isDetached()) {
            return;
        }

        /* Заполняем данные */
        if (!apprenticeItem.getUserId().equals(getSelectedUserId())) {
            // Re-selecting the user already shown does nothing; only a real switch clears and
            // reloads. setSelectedUserId also resets the update flag, and from here on deliveries
            // for the previous user are dropped by the user-id check in the data handlers.
            setSelectedUserId(apprenticeItem.getUserId());

            // The header parts are faded to alpha 0 until the new user's data is revealed by the
            // data handler.
            planTitleTextView.setAlpha(0f);
            webHtmlView.setAlpha(0f);
            planHeaderImage.setAlpha(0f);
            planHeaderScrim.setAlpha(0f);
            planDescriptionReadMoreLayout.setAlpha(0f);
            planProgressLayout.setAlpha(0f);
            textAllMentors.setAlpha(0f);

            // Сбрасываем признак обновления данных, чтобы данные были загружены заново
            navigationActor.setUpdateData(false);

            // Убираем данные из RecyclerView
            allTaskRecyclerAdapter.clear();

            // Убираем панель прогресса задачи
            planProgressLayout.setVisibility(View.INVISIBLE);

            errorPlaceholder.setVisibility(View.GONE);

            // Redraws the strip borders so the newly selected user gets the accent outline.
            decorateApprentice();

            // The mentors button, and the wider end margin that leaves room for it beside the
            // title, appear only when the mentor selects themself on a general plan that is not
            // custom; for a trainee the title takes the full width.
            if (getSelectedUserId() == AuthenticationManager.getInstance().getUserId() && !navigationActor.isSelectedPlanId() && navigationActor.getCourseType() != OnboardingTaskListActor.CourseTypes.custom) {
                textAllMentors.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) planTitleTextView.getLayoutParams();
                lParams.setMargins(
                        getResources().getDimensionPixelSize(R.dimen.otla_horizontal_margin),
                        getResources().getDimensionPixelSize(R.dimen.otla_plan_title_marginTop),
                        getResources().getDimensionPixelSize(R.dimen.otla_plan_title_with_button_marginEnd),
                        0
                );
            } else {
                textAllMentors.setVisibility(View.GONE);

                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) planTitleTextView.getLayoutParams();
                lParams.setMargins(
                        getResources().getDimensionPixelSize(R.dimen.otla_horizontal_margin),
                        getResources().getDimensionPixelSize(R.dimen.otla_plan_title_marginTop),
                        getResources().getDimensionPixelSize(R.dimen.otla_horizontal_margin),
                        0
                );
            }

            // A user without an onboarding plan gets the error placeholder instead of the spinner;
            // the reload below runs in both cases.
            if (navigationActor.isOnboardingUser(apprenticeItem.getUserId())) {
                // Показываем прогрессбар, для валидных пользователей
                loadingProgressFrame.setVisibility(View.VISIBLE);
            } else {
                // Если у пользователя нет плана, то показываем ошибку
                showErrorPlaceholderClosure.execute(navigationActor.getActorLocalizedString("NotHaveUserPlanError"), null);
            }

            // Заполняем данные с учетом выбранного стажера
            navigationActor.loadData(true, getSelectedUserId());
        }
    }

    public void showApprenticeList() {
        // The apprentice list screen gets two closures: onApprenticeAddedClosure for additions and
        // the inline closure below for removals.
        OnboardingApprenticesListActor apprContactsAddedActor = new OnboardingApprenticesListActor(
                onApprenticeAddedClosure,
                new ExecuteWithParamOnViewClosure<UserProfileItem>() {
                    @Override
                    public void execute(@Nullable UserProfileItem removedApprentice) {
                        // A removal updates the actor's id list immediately and the strip on the
                        // UI thread.
                        if (null != removedApprentice) {
                            navigationActor.removeTraineeProfilesId(removedApprentice);
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    traineeRecyclerAdapter.removeItem(removedApprentice);
                                    updateApprenticeCount(navigationActor.getTraineeList().size());

                                    // When the removed trainee was the one shown, the first
                                    // remaining trainee is selected, or the mentor's own profile
                                    // when none remain, so a removed trainee's plan does not stay
                                    // on screen.
                                    if (getSelectedUserId() == removedApprentice.getUserId()) {
                                        if (navigationActor.getTraineeList().size() > 0) {
                                            selectApprentice(navigationActor.getTraineeList().get(0));
                                        } else {
                                            selectApprentice(UserProfileManager.getInstance().getCurrentUserProfile());
                                        }
                                    }
                                }
                            });
                            // Если стажеров не осталось, то показываем плейсхолдер
                            if (!navigationActor.isOnboardingUser() && selectApprenticePlaceholder.getVisibility() == View.GONE && navigationActor.getTraineeList().size() == 0) {
                                // This check runs on the closure's own thread right after posting
                                // and reads the actor's list rather than the strip; it brings the
                                // empty placeholder back once the last trainee is gone.
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        selectApprenticePlaceholder.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                }
        );
        NavigationActorUtils.initActor(null, apprContactsAddedActor, "");
        navigationActor.getNavigationController().navigateTo(apprContactsAddedActor);
    }

    public void showMentorsList() {
        OnboardingMentorsListActor mentorsActor = new OnboardingMentorsListActor(null, null);

        NavigationActorUtils.initActor(null, mentorsActor, "");
        navigationActor.getNavigationController().navigateTo(mentorsActor);
    }

    public void addApprentice() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                // Builds a list of ids without duplicates: every current trainee plus the
                // signed-in user, each added once. Example: trainees 7, 9 and 7 again with own id
                // 3 give [7, 9, 3].
                List<Integer> listProfileIds = new LinkedList<>();

                for (UserProfileItem userProfile : navigationActor.getTraineeList()) {
                    if (!listProfileIds.contains(userProfile.getUserId())) {
                        listProfileIds.add(userProfile.getUserId());
                    }
                }

                if (!listProfileIds.contains(AuthenticationManager.getInstance().getUserId())) {
                    listProfileIds.add(AuthenticationManager.getInstance().getUserId());
                }

                // The id list is the first argument of the select actor, which is then initialized
                // and navigated to from this background thread.
                OnboardingApprenticeSelectActor apprContactsChooserActor = new OnboardingApprenticeSelectActor(listProfileIds, null);

                NavigationActorUtils.initActor(null, apprContactsChooserActor, "");
                navigationActor.getNavigationController().navigateTo(apprContactsChooserActor);
            }
        });
    }

    public void navigate(final OnboardingTaskListItem onboardingTaskListItem) {
        // Three cases block opening a task: the task is inactive; the signed-in user is viewing
        // their own plan and the task begins later than now; or the course is custom and the plan
        // is missing or not started. The begin-date rule applies only to one's own plan, so a
        // mentor can open an active future task of a trainee.
        if (!onboardingTaskListItem.isActive() ||
                getSelectedUserId() == AuthenticationManager.getInstance().getUserId() && onboardingTaskListItem.getBeginLocalDate() != null && onboardingTaskListItem.getBeginLocalDate().isAfter(new LocalDateTime()) ||
                (navigationActor.getCourseType() == OnboardingTaskListActor.CourseTypes.custom && (navigationActor.getCurrentPlanItem() == null || navigationActor.getCurrentPlanItem().getStartedAt() == null))
        ) {
            final ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
            final String errorTitle = navigationActor.getActorLocalizedString("Popup.TaskNotAvailable.Title");
            final String errorMessage;

            // The message follows the blocking reason: a future start shows the task's own status
            // text; otherwise a missing or unstarted plan gives an empty message, and any other
            // case, such as an inactive task, the generic not-available text.
            if (getSelectedUserId() == AuthenticationManager.getInstance().getUserId() && onboardingTaskListItem.getBeginLocalDate() != null && onboardingTaskListItem.getBeginLocalDate().isAfter(new LocalDateTime())) {
                errorMessage = onboardingTaskListItem.getTaskStatusInfo();
            } else {
                errorMessage = (null == navigationActor.getCurrentPlanItem() || navigationActor.getCurrentPlanItem().getStartedAt() == null) ? "" : navigationActor.getActorLocalizedString("Popup.TaskNotAvailable.Message");
            }

            // Both dialog callbacks are empty, so the dialog only informs and changes nothing.
            applicationLifecycleManager.showError(errorTitle, errorMessage, "OK", null, new ErrorDialogButtonClosure() {
                @Override
                public void onPositive() {
                }

                @Override
                public void onNegative() {
                }
            });

        } else {
            // The task page is built on a background thread from JSON parameters holding the task,
            // block and user ids plus the course type name, and the actor is resolved by name
            // through NavigationActorUtils.
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {

                    final JsonObject paramsJson = new JsonObject();
                    paramsJson.addProperty("taskId", onboardingTaskListItem.getOnboardingTaskItem().getId());
                    paramsJson.addProperty("blockId", onboardingTaskListItem.getOnboardingTaskItem().getBlockId());
                    paramsJson.addProperty("userId", onboardingTaskListItem.getOnboardingTaskItem().getUserId());
                    paramsJson.addProperty("type", navigationActor.getCourseType().name());

                    BaseNavigationActor taskPageActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
                            {
                                setName("OnboardingTaskPageActor");
                                setParamsString(paramsJson.toString());
                            }
                        });

                    // The list item is handed over directly only when the resolved actor really is
                    // an OnboardingTaskPageActor; otherwise only the JSON parameters travel with
                    // it.
                    if (taskPageActor instanceof OnboardingTaskPageActor){
                        ((OnboardingTaskPageActor) taskPageActor).setTaskItem(onboardingTaskListItem);
                    }

                    navigationActor.getNavigationController().navigateTo(taskPageActor);
                }
            });
        }
    }

    public boolean allowShowFavIcons() {
        // Favorite toggles are offered only when favorites are enabled for the onboarding
        // collection and the user is viewing their own plan, not a trainee's.
        return (FavoritesManager.getInstance().isEnabledForCollection("onboarding") && getSelectedUserId() == AuthenticationManager.getInstance().getUserId());
    }

    public int getSelectedUserId() {
        // Lazily defaults to the signed-in user, so callers always receive an id; the Integer
        // field is unboxed on return.
        if (null == selectedUserId) {
            selectedUserId = AuthenticationManager.getInstance().getUserId();
        }

        return selectedUserId;
    }

    public void setSelectedUserId(int selectedUserId) {
        this.selectedUserId = selectedUserId;

        // Any change of user clears the update flag, so the next delivery rebuilds the list from
        // scratch instead of merging into rows that belong to the previous user.
        navigationActor.setUpdateData(false);
    }

    public int getAccentColor() {
        return navigationActor.getAccentColor();
    }

    public int getAccentSecondaryColor() {
        return navigationActor.getAccentSecondaryColor();
    }

    /**
     * The flag is set false when a page load starts and true when it finishes; the description
     * pre-draw listener in setWebViewDescription skips frames until it turns true, so heights are
     * measured only on loaded content.
     */
    public void setPageLoaded(boolean pageLoaded) {
        this.pageLoaded = pageLoaded;
    }

    public boolean getPageLoaded() {
        return pageLoaded;
    }

    public boolean isFavoritesOnly() {
        return navigationActor.isFavoritesOnly();
    }

    private void checkAndUpdateApprentices() {
        // Runs only while the screen is visible, for a mentor on the general plan outside
        // favorites mode; the work itself goes to the actor's background executor.
        if (isActorVisible() && navigationActor.isMentor() && !navigationActor.isSelectedPlanId() && !navigationActor.isFavoritesOnly()) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    // If the wait is interrupted, the error is logged and the check goes ahead.
                    try {
                        synchronizeApprenticesSemaphore.acquire();
                    } catch (InterruptedException ex) {
                        GarnetecLogger.logError(TAG, ex);
                    }

                    boolean needsUpdate = false;

                    List<Object> listProfileIds = new LinkedList<>();

                    // Проверка происходит только если трейни список заполнялся стажерами
                    if (traineeRecyclerAdapter.getItems() != null && (traineeRecyclerAdapter.getItems().size() > 1 || (!traineeRecyclerAdapter.getItems().isEmpty() && traineeRecyclerAdapter.getItems().get(0) instanceof OnboardingTraineeListAdapter.TraineeListItem))) {
                        // The comparison is made only when the strip holds more than one item, or
                        // exactly one that is a TraineeListItem; a single item of another kind
                        // skips the check, and nothing is reloaded.
                        for (BaseOnboardingTraineeListItem item : traineeRecyclerAdapter.getItems()) {
                            if (item instanceof OnboardingTraineeListAdapter.TraineeListItem) {
                                OnboardingTraineeListAdapter.TraineeListItem listItem = (OnboardingTraineeListAdapter.TraineeListItem) item;
                                // The signed-in user's own entry is left out, so only trainees are
                                // compared with the actor's stored ids.
                                if (!listItem.getUserProfileItem().getUserId().equals(AuthenticationManager.getInstance().getUserId())) {
                                    listProfileIds.add(listItem.getUserProfileItem().getId());
                                }
                            }
                        }

                        // isEqualCollection compares element counts regardless of order, so [4, 8]
                        // matches [8, 4] but not [4, 8, 8].
                        if (!CollectionUtils.isEqualCollection(navigationActor.getTraineeProfilesIds(), listProfileIds)) {
                            needsUpdate = true;
                        }
                    }

                    if (needsUpdate) {
                        // The cached list is cleared and fetched again with true, then the entry
                        // for the currently selected user is looked up in the fresh list.
                        navigationActor.clearTraineeList();
                        final List<UserProfileItem> trainees = navigationActor.getTraineeList(true);
                        final UserProfileItem savedSelectedApprentice = IterableUtils.find(
                                trainees,
                                new Predicate<UserProfileItem>() {
                                    @Override
                                    public boolean evaluate(UserProfileItem userProfileItem) {
                                        return (null != userProfileItem.getUserId() && userProfileItem.getUserId().equals(getSelectedUserId()));
                                    }
                                }
                        );

                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                traineeRecyclerAdapter.setItems(trainees);
                                updateApprenticeCount(trainees.size());

                                // In this branch the permit is given back on the UI thread after
                                // the strip has the new items, so a following check compares
                                // against them.
                                if (synchronizeApprenticesSemaphore.availablePermits() == 0) {
                                    synchronizeApprenticesSemaphore.release();
                                }

                                if (savedSelectedApprentice != null) {
                                    selectApprentice(savedSelectedApprentice);
                                }
                            }
                        });
                    } else {
                        // With nothing to update, the permit is released right away on this
                        // thread.
                        if (synchronizeApprenticesSemaphore.availablePermits() == 0) {
                            synchronizeApprenticesSemaphore.release();
                        }
                    }
                }
            });
        }
    }

    /**
     * Обрабатывает прокрутку списка
     */
    private void setUiEventHandlers() {
        if (navigationActor.isFavoritesOnly()) {
            return;
        }

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int x, int y, int oldX, int oldY) {
                // The plan title's measured height is the threshold. Example with a 120 px title:
                // scrolling down to y = 130 while the toolbar title is empty copies the plan title
                // into the toolbar, and scrolling back up to y = 100 clears it again.
                int planTitleTextViewHeight = planTitleTextView.getMeasuredHeight();

                // Проверяем направление движения
                if (y > oldY && getToolbarTitle().isEmpty()) {
                    if (y > planTitleTextViewHeight) {
                        setToolbarTitle(planTitleTextView.getText().toString());
                    }
                } else if (!getToolbarTitle().isEmpty() && y < planTitleTextViewHeight) {
                    setToolbarTitle("");
                }
            }
        });
    }

    private void updateApprenticeCount(final int apprenticeCount) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A count of zero hides the label rather than showing 0; otherwise the number is
                // passed as the parameter of the localized ApprenticeCount string.
                if (apprenticeCount > 0) {
                    textApprenticeCount.setText(navigationActor.getActorLocalizedString(new String[]{"ApprenticeCount"}, new String[]{String.valueOf(apprenticeCount)}));

                    textApprenticeCount.setVisibility(View.VISIBLE);
                } else {
                    textApprenticeCount.setVisibility(View.GONE);
                }

                // The margins are recomputed after every count change, since the offsets depend on
                // which trainee panels are visible.
                setPlaceholdersMarginTop();
            }
        });
    }

    private void setPlaceholdersMarginTop() {
        // Skipped unless the fragment is added and not detached, because getResources needs an
        // attached host.
        if (isAdded() && !isDetached()) {
            // The top offset is the sum of the visible trainee panels. Example: a visible strip of
            // 72 px and a visible counter of 40 px give 112 px for both the error placeholder and
            // fallbackView; with neither visible, both go back to 0.
            int marginTop = 0;
            if (traineeRecyclerView.getVisibility() == View.VISIBLE) {
                marginTop += getResources().getDimensionPixelSize(R.dimen.otla_apprentices_select_panel_height);
            }
            if (relativeApprenticeView.getVisibility() == View.VISIBLE) {
                marginTop += getResources().getDimensionPixelSize(R.dimen.otla_apprentices_count_panel_height);
            }

            RelativeLayout.LayoutParams errorLayoutParams = (RelativeLayout.LayoutParams) errorPlaceholder.getLayoutParams();
            RelativeLayout.LayoutParams fallbackLayoutParams = (RelativeLayout.LayoutParams) fallbackView.getLayoutParams();

            if (marginTop > 0) {
                errorLayoutParams.setMargins(0, marginTop, 0, 0);
                fallbackLayoutParams.setMargins(0, marginTop, 0, 0);
            } else {
                errorLayoutParams.setMargins(0, 0, 0, 0);
                fallbackLayoutParams.setMargins(0, 0, 0, 0);
            }

            errorPlaceholder.setLayoutParams(errorLayoutParams);
            fallbackView.setLayoutParams(fallbackLayoutParams);
        }
    }

    private void setOrUpdateAdaptersData(@Nullable List<OnboardingTaskItem> taskData, @Nullable List<OnboardingBlockItem> blockData, @Nonnull Integer selectedUserId) {
        // Data loaded for a user other than the current selection is dropped before the semaphore
        // is taken, e.g. a late response for trainee 12 after the switch to trainee 15.
        if (selectedUserId.intValue() != getSelectedUserId()) {
            return;
        }

        // Вызываем semaphore в ходе обновления данных
        try {
            // The fair updateData semaphore makes overlapping deliveries run one after another; if
            // the wait is interrupted, the error is logged and the method continues.
            updateData.acquire();
        } catch (InterruptedException exception) {
            GarnetecLogger.logError(TAG, exception);
        }

        // With the update flag set, the adapter already holds this user's list and the new data is
        // merged row by row; otherwise the else branch builds the whole list and then sets the
        // flag.
        if (navigationActor.isUpdateData()) {
            // Обновление списка блоков
            if (null != blockData && !blockData.isEmpty()) {
                // These track stage changes across the loop: the index and item of a block whose
                // extra tasks were all just completed, a block that has just become active after
                // the previous block's required tasks were done, and two flags that link those
                // steps across successive blocks.
                Integer changedBlockAllTaskListIndex = null;
                OnboardingBlockListItem changedFromDeletedSubTasksBlock = null;
                OnboardingBlockListItem changedFromCompletedAdditionalTasksBlock = null;
                boolean alreadyStartedAnimation = false;
                boolean finishDeletingAdditionalTasksFirstBlock = false;

                // Текущий список элементов адаптера
                final List<BaseOnboardingListItem> blockListItems = new LinkedList<>();

                // blockListItems is a private copy of the adapter rows, edited in step with each
                // change posted to the UI thread, so positions worked out for later blocks in this
                // loop already include earlier inserts and removals.
                if (allTaskRecyclerAdapter.getItemCount() > 0) {
                    blockListItems.addAll(allTaskRecyclerAdapter.getItems());
                }

                for (final OnboardingBlockItem blockItem : blockData) {
                    // Blocks are matched by id among the block rows only; task rows never match.
                    final int existBlockListIndex = IterableUtils.indexOf(
                            blockListItems,
                            new Predicate<BaseOnboardingListItem>() {
                                @Override
                                public boolean evaluate(BaseOnboardingListItem baseOnboardingListItem) {
                                    if (baseOnboardingListItem instanceof OnboardingBlockListItem) {
                                        OnboardingBlockListItem blockListItem = (OnboardingBlockListItem) baseOnboardingListItem;
                                        return (blockListItem.getOnboardingBlockItem() != null && blockListItem.getOnboardingBlockItem().getId().equals(blockItem.getId()));
                                    }

                                    return false;
                                }

                            }
                    );
                    final OnboardingBlockListItem existBlockListItem = existBlockListIndex >= 0 ? (OnboardingBlockListItem) blockListItems.get(existBlockListIndex) : null;

                    if (null != existBlockListItem) {
                        // Snapshot of the rows now shown under this block, taken before the block
                        // data is replaced below. Its size is the number of rows to remove, and
                        // comparing it with the new task rows detects changes.
                        List<OnboardingTaskListItem> currentBlockTasks = new LinkedList<>(existBlockListItem.getOnboardingTaskListItems());
                        final OnboardingBlockItem currentBlockItem = existBlockListItem.getOnboardingBlockItem();

                        // Если после выполнения обязательных задач предыдущего блока этот блок стал активным - показываем нотификацию
                        if (alreadyStartedAnimation && !finishDeletingAdditionalTasksFirstBlock && !currentBlockItem.isActive() && blockItem.isActive() && getSelectedUserId() == AuthenticationManager.getInstance().getUserId()) {
                            // Applies to the first block that turns from inactive to active after
                            // an earlier block in this pass set alreadyStartedAnimation; the
                            // second flag stops later blocks in the same pass from taking its
                            // place. Like every stage check here, it applies only to the user's
                            // own plan.
                            changedFromDeletedSubTasksBlock = existBlockListItem;
                            alreadyStartedAnimation = false;
                            finishDeletingAdditionalTasksFirstBlock = true;
                        }

                        // Если у блока выполнены обязательные задания
                        if (!currentBlockItem.isCompletedOrWithoutRequired() && blockItem.isCompletedOrWithoutRequired() && currentBlockItem.isActive() == blockItem.isActive() && getSelectedUserId() == AuthenticationManager.getInstance().getUserId()) {
                            // Required tasks have just become complete while the active state
                            // stayed the same. If extra tasks remain and the block has required
                            // tasks, the flag is armed for the next block's activation; if all
                            // extras are done too, this becomes a stage-complete event and any
                            // pending stage-available event is dropped.
                            existBlockListItem.setOnboardingBlockItem(blockItem);

                            if (!blockItem.isAllAdditionalTasksCompleted()) {
                                if (blockItem.existRequiredTasks()) {
                                    alreadyStartedAnimation = true;
                                }
                            } else {
                                changedBlockAllTaskListIndex = existBlockListIndex;
                                changedFromCompletedAdditionalTasksBlock = existBlockListItem;
                                changedFromDeletedSubTasksBlock = null;
                            }
                        } else if (!currentBlockItem.isAllAdditionalTasksCompleted() && blockItem.isAllAdditionalTasksCompleted() && blockItem.isCompletedOrWithoutRequired() && currentBlockItem.isActive() == blockItem.isActive() && getSelectedUserId() == AuthenticationManager.getInstance().getUserId()) {
                            // Если у блока выполнены все дополнительные задания - показываем нотификацию
                            existBlockListItem.setOnboardingBlockItem(blockItem);
                            // Required work was already complete and now all extra tasks are too,
                            // so the block is recorded for a stage-complete event, again dropping
                            // any pending stage-available event.
                            changedBlockAllTaskListIndex = existBlockListIndex;
                            changedFromCompletedAdditionalTasksBlock = existBlockListItem;
                            changedFromDeletedSubTasksBlock = null;
                        } else {
                            // Обновляем объект
                            if (currentBlockItem.getOrderIndex() != blockItem.getOrderIndex()) {
                                // Any other change just replaces the stored block data, whichever
                                // way the order index compares.
                                existBlockListItem.setOnboardingBlockItem(blockItem);
                            } else {
                                existBlockListItem.setOnboardingBlockItem(blockItem);
                            }
                        }

                        // Если блок развернут, то проверяем обновление списка задач
                        if (existBlockListItem.getExpanded()) {
                            // задачи удалили полностью
                            if (blockItem.isDeleted()) {
                                // A deleted expanded block first loses its task rows: they are
                                // dropped from the copy and then from the adapter, and the posted
                                // runnable releases the semaphore.
                                lockChangeAdapterItemsSemaphore();

                                // удаляем задачи из списка
                                for (int i = 0; i < currentBlockTasks.size(); i++) {
                                    // The bound check stops removal at the end of the copy, so a
                                    // snapshot longer than the rows that follow the block cannot
                                    // run past the list.
                                    if (existBlockListIndex + 1 < blockListItems.size()) {
                                        blockListItems.remove(existBlockListIndex + 1);
                                    } else {
                                        break;
                                    }
                                }

                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeItemDecoration();
                                        allTaskRecyclerAdapter.removeItems(existBlockListIndex + 1, currentBlockTasks.size());
                                        restoreItemDecoration();

                                        unlockChangeAdapterItemsSemaphore();
                                    }
                                });
                            } else {
                                // When the task rows changed, the old rows are replaced by the new
                                // ones in both the copy and the adapter; equal lists leave the
                                // rows untouched.
                                if (!ListUtils.isEqualList(currentBlockTasks, existBlockListItem.getOnboardingTaskListItems())) {
                                    lockChangeAdapterItemsSemaphore();

                                    // удаляем задачи из списка
                                    for (int i = 0; i < currentBlockTasks.size(); i++) {
                                        if (existBlockListIndex + 1 < blockListItems.size()) {
                                            blockListItems.remove(existBlockListIndex + 1);
                                        } else {
                                            break;
                                        }
                                    }
                                    blockListItems.addAll(existBlockListIndex + 1, existBlockListItem.getOnboardingTaskListItems());

                                    getCurrentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeItemDecoration();
                                            allTaskRecyclerAdapter.removeItems(existBlockListIndex + 1, currentBlockTasks.size());
                                            allTaskRecyclerAdapter.addItems(existBlockListIndex + 1, existBlockListItem.getOnboardingTaskListItems());
                                            restoreItemDecoration();

                                            unlockChangeAdapterItemsSemaphore();
                                        }
                                    });
                                }
                            }
                        }

                        // The block row itself is removed at its own index, after any task rows
                        // below it were taken out above.
                        if (blockItem.isDeleted()) {
                            lockChangeAdapterItemsSemaphore();

                            blockListItems.remove(existBlockListIndex);
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeItemDecoration();
                                    allTaskRecyclerAdapter.removeItems(existBlockListIndex, 1);
                                    restoreItemDecoration();

                                    unlockChangeAdapterItemsSemaphore();
                                }
                            });
                        }
                    } else if (!blockItem.isDeleted()) {
                        // A block not yet shown goes after the last block row with a smaller order
                        // index, plus that block's task rows if it is expanded; with no such block
                        // it goes to position 0. Example: rows [B1 order 1 expanded with 2 tasks,
                        // task, task, B3 order 3] and a new block with order 2 give 0 + 1 + 2 = 3,
                        // just before B3. Deleted blocks that were never shown are ignored.
                        int addBlockPosition = 0;
                        final OnboardingBlockListItem addBlockListItem = new OnboardingBlockListItem();
                        addBlockListItem.setOnboardingBlockItem(blockItem);

                        if (!blockListItems.isEmpty()) {
                            for (int i = blockListItems.size() - 1; i >= 0; i--) {
                                BaseOnboardingListItem item = blockListItems.get(i);
                                if (item instanceof OnboardingBlockListItem) {
                                    OnboardingBlockListItem blockListItem = (OnboardingBlockListItem) item;

                                    if (blockListItem.getOnboardingBlockItem().getOrderIndex() < blockItem.getOrderIndex()) {
                                        if (blockListItem.getExpanded()) {
                                            addBlockPosition = i + 1 + blockListItem.getOnboardingTaskListItems().size();
                                        } else {
                                            addBlockPosition = i + 1;
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                        blockListItems.add(addBlockPosition, addBlockListItem);

                        // The copy is updated first, and the adapter insert is posted afterwards;
                        // its runnable releases the semaphore.
                        lockChangeAdapterItemsSemaphore();
                        final int finalAddBlockPosition = addBlockPosition;
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeItemDecoration();
                                allTaskRecyclerAdapter.addItem(finalAddBlockPosition, addBlockListItem);
                                restoreItemDecoration();

                                unlockChangeAdapterItemsSemaphore();
                            }
                        });
                    }
                }

                // Показываем нотификацию об этапе
                if (null != changedFromDeletedSubTasksBlock) {
                    // At most one dialog is raised per delivery, and a stage-available event takes
                    // priority over a stage-complete event.
                    showStageAvailableEvent(changedFromDeletedSubTasksBlock);
                } else if (null != changedFromCompletedAdditionalTasksBlock) {
                    // changedBlockAllTaskListIndex is set in the same branches as
                    // changedFromCompletedAdditionalTasksBlock, so it is non-null here;
                    // getNextAvailableBlock searches the copy after that index.
                    showStageCompleteEvent(changedFromCompletedAdditionalTasksBlock, getNextAvailableBlock(blockListItems, changedBlockAllTaskListIndex));
                }
            }

            // Обновление списка заданий
            if (null != taskData && !taskData.isEmpty()) {
                // Tasks are matched by both task id and block id. Only task rows already present,
                // meaning inside an expanded block, can be updated or removed here; tasks of
                // collapsed blocks find no row and are skipped.
                for (final OnboardingTaskItem taskItem : taskData) {
                    OnboardingTaskListItem currentListTaskItem = null;

                    // The lookup holds the adapter semaphore, so it cannot overlap a change that
                    // is still pending on the UI thread.
                    lockChangeAdapterItemsSemaphore();
                    int existTaskListIndex = IterableUtils.indexOf(
                            allTaskRecyclerAdapter.getItems(),
                            new Predicate<BaseOnboardingListItem>() {
                                @Override
                                public boolean evaluate(BaseOnboardingListItem baseOnboardingListItem) {
                                    if (baseOnboardingListItem instanceof OnboardingTaskListItem) {
                                        OnboardingTaskListItem tListItem = (OnboardingTaskListItem) baseOnboardingListItem;
                                        return (tListItem.getOnboardingTaskItem() != null && tListItem.getOnboardingTaskItem().getId().equals(taskItem.getId()) && tListItem.getOnboardingTaskItem().getBlockId().equals(taskItem.getBlockId()));
                                    }

                                    return false;
                                }

                            }
                    );

                    if (existTaskListIndex >= 0) {
                        if (allTaskRecyclerAdapter.getItems() != null && allTaskRecyclerAdapter.getItems().get(existTaskListIndex) instanceof OnboardingTaskListItem) {
                            currentListTaskItem = (OnboardingTaskListItem) allTaskRecyclerAdapter.getItems().get(existTaskListIndex);
                        }
                    }

                    unlockChangeAdapterItemsSemaphore();

                    if (null != currentListTaskItem) {
                        // A deleted task row is removed on the UI thread; otherwise the new data
                        // is set on the existing row object in place.
                        if (taskItem.isDeleted()) {
                            lockChangeAdapterItemsSemaphore();
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    allTaskRecyclerAdapter.removeItem(existTaskListIndex);
                                    unlockChangeAdapterItemsSemaphore();
                                }
                            });
                        } else {
                            // Если нашли задание, то обновляем его
                            currentListTaskItem.setOnboardingTaskItem(taskItem);
                        }
                    }
                }
            }

            // Progress is recomputed when any task or block data arrived, and always for a custom
            // plan, whose Start button depends on the plan's start state rather than on task data.
            if ((null != taskData && !taskData.isEmpty()) || (null != blockData && !blockData.isEmpty()) || navigationActor.getCourseType() == OnboardingTaskListActor.CourseTypes.custom) {
                updatePlanProgress();
            }
        } else {
            // Скрываем список заданий до заполнения
            final List<BaseOnboardingListItem> baseListItems = new LinkedList<>();

            // Full rebuild: the list and header are made transparent first, so rows are not seen
            // while they are being laid out.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    taskRecyclerView.setAlpha(0f);
                    planTitleTextView.setAlpha(0f);
                    webHtmlView.setAlpha(0f);
                    planHeaderImage.setAlpha(0f);
                    planHeaderScrim.setAlpha(0f);
                    planDescriptionReadMoreLayout.setAlpha(0f);
                    planProgressLayout.setAlpha(0f);

                    fallbackView.setVisibility(View.GONE);
                }
            });

            if (null != blockData && !blockData.isEmpty()) {
                // Only blocks not marked deleted become rows, and no task rows are added here, so
                // the first list holds block rows only.
                for (OnboardingBlockItem blockItem : blockData) {
                    if (!blockItem.isDeleted()) {
                        final OnboardingBlockListItem blockListItem = new OnboardingBlockListItem();

                        blockListItem.setOnboardingBlockItem(blockItem);

                        // Добавляем блок в список
                        baseListItems.add(blockListItem);
                    } else {
                        // Deleted blocks are skipped; later entries of blockData are still
                        // added in this pass.
                        continue;
                    }
                }

                // сортируем блоки
                Collections.sort(
                        baseListItems,
                        new Comparator<BaseOnboardingListItem>() {
                            // The casts hold because this list contains only block rows. Blocks
                            // are ordered by ascending order index, e.g. 3, 1, 2 become 1, 2, 3,
                            // and Collections.sort is stable, so equal indexes keep their
                            // delivered order.
                            @Override
                            public int compare(BaseOnboardingListItem o1, BaseOnboardingListItem o2) {
                                OnboardingBlockListItem if1 = (OnboardingBlockListItem) o1;
                                OnboardingBlockListItem if2 = (OnboardingBlockListItem) o2;

                                if (if1.getOnboardingBlockItem().getOrderIndex() < if2.getOnboardingBlockItem().getOrderIndex()) {
                                    return -1;
                                } else if (if1.getOnboardingBlockItem().getOrderIndex() > if2.getOnboardingBlockItem().getOrderIndex()) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        }
                );

                // setItems and updatePlanProgress run together on the UI thread, so the progress
                // is computed from the new rows.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        errorPlaceholder.setVisibility(View.GONE);

                        removeItemDecoration();
                        allTaskRecyclerAdapter.setItems(baseListItems);
                        restoreItemDecoration();

                        updatePlanProgress();
                    }
                });

                // The flag is set only when at least one block arrived, so an empty first delivery
                // keeps later deliveries on this rebuild path.
                navigationActor.setUpdateData(true);
            }

            // With rows to show, the reveal waits for the list's next global layout and then a
            // further 500 ms; with nothing to show, or no live observer, everything is made
            // visible right away.
            if (!baseListItems.isEmpty() && taskRecyclerView != null && taskRecyclerView.getViewTreeObserver() != null && taskRecyclerView.getViewTreeObserver().isAlive()) {
                taskRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // The timer and a reference to the listener itself are kept in fields so the
                    // anonymous listener can cancel its timer and unregister itself.
                    private final Timer showRecyclerTimer = new Timer();
                    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = this;

                    @Override
                    public void onGlobalLayout() {
                        // When the list is attached, the listener schedules the reveal and
                        // unregisters itself, so the reveal happens once. The timer task cancels
                        // its own timer, ending the timer thread, and checks isAdded before
                        // touching any view.
                        if (taskRecyclerView.isAttachedToWindow()) {

                            showRecyclerTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    showRecyclerTimer.cancel();
                                    if (!isAdded()) {
                                        return;
                                    }

                                    getCurrentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingProgressFrame.setVisibility(View.GONE);
                                            taskRecyclerView.setAlpha(1f);
                                            planTitleTextView.setAlpha(1f);
                                            webHtmlView.setAlpha(1f);
                                            planHeaderImage.setAlpha(1f);
                                            planHeaderScrim.setAlpha(1f);
                                            planDescriptionReadMoreLayout.setAlpha(1f);
                                            planProgressLayout.setAlpha(1f);
                                            textAllMentors.setAlpha(1f);
                                        }
                                    });
                                }
                            }, 500);

                            taskRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                        } else {
                            // A list that is not attached is revealed at once, without the delay.
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showRecyclerTimer.cancel();
                                    taskRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                                    loadingProgressFrame.setVisibility(View.GONE);
                                    taskRecyclerView.setAlpha(1f);
                                    planTitleTextView.setAlpha(1f);
                                    webHtmlView.setAlpha(1f);
                                    planHeaderImage.setAlpha(1f);
                                    planHeaderScrim.setAlpha(1f);
                                    planDescriptionReadMoreLayout.setAlpha(1f);
                                    planProgressLayout.setAlpha(1f);
                                    textAllMentors.setAlpha(1f);
                                }
                            });
                        }
                    }
                });
            } else {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressFrame.setVisibility(View.GONE);
                        taskRecyclerView.setAlpha(1f);
                        planTitleTextView.setAlpha(1f);
                        webHtmlView.setAlpha(1f);
                        planHeaderImage.setAlpha(1f);
                        planHeaderScrim.setAlpha(1f);
                        planDescriptionReadMoreLayout.setAlpha(1f);
                        planProgressLayout.setAlpha(1f);
                    }
                });
            }
        }

        // Header text and image are refreshed after every delivery, on both paths; updatePlanInfo
        // itself does nothing unless the actor marks the plan as changed.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatePlanInfo();
            }
        });

        // Releasing only when no permit is free keeps the permit count from going above one.
        if (updateData.availablePermits() == 0) {
            updateData.release();
        }
    }

    private void removeItemDecoration() {
    }

    private void restoreItemDecoration() {
    }

    private void setOrUpdateFavoritesData(@Nullable final List<OnboardingTaskItem> taskData, @Nullable List<OnboardingBlockItem> blockData, @Nonnull Integer selectedUserId) {
        // Same user check as the full list: deliveries for a user who is no longer selected are
        // dropped.
        if (selectedUserId.intValue() != getSelectedUserId()) {
            return;
        }

        // Вызываем semaphore в ходе обновления данных
        try {
            updateData.acquire();
        } catch (InterruptedException exception) {
            GarnetecLogger.logError(TAG, exception);
        }

        // Получаем список id избранных заданий
        final String[] savedItemsIdList = FavoritesManager.getInstance().getFavoriteItems("onboarding");

        // With no saved favorites the empty placeholder is shown at once, whatever the loaded data
        // holds; the semaphore is released before the early return.
        if (null == savedItemsIdList || savedItemsIdList.length == 0) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    emptyFavoritesContainer.setVisibility(View.VISIBLE);

                    loadingProgressFrame.setVisibility(View.GONE);
                    taskRecyclerView.setAlpha(0f);
                }
            });

            if (updateData.availablePermits() == 0) {
                updateData.release();
            }

            return;
        }

        // Saved ids are compared with task ids through List.contains, which uses equals.
        final List<String> favIdList = Arrays.asList(savedItemsIdList);

        final List<BaseOnboardingListItem> favTaskList = new LinkedList<>();
        // A one-element array so that runnables posted to the UI thread can set the flag; it is
        // read afterwards to decide whether the list must be re-sorted.
        final boolean[] taskChanged = new boolean[1];

        if (navigationActor.isUpdateData()) {
            // Favorites are gathered from block tasks, which carry their block's title and order
            // index, and from the top-level task list, whose items carry no block information.
            if (null != blockData && !blockData.isEmpty()) {
                for (final OnboardingBlockItem blockItem : blockData) {
                    if (null != blockItem.getTasks() && !blockItem.getTasks().isEmpty()) {
                        for (OnboardingTaskItem taskItem : blockItem.getTasks()) {
                            if (favIdList.contains(taskItem.getId())) {
                                OnboardingTaskListItem favItem = new OnboardingTaskListItem();
                                favItem.setOnboardingTaskItem(taskItem);
                                favItem.setBlockInfo(blockItem.getTitle());
                                favItem.setBlockOrderIndex(blockItem.getOrderIndex());

                                favTaskList.add(favItem);
                            }
                        }
                    }
                }
            }

            if (null != taskData && !taskData.isEmpty()) {
                for (final OnboardingTaskItem taskItem : taskData) {
                    if (favIdList.contains(taskItem.getId())) {
                        OnboardingTaskListItem favItem = new OnboardingTaskListItem();
                        favItem.setOnboardingTaskItem(taskItem);

                        favTaskList.add(favItem);
                    }
                }
            }

            // Each collected favorite is matched by task id and block id against the current rows:
            // a deleted one is removed, an existing one gets the new data, and a new one is
            // appended, with the title row added first when the adapter is still empty.
            for (BaseOnboardingListItem baseItem : favTaskList) {
                OnboardingTaskListItem favItem = (OnboardingTaskListItem) baseItem;

                OnboardingTaskListItem currentListFavItem = null;

                lockChangeAdapterItemsSemaphore();

                final int existTaskListIndex = IterableUtils.indexOf(
                        favTaskRecyclerAdapter.getItems(),
                        new Predicate<BaseOnboardingListItem>() {
                            @Override
                            public boolean evaluate(BaseOnboardingListItem baseOnboardingListItem) {
                                if (baseOnboardingListItem instanceof OnboardingTaskListItem) {
                                    OnboardingTaskListItem tListItem = (OnboardingTaskListItem) baseOnboardingListItem;
                                    return (tListItem.getOnboardingTaskItem() != null && tListItem.getOnboardingTaskItem().getId().equals(favItem.getOnboardingTaskItem().getId()) && tListItem.getOnboardingTaskItem().getBlockId().equals(favItem.getOnboardingTaskItem().getBlockId()));
                                }

                                return false;
                            }
                        }
                );

                if (existTaskListIndex >= 0) {
                    if (favTaskRecyclerAdapter.getItems() != null) {
                        // The index came from a match that tested instanceof
                        // OnboardingTaskListItem, so this cast holds.
                        currentListFavItem = (OnboardingTaskListItem) favTaskRecyclerAdapter.getItems().get(existTaskListIndex);
                    }
                }

                unlockChangeAdapterItemsSemaphore();

                if (null != currentListFavItem) {
                    if (favItem.getOnboardingTaskItem().isDeleted()) {
                        lockChangeAdapterItemsSemaphore();

                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                taskChanged[0] = true;
                                favTaskRecyclerAdapter.removeItem(existTaskListIndex);
                                unlockChangeAdapterItemsSemaphore();
                            }
                        });
                    } else {
                        // Обновляем данные задания
                        currentListFavItem.setOnboardingTaskItem(favItem.getOnboardingTaskItem());
                    }
                } else {
                    lockChangeAdapterItemsSemaphore();

                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Если объекта нет в списке, то создаем его
                            if (favTaskRecyclerAdapter.getItemCount() == 0) {
                                // Добавляем заголовок
                                favTaskRecyclerAdapter.addItem(new OnboardingTitleListItem(navigationActor.getActorLocalizedString("FavoritesTitle")));
                            }

                            taskChanged[0] = true;
                            favTaskRecyclerAdapter.addItem(favItem);

                            unlockChangeAdapterItemsSemaphore();
                        }
                    });
                }
            }

            // Проверяем все значения в списке на наличие их в сохраненных данных
            lockChangeAdapterItemsSemaphore();
            // Rows whose ids are no longer saved are removed. The scan runs from the last row
            // down, so each posted removal targets a lower index than those posted before it and
            // still points at the right row. Example: rows title, A, B, C with A and C unfavorited
            // post removals at 3 and then at 1.
            for (int i = favTaskRecyclerAdapter.getItemCount() - 1; i >= 0; i--) {
                if (favTaskRecyclerAdapter.getItems().get(i) instanceof OnboardingTaskListItem) {
                    if (!favIdList.contains(((OnboardingTaskListItem) favTaskRecyclerAdapter.getItems().get(i)).getOnboardingTaskItem().getId())) {
                        final int finalI = i;
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                taskChanged[0] = true;
                                favTaskRecyclerAdapter.removeItem(finalI);
                            }
                        });
                    }
                }
            }
            unlockChangeAdapterItemsSemaphore();

            // Если в адаптере не осталось объектов, то показываем плейсхолдер
            if (favTaskRecyclerAdapter.getItemCount() == 0) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        emptyFavoritesContainer.setVisibility(View.VISIBLE);

                        loadingProgressFrame.setVisibility(View.GONE);
                        taskRecyclerView.setAlpha(0f);
                    }
                });
            } else {
                lockChangeAdapterItemsSemaphore();

                // Если количество записей в адаптере (без заголовка) не совпадает с избранным, то перезагружаем данные
                if (favTaskRecyclerAdapter.getItemCount() - 1 != savedItemsIdList.length) {
                    // The title row is subtracted before comparing with the saved ids. Example: a
                    // title plus 3 task rows against 4 saved ids gives 3 != 4, so the update flag
                    // is cleared and a full reload rebuilds the list.
                    navigationActor.setUpdateData(false);
                    navigationActor.loadData(true, getSelectedUserId());
                } else {
                    // With matching counts, the list is re-sorted only when some row was added or
                    // removed. The sort works directly on the adapter's own list and is followed
                    // by notifyDataSetChanged; the title row compares equal to every other row.
                    if (taskChanged[0]) {
                        // Сортируем лист с избранным
                        Collections.sort(
                                favTaskRecyclerAdapter.getItems(),
                                new Comparator<BaseOnboardingListItem>() {
                                    // Order is by block order index first and task order index
                                    // second, e.g. (block 2, task 1), then (block 2, task 3), then
                                    // (block 3, task 0).
                                    @Override
                                    public int compare(BaseOnboardingListItem o1, BaseOnboardingListItem o2) {
                                        if (!(o1 instanceof OnboardingTaskListItem) || !(o2 instanceof OnboardingTaskListItem)) {
                                            return 0;
                                        }

                                        OnboardingTaskListItem if1 = (OnboardingTaskListItem) o1;
                                        OnboardingTaskListItem if2 = (OnboardingTaskListItem) o2;

                                        if (if1.getBlockOrderIndex() < if2.getBlockOrderIndex()) {
                                            return -1;
                                        } else if (if1.getBlockOrderIndex() > if2.getBlockOrderIndex()) {
                                            return 1;
                                        } else if (if1.getOnboardingTaskItem().getOrderIndex() < if2.getOnboardingTaskItem().getOrderIndex()) {
                                            return -1;
                                        } else if (if1.getOnboardingTaskItem().getOrderIndex() > if2.getOnboardingTaskItem().getOrderIndex()) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                }
                        );

                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                favTaskRecyclerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                unlockChangeAdapterItemsSemaphore();
            }
        } else {
            // Скрываем список заданий до заполнения
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    taskRecyclerView.setAlpha(0f);

                    emptyFavoritesContainer.setVisibility(View.GONE);
                }
            });

            // The first favorites load builds its list from block tasks only, sorts it by block
            // order and then task order, puts a title row at position 0 when the list is
            // non-empty, and swaps it into the adapter in one UI-thread step before the update
            // flag is set.
            if (null != blockData && !blockData.isEmpty()) {
                for (OnboardingBlockItem blockItem : blockData) {
                    if (null != blockItem.getTasks() && !blockItem.getTasks().isEmpty()) {
                        for (OnboardingTaskItem taskItem : blockItem.getTasks()) {
                            if (favIdList.contains(taskItem.getId())) {
                                OnboardingTaskListItem favItem = new OnboardingTaskListItem();
                                favItem.setOnboardingTaskItem(taskItem);
                                favItem.setBlockInfo(blockItem.getTitle());
                                favItem.setBlockOrderIndex(blockItem.getOrderIndex());

                                favTaskList.add(favItem);
                            }
                        }
                    }
                }

                // сортируем задания
                Collections.sort(
                        favTaskList,
                        new Comparator<BaseOnboardingListItem>() {
                            @Override
                            public int compare(BaseOnboardingListItem o1, BaseOnboardingListItem o2) {
                                OnboardingTaskListItem if1 = (OnboardingTaskListItem) o1;
                                OnboardingTaskListItem if2 = (OnboardingTaskListItem) o2;

                                if (if1.getBlockOrderIndex() < if2.getBlockOrderIndex()) {
                                    return -1;
                                } else if (if1.getBlockOrderIndex() > if2.getBlockOrderIndex()) {
                                    return 1;
                                } else if (if1.getOnboardingTaskItem().getOrderIndex() < if2.getOnboardingTaskItem().getOrderIndex()) {
                                    return -1;
                                } else if (if1.getOnboardingTaskItem().getOrderIndex() > if2.getOnboardingTaskItem().getOrderIndex()) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        }
                );

                if (!favTaskList.isEmpty()) {
                    favTaskList.add(0, new OnboardingTitleListItem(navigationActor.getActorLocalizedString("FavoritesTitle")));
                }

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        favTaskRecyclerAdapter.clear();
                        favTaskRecyclerAdapter.setItems(favTaskList);
                        favTaskRecyclerAdapter.notifyDataSetChanged();
                    }
                });

                navigationActor.setUpdateData(true);
            }

            // When favorites were found the list is revealed; otherwise the empty placeholder is
            // shown, even though saved ids exist.
            if (!favTaskList.isEmpty() && taskRecyclerView != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressFrame.setVisibility(View.GONE);
                        taskRecyclerView.setAlpha(1f);
                    }
                });
            } else {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressFrame.setVisibility(View.GONE);
                        emptyFavoritesContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        if (updateData.availablePermits() == 0) {
            updateData.release();
        }
    }

    @Nullable
    private OnboardingBlockListItem getNextAvailableBlock(List<BaseOnboardingListItem> items, int position) {
        // The search starts one row past the given index. Example: index 4 in a 10-row list scans
        // rows 5 to 9 and returns the first block that is active and not fully done (required and
        // all extra tasks complete), but only while the signed-in user views their own plan; null
        // when nothing qualifies or index 4 was the last row.
        position++;

        if (position >= items.size()) {
            return null;
        }

        for (BaseOnboardingListItem blockItem : new LinkedList<>(items.subList(position, items.size()))) {
            if (blockItem instanceof OnboardingBlockListItem) {
                OnboardingBlockListItem existBlockListItem = (OnboardingBlockListItem) blockItem;
                OnboardingBlockItem nextBlockItem = existBlockListItem.getOnboardingBlockItem();

                if (nextBlockItem.isActive() && getSelectedUserId() == AuthenticationManager.getInstance().getUserId() && !(nextBlockItem.isAllAdditionalTasksCompleted() && nextBlockItem.isCompletedOrWithoutRequired())
                ) {
                    return existBlockListItem;
                }
            }
        }

        return null;
    }

    private void updatePlanInfo() {
        if (navigationActor.isFavoritesOnly()) {
            return;
        }

        if (null != navigationActor.getCurrentPlanItem()) {
            // The header is rebuilt only when the actor marks the plan as changed, and the mark is
            // cleared first, so the calls made after each delivery redo nothing until the plan
            // changes again.
            if (navigationActor.getCurrentPlanItem().getChanged()) {
                navigationActor.getCurrentPlanItem().setChanged(false);

                // Устанавливаем заголовок и подзаголовок
                if (null != navigationActor.getCurrentPlanItem().getTitle() && !navigationActor.getCurrentPlanItem().getTitle().isEmpty()) {
                    planTitleTextView.setText(navigationActor.getCurrentPlanItem().getTitle());
                    planTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    planTitleTextView.setVisibility(View.GONE);
                }

                if (null != navigationActor.getCurrentPlanItem().getSubtitle() && !navigationActor.getCurrentPlanItem().getSubtitle().isEmpty()) {
                    planSubTitleTextView.setText(navigationActor.getCurrentPlanItem().getSubtitle());
                    planSubTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    planSubTitleTextView.setVisibility(View.GONE);
                }

                // Устанавливаем фоновое изображение, если оно есть
                if (null != navigationActor.getCurrentPlanItem().getImageFileId() && !navigationActor.getCurrentPlanItem().getImageFileId().isEmpty()) {
                    // A header image switches the header to its overlay style: scrim shown, title
                    // and subtitle in white capped at two lines, and the mentors button given a
                    // fixed size and a white rounded background.
                    planHeaderImage.setVisibility(View.VISIBLE);
                    // The image is requested in onPreDraw because the URI needs the view's
                    // measured width, while the height comes from a dimension. The listener
                    // returns false, skipping that frame, until getBackendImageUri yields a URI,
                    // and it unregisters itself once the image is set.
                    planHeaderImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            Uri imageUri = GarnetecServiceClient.getBackendImageUri(navigationActor.getCurrentPlanItem().getImageFileId(), planHeaderImage.getMeasuredWidth(), getResources().getDimensionPixelSize(R.dimen.otla_plan_header_height));

                            planHeaderScrim.setVisibility(View.VISIBLE);

                            planTitleTextView.setTextColor(Color.WHITE);
                            planSubTitleTextView.setTextColor(Color.WHITE);

                            planTitleTextView.setMaxLines(2);
                            planSubTitleTextView.setMaxLines(2);

                            RelativeLayout.LayoutParams subTitleLayoutParams = (RelativeLayout.LayoutParams) planSubTitleTextView.getLayoutParams();
                            subTitleLayoutParams.setMargins(
                                    getResources().getDimensionPixelSize(R.dimen.otla_horizontal_margin),
                                    getResources().getDimensionPixelSize(R.dimen.otla_plan_subtitle_marginTop),
                                    getResources().getDimensionPixelSize(R.dimen.otla_horizontal_margin),
                                    getResources().getDimensionPixelSize(R.dimen.otla_plan_subtitle_marginBottom)
                            );

                            RelativeLayout.LayoutParams allMentorsLayoutParams = (RelativeLayout.LayoutParams) textAllMentors.getLayoutParams();
                            allMentorsLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.otla_all_mentors_button_width);
                            allMentorsLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.otla_all_mentors_button_height);
                            allMentorsLayoutParams.setMargins(
                                    0,
                                    getResources().getDimensionPixelSize(R.dimen.otla_all_mentors_button_marginTop),
                                    getResources().getDimensionPixelSize(R.dimen.otla_all_mentors_marginEnd),
                                    0
                            );
                            textAllMentors.setLayoutParams(allMentorsLayoutParams);
                            textAllMentors.setBackgroundResource(R.drawable.rounded_corners);
                            GradientDrawable gradientDrawable = (GradientDrawable) textAllMentors.getBackground().getCurrent();
                            gradientDrawable.setColor(Color.WHITE);

                            if (null != imageUri) {
                                planHeaderImage.setImageURI(imageUri);
                                planHeaderImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
                    // A new debounce listener replaces the previous one each time the plan
                    // changes.
                    planHeaderImage.setOnClickListener(new HeaderImageClickListener());
                } else {
                    // Without an image the header shrinks to wrap its content, the title goes back
                    // to its normal color, and the mentors button becomes plain text with no
                    // background.
                    planHeaderImage.setVisibility(View.GONE);
                    planHeaderScrim.setVisibility(View.GONE);

                    planHeaderLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    planTitleTextView.setTextColor(getResources().getColor(R.color.otla_plan_title_color));

                    RelativeLayout.LayoutParams subTitleLayoutParams = (RelativeLayout.LayoutParams) planSubTitleTextView.getLayoutParams();
                    subTitleLayoutParams.setMargins(
                            getResources().getDimensionPixelSize(R.dimen.otla_horizontal_margin),
                            getResources().getDimensionPixelSize(R.dimen.otla_plan_subtitle_marginTop),
                            getResources().getDimensionPixelSize(R.dimen.otla_horizontal_margin),
                            0
                    );

                    RelativeLayout.LayoutParams allMentorsLayoutParams = (RelativeLayout.LayoutParams) textAllMentors.getLayoutParams();
                    allMentorsLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    allMentorsLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    allMentorsLayoutParams.setMargins(
                            0,
                            getResources().getDimensionPixelSize(R.dimen.otla_all_mentors_text_marginTop),
                            getResources().getDimensionPixelSize(R.dimen.otla_all_mentors_marginEnd),
                            0
                    );
                    textAllMentors.setLayoutParams(allMentorsLayoutParams);
                    textAllMentors.setBackground(null);
                }

                // The description is loaded after the header layout has been set.
                setWebViewDescription(navigationActor.getCurrentPlanItem().getDescription());
            }
        } else {
            // Without a plan item the whole header is hidden.
            hidePlanInfo();
        }
    }

    private void hidePlanInfo() {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread so callers on any thread can use it; the views are set
                // to GONE, so they also give up their space.
                if (null != planHeaderLayout) {
                    planHeaderImage.setVisibility(View.GONE);
                    planHeaderScrim.setVisibility(View.GONE);

                    // Скрываем весь header
                    planTitleTextView.setVisibility(View.GONE);
                    webHtmlView.setVisibility(View.GONE);

                    planDescriptionReadMoreLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void updatePlanProgress() {
        // In favorites mode the progress panel is only kept invisible and nothing is counted.
        if (navigationActor.isFavoritesOnly()) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    planProgressLayout.setVisibility(View.INVISIBLE);
                }
            });
            return;
        }

        // Обрабатываем место с началом плана
        if (navigationActor.getCourseType() == OnboardingTaskListActor.CourseTypes.custom && null != navigationActor.getCurrentPlanItem() && navigationActor.getCurrentPlanItem().getStartedAt() == null) {
            // A custom plan that has not started shows a Start button instead of progress. A click
            // disables the button and turns it dark grey on the UI thread, then sendStartPlan runs
            // on the background executor; success reloads the plan, while failure restores the
            // accent colors and makes the button clickable again.
            planStartButton.setOnClickListener(new View.OnClickListener() {
                // пытается запустить план
                @Override
                public void onClick(View v) {
                    ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                        @Override
                        public void run() {
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    planStartButton.setEnabled(false);
                                    planStartButton.setClickable(false);
                                    planStartButton.setFocusable(false);

                                    GradientDrawable gradientDrawable = (GradientDrawable) planStartButton.getBackground().getCurrent();
                                    gradientDrawable.setColor(Color.DKGRAY);

                                    planStartButton.setTextColor(Color.WHITE);
                                }
                            });

                            boolean isStarted = navigationActor.sendStartPlan();

                            if (isStarted) {
                                navigationActor.loadData(getSelectedUserId());
                            } else {
                                // Восстанавливаем кнопку нажатия
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        planStartButton.setEnabled(true);
                                        planStartButton.setClickable(true);
                                        planStartButton.setFocusable(true);

                                        GradientDrawable gradientDrawable = (GradientDrawable) planStartButton.getBackground().getCurrent();
                                        gradientDrawable.setColor(navigationActor.getAccentColor());

                                        planStartButton.setTextColor(navigationActor.getAccentTextColor());
                                    }
                                });
                            }
                        }
                    });
                }
            });

            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    planStartButton.setText(navigationActor.getActorLocalizedString("StartButton"));

                    GradientDrawable gradientDrawable = (GradientDrawable) planStartButton.getBackground().getCurrent();
                    gradientDrawable.setColor(navigationActor.getAccentColor());
                    planStartButton.setTextColor(navigationActor.getAccentTextColor());

                    planStartButton.setVisibility(View.VISIBLE);

                    // Убираем панель прогресса задачи
                    planProgressLayout.setVisibility(View.INVISIBLE);
                }
            });
            // Returning here skips the final step that makes the progress panel visible.
            return;
        } else {
            // Any other plan hides the Start button.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    planStartButton.setVisibility(View.GONE);
                }
            });

            // Counts come from each block's own task list rather than the visible rows, so tasks
            // of collapsed blocks are included; deleted blocks and deleted tasks are skipped, and
            // missing point values count as zero.
            if (allTaskRecyclerAdapter.getItems() != null && !allTaskRecyclerAdapter.getItems().isEmpty()) {
                int totalTaskCount = 0;
                int completedTaskCount = 0;
                int totalPoints = 0;
                int completedPoints = 0;

                for (int i = 0; i < allTaskRecyclerAdapter.getItemCount(); i++) {
                    BaseOnboardingListItem item = allTaskRecyclerAdapter.getItems().get(i);

                    if (item instanceof OnboardingBlockListItem) {
                        OnboardingBlockListItem blockItem = (OnboardingBlockListItem) item;
                        if (blockItem.getOnboardingBlockItem().getTasks() != null && !blockItem.getOnboardingBlockItem().getTasks().isEmpty() && !blockItem.getOnboardingBlockItem().isDeleted()) {
                            for (OnboardingTaskItem taskItem : blockItem.getOnboardingBlockItem().getTasks()) {
                                if (!taskItem.isDeleted()) {
                                    totalTaskCount++;

                                    if (taskItem.getMaxRatingPointsCount() != null) {
                                        totalPoints += taskItem.getMaxRatingPointsCount().intValue();
                                    }

                                    if (taskItem.isCompleted()) {
                                        completedTaskCount++;
                                        if (taskItem.getEarnedRatingPointsCount() != null) {
                                            completedPoints += taskItem.getEarnedRatingPointsCount().intValue();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Equal counts give 100 percent, which also covers a plan with zero tasks and
                // avoids a division by zero. Otherwise the percentage is truncated: 3 of 7 tasks
                // is 3 / 0.07 = 42.86, shown as 42%.
                final int packCompletedProgressPercent;
                if (completedTaskCount == totalTaskCount) {
                    packCompletedProgressPercent = 100;
                } else {
                    packCompletedProgressPercent = (int) ((float) completedTaskCount / ((float) totalTaskCount / 100f));
                }

                // Points are grouped by thousands with a space separator, so 12345 prints as 12
                // 345.
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setGroupingSeparator(' ');
                DecimalFormat formatNumber = new DecimalFormat("###,###", symbols);

                final String packCompletedProgressPercentText = String.valueOf(packCompletedProgressPercent) + "%";
                final String packProgressTaskText = String.valueOf(completedTaskCount) + " " + navigationActor.getActorLocalizedString("Progress.Of") + " " + totalTaskCount + " " + navigationActor.getActorLocalizedString("Progress.Completed") + " ";

                final String packProgressPointsText = formatNumber.format(completedPoints) + " " + navigationActor.getActorLocalizedString("Progress.Of") + " " + formatNumber.format(totalPoints);
                // The unit word depends on the total: 1, or any total whose last digit is 1 such
                // as 21 or 11, takes the Point.Genitive string, and every other total takes
                // Point.Plural.
                final String packProgressPointsTitleText = (totalPoints == 1 || totalPoints % 10 == 1) ? navigationActor.getActorLocalizedString("Point.Genitive") : navigationActor.getActorLocalizedString("Point.Plural");
                final int finalTotalPoints = totalPoints;

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        planTotalProgressText.setText(packCompletedProgressPercentText);
                        planProgressTaskText.setText(packProgressTaskText);

                        planProgressBar.setProgress(packCompletedProgressPercent);

                        // A plan worth zero points hides both point labels.
                        if (finalTotalPoints == 0) {
                            planProgressPointsText.setVisibility(View.GONE);
                            planProgressPointsTitleText.setVisibility(View.GONE);
                        } else {
                            planProgressPointsText.setVisibility(View.VISIBLE);
                            planProgressPointsTitleText.setVisibility(View.VISIBLE);

                            planProgressPointsText.setText(packProgressPointsText);
                            planProgressPointsTitleText.setText(packProgressPointsTitleText);
                        }
                    }
                });
            }
        }

        // The panel is shown at the end of every path that reaches here, even when the adapter was
        // empty and no numbers were set.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                planProgressLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setWebViewDescription(final String htmlDescription) {
        // The previous measuring listener is removed, so only the one built below is active.
        if (null != webViewPreDrawListener) {
            webHtmlView.getViewTreeObserver().removeOnPreDrawListener(webViewPreDrawListener);
        }

        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) webHtmlView.getLayoutParams();

        // The height is dropped to 0 while the WebView is reset with null data and its history
        // cleared, then set back to WRAP_CONTENT so it is measured again for the new description.
        lParams.height = 0;
        webHtmlView.setLayoutParams(lParams);
        webHtmlView.loadDataWithBaseURL("file:///android_asset/" + navigationActor.getActorHash(), null, "text/html", "UTF-8", null);
        webHtmlView.clearHistory();

        lParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        webHtmlView.setLayoutParams(lParams);

        // The page flag and the read-more link are reset before the new listener is attached, so
        // the listener waits for the new page.
        setPageLoaded(false);
        planDescriptionReadMoreLayout.setOnClickListener(null);
        planDescriptionReadMoreLayout.setVisibility(View.GONE);

        webViewTreeObserver = webHtmlView.getViewTreeObserver();
        webViewPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Frames are skipped until the page has finished loading, and a listener whose
                // fragment is no longer added removes itself.
                if (!getPageLoaded()) {
                    return false;
                }

                if (!isAdded()) {
                    webHtmlView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }

                int webViewMeasuredHeight = webHtmlView.getMeasuredHeight();
                // Content taller than the max-height dimension is clipped to the collapsed height
                // and gets a read-more link, which restores WRAP_CONTENT and hides itself when
                // tapped. Shorter content with a non-zero height just unregisters the listener,
                // while a height of 0 keeps it waiting for another pass.
                if (webViewMeasuredHeight > getResources().getDimensionPixelSize(R.dimen.otla_web_view_max_height)) {
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) webHtmlView.getLayoutParams();
                    lParams.height = getResources().getDimensionPixelSize(R.dimen.otla_web_view_collapsed_height);
                    webHtmlView.setLayoutParams(lParams);

                    planDescriptionReadMoreLayout.setVisibility(View.VISIBLE);
                    planDescriptionReadMoreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) webHtmlView.getLayoutParams();
                                    lParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                    webHtmlView.setLayoutParams(lParams);

                                    planDescriptionReadMoreLayout.setOnClickListener(null);
                                    planDescriptionReadMoreLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                    });

                    webHtmlView.getViewTreeObserver().removeOnPreDrawListener(this);
                } else {
                    if (webViewMeasuredHeight != 0) {
                        if (webHtmlView.getLayoutParams().height == RelativeLayout.LayoutParams.WRAP_CONTENT) {
                            planDescriptionReadMoreLayout.setVisibility(View.GONE);
                        }

                        webHtmlView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                }

                // Every pass returns false, which cancels the current drawing pass; the next frame
                // draws with the updated layout params.
                return false;
            }
        };


        // A blank description, empty or only whitespace, hides the WebView and its link without
        // attaching the listener; otherwise the content is loaded with the actor's configuration
        // CSS.
        if (htmlDescription.isEmpty() || (htmlDescription.trim().isEmpty())) {
            webHtmlView.setVisibility(View.GONE);
            planDescriptionReadMoreLayout.setVisibility(View.GONE);
        } else {
            webViewTreeObserver.addOnPreDrawListener(webViewPreDrawListener);

            setWebViewContent(htmlDescription, navigationActor.getConfigurationCss());

            webHtmlView.setVisibility(View.VISIBLE);
        }
    }

    private void showStageAvailableEvent(OnboardingBlockListItem currentBlock) {
        // The stage number is the block's order index followed by a localized number ending, e.g.
        // order 3 gives "3" plus that ending. OK in this dialog scrolls to the block that has just
        // become available.
        final String stageSuccessCaption = navigationActor.getActorLocalizedString("Stage");
        final String stageOrderPostfix = navigationActor.getActorLocalizedString("Stage", "NumberEnding");

        final String stageMessageCaption = navigationActor.getActorLocalizedString("Popup.NextStageAvailable.Title");
        final String stageMessageText = navigationActor.getActorLocalizedString(new String[]{"Popup.NextStageAvailable.Message"}, new String[]{currentBlock.getTitle()});

        ExecuteOnViewClosure closureToNextBlock = new ExpandAndScrollToAvailableBlockClosure(currentBlock);

        showStageEvent(currentBlock.getOnboardingBlockItem().getOrderIndex() + stageOrderPostfix, stageSuccessCaption, stageMessageCaption, stageMessageText, closureToNextBlock);
    }

    private void showStageCompleteEvent(OnboardingBlockListItem currentBlock, @Nullable OnboardingBlockListItem nextBlockItem) {
        final String stageSuccessCaption = navigationActor.getActorLocalizedString("Stage");
        final String stageOrderPostfix = navigationActor.getActorLocalizedString("Stage", "NumberEnding");

        final String stageMessageCaption = navigationActor.getActorLocalizedString("Popup.StageCompleted.Title");
        final String stageMessageText = navigationActor.getActorLocalizedString(new String[]{"Popup.StageCompleted.Message"}, new String[]{currentBlock.getTitle()});

        // The OK action scrolls to the next available block when getNextAvailableBlock found one;
        // without one, OK only closes the dialog.
        ExecuteOnViewClosure closureToNextBlock = null;
        if (null != nextBlockItem) {
            closureToNextBlock = new ExpandAndScrollToAvailableBlockClosure(nextBlockItem);
        }

        showStageEvent(currentBlock.getOnboardingBlockItem().getOrderIndex() + stageOrderPostfix, stageSuccessCaption, stageMessageCaption, stageMessageText, closureToNextBlock);
    }

    private void showStageEvent(final String stageOrder, final String stage, final String stageMessageCaption, final String stageMessageText, @Nullable final ExecuteOnViewClosure onButtonClickClosure) {
        // The dialog content is inflated without a parent and added to stageDialogEventViews at
        // once, so onConfigurationChanged can adjust it while the dialog is open.
        final View dialogEventView = getActivity().getLayoutInflater().inflate(R.layout.dialog_block_completed, null);
        AlertDialog.Builder dialogAlertBuilder = new AlertDialog.Builder(getContext());
        // A one-element array lets the click listener, created before the dialog exists, reach the
        // dialog that is assigned later on the UI thread.
        final AlertDialog[] dialogEvent = {null};

        // Сохраняем представление для обновления отступов при изменении конфигурации
        stageDialogEventViews.add(dialogEventView);

        ImageView dialogEventBackgroundImageView = dialogEventView.findViewById(R.id.image_block_completed_background);
        ImageView dialogEventCircleImageView = dialogEventView.findViewById(R.id.image_block_completed_circle);
        ImageView dialogEventIconImageView = dialogEventView.findViewById(R.id.image_block_completed_icon);

        TextView textBlockCompletedStage = dialogEventView.findViewById(R.id.text_block_completed_stage);
        TextView textBlockCompletedStageTitle = dialogEventView.findViewById(R.id.text_block_completed_stage_title);
        TextView textBlockCompletedStageMessageTitle = dialogEventView.findViewById(R.id.text_block_completed_stage_message_title);
        TextView textBlockCompletedStageMessage = dialogEventView.findViewById(R.id.text_block_completed_stage_message);

        TextView textBlockCompletedStageButton = dialogEventView.findViewById(R.id.text_block_completed_stage_button);

        dialogEventBackgroundImageView.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_IN);
        dialogEventCircleImageView.getBackground().getCurrent().setColorFilter(navigationActor.getAccentSecondaryColor(), PorterDuff.Mode.SRC_IN);
        dialogEventIconImageView.setColorFilter(navigationActor.getAccentSecondaryColor(), PorterDuff.Mode.SRC_IN);

        textBlockCompletedStage.setTextColor(navigationActor.getAccentSecondaryColor());
        textBlockCompletedStageTitle.setTextColor(navigationActor.getAccentSecondaryColor());

        textBlockCompletedStageButton.setTextColor(navigationActor.getAccentColor());

        textBlockCompletedStage.setText(stageOrder);
        textBlockCompletedStageTitle.setText(stage);

        textBlockCompletedStageMessageTitle.setText(stageMessageCaption);
        textBlockCompletedStageMessage.setText(stageMessageText);

        textBlockCompletedStageButton.setText("OK");

        textBlockCompletedStageButton.setOnClickListener(new View.OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 // OK dismisses the dialog, removes its view from the
                                                                 // tracked list and then runs the optional follow-up
                                                                 // closure.
                                                                 dialogEvent[0].dismiss();
                                                                 stageDialogEventViews.remove(dialogEventView);

                                                                 if (null != onButtonClickClosure) {
                                                                     onButtonClickClosure.execute();
                                                                 }
                                                             }
                                                         }
        );

        // Building and showing the dialog are posted to the UI thread, since the data handlers
        // that trigger stage events can run elsewhere.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogAlertBuilder.setView(dialogEventView);
                dialogAlertBuilder.setCancelable(true);
                // Cancelling only removes the view from the tracked list; the follow-up closure
                // runs only through OK.
                dialogAlertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        stageDialogEventViews.remove(dialogEventView);
                    }
                });

                dialogAlertBuilder.create();
                dialogEvent[0] = dialogAlertBuilder.show();
            }
        });
    }

    private void lockChangeAdapterItemsSemaphore() {
        // If the wait is interrupted, the error is logged and the caller continues without a
        // permit.
        try {
            synchronizeChangeAdapterSemaphore.acquire();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }
    }

    private void unlockChangeAdapterItemsSemaphore() {
        // Releasing only when no permit is free keeps the count at one at most, so an extra unlock
        // has no effect.
        if (synchronizeChangeAdapterSemaphore.availablePermits() == 0) {
            synchronizeChangeAdapterSemaphore.release();
        }
    }

    private void decorateApprentice() {
        if (null != traineeRecyclerAdapter) {
            List<BaseOnboardingTraineeListItem> traineeListItems = traineeRecyclerAdapter.getItems();

            if (traineeListItems != null && !traineeListItems.isEmpty()) {
                // The loop starts at index 1, so the first strip item is never decorated; only
                // TraineeListItem rows whose views are attached get a border.
                for (int i = 1; i < traineeRecyclerAdapter.getItems().size(); i++) {
                    BaseOnboardingTraineeListItem traineeItem = traineeListItems.get(i);

                    if (traineeItem instanceof OnboardingTraineeListAdapter.TraineeListItem) {
                        OnboardingTraineeListAdapter.TraineeListItem listItem = (OnboardingTraineeListAdapter.TraineeListItem) traineeItem;

                        if (listItem.getView() != null && listItem.getView().isAttachedToWindow()) {
                            int borderColor;

                            // The selected user's outline uses the accent color and every other
                            // one white.
                            if (listItem.getUserProfileItem().getUserId().equals(getSelectedUserId())) {
                                borderColor = getNavigationActor().getAccentColor();
                            } else {
                                borderColor = Color.WHITE;
                            }

                            View selectedIndicatorView = listItem.getView().findViewById(R.id.view_selected_indicator);
                            if (selectedIndicatorView != null && selectedIndicatorView.getBackground() != null) {
                                // The casts expect the indicator background to be a LayerDrawable
                                // whose first layer resolves to a GradientDrawable; the border is
                                // that shape's stroke.
                                LayerDrawable background = (LayerDrawable) selectedIndicatorView.getBackground().getCurrent();
                                Drawable shape = background.getDrawable(0);
                                GradientDrawable selectedBackGround = (GradientDrawable) shape.getCurrent();
                                selectedBackGround.setStroke(getResources().getDimensionPixelSize(R.dimen.otla_user_profile_icon_border_size), borderColor);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Debounces header taps: a tap counts only when at least 600 ms have passed since the last
     * accepted one. Example: with a tap accepted at 10 000 ms, a tap at 10 400 ms is ignored and
     * one at 10 650 ms opens the viewer. The time is stored only when the plan has an image id.
     */
    private class HeaderImageClickListener implements View.OnClickListener {

        private static final int HEADER_IMAGE_CLICK_DELAY_IN_MILLISECONDS = 600;

        private long headerImageClickTime;

        HeaderImageClickListener() {
            headerImageClickTime = 0;
        }

        @Override
        public void onClick(View v) {
            // Проверяем разрешено ли нажатие
            if (SystemClock.elapsedRealtime() - headerImageClickTime >= HEADER_IMAGE_CLICK_DELAY_IN_MILLISECONDS) {
                if (null != navigationActor.getCurrentPlanItem() && null != navigationActor.getCurrentPlanItem().getImageFileId()) {
                    headerImageClickTime = SystemClock.elapsedRealtime();
                    // The photo viewer actor is built by name with the plan image id as its
                    // fileIds parameter and presented modally from the root actor.
                    ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                        @Override
                        public void run() {
                            final JsonObject photoViewerParams = new JsonObject();
                            photoViewerParams.addProperty("fileIds", navigationActor.getCurrentPlanItem().getImageFileId());

                            BaseNavigationActor photoViewerActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
                                {
                                    setName("PhotoViewerActor");
                                    setParamsString(photoViewerParams.toString());
                                }
                            });
                            GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(photoViewerActor);
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws nothing of its own; onDrawOver reapplies the selection borders through
     * decorateApprentice on every drawing pass of the strip, so rows bound after scrolling also
     * get the right outline.
     */
    private class TraineItemDecoration extends RecyclerView.ItemDecoration {
        private Context context;

        public TraineItemDecoration(@Nonnull Context context) {
            this.context = context;
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            decorateApprentice();
        }
    }

    /**
     * Draws a dotted vertical line that links the status icons of consecutive task rows in the
     * full list.
     */
    private class AllTaskItemDecoration extends RecyclerView.ItemDecoration {
        private Context context;
        private final Paint mPaint;
        private final int verticalLineLeftPosition;
        private Timer showDecorationTimer;

        public AllTaskItemDecoration(@Nonnull Context context) {
            int verticalLineWidth = context.getResources().getDimensionPixelSize(R.dimen.otla_vertical_line_width);

            verticalLineLeftPosition = context.getResources().getDimensionPixelSize(R.dimen.otla_vertical_line_marginLeft);

            mPaint = new Paint();
            mPaint.setColor(ContextCompat.getColor(context, R.color.otla_default_task_status_icon_color));
            mPaint.setStrokeWidth(verticalLineWidth);
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            // A near-zero dash with round caps draws as a round dot one stroke width across, and
            // the pattern repeats every 0.1 px plus twice the stroke width, e.g. every 8.1 px for
            // a 4 px stroke.
            mPaint.setPathEffect(new DashPathEffect(new float[]{0.1f, verticalLineWidth * 2}, 0));
            mPaint.setAntiAlias(true);

            this.context = context;
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(canvas, parent, state);

            canvas.save();

            // Each visible child is mapped to its adapter index. A line is drawn only when this
            // row and the next are both task rows with a status icon, from the bottom of this icon
            // to the top of the next one, at a fixed x taken from a dimension.
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View currentChild = parent.getChildAt(i);

                if (null == currentChild || !currentChild.isAttachedToWindow()) {
                    return;
                }

                int currentPosition = allTaskRecyclerLayoutManager.getPosition(currentChild);
                BaseOnboardingListItem currentListItem = allTaskRecyclerAdapter.getItems().get(currentPosition);
                BaseOnboardingListItem nextListItem = (allTaskRecyclerAdapter.getItems().size() > (currentPosition + 1)) ? allTaskRecyclerAdapter.getItems().get(currentPosition + 1) : null;

                if (currentListItem instanceof OnboardingTaskListItem && currentChild.findViewById(R.id.image_task_status) != null) {
                    View nextView = parent.getChildAt(i + 1);

                    if (nextListItem instanceof OnboardingTaskListItem && nextView != null && nextView.findViewById(R.id.image_task_status) != null) {
                        Path mPath = new Path();

                        mPath.moveTo(verticalLineLeftPosition, currentChild.getTop() + currentChild.findViewById(R.id.image_task_status).getBottom());
                        mPath.lineTo(verticalLineLeftPosition, nextView.getTop() + nextView.findViewById(R.id.image_task_status).getTop());

                        canvas.drawPath(mPath, mPaint);
                    }
                }
            }

            canvas.restore();

            // Перезапускаем таймер отрисовки таймлайна (0,2 сек)
            if (showDecorationTimer != null) {
                // Each pass replaces any pending timer with a new 200 ms one, whose task cancels
                // its own timer so the thread ends and then clears the field on the UI thread.
                showDecorationTimer.cancel();
                showDecorationTimer = null;
            }

            final Timer decorationTimer = new Timer();
            showDecorationTimer = decorationTimer;
            showDecorationTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    decorationTimer.cancel();
                    if (!isAdded()) {
                        return;
                    }

                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDecorationTimer = null;
                        }
                    });
                }
            }, 200);
        }
    }

    /**
     * OK action of a stage dialog: scrolls the page to the given block and expands it if it is
     * collapsed.
     */
    private class ExpandAndScrollToAvailableBlockClosure implements ExecuteOnViewClosure {
        private OnboardingBlockListItem availableBlockItem;

        public ExpandAndScrollToAvailableBlockClosure(OnboardingBlockListItem availableBlockItem) {
            this.availableBlockItem = availableBlockItem;
        }

        @Override
        public void execute() {
            // Expansion is delayed 300 ms on a timer and then done by toggleBlock on the UI
            // thread, while the scroll animation below starts at once.
            if (!availableBlockItem.getExpanded()) {
                Timer toggleBlockTimer = new Timer();
                toggleBlockTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        toggleBlockTimer.cancel();
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toggleBlock(availableBlockItem.getView(), availableBlockItem);
                            }
                        });
                    }
                }, 300);
            }

            DisplayMetrics metrics = new DisplayMetrics();
            getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The target places the block one third of the screen height below the top of the
            // visible area. Example: a block 900 px down a list that starts at 400 px, on an 1800
            // px screen, gives 900 + 400 - 600 = 700.
            int toPosition = availableBlockItem.getView().getTop() + taskRecyclerView.getTop() - (metrics.heightPixels / 3);
            // ObjectAnimator animates NestedScrollView's scrollY property to the target over 600
            // ms.
            ObjectAnimator anim = ObjectAnimator.ofInt(nestedScrollView, "scrollY", toPosition);
            anim.setDuration(600);
            anim.start();
        }
    }
}
