/*
 * Shows one onboarding task: a header image, the title, the points, an HTML description in a
 * WebView, a favorites toggle, and a completion control whose form depends on whether the viewer
 * is the task's own user and on the task's confirmation type. The navigation actor loads the data
 * and calls back through three closures registered in onCreateView. onDataLoadedClosure builds the
 * whole page through setPageContent, while onTaskStateUpdatedClosure and
 * onFormResultUpdatedClosure redraw only the button or state panel and the form statistics. Every
 * status change goes through completeTask, which serializes requests with a semaphore plus the
 * changingTaskStatus flag, sends the request from a background thread and reports true or false to
 * a closure that patches the local OnboardingTaskItem and redraws. Work begun on background or
 * callback threads reaches the views through runOnUiThread.
 */
package com.garnetec.core.mvna.actorviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.FavoriteItem;
import com.garnetec.core.dal.dto.FavoriteItemUpdateListener;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewDestroyListener;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;
import com.garnetec.core.mvna.navigationactors.OnboardingMentorSelectActor;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskPageActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ExternalAppsManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.LocalDateTime;

/**
 * Fragment-style view bound to an OnboardingTaskPageActor. webHtmlView, loadingProgressFrame, the
 * toolbar helpers and the orientation tracking it uses come from BaseHtmlPageActorView.
 */
public class OnboardingTaskPageActorView extends BaseHtmlPageActorView<OnboardingTaskPageActor> {

    /**
     * Fixed screen title that does not depend on the loaded task, unlike the toolbar title set
     * once data arrives.
     */
    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "\u0417\u0430\u0434\u0430\u0447\u0430";
    }

    /**
     * Error code that completeTask looks for in the "code" field of a 400 response body; a match
     * is reported to the caller as success instead of raising the retry dialog.
     */
    private static final String ONBOARDING_ERROR_TASK_ALREADY_COMPLETED = "onboarding.CurentUserAlreadyCompleteThisTask";
    static final String TAG = "OnboardingTaskPageActorView";

    /**
     * Header image; it is hidden when the task has no image file id and opens a photo viewer when
     * tapped.
     */
    private SimpleDraweeView taskImage;
    /**
     * Fair semaphore with one permit. completeTask acquires it on the caller's thread, and its
     * background step returns it after either claiming changingTaskStatus or deciding to send
     * nothing, so only one call at a time sits between acquiring and deciding.
     */
    private Semaphore changingTaskStatusSemaphore = new Semaphore(1, true);
    /**
     * True while a completion request is in flight, including while the retry dialog waits. It is
     * cleared on success, on 401 or 404, on the already-completed error code, and when the user
     * answers the dialog.
     */
    private boolean changingTaskStatus;

    //UI
    private RelativeLayout relativeScrollContent;
    private TextView taskTitle;
    /**
     * Main action button for the task's own user; its background must resolve to a
     * GradientDrawable, because showCompleteButtonOrChanger casts it to recolor the fill.
     */
    private TextView taskCompleteButton;
    private LinearLayout favContainer;
    /**
     * Status panel, made visible only by showStateInfo, which runs for viewers other than the
     * task's user.
     */
    private LinearLayout linearTaskInfo;
    /**
     * Colored dot whose GradientDrawable background is given the same color as the status text.
     */
    private View taskStateInfoIndicator;
    private TextView taskStateInfoTitle;
    private TextView taskStateInfoStatus;
    /**
     * Acts as the Approve button while the task awaits mentor confirmation, and otherwise as
     * Change status, which opens the selector; it stays disabled while the selector is open.
     */
    private TextView taskStateInfoButton;
    /**
     * Send-for-revision button, shown only in the awaiting-confirmation state.
     */
    private TextView taskStateReturnButton;
    /**
     * Progress indicator shown while a status change started from the status panel or the selector
     * is in flight.
     */
    private View taskChangeStateIndicator;
    private RelativeLayout relativeFormCountInfo;
    private TextView formCountInfoTitle;
    private TextView formCountInfo;
    private RelativeLayout relativeFormLastResultInfo;
    private TextView formLastResultInfoTitle;
    private TextView formLastResultInfo;
    private ImageView formLastResultIcon;
    /**
     * Mentor section; it is filled by showMentorInfo and hidden once a mentor-confirmed task is
     * completed.
     */
    RelativeLayout relativeMentorsInfo;
    TextView mentorInfoTitle;
    LinearLayout linearMentorsInfo;
    /**
     * Prompt to add a mentor, shown instead of the mentor list when the signed-in user's profile
     * lists no mentor ids.
     */
    RelativeLayout addMentorLayout;
    private TextView addMentorHint;
    private TextView addMentorButtonText;
    private RelativeLayout addMentorButton;
    /**
     * Full-screen overlay around the state selector; a tap on it closes the selector.
     */
    private FrameLayout frameTaskStateSelector;
    /**
     * Selector panel whose height is animated down to 0 on hide and reset to WRAP_CONTENT on show.
     */
    private RelativeLayout relativeTaskStateSelector;
    private TextView taskStateSelectorTitle;
    private TextView taskStateSelectorNotCompleteTitle;
    private ImageView taskStateSelectorNotCompleteIndicator;
    private TextView taskStateSelectorCompleteTitle;
    private ImageView taskStateSelectorCompleteIndicator;
    private RelativeLayout relativeStateSelectorComplete;
    private RelativeLayout relativeStateSelectorNotComplete;
    private RelativeLayout relativeTaskButton;
    private ImageView taskPointsImage;
    private TextView taskPointsCount;
    /**
     * This divider and taskDivider are hidden while the favorites row is shown and restored when
     * it is not.
     */
    private View infoDivider;
    private View taskDivider;
    private TextView favText;
    private ImageView favIcon;


    /**
     * The order matters: view fields are bound before the closures and the WebView setup that use
     * them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_task_page_actor, container, false);
        getUiVariables(view);
        setNavigationActorClosures();
        prepareWebView();
        setToolbar();

        // The spinner stays up until the WebView client's onPageLoadingFinished hides it.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Each time the actor becomes visible it asks for a fresh task state, which comes back through
     * onTaskStateUpdatedClosure. The toolbar and the options menu are rebuilt only when visibility
     * comes from navigation.
     */
    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        navigationActor.updateTaskState();
        analyticsSendOpenScreen();
        if (isFromNavigation) {
            setToolbar();
            setToolbarTitle();
            setHasOptionsMenu(true);
        }
    }

    /**
     * Counterpart of onActorVisible: the options menu is withdrawn only when the screen is left
     * through navigation.
     */
    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        if (isFromNavigation) {
            setHasOptionsMenu(false);
        }
    }

    /**
     * Binds every view field used by this class; the base class binds its own views first.
     */
    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);

        relativeScrollContent = view.findViewById(R.id.relative_scroll_content);
        taskImage = view.findViewById(R.id.image_task);
        taskTitle = view.findViewById(R.id.text_task_title);
        taskPointsImage = view.findViewById(R.id.image_task_points);
        taskPointsCount = view.findViewById(R.id.text_task_points_count);
        relativeTaskButton = view.findViewById(R.id.relative_task_button);
        taskCompleteButton = view.findViewById(R.id.text_task_complete_button);
        linearTaskInfo = view.findViewById(R.id.linear_task_info);
        taskStateInfoTitle = view.findViewById(R.id.text_task_state_info_title);
        taskStateInfoIndicator = view.findViewById(R.id.view_task_state_info_indicator);
        taskStateInfoStatus = view.findViewById(R.id.text_task_state_info_status);
        relativeFormCountInfo = view.findViewById(R.id.relative_task_state_form_count_info);
        formCountInfoTitle = view.findViewById(R.id.text_task_state_form_count_title);
        formCountInfo = view.findViewById(R.id.text_task_state_form_count);
        relativeFormLastResultInfo = view.findViewById(R.id.relative_task_state_form_last_result_info);
        formLastResultInfoTitle = view.findViewById(R.id.text_task_state_form_last_result_title);
        formLastResultInfo = view.findViewById(R.id.text_task_state_form_last_result);
        formLastResultIcon = view.findViewById(R.id.text_task_state_form_last_result_icon);
        taskStateInfoButton = view.findViewById(R.id.text_task_select_state_button);
        taskStateReturnButton = view.findViewById(R.id.text_task_return_button);
        taskChangeStateIndicator = view.findViewById(R.id.indicator_change_task_state);
        relativeMentorsInfo = view.findViewById(R.id.relative_mentors_info);
        mentorInfoTitle = view.findViewById(R.id.text_mentor_title);
        linearMentorsInfo = view.findViewById(R.id.linear_mentors_info);
        addMentorLayout = view.findViewById(R.id.relative_add_mentor);
        addMentorHint = view.findViewById(R.id.text_add_mentor_hint);
        addMentorButtonText = view.findViewById(R.id.text_add_mentor);
        addMentorButton = view.findViewById(R.id.relative_add_mentor_button);
        frameTaskStateSelector = view.findViewById(R.id.frame_state_selector);
        relativeTaskStateSelector = view.findViewById(R.id.relative_state_selector);
        taskStateSelectorTitle = view.findViewById(R.id.text_state_selector_title);
        taskStateSelectorNotCompleteTitle = view.findViewById(R.id.text_state_selector_not_complete);
        taskStateSelectorNotCompleteIndicator = view.findViewById(R.id.image_state_selector_not_complete);
        taskStateSelectorCompleteTitle = view.findViewById(R.id.text_state_selector_complete);
        taskStateSelectorCompleteIndicator = view.findViewById(R.id.image_state_selector_complete);
        relativeStateSelectorComplete = view.findViewById(R.id.relative_state_selector_complete);
        relativeStateSelectorNotComplete = view.findViewById(R.id.relative_state_selector_not_complete);
        infoDivider = view.findViewById(R.id.info_divider);
        taskDivider = view.findViewById(R.id.task_divider);
        favContainer = view.findViewById(R.id.linear_fav_container);
        favText = view.findViewById(R.id.text_fav);
        favIcon = view.findViewById(R.id.image_fav);
    }

    /**
     * Clears the same three callbacks that setNavigationActorClosures registers, so the actor
     * stops calling back into this view.
     */
    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setOnDataLoadedClosure(null);
        navigationActor.setOnTaskStateUpdatedClosure(null);
        navigationActor.setOnFormResultUpdatedClosure(null);
    }

    /**
     * The closures are instance fields initialized at construction, so they are already non-null
     * when onCreateView registers them.
     */
    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnDataLoadedClosure(onDataLoadedClosure);
        navigationActor.setOnTaskStateUpdatedClosure(onTaskStateUpdatedClosure);
        navigationActor.setOnFormResultUpdatedClosure(onFormResultUpdatedClosure);
    }

    /**
     * Adds to the base WebView setup: JavaScript on, zoom off, and no horizontal scrollbar.
     */
    @Override
    protected void prepareWebView() {
        super.prepareWebView();

        webHtmlView.getSettings().setJavaScriptEnabled(true);
        webHtmlView.getSettings().setSupportZoom(false);

        webHtmlView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Only starts the load; the result arrives asynchronously through onDataLoadedClosure.
     */
    @Override
    protected void loadCollectionData() {
        navigationActor.loadData();
    }

    /**
     * Installs a client that drives the loading spinner and sends special URL schemes to
     * UrlResolver. Reaching it again after a renderer loss installs a fresh client.
     */
    @Override
    protected void setWebViewClient() {
        this.webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
                // pageLoadingError, pageErrorCode and pageErrorDescription are state of
                // ExtendedWebViewClient for the load that just ended.
                if (!pageLoadingError) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });
                } else {
                    GarnetecLogger.logInfo(OnboardingTaskPageActorView.TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);

                    // After the renderer process is lost, a new client is installed by calling
                    // this method again; the spinner is left visible in that case.
                    if (pageErrorCode == ExtendedWebViewClient.RENDER_PROCESS_GONE) {
                        setWebViewClient();
                    } else if (pageErrorCode == WebViewClient.ERROR_IO) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            @Override
            protected void onPageLoadingStarted(WebView view, String url) {
                // Shows the spinner directly, without runOnUiThread, unlike the finish handler.
                loadingProgressFrame.setVisibility(View.VISIBLE);
            }

            // Checked in order: registered app protocols, then intent URLs, then market URLs; each
            // is handed to UrlResolver and returns false. Any other URL returns true.
            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                if (UrlResolver.getRegisteredProtocol(url) != null) {
                    UrlResolver.openUrl(url);
                    return false;
                }
                if (UrlResolver.isIntentProtocol(url)) {
                    UrlResolver.openRequiredIntent(url);
                    return false;
                }
                if (UrlResolver.isMarketProtocol(url)) {
                    UrlResolver.openRequiredMarket(url);
                    return false;
                }

                return true;
            }
        });
    }

    /**
     * The description is re-rendered only when the orientation really changes; other configuration
     * changes with the same orientation leave the WebView alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != getLastOrientation()) {

            // Before the first data load there is no task item, so only the orientation is
            // recorded.
            if (navigationActor.getTaskItem() != null) {
                setWebViewContent(navigationActor.getTaskItem().getOnboardingTaskItem().getDescription(), navigationActor.getCurrentCommonCSS());
            }

            // Recording the new orientation makes a later change with the same orientation skip
            // the reload.
            setLastOrientation(newConfig.orientation);
        }
    }

    /**
     * Fills the whole page from the actor's task item. It needs getTaskItem() to be non-null,
     * which onDataLoadedClosure checks, and runs on the UI thread.
     */
    private void setPageContent() {
        OnboardingTaskListItem taskItem = navigationActor.getTaskItem();

        // A null or empty image file id hides the header; otherwise the image is requested from
        // the backend.
        if (taskItem.getOnboardingTaskItem().getImageFileId() != null && !taskItem.getOnboardingTaskItem().getImageFileId().isEmpty()) {
            // The image is requested at the view's current measured width, so its size depends on
            // whether the layout has already been measured.
            Uri imageUri = GarnetecServiceClient.getBackendImageUri(taskItem.getOnboardingTaskItem().getImageFileId(), taskImage.getMeasuredWidth(), null);

            if (imageUri != null) {
                taskImage.setImageURI(imageUri);
                // The ratio is width over height, so a view 1080 px wide gets a height of about
                // 608 px (1080 / 1.776).
                taskImage.setAspectRatio(1.776f);
                taskImage.setVisibility(View.VISIBLE);
            }

            // The tap listener is attached whenever an id exists, even if no URI was produced.
            taskImage.setOnClickListener(new HeaderImageClickListener());

        } else {
            taskImage.setVisibility(View.GONE);
        }

        taskTitle.setText(taskItem.getOnboardingTaskItem().getSubtitle());

        // Builds either the completion button or, for other viewers, the status panel.
        showCompleteButtonOrChanger(taskItem);
        setWebViewContent(
                taskItem.getOnboardingTaskItem().getDescription(),
                navigationActor.getCurrentCommonCSS(),
                true
        );


        setFavorite(taskItem);
        setTaskPointsCount(taskItem);
    }

    /**
     * The favorites row appears only when favorites are enabled for the "onboarding" collection,
     * the task belongs to the signed-in user and the course type is not custom. Otherwise the row
     * is hidden and both dividers come back.
     */
    private void setFavorite(OnboardingTaskListItem taskItem) {
        // getUserId() is unboxed with intValue() to compare it with the task's int user id.
        if (FavoritesManager.getInstance().isEnabledForCollection("onboarding")
                && taskItem.getOnboardingTaskItem().getUserId() == AuthenticationManager.getInstance().getUserId().intValue()
                && navigationActor.getCourseType() != OnboardingTaskListActor.CourseTypes.custom) {
            // While the favorites row is visible, infoDivider keeps its space (INVISIBLE) but
            // taskDivider collapses (GONE).
            infoDivider.setVisibility(View.INVISIBLE);
            taskDivider.setVisibility(View.GONE);

            final int color = getResources().getColor(R.color.otpa_fav_icon_color);
            // A null lookup means the task is not a favorite, so the "add" label and icon are
            // shown.
            FavoriteItem currentFav = FavoritesManager.getInstance().getItemFavorite("onboarding", taskItem.getOnboardingTaskItem().getId());

            if (currentFav != null) {
                favText.setText(navigationActor.getActorLocalizedString("RemoveFromFavorites"));
                favIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_otpa_remove_from_favorites_bookmark));
                favIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                favText.setText(navigationActor.getActorLocalizedString("AddToFavorites"));
                favIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_otpa_add_to_favorites_bookmark));
                favIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            favContainer.setVisibility(View.VISIBLE);

            // A tap only toggles the stored state; the label and icon change later through the
            // update listener below.
            favContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FavoritesManager.getInstance().toggleOnboardingFavState(taskItem.getOnboardingTaskItem());
                }
            });

            // The isInstalled argument is not used; the listener reads the favorite entry again
            // and redraws the row on the UI thread.
            FavoriteItemUpdateListener listener = new FavoriteItemUpdateListener() {
                @Override
                public void onItemUpdate(boolean isInstalled) {
                    final FavoriteItem newFavItem = FavoritesManager.getInstance().getItemFavorite("onboarding", taskItem.getOnboardingTaskItem().getId());

                    getCurrentActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (newFavItem != null) {
                                        favText.setText(navigationActor.getActorLocalizedString("RemoveFromFavorites"));
                                        favIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_otpa_remove_from_favorites_bookmark));
                                        favIcon.setColorFilter(color);
                                    } else {
                                        favText.setText(navigationActor.getActorLocalizedString("AddToFavorites"));
                                        favIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_otpa_add_to_favorites_bookmark));
                                        favIcon.setColorFilter(color);
                                    }
                                }
                            }
                    );
                }
            };

            // Registered under collection, task id and actor hash; the destroy listener below
            // removes the entry under the same three keys.
            FavoritesManager.getInstance().addFavoriteItemUpdateListener("onboarding", taskItem.getOnboardingTaskItem().getId(), navigationActor.getActorHash(), listener);

            navigationActor.addViewDestroyListener(
                    new ViewDestroyListener() {
                        @Override
                        public boolean onDestroy() {
                            FavoritesManager.getInstance().removeFavoriteItemUpdateListener("onboarding", taskItem.getOnboardingTaskItem().getId(), navigationActor.getActorHash());

                            return true;
                        }
                    });
        } else {
            favContainer.setVisibility(View.GONE);
            infoDivider.setVisibility(View.VISIBLE);
            taskDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the points text is empty both the icon and the count are hidden. Otherwise the icon
     * takes the completed variant in the secondary accent color, or the passive variant in a fixed
     * color, and the count shows getFullTaskPointsCount.
     */
    private void setTaskPointsCount(OnboardingTaskListItem item) {
        if (!item.getTaskPointsCount().isEmpty()) {
            if (item.isComplete()) {
                taskPointsImage.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_onboarding_points_icon_completed_24));
                taskPointsImage.setColorFilter(navigationActor.getAccentSecondaryColor(), PorterDuff.Mode.SRC_ATOP);
            } else {
                taskPointsImage.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_onboarding_points_icon_24));
                taskPointsImage.setColorFilter(getResources().getColor(R.color.otla_passive_task_points_color), PorterDuff.Mode.SRC_ATOP);
            }

            taskPointsCount.setText(item.getFullTaskPointsCount());

            taskPointsImage.setVisibility(View.VISIBLE);
            taskPointsCount.setVisibility(View.VISIBLE);
        } else {
            taskPointsImage.setVisibility(View.GONE);
            taskPointsCount.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the bottom control. The task's own user gets a button shaped by the confirmation
     * type, and any other viewer gets the status panel from showStateInfo. It is called from
     * callbacks and background threads, so it checks the fragment is still added and posts its
     * view changes with runOnUiThread.
     */
    private void showCompleteButtonOrChanger(OnboardingTaskListItem taskItem) {
        if (isAdded() && !isDetached()) {
            // A begin date later than now makes the final block below show the button greyed and
            // without a click listener; a null date counts as already begun.
            final LocalDateTime beginLocalDate = taskItem.getBeginLocalDate();
            final LocalDateTime localDateNow = new LocalDateTime();

            // Takes the current state of the background drawable; a layout whose background is not
            // a GradientDrawable would make this cast throw.
            final GradientDrawable taskCompleteButtonDrawable = (GradientDrawable) taskCompleteButton.getBackground().getCurrent();
            // A zero-width stroke leaves only the fill color visible.
            taskCompleteButtonDrawable.setStroke(0, 0);

            // Compares the task's user id with the signed-in user id to decide between the action
            // button and the status panel.
            if (taskItem.getOnboardingTaskItem().getUserId() == AuthenticationManager.getInstance().getUserId().intValue()) {
                final String completeButtonTitle;
                // Stays null for types that set no action, and the final block then attaches no
                // listener.
                View.OnClickListener completeButtonClickListener = null;

                switch (taskItem.getOnboardingTaskItem().getConfirmationType()) {
                    case byPerformer:
                        // A completed task shows a fixed completed label with no click action, and
                        // the method returns before the shared block at the end.
                        if (taskItem.getOnboardingTaskItem().isCompleted()) {
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded() && !isDetached()) {
                                        taskCompleteButton.setText(navigationActor.getActorLocalizedString("CompletedTitle"));
                                        taskCompleteButtonDrawable.setColor(getResources().getColor(R.color.otpa_complete_task_button_color));
                                        taskCompleteButton.setOnClickListener(null);
                                        relativeTaskButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                            return;
                        } else {
                            completeButtonTitle = navigationActor.getActorLocalizedString("CompleteTitle");
                            // A tap hides the button and requests completion. On success the local
                            // item is marked completed and this method runs again, taking the
                            // completed branch above; on failure the button is shown again.
                            completeButtonClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getCurrentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            relativeTaskButton.setVisibility(View.GONE);
                                        }
                                    });

                                    completeTask(true, new ExecuteWithParamOnViewClosure<Boolean>() {
                                        @Override
                                        public void execute(@Nullable Boolean resultValue) {
                                            // completeTask only ever passes true or false, so
                                            // unboxing here does not meet a null.
                                            if (resultValue) {
                                                navigationActor.getTaskItem().getOnboardingTaskItem().setCompleted(true);

                                                getCurrentActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showCompleteButtonOrChanger(navigationActor.getTaskItem());
                                                        setTaskPointsCount(navigationActor.getTaskItem());
                                                    }
                                                });
                                            } else {
                                                getCurrentActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        relativeTaskButton.setVisibility(View.VISIBLE);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            };
                        }
                        break;
                    case byMentor:
                        // Mentor-confirmed tasks always return from this case, so the begin-date
                        // greying in the shared block below never applies to them.
                        if (taskItem.getOnboardingTaskItem().isCompleted()) {
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Once completed, the mentor section and the button are both
                                    // removed and the scroll content gets the smaller bottom
                                    // padding.
                                    relativeMentorsInfo.setVisibility(View.GONE);
                                    relativeTaskButton.setVisibility(View.GONE);
                                    relativeScrollContent.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.otpa_scroll_view_small_paddingBottom));
                                }
                            });

                            return;
                        } else if (taskItem.getOnboardingTaskItem().getAwaitingMentorConfirmation()) {
                            // showMentorInfo may block on its semaphore and loads profiles, so it
                            // is handed to a background thread.
                            ThreadExecutorManager.getInstance().submitBackgroundThread(
                                    navigationActor,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            showMentorInfo();
                                        }
                                    }
                            );

                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // While the task awaits confirmation, the button is a label
                                    // only: its click listener is removed and it uses the awaiting
                                    // text color.
                                    taskCompleteButton.setText(navigationActor.getActorLocalizedString("AwaitingApprovalButtonTitle"));
                                    taskCompleteButtonDrawable.setColor(getResources().getColor(R.color.otpa_complete_task_button_color));
                                    taskCompleteButton.setOnClickListener(null);
                                    taskCompleteButton.setTextColor(getResources().getColor(R.color.otpa_complete_task_button_await_approve_text_color));
                                    relativeTaskButton.setVisibility(View.VISIBLE);
                                }
                            });


                            return;
                        } else {
                            ThreadExecutorManager.getInstance().submitBackgroundThread(
                                    navigationActor,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            showMentorInfo();
                                        }
                                    }
                            );

                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    taskCompleteButton.setText(navigationActor.getActorLocalizedString("CompleteTitle"));
                                    taskCompleteButtonDrawable.setColor(navigationActor.getAccentColor());
                                    taskCompleteButton.setTextColor(navigationActor.getAccentTextColor());

                                    taskCompleteButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getCurrentActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    relativeTaskButton.setVisibility(View.GONE);
                                                }
                                            });

                                            completeTask(true, new ExecuteWithParamOnViewClosure<Boolean>() {
                                                @Override
                                                public void execute(@Nullable Boolean resultValue) {
                                                    if (resultValue) {
                                                        // For this type, a successful request marks the task
                                                        // only as awaiting mentor confirmation, not as
                                                        // completed.
                                                        navigationActor.getTaskItem().getOnboardingTaskItem().setAwaitingMentorConfirmation(true);

                                                        getCurrentActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showCompleteButtonOrChanger(navigationActor.getTaskItem());
                                                            }
                                                        });

                                                        // Asks the actor to reload the state from the
                                                        // server; the result comes back through
                                                        // onTaskStateUpdatedClosure.
                                                        navigationActor.updateTaskState(true);
                                                    } else {
                                                        getCurrentActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                relativeTaskButton.setVisibility(View.VISIBLE);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    // Shown together with the listener just attached; the return
                                    // below skips the shared block.
                                    relativeTaskButton.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        return;
                    // Form-confirmed tasks send no completion request here. The button opens the
                    // confirmation form in the web browser actor instead.
                    case byForm: {
                        completeButtonTitle = navigationActor.getActorLocalizedString("CompleteTestTitle");
                        completeButtonClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hidden on tap; this listener never shows it again, so it
                                // reappears only when showCompleteButtonOrChanger runs again.
                                relativeTaskButton.setVisibility(View.GONE);

                                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Plain concatenation: the form id is appended to the
                                        // forms client base URL with no separator added.
                                        String formUrl = ExternalAppsManager.getInstance().getFormsClientUrl() + taskItem.getOnboardingTaskItem().getConfirmationFormId();

                                        JsonObject configParams = new JsonObject();
                                        configParams.addProperty("url", formUrl);
                                        configParams.addProperty("title", taskItem.getTaskTitle());
                                        configParams.addProperty("kioskMode", "true");
                                        configParams.addProperty("shareSessionInfo", "true");
                                        configParams.addProperty("shareSessionInfo", "true");

                                        // Double-brace initialization: an anonymous
                                        // ActorConfiguration subclass sets the actor name and its
                                        // JSON parameters in its initializer.
                                        BaseNavigationActor childActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                                            setName("WebBrowserActor");
                                            setParamsString(configParams.toString());
                                        }});

                                        // Navigation is started from the background thread this
                                        // runnable runs on.
                                        navigationActor.getNavigationController().navigateTo(childActor);
                                    }
                                });
                            }
                        };

                        break;
                    }
                    case byAdministrator:
                        // For administrator confirmation the button is removed and the method
                        // returns, so the title assigned here is never displayed.
                        completeButtonTitle = navigationActor.getActorLocalizedString("SendToCheckTitle");
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                relativeTaskButton.setVisibility(View.GONE);
                                relativeScrollContent.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.otpa_scroll_view_small_paddingBottom));
                            }
                        });
                        return;

                    default:
                        // Unknown types get an empty title and no listener, but the shared block
                        // still shows the button.
                        completeButtonTitle = "";

                }

                // Copied into final locals so the anonymous Runnable below can capture them.
                final String finalCompleteButtonTitle = completeButtonTitle;
                final View.OnClickListener finalCompleteButtonClickListener = completeButtonClickListener;

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isDetached()) {
                            // isAfter is strict, so a begin time equal to now counts as already
                            // started and gets the accent colors and the listener.
                            if (beginLocalDate != null && beginLocalDate.isAfter(localDateNow)) {
                                taskCompleteButton.setText(finalCompleteButtonTitle);
                                taskCompleteButton.setTextColor(getResources().getColor(R.color.otpa_complete_task_button_await_approve_text_color));
                                taskCompleteButtonDrawable.setColor(getResources().getColor(R.color.otpa_complete_task_button_color));
                            } else {
                                taskCompleteButton.setText(finalCompleteButtonTitle);
                                taskCompleteButton.setTextColor(navigationActor.getAccentTextColor());
                                taskCompleteButtonDrawable.setColor(navigationActor.getAccentColor());

                                if (finalCompleteButtonClickListener != null) {
                                    taskCompleteButton.setOnClickListener(finalCompleteButtonClickListener);
                                }
                            }
                            relativeTaskButton.setVisibility(View.VISIBLE);
                        }
                    }
                });

            } else {
                // Viewers other than the task's user get no action button, a smaller bottom
                // padding and the status panel.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        relativeTaskButton.setVisibility(View.GONE);
                        relativeScrollContent.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.otpa_scroll_view_small_paddingBottom));
                        showStateInfo(taskItem);
                    }
                });
            }
        }
    }

    /**
     * Builds the status panel for a viewer other than the task's user: a status title and color
     * from three states, Approve and Send-for-revision buttons while awaiting confirmation, and
     * otherwise a Change status button that opens the selector once the begin date has passed.
     * Form statistics are added for form-confirmed tasks.
     */
    private void showStateInfo(OnboardingTaskListItem taskItem) {
        // Repeats the icon choice made in setTaskPointsCount but does not touch the visibility of
        // the icon or the count.
        if (taskItem.isComplete()) {
            taskPointsImage.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_onboarding_points_icon_completed_24));
            taskPointsImage.setColorFilter(navigationActor.getAccentSecondaryColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            taskPointsImage.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_onboarding_points_icon_24));
            taskPointsImage.setColorFilter(getResources().getColor(R.color.otla_passive_task_points_color), PorterDuff.Mode.SRC_ATOP);
        }

        linearTaskInfo.setVisibility(View.VISIBLE);
        taskStateInfoTitle.setText(navigationActor.getActorLocalizedString("Status"));
        int stateColor;
        String stateTitle;

        // Precedence: completed wins over awaiting, so a task that is both shows as completed.
        if (taskItem.isComplete()) {
            stateTitle = navigationActor.getActorLocalizedString("MentorCompletedTitle");
            stateColor = getResources().getColor(R.color.otpa_task_state_completed);
        } else if (taskItem.getOnboardingTaskItem().getAwaitingMentorConfirmation()) {
            stateTitle = navigationActor.getActorLocalizedString("AwaitingApprovalStatus");
            stateColor = getResources().getColor(R.color.otpa_task_state_await_approve);
        } else {
            stateTitle = navigationActor.getActorLocalizedString("MentorCompleteTitle");
            stateColor = getResources().getColor(R.color.otpa_task_state_not_completed);
        }

        ((GradientDrawable) taskStateInfoIndicator.getBackground().getCurrent()).setColor(stateColor);
        taskStateInfoStatus.setTextColor(stateColor);
        taskStateInfoStatus.setText(stateTitle);

        final LocalDateTime beginLocalDate = taskItem.getBeginLocalDate();
        final LocalDateTime localDateNow = new LocalDateTime();

        if (taskItem.getOnboardingTaskItem().getAwaitingMentorConfirmation()) {
            // The return button is drawn as an outline: an accent-colored stroke of the
            // dimension's width, a transparent fill and accent text.
            final GradientDrawable returnButtonDrawable = (GradientDrawable) taskStateReturnButton.getBackground().getCurrent();
            returnButtonDrawable.setStroke(getResources().getDimensionPixelSize(R.dimen.otpa_return_button_stroke_width), navigationActor.getAccentColor());
            returnButtonDrawable.setColor(Color.TRANSPARENT);
            taskStateReturnButton.setTextColor(navigationActor.getAccentColor());

            GradientDrawable approveButtonDrawable = (GradientDrawable) taskStateInfoButton.getBackground().getCurrent();
            approveButtonDrawable.setStroke(0, 0);
            approveButtonDrawable.setColor(navigationActor.getAccentColor());
            taskStateInfoButton.setTextColor(navigationActor.getAccentTextColor());
            taskStateInfoButton.setText(navigationActor.getActorLocalizedString("ApproveButtonTitle"));

            // Approve shows the indicator, closes the selector and requests completion. On success
            // the item becomes completed and no longer awaiting; the indicator is hidden and the
            // panel redrawn in either case.
            taskStateInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taskChangeStateIndicator.setVisibility(View.VISIBLE);
                    hideTaskStateSelector();

                    completeTask(true, new ExecuteWithParamOnViewClosure<Boolean>() {
                        @Override
                        public void execute(@Nullable Boolean resultValue) {
                            if (resultValue) {
                                navigationActor.getTaskItem().getOnboardingTaskItem().setCompleted(true);
                                navigationActor.getTaskItem().getOnboardingTaskItem().setAwaitingMentorConfirmation(false);

                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTaskPointsCount(navigationActor.getTaskItem());
                                    }
                                });
                            }

                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    taskChangeStateIndicator.setVisibility(View.GONE);
                                    showCompleteButtonOrChanger(navigationActor.getTaskItem());
                                }
                            });
                        }
                    });
                }
            });

            taskStateReturnButton.setText(navigationActor.getActorLocalizedString("SendForRevisionButtonTitle"));
            taskStateReturnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taskChangeStateIndicator.setVisibility(View.VISIBLE);
                    hideTaskStateSelector();

                    // ignoreState is true because an awaiting task is not completed locally; with
                    // the plain overload, a request for false would be skipped when the local
                    // completed flag is already false.
                    completeTask(false, true, new ExecuteWithParamOnViewClosure<Boolean>() {
                        @Override
                        public void execute(@Nullable Boolean resultValue) {
                            if (resultValue) {
                                navigationActor.getTaskItem().getOnboardingTaskItem().setCompleted(false);
                                navigationActor.getTaskItem().getOnboardingTaskItem().setAwaitingMentorConfirmation(false);

                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTaskPointsCount(navigationActor.getTaskItem());
                                    }
                                });
                            }

                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    taskChangeStateIndicator.setVisibility(View.GONE);
                                    showCompleteButtonOrChanger(navigationActor.getTaskItem());
                                }
                            });
                        }
                    });
                }
            });

            taskStateReturnButton.setVisibility(View.VISIBLE);
        }
        // В другом случае
        else {
            taskStateReturnButton.setVisibility(View.GONE);

            final GradientDrawable selectStateButtonDrawable = (GradientDrawable) taskStateInfoButton.getBackground().getCurrent();
            selectStateButtonDrawable.setStroke(0, 0);
            selectStateButtonDrawable.setColor(navigationActor.getAccentColor());
            taskStateInfoButton.setTextColor(navigationActor.getAccentTextColor());
            taskStateInfoButton.setText(navigationActor.getActorLocalizedString("ChangeStatus"));

            // Before the begin date the button is greyed and no listener is attached here.
            if (beginLocalDate != null && beginLocalDate.isAfter(localDateNow)) {
                selectStateButtonDrawable.setColor(getResources().getColor(R.color.otpa_complete_task_button_color));
                taskStateInfoButton.setTextColor(getResources().getColor(R.color.otpa_complete_button_text_color));
            } else {
                selectStateButtonDrawable.setColor(navigationActor.getAccentColor());
                taskStateInfoButton.setTextColor(navigationActor.getAccentTextColor());
                taskStateInfoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showStateSelector();
                    }
                });
            }
        }

        // Attempt count and last result are shown only for form-confirmed tasks; the two rows are
        // hidden otherwise.
        if (taskItem.getOnboardingTaskItem().getConfirmationType() == OnboardingTaskItem.ConfirmationTypes.byForm) {
            showFormInfo();
        } else {
            relativeFormCountInfo.setVisibility(View.GONE);
            relativeFormLastResultInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches form results on a background thread and then updates the rows on the UI thread. Null
     * results or zero attempts hide both rows.
     */
    private void showFormInfo() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                final OnboardingTaskPageActor.FormResults formResults = navigationActor.getFormResults();

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (formResults != null && formResults.getTryCount() > 0) {
                            formCountInfoTitle.setText(navigationActor.getActorLocalizedString("Attempts"));
                            formLastResultInfoTitle.setText(navigationActor.getActorLocalizedString("LastAttempt"));

                            formCountInfo.setText(String.valueOf(formResults.getTryCount()));
                            // Shows correct answers over total questions, so 7 correct of 10 reads
                            // "7/10".
                            formLastResultInfo.setText(formResults.getCorrectCount() + "/" + formResults.getQuestionsCount());

                            formLastResultInfo.setTextColor(navigationActor.getAccentColor());

                            formLastResultIcon.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);

                            View.OnClickListener resultClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The query string is built by concatenation from the user,
                                    // task, block and last response ids, without URL encoding.
                                    String formResultsUrl = ExternalAppsManager.getInstance().getFormResponsesForMentorUrl() +
                                            "?userId=" + navigationActor.getUserId() +
                                            "&taskId=" + navigationActor.getTaskId() +
                                            "&blockId=" + navigationActor.getBlockId() +
                                            "&responseId=" + formResults.getLastResponseId();

                                    JsonObject configParams = new JsonObject();
                                    // The title is the localized word for an attempt, a space,
                                    // then the formatted submission time of the last response.
                                    configParams.addProperty("title", navigationActor.getActorLocalizedString("Attempt") + " " + formResults.getFormattedLastSubmittedAt());
                                    configParams.addProperty("url", formResultsUrl);
                                    configParams.addProperty("kioskMode", "true");
                                    configParams.addProperty("shareSessionInfo", "true");

                                    BaseNavigationActor childActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                                        setName("WebBrowserActor");
                                        setParamsString(configParams.toString());
                                    }});

                                    navigationActor.getNavigationController().navigateTo(childActor);
                                }
                            };
                            formLastResultInfo.setOnClickListener(resultClickListener);
                            formLastResultIcon.setOnClickListener(resultClickListener);


                            relativeFormCountInfo.setVisibility(View.VISIBLE);
                            relativeFormLastResultInfo.setVisibility(View.VISIBLE);
                        } else {
                            relativeFormCountInfo.setVisibility(View.GONE);
                            relativeFormLastResultInfo.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the two-option selector with the current state marked. Only the other option gets a
     * click listener, and the Change status button stays disabled until an option is chosen or the
     * overlay is tapped.
     */
    private void showStateSelector() {
        OnboardingTaskListItem item = navigationActor.getTaskItem();
        taskStateInfoButton.setEnabled(false);

        taskStateSelectorTitle.setText(navigationActor.getActorLocalizedString("Statuses"));
        taskStateSelectorNotCompleteTitle.setText(navigationActor.getActorLocalizedString("MentorCompleteTitle"));
        taskStateSelectorCompleteTitle.setText(navigationActor.getActorLocalizedString("MentorCompletedTitle"));

        taskStateSelectorCompleteIndicator.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        taskStateSelectorNotCompleteIndicator.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);

        if (item.isComplete()) {
            taskStateSelectorCompleteIndicator.setVisibility(View.VISIBLE);
            taskStateSelectorNotCompleteIndicator.setVisibility(View.GONE);

            // The option for the current state has no listener, so choosing it does nothing.
            relativeStateSelectorComplete.setOnClickListener(null);
            relativeStateSelectorNotComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taskChangeStateIndicator.setVisibility(View.VISIBLE);
                    hideTaskStateSelector();

                    // The plain overload is enough here because the local flag is true and the
                    // request asks for false, so the state check lets the request through.
                    completeTask(false, new ExecuteWithParamOnViewClosure<Boolean>() {
                        @Override
                        public void execute(@Nullable Boolean resultValue) {
                            if (resultValue) {
                                navigationActor.getTaskItem().getOnboardingTaskItem().setCompleted(false);

                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTaskPointsCount(navigationActor.getTaskItem());
                                    }
                                });
                            }

                            // Called on the thread that delivers the callback;
                            // showCompleteButtonOrChanger posts its own view changes through
                            // runOnUiThread.
                            showCompleteButtonOrChanger(navigationActor.getTaskItem());

                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    taskChangeStateIndicator.setVisibility(View.GONE);
                                    taskStateInfoButton.setEnabled(true);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            taskStateSelectorCompleteIndicator.setVisibility(View.GONE);
            taskStateSelectorNotCompleteIndicator.setVisibility(View.VISIBLE);

            relativeStateSelectorNotComplete.setOnClickListener(null);
            relativeStateSelectorComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taskChangeStateIndicator.setVisibility(View.VISIBLE);
                    hideTaskStateSelector();

                    // Mirror of the branch above: the local flag is false and the request asks for
                    // true.
                    completeTask(true, new ExecuteWithParamOnViewClosure<Boolean>() {
                        @Override
                        public void execute(@Nullable Boolean resultValue) {
                            if (resultValue) {
                                navigationActor.getTaskItem().getOnboardingTaskItem().setCompleted(true);

                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setTaskPointsCount(navigationActor.getTaskItem());
                                    }
                                });
                            }

                            showCompleteButtonOrChanger(navigationActor.getTaskItem());

                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    taskChangeStateIndicator.setVisibility(View.GONE);
                                    taskStateInfoButton.setEnabled(true);
                                }
                            });
                        }
                    });
                }
            });
        }

        // A tap outside the panel only closes it and re-enables the button; no request is sent.
        frameTaskStateSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskStateInfoButton.setEnabled(true);
                hideTaskStateSelector();
            }
        });

        // hideTaskStateSelector leaves the panel height at 0, so it must be reset to WRAP_CONTENT
        // here or the panel would reopen collapsed.
        relativeTaskStateSelector.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        frameTaskStateSelector.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the selector by animating its height from the measured height to 0 over 300 ms,
     * then hides the overlay when the animation ends or is cancelled.
     */
    private void hideTaskStateSelector() {
        ValueAnimator animator = ValueAnimator.ofInt(relativeTaskStateSelector.getMeasuredHeight(), 0);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast requires the panel's parent to be a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relativeTaskStateSelector.getLayoutParams();
                layoutParams.height = (Integer) animation.getAnimatedValue();
                relativeTaskStateSelector.setLayoutParams(layoutParams);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                frameTaskStateSelector.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                frameTaskStateSelector.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Fair semaphore with one permit, so mentor loads run one at a time and their clearing and
     * adding of rows do not interleave. The permit is returned only from the last runnable each
     * load posts to the UI thread.
     */
    Semaphore showMentorsInfoSemaphore = new Semaphore(1, true);

    /**
     * Blocking method that callers hand to a background thread: it waits for the previous load's
     * permit, which is returned from a runnable on the UI thread. It shows either the mentor rows
     * or the add-mentor prompt.
     */
    private void showMentorInfo() {
        try {
            // An interrupted wait is only logged, and the method carries on without the permit.
            showMentorsInfoSemaphore.acquire();
        } catch (Exception ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        // The mentor ids come from the signed-in user's profile, not from the task item.
        final List<String> mentorUserIds = UserProfileManager.getInstance().getCurrentUserProfile().getMentorIdsList();

        // Posted before the row runnables below, so the old rows are cleared before the new ones
        // are added.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                linearMentorsInfo.removeAllViews();
                linearMentorsInfo.removeAllViewsInLayout();
            }
        });

        if (mentorUserIds != null && !mentorUserIds.isEmpty()) {
            // Profiles are looked up here, on the calling background thread.
            List<UserProfileItem> mentors = UserProfileManager.getInstance().getUserProfiles(mentorUserIds.toArray(new String[0]));

            if (mentors != null && !mentors.isEmpty()) {
                final LayoutInflater inflater = LayoutInflater.from(getActivity());

                for (final UserProfileItem mentorProfile : mentors) {
                    // Inflated with no parent, so layout parameters are set explicitly on the next
                    // line.
                    View itemLayout = inflater.inflate(R.layout.partial_mentor_info_item, null);
                    itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.otpa_mentor_info_item_height)));
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ContactsPageActor.navigate(navigationActor.getNavigationController(), mentorProfile);
                        }
                    });

                    final SimpleDraweeView mentorInfoProfileIcon = itemLayout.findViewById(R.id.image_user_profile_icon);
                    final RelativeLayout relativeMentorInfoProfileStatusIcon = itemLayout.findViewById(R.id.relative_user_profile_status_icon_layout);
                    final TextView mentorInfoProfileName = itemLayout.findViewById(R.id.user_profile_names);

                    // The row is inflated on the background thread, but binding and attaching
                    // happen on the UI thread.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BindingAdapters.setUserProfileIcon(mentorInfoProfileIcon, mentorProfile, getResources().getDimensionPixelSize(R.dimen.cca_user_profile_icon_size), getResources().getDimensionPixelSize(R.dimen.cca_user_profile_generated_icon_textSize));
                            BindingAdapters.setActivityIndicatorItem(relativeMentorInfoProfileStatusIcon, mentorProfile, navigationActor.getAccentColor(), null);
                            mentorInfoProfileName.setText(mentorProfile.getNameText());
                            linearMentorsInfo.addView(itemLayout);
                        }
                    });
                }
            }

            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The plural title depends on the number of ids, not on the profiles found:
                    // two ids with one matching profile still get the plural title.
                    if (mentorUserIds.size() > 1) {
                        mentorInfoTitle.setText(navigationActor.getActorLocalizedString("ManyMentorsInfoTitle"));
                    } else {
                        mentorInfoTitle.setText(navigationActor.getActorLocalizedString("MentorInfoTitle"));
                    }

                    addMentorLayout.setVisibility(View.GONE);
                    linearMentorsInfo.setVisibility(View.VISIBLE);
                    relativeMentorsInfo.setVisibility(View.VISIBLE);

                    // Released only when no permit is left, so the count never rises above one,
                    // for example after a failed acquire.
                    if (showMentorsInfoSemaphore.availablePermits() == 0) {
                        showMentorsInfoSemaphore.release();
                    }
                }
            });

        } else {
            // No mentor ids at all: the list is hidden and a prompt with an add-mentor button is
            // shown.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    linearMentorsInfo.setVisibility(View.GONE);
                    mentorInfoTitle.setText(navigationActor.getActorLocalizedString("MentorInfoTitle"));
                    addMentorLayout.setVisibility(View.VISIBLE);
                    addMentorButtonText.setText(navigationActor.getActorLocalizedString("AddMentorButton"));
                    addMentorButtonText.setTextColor(navigationActor.getAccentColor());
                    addMentorHint.setText(navigationActor.getActorLocalizedString("NoMentorDescription"));

                    addMentorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                @Override
                                public void run() {
                                    // The mentor selection actor is built directly and initialized
                                    // with a null configuration and an empty string, then
                                    // navigated to from a background thread.
                                    OnboardingMentorSelectActor actor = new OnboardingMentorSelectActor(null, null);
                                    NavigationActorUtils.initActor(null, actor, "");

                                    navigationActor.getNavigationController().navigateTo(actor);
                                }
                            });
                        }
                    });

                    relativeMentorsInfo.setVisibility(View.VISIBLE);

                    if (showMentorsInfoSemaphore.availablePermits() == 0) {
                        showMentorsInfoSemaphore.release();
                    }
                }
            });
        }
    }

    /**
     * Overload with ignoreState false. A request is sent only when the local completed flag
     * differs from isComplete.
     */
    final void completeTask(boolean isComplete, @Nonnull ExecuteWithParamOnViewClosure<Boolean> closure) {
        completeTask(isComplete, false, closure);
    }

    /**
     * The permit is acquired on the caller's thread, which blocks until the previous call's
     * background step has returned it. The background step sends a request for this task's id,
     * block id and user id only if no request is in flight and either ignoreState is set or the
     * local completed flag differs from isComplete. When the request is skipped, the closure is
     * not called at all.
     */
    private void completeTask(boolean isComplete, boolean ignoreState, @Nonnull ExecuteWithParamOnViewClosure<Boolean> closure) {
        try {
            changingTaskStatusSemaphore.acquire();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                // Example: locally not completed and isComplete true sends the request, while
                // locally completed and isComplete true with ignoreState false sends nothing.
                if (!changingTaskStatus && (ignoreState || navigationActor.getTaskItem().getOnboardingTaskItem().isCompleted() != isComplete)) {
                    changingTaskStatus = true;

                    // The permit is returned once the flag is set, so the next caller proceeds to
                    // its own check and finds a request in flight.
                    if (changingTaskStatusSemaphore.availablePermits() == 0) {
                        changingTaskStatusSemaphore.release();
                    }

                    final RestServiceRequest request = GarnetecServiceClient.getOnboardingCompleteTaskRequest(navigationActor.getTaskItem().getOnboardingTaskItem().getId(),
                            navigationActor.getTaskItem().getOnboardingTaskItem().getBlockId(), navigationActor.getTaskItem().getOnboardingTaskItem().getUserId(), isComplete);

                    AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                        @Override
                        public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult restServiceRequestResult) {
                            if (restServiceRequestResult.getSuccess()) {
                                try {
                                    // The response body is read only for earnedRatingPointsCount;
                                    // a parse failure is logged and the call still counts as a
                                    // success.
                                    JsonObject completedTaskJson = (JsonObject) new JsonParser().parse(restServiceRequestResult.getResponse());

                                    // The earned points are updated only when the response has the
                                    // field and the local value is null or different;
                                    // clearCalculatedTaskPoints is then called on the list item.
                                    if (completedTaskJson.has("earnedRatingPointsCount")
                                            && (navigationActor.getTaskItem().getOnboardingTaskItem().getEarnedRatingPointsCount() == null
                                            || completedTaskJson.get("earnedRatingPointsCount").getAsInt() != navigationActor.getTaskItem().getOnboardingTaskItem().getEarnedRatingPointsCount())) {
                                        navigationActor.getTaskItem().getOnboardingTaskItem().setEarnedRatingPointsCount(completedTaskJson.get("earnedRatingPointsCount").getAsInt());
                                        navigationActor.getTaskItem().clearCalculatedTaskPoints();
                                    }
                                } catch (Exception ex) {
                                    GarnetecLogger.logError(TAG, ex);
                                }

                                // The closure runs before changingTaskStatus is cleared, so a
                                // completeTask call made from inside it would find a request still
                                // in flight.
                                closure.execute(true);

                                changingTaskStatus = false;
                                return;
                            }

                            // 401 and 404 report failure straight away, with no retry dialog.
                            if (restServiceRequestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || restServiceRequestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                                closure.execute(false);
                                changingTaskStatus = false;
                                return;
                            }

                            GarnetecLogger.logError(TAG, restServiceRequestResult.getWebException());

                            int responseCode = restServiceRequestResult.getResponseCode();

                            if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                // An empty default keeps the comparison below from failing when
                                // the body has no readable "code".
                                String errorCode = "";
                                try {
                                    JsonObject error = new JsonParser().parse(restServiceRequestResult.getResponse()).getAsJsonObject();

                                    if (error.has("code")) {
                                        errorCode = error.get("code").getAsString();
                                    }
                                } catch (Exception ex) {
                                    GarnetecLogger.logError(TAG, ex);
                                }


                                // Example: a 400 body whose "code" equals
                                // ONBOARDING_ERROR_TASK_ALREADY_COMPLETED reaches the closure as
                                // true.
                                if (errorCode.equals(ONBOARDING_ERROR_TASK_ALREADY_COMPLETED)) {
                                    closure.execute(true);
                                    changingTaskStatus = false;
                                    return;
                                }
                            }

                            // Retry clears the flag and calls this method again with the same
                            // arguments, acquiring the permit afresh; cancel reports failure.
                            ErrorDialogButtonClosure buttonClosure = new ErrorDialogButtonClosure() {
                                @Override
                                public void onPositive() {
                                    changingTaskStatus = false;
                                    completeTask(isComplete, ignoreState, closure);
                                }

                                @Override
                                public void onNegative() {
                                    closure.execute(false);
                                    changingTaskStatus = false;
                                }
                            };

                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(buttonClosure, request, restServiceRequestResult);
                        }
                    });
                } else {
                    if (changingTaskStatusSemaphore.availablePermits() == 0) {
                        changingTaskStatusSemaphore.release();
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return "";
    }

    /**
     * Builds the page and sets the toolbar title on the UI thread; if the actor still has no task
     * item, nothing happens.
     */
    private ExecuteOnViewClosure onDataLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (navigationActor.getTaskItem() != null) {
                        setPageContent();
                        setToolbarTitle();
                    }
                }
            });
        }
    };

    /**
     * Checks the task item before posting, then redraws the button or status panel, calls
     * clearCalculatedTaskPoints on the item and redraws the points.
     */
    private ExecuteOnViewClosure onTaskStateUpdatedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            if (navigationActor.getTaskItem() != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCompleteButtonOrChanger(navigationActor.getTaskItem());
                        navigationActor.getTaskItem().clearCalculatedTaskPoints();
                        setTaskPointsCount(navigationActor.getTaskItem());
                    }
                });
            }
        }
    };

    /**
     * Posts showFormInfo, which itself moves to a background thread to fetch the results and back
     * to the UI thread to draw them.
     */
    private ExecuteOnViewClosure onFormResultUpdatedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFormInfo();
                }
            });
        }
    };

    /**
     * Opens the header image in a modal photo viewer and ignores taps that come within 600 ms of
     * the last accepted one.
     */
    private class HeaderImageClickListener implements View.OnClickListener {
        private static final int HEADER_IMAGE_CLICK_DELAY_IN_MILLISECONDS = 600;

        private long headerImageClickTime = 0;

        @Override
        public void onClick(View v) {
            long clickTime = SystemClock.elapsedRealtime();
            // Example: with a tap accepted at 10000 ms, a tap at 10450 is ignored (450 < 600) and
            // a tap at 10700 is accepted.
            if ((clickTime - headerImageClickTime) < HEADER_IMAGE_CLICK_DELAY_IN_MILLISECONDS) {
                return;
            }

            if (navigationActor.getTaskItem() != null
                    && navigationActor.getTaskItem().getOnboardingTaskItem() != null
                    && navigationActor.getTaskItem().getOnboardingTaskItem().getImageFileId() != null
                    && !navigationActor.getTaskItem().getOnboardingTaskItem().getImageFileId().isEmpty()) {
                // The time is recorded only for an accepted tap on a task that has an image id, so
                // taps that do nothing do not restart the 600 ms window.
                headerImageClickTime = SystemClock.elapsedRealtime();

                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        JsonObject param = new JsonObject();

                        param.addProperty("fileIds", navigationActor.getTaskItem().getOnboardingTaskItem().getImageFileId());

                        BaseNavigationActor photoViewerActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
                            {
                                this.setName("PhotoViewerActor");
                                this.setParamsString(param.toString());

                            }
                        });

                        // The viewer is presented modally from the root actor resolved through the
                        // IoC container, not pushed on this actor's navigation controller.
                        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(photoViewerActor);
                    }
                });
            }
        }
    }
}
