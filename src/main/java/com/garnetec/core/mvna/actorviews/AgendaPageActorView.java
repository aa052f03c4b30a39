/*
 * Shows one agenda session page: the title, a formatted time range, a link to its area, an HTML
 * description that collapses behind a "read more" row, tags, speakers, child sessions, comments
 * and a webinar block. The navigation actor loads the item and calls onCollectionLoadedClosure,
 * which renders everything through setPageContent. Live SignalR updates reach
 * onObjectUpdatedListener, which stores the new item and re-renders only the parts that differ in
 * updatePageContent. Webinar state is decided by setWebinar, which three Timers call again from
 * background threads; destroyWebinar tears it down. onActorVisible subscribes to updates and
 * starts the webinar, and onActorInvisible undoes both.
 */
package com.garnetec.core.mvna.actorviews;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.AuthenticationResultClosure;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.controls.webview.ExtendedWebChromeClient;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItemUpdateListener;
import com.garnetec.core.dal.dto.FavoriteItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.databinding.FragmentAgendaPageActorBinding;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogRecyclerViewItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogTitleItem;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.AgendaPageActor;
import com.garnetec.core.mvna.navigationactors.VideoPlayerActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.AgendaWebinarInfo;
import com.garnetec.core.sal.GarnetecSignalRClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * The type argument makes navigationActor an AgendaPageActor, the source of the item, its
 * participants, area, child items, webinar info, colours and localized strings used throughout.
 */
public class AgendaPageActorView extends BaseHtmlPageActorView<AgendaPageActor> { 
	private final static String TAG = "AgendaPageActorView";

	/**
	 * Keys looked up through the actor's or core localization; the public ones can also be read by
	 * other classes.
	 */
	private static final String LOCALIZATION_WILL_START_WEBINAR_KEY = "WillStart";
	private static final String LOCALIZATION_READ_MORE_BUTTON_TEXT_KEY = "ReadMoreButton";
	private static final String LOCALIZATION_SHOW_ALL_EVENTS_BUTTON_KEY = "ShowAllEvents";
	private static final String LOCALIZATION_SHOW_ALL_SPEAKERS_BUTTON_KEY = "ShowAllSpeakers";
	public static final String LOCALIZATION_SPEAKERS_KEY = "Speakers";
	public static final String LOCALIZATION_COMMENTS_KEY = "Comments";
	public static final String LOCALIZATION_ALERT_KEY = "Alert";
	public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";

	private FragmentAgendaPageActorBinding binding;
	private RelativeLayout contentLayout;
	private TextView agendaTitleText;
	private RelativeLayout agendaReadMoreLayout;
	private TextView agendaReadMoreText;
	private RelativeLayout agendaInfoLayout;
	private LinearLayout agendaTimeLayout;
	private TextView agendaTimeText;
	private LinearLayout agendaAreaLayout;
	private TextView agendaAreaText;
	private TextView agendaContactTitle;
	private RelativeLayout agendaContactLayout;
	private RecyclerView agendaContactContainerLayout;
	private TextView agendaContactShowAllText;
	private RelativeLayout agendaChildLayout;
	private RecyclerView agendaChildContainerLayout;
	private TextView agendaChildShowAllText;
	private NestedScrollView nestedScrollView;
	private FlexboxLayout flexboxTagsContainer;
	private RelativeLayout relativeActionContainer;
	private TextView commentsTitle;
	private RelativeLayout commentsContainer;
	private View commentEditContainer;
	private CommentsRecyclerView commentsView;
	private TextView commentsQuestionsLabel;
	private Switch commentsQuestionsSwitch;
	/**
	 * An empty value means the toolbar shows no title. The scroll listener tests isEmpty to decide
	 * whether to set or clear it, so it must never be null.
	 */
	private String toolbarTitle = "";
	/**
	 * Set by setToolbar when it had to make a hidden toolbar shadow visible, so onActorInvisible
	 * can hide it again when navigating away.
	 */
	private boolean needHideShadow;
	/**
	 * Both adapters are rebuilt on every setChildAgendas or setContacts call that has items; the
	 * show-all click handlers capture the current adapter through these fields.
	 */
	private BaseCatalogRecyclerAdapter agendaChildRecyclerAdapter = null;
	private BaseCatalogRecyclerAdapter contactsRecyclerAdapter = null;

	/**
	 * One-shot guards for webinar info requests. The first covers the request made within 15
	 * minutes of the start in setWebinar, and the second the request made within 15 seconds in
	 * updateTimer. updatePageContent clears both when the begin or end time changes.
	 */
	private boolean updatedBeforeStart1;
	private boolean updatedBeforeStart2;
	private RelativeLayout relativeWebinarContainer;
	private TextView webinarTitle;
	private TextView webinarStartTimerText;
	private YouTubePlayerView webinarYoutubePlayerView;
	private WebView customPlayerView;
	/**
	 * Set only from the player's ready callbacks, so it stays null until the YouTube player is
	 * ready; destroyWebinar and the state listener depend on that.
	 */
	private YouTubePlayer youTubePlayer;
	private View webinarLoadingIndicator;

	private MenuItem addToFavoriteMenuItem;
	private MenuItem removeFromFavoriteMenuItem;
	private MenuItem mandatoryFavoriteMenuItem;
	private View coordinatorViewContainer;
	/**
	 * The view a WebChromeClient hands over for HTML5 fullscreen in the custom player. It is held
	 * here between the show and hide closures so it can be removed from rootLayout.
	 */
	private View customFullscreenView;
	private RelativeLayout rootLayout;

	/**
	 * Kept so updatePageContent and onDestroy can detach a pre-draw listener that is still waiting
	 * before the description is replaced or the page goes away.
	 */
	private ViewTreeObserver.OnPreDrawListener webViewPreDrawListener;
	private ViewTreeObserver webViewTreeObserver;

	/**
	 * webinarAwaitStartTimer reruns setWebinar every second while the start is more than 15
	 * minutes away today. webinarStartTimer drives the countdown through updateTimer.
	 * webinarAwaitEndTimer fires once just after the end. Each field is null when its timer is not
	 * running, and every creation site checks for null first, so at most one of each exists.
	 */
	private Timer webinarAwaitStartTimer;
	private Timer webinarStartTimer;
	private Timer webinarAwaitEndTimer;
	/**
	 * Set once the background init task has run, even if no player could be started. It keeps
	 * repeated setWebinar calls from rebuilding the player, and only destroyWebinar clears it.
	 */
	private boolean webinarInited;
	/**
	 * A single fair permit serialises initWebinarPlayer tasks, which setWebinar may submit from
	 * the UI thread and from timer threads close together; only one can check and set
	 * webinarInited at a time.
	 */
	private final Semaphore initWebinarSemaphore = new Semaphore(1, true);

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The binding receives the actor at once; the item is bound later in setPageContent, once
		// it has loaded.
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_agenda_page_actor, container, false);
		binding.setItemParent(navigationActor);
		View view = binding.getRoot();

		// Must come before the rest: the closures and background tasks post to the UI thread
		// through getCurrentActivity.
		setCurrentActivity(getActivity());

		// The order matters: the fields are filled first because setUiValues, the handlers and
		// prepareWebView all use them, and the actor closures are attached only after the views
		// they touch exist.
		getUiVariables(view);
		setUiValues();
		setUiEventHandlers();
		setNavigationActorClosures();
		prepareWebView();

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The toolbar is set up only after super.onViewCreated has run for the attached view.
		setToolbar();
	}

	@Override
	protected void onActorVisible(boolean isFromNavigation) {
		super.onActorVisible(isFromNavigation);

		// The toolbar is rebuilt only when the page is reached by navigation; other visibility
		// changes keep the current one.
		if (isFromNavigation) {
			setToolbar();
		}

		// If the item is already loaded, analytics are sent now and the webinar started. Otherwise
		// the open-screen event is deferred until onCollectionLoadedClosure sees the flag.
		if (navigationActor.getPageActorItem() != null) {
			analyticsSendOpenScreen();
			setWebinar();
		} else {
			setSendOpenScreenAfterLoad(true);
		}

		// The same listener field is passed to unsubscribeObject in onActorInvisible, so both
		// calls must keep using this exact instance.
		GarnetecSignalRClient.getInstance().subscribeObject(navigationActor.getSchemaId(), navigationActor.getObjectId(), onObjectUpdatedListener);
	}

	@SuppressWarnings("SameParameterValue")
	@Override
	protected void onActorInvisible(boolean isFromNavigation){
		if (isFromNavigation) {
			// Undoes the shadow change made in setToolbar, but only if this page was the one that
			// made the shadow visible.
			ImageView toolbarShadow = getCurrentToolbarShadow(true);

			if (toolbarShadow != null && isNeedHideShadow()) {
				toolbarShadow.setVisibility(View.GONE);
			}

			setHasOptionsMenu(false);
		}

		// Called on every hide, not only on navigation, so no player keeps playing and no timer
		// keeps firing while the page is hidden.
		destroyWebinar();

		GarnetecSignalRClient.getInstance().unsubscribeObject(navigationActor.getSchemaId(), navigationActor.getObjectId(), onObjectUpdatedListener);
	}

	@Override
	public void onDestroy() {
		// The description's pre-draw listener may still be attached if the content never measured;
		// it is removed so it cannot fire for a destroyed page.
		if (webViewTreeObserver != null && webViewPreDrawListener != null) {
			webViewTreeObserver.removeOnPreDrawListener(webViewPreDrawListener);
		}

		destroyWebinar();

		// The YouTube view is released after destroyWebinar has paused the player and hidden the
		// view.
		if (webinarYoutubePlayerView != null) {
			webinarYoutubePlayerView.release();
		}

		super.onDestroy();
	}

	@Nonnull
	@Override
	protected String getScreenTitle() {
		// Stays empty until the actor has an item, so the title can be asked for before loading
		// ends.
		String screenTitle = "";

		if (navigationActor.getPageActorItem() != null) {
			screenTitle = navigationActor.getPageActorItem().getTitle();
		}

		return screenTitle;
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		// Context menus on this page come from the comments list, so the choice is handled there
		// and its result returned.
		return commentsView.onContextItemSelected(menuItem);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu exists only when favorites are enabled. Of the three favourite items, this code
		// makes exactly one visible: mandatory, removable or addable, based on FavoritesManager's
		// current entry for this schema and object.
		if (navigationActor.isFavoritesEnabled()) {
			super.onCreateOptionsMenu(menu, inflater);

			inflater.inflate(R.menu.menu_agenda_page, menu);

			addToFavoriteMenuItem = menu.findItem(R.id.menu_add_to_favorite);
			removeFromFavoriteMenuItem = menu.findItem(R.id.menu_remove_from_favorite);
			mandatoryFavoriteMenuItem = menu.findItem(R.id.menu_mandatory_favorite);

			FavoriteItem favoriteItem = FavoritesManager.getInstance().getItemFavorite(navigationActor.getSchemaId(), navigationActor.getObjectId());

			if (favoriteItem != null) {
				if (favoriteItem.isMandatory()) {
					mandatoryFavoriteMenuItem.setVisible(true);
				} else {
					removeFromFavoriteMenuItem.setVisible(true);
				}
			} else {
				addToFavoriteMenuItem.setVisible(true);
			}

			// Each icon is mutated before tinting, so the panel foreground colour changes only
			// this drawable instance and not the shared resource drawable.
			Drawable addToFavoriteIcon = addToFavoriteMenuItem.getIcon();
			addToFavoriteIcon.mutate();
			addToFavoriteIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);

			Drawable removeFromFavoriteIcon = removeFromFavoriteMenuItem.getIcon();
			removeFromFavoriteIcon.mutate();
			removeFromFavoriteIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);

			Drawable mandatoryFavoriteIcon = mandatoryFavoriteMenuItem.getIcon();
			mandatoryFavoriteIcon.mutate();
			mandatoryFavoriteIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Add and remove update FavoritesManager, then swap the two items' visibility directly
		// instead of rebuilding the menu. The mandatory item cannot be toggled; it only shows the
		// manager's error.
		int itemId = menuItem.getItemId();

		if (itemId == R.id.menu_add_to_favorite) {
			FavoritesManager.getInstance().setItemFavorite(navigationActor.getSchemaId(), navigationActor.getObjectId(), true);

			addToFavoriteMenuItem.setVisible(false);
			removeFromFavoriteMenuItem.setVisible(true);

			return true;
		}

		if (itemId == R.id.menu_remove_from_favorite) {
			FavoritesManager.getInstance().setItemFavorite(navigationActor.getSchemaId(), navigationActor.getObjectId(), false);

			addToFavoriteMenuItem.setVisible(true);
			removeFromFavoriteMenuItem.setVisible(false);

			return true;
		}

		if (itemId == R.id.menu_mandatory_favorite) {
			FavoritesManager.getInstance().showMandatoryFavoriteError();

			return true;
		}

		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void setToolbar() {
		super.setToolbar();

		setToolbarTitle();
		setToolbarColor();

		// If the shadow is currently gone, it is shown and the change is recorded in
		// needHideShadow for onActorInvisible.
		ImageView toolbarShadow = getCurrentToolbarShadow(true);

		if (toolbarShadow != null && toolbarShadow.getVisibility() == View.GONE) {

			toolbarShadow.setVisibility(View.VISIBLE);
			setNeedHideShadow(true);
		}
	}

	@Nonnull
	@Override
	protected String getToolbarTitle() {
		// Returns the scroll-driven title; the base class's setToolbarTitle() reads it from here.
		return toolbarTitle;
	}

	@Override
	protected void getUiVariables(@Nonnull View view) {
		super.getUiVariables(view);

		rootLayout = view.findViewById(R.id.relative_root_view);
		contentLayout = view.findViewById(R.id.relative_content_view);
		agendaTitleText = view.findViewById(R.id.text_agenda_title);
		agendaReadMoreLayout = view.findViewById(R.id.relative_agenda_read_more);
		agendaReadMoreText = view.findViewById(R.id.text_read_more);
		agendaInfoLayout = view.findViewById(R.id.relative_agenda_info);
		agendaTimeLayout = view.findViewById(R.id.linear_agenda_time);
		agendaTimeText = view.findViewById(R.id.text_agenda_time);
		agendaAreaLayout = view.findViewById(R.id.linear_agenda_area);
		agendaAreaText = view.findViewById(R.id.text_agenda_area);
		agendaContactTitle = view.findViewById(R.id.text_speakers_title);
		agendaContactLayout = view.findViewById(R.id.relative_agenda_contacts);
		agendaContactContainerLayout = view.findViewById(R.id.recycler_agenda_contacts_container);
		agendaContactShowAllText = view.findViewById(R.id.text_show_all_contacts);
		agendaChildLayout = view.findViewById(R.id.relative_agenda_child_agendas);
		agendaChildContainerLayout = view.findViewById(R.id.recycler_agenda_child_agendas_container);
		agendaChildShowAllText = view.findViewById(R.id.text_show_all_agendas);
		nestedScrollView = view.findViewById(R.id.nested_scroll_view);
		flexboxTagsContainer = view.findViewById(R.id.flexbox_tags_container);
		relativeActionContainer = view.findViewById(R.id.relative_action_container);
		commentsTitle = view.findViewById(R.id.text_comments_title);
		commentsContainer = view.findViewById(R.id.relative_comments_container);
		commentEditContainer = view.findViewById(R.id.partial_comments_edit);
		commentsView = view.findViewById(R.id.comments_layout);
		commentsQuestionsLabel = view.findViewById(R.id.text_question_label);
		commentsQuestionsSwitch = view.findViewById(R.id.switch_question);
		coordinatorViewContainer = view.findViewById(R.id.coordinator_view_container);
		relativeWebinarContainer = view.findViewById(R.id.relative_webinar_container);
		webinarLoadingIndicator = view.findViewById(R.id.progress_webinar_loading);
		webinarStartTimerText = view.findViewById(R.id.text_webinar_start);
		webinarTitle = view.findViewById(R.id.text_webinar_title);
		webinarYoutubePlayerView = view.findViewById(R.id.youtube_player_view);
		customPlayerView = view.findViewById(R.id.custom_player_view);
	}

	@Override
	protected void setUiValues() {
		super.setUiValues();

		// Both lists are laid out inside the NestedScrollView, so their own nested scrolling is
		// turned off and the page scrolls as one.
		agendaContactContainerLayout.setNestedScrollingEnabled(false);
		agendaChildContainerLayout.setNestedScrollingEnabled(false);

		if (internalToolbar != null) {
			internalToolbar.setVisibility(View.GONE);
		}

		// The base loading frame is adjusted to this layout and later hidden by
		// onCollectionLoadedClosure or the update listener.
		fixLoadingFrame(loadingProgressFrame);

		agendaReadMoreText.setTextColor(navigationActor.getAccentColor());
		agendaReadMoreText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_READ_MORE_BUTTON_TEXT_KEY));

		agendaContactShowAllText.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SHOW_ALL_SPEAKERS_BUTTON_KEY));
		agendaContactShowAllText.setTextColor(getResources().getColor(R.color.epa_show_all_text_color));

		agendaChildShowAllText.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SHOW_ALL_EVENTS_BUTTON_KEY));
		agendaChildShowAllText.setTextColor(getResources().getColor(R.color.epa_show_all_text_color));

		agendaContactTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_SPEAKERS_KEY));

		commentsTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_COMMENTS_KEY));
		// The question filter label comes from the "Comments" localization group, not from the
		// actor's strings.
		commentsQuestionsLabel.setText(LocalizationManager.getLocalizedString(LOCALIZATION_COMMENTS_KEY, "QuestionFilter"));

		// The switch colour is prepared from the secondary accent first and then applied to the
		// comments filter switch.
		prepareSwitchColor(navigationActor.getAccentSecondaryColor());
		setSwitchColor(commentsQuestionsSwitch);

		commentsView.setNavigationActor(navigationActor);
		binding.setCommentsView(commentsView);

		// Automatic initialization is disabled so runYoutubePlayer alone decides when initialize
		// is called, and with which options.
		webinarYoutubePlayerView.setEnableAutomaticInitialization(false);
	}

	@Override
	protected void removeNavigationActorClosures() {
		super.removeNavigationActorClosures();
		// Clears the same two closures that setNavigationActorClosures installs, so the actor
		// stops calling back into this view.
		navigationActor.setOnCollectionLoadedClosure(null);
		navigationActor.setNavigateToBottomClosure(null);
	}

	@Override
	protected void setNavigationActorClosures(){
		super.setNavigationActorClosures();

		navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
		navigationActor.setNavigateToBottomClosure(navigateToBottomClosure);
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void postMessage(String message) {
		switch (message) {
			case "refresh":
				ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
					@Override
					public void run() {
						if (AuthenticationManager.isInitialized()) {
							navigationActor.clearSessionFromNativeJson();

							AuthenticationManager.getInstance().refreshSession(new AuthenticationResultClosure() {
								@Override
								public void authenticationResult(@Nonnull AuthenticationResult authenticationResult) {
									if (authenticationResult.isAuthenticationSuccess()) {

										getCurrentActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												sessionFromNative(navigationActor.getSessionFromNativeJson());
											}
										});
									} else {
										if (!AuthenticationManager.getInstance().isLogoutProcess()) {
											NetworkErrorHandlingUtils.getInstance().showTokenError();
										}
									}
								}
							});
						}
					}
				});
				break;
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void prepareWebView() {
		super.prepareWebView();

		// JavaScript must be on for the "session" bridge and for whatever scripts the description
		// HTML carries.
		webHtmlView.getSettings().setJavaScriptEnabled(true);
		webHtmlView.getSettings().setSupportZoom(false);

		webHtmlView.setVerticalScrollBarEnabled(false);
		webHtmlView.setHorizontalScrollBarEnabled(false);
		webHtmlView.setScrollContainer(false);

		webHtmlView.addJavascriptInterface(this, "session");

		// Returning true for ACTION_MOVE means the WebView never handles drags itself, while taps
		// still reach it. Vertical scrolling of the description is left to the surrounding
		// NestedScrollView.
		webHtmlView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
	}

	@Override
	protected void showUi(@Nullable @SuppressWarnings("SameParameterValue") Window window) {
		// The normal layout: page chrome and the comment editor are visible, and the webinar
		// container has the fixed height from the agpa_webinar_height dimension. hideUi below is
		// its fullscreen counterpart.
		coordinatorViewContainer.setVisibility(View.VISIBLE);
		commentEditContainer.setVisibility(View.VISIBLE);

		relativeWebinarContainer
				.getLayoutParams()
				.height = getResources()
					.getDimensionPixelSize(R.dimen.agpa_webinar_height);

		super.showUi(window);
	}

	@Override
	protected void hideUi(@Nullable @SuppressWarnings("SameParameterValue") Window window) {
		// Fullscreen for the players: the chrome and comment editor are hidden and the webinar
		// container's height is switched to MATCH_PARENT.
		coordinatorViewContainer.setVisibility(View.GONE);
		commentEditContainer.setVisibility(View.GONE);

		relativeWebinarContainer
				.getLayoutParams()
				.height = ViewGroup.LayoutParams.MATCH_PARENT;

		super.hideUi(window);
	}

	@Override
	protected void setWebViewClient() {
		webHtmlView.setWebViewClient(new ExtendedWebViewClient() {

			@Override
			protected void onPageLoadingFinished(WebView view, String url) {
				// A failed load other than an I/O error is only logged; if the render process was
				// lost, a fresh client is installed. I/O errors and successful loads push the
				// session JSON into the page on the UI thread.
				if (pageLoadingError && pageErrorCode != WebViewClient.ERROR_IO) {
					GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);

					if (pageErrorCode == RENDER_PROCESS_GONE) {
						setWebViewClient();
					}
				} else {
					getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The loading frame is touched only when the WebView has history, that
							// is for navigations inside the page. The first load's frame is hidden
							// by onCollectionLoadedClosure.
							if (webHtmlView.canGoBack()) {
								loadingProgressFrame.setVisibility(View.GONE);
							}

							sessionFromNative(navigationActor.getSessionFromNativeJson());
						}
					});
				}
			}

			@Override
			protected void onPageLoadingStarted(WebView view, String url) {
				if (webHtmlView.canGoBack()) {
					loadingProgressFrame.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected boolean onOverrideUrlLoading(WebView view, String url) {
				// Registered app protocols, intent URLs and market URLs are opened through
				// UrlResolver, and false is returned to ExtendedWebViewClient. Every other URL
				// returns true.
				if (UrlResolver.getRegisteredProtocol(url) != null) {
					UrlResolver.openUrl(url);

					return false;
				} else if (UrlResolver.isIntentProtocol(url)) {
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

	@Override
	protected void loadCollectionData() {
		navigationActor.loadCollectionData();
	}

	@SuppressWarnings("unused")
	public void setToolbarTitle(@Nonnull String toolbarTitle) {
		this.toolbarTitle =  toolbarTitle;

		setToolbarTitle();
	}

	@SuppressWarnings("unused")
	public void setNeedHideShadow(boolean needHideShadow) {
		this.needHideShadow = needHideShadow;
	}

	@SuppressWarnings("unused")
	public boolean isNeedHideShadow() {
		return needHideShadow;
	}

	/**
	 * Stops all playback state. The YouTube player is paused and its view hidden, and the custom
	 * player loads about:blank so its page stops before being hidden. The UI is restored if
	 * fullscreen had hidden it. All three timers are cancelled and nulled, and webinarInited is
	 * cleared so the next setWebinar builds a player again.
	 */
	private void destroyWebinar() {
		if (youTubePlayer != null) {
			youTubePlayer.pause();
		}

		if (webinarYoutubePlayerView != null && webinarYoutubePlayerView.getVisibility() == View.VISIBLE) {
			webinarYoutubePlayerView.setVisibility(View.GONE);
		}

		if (customPlayerView != null && customPlayerView.getVisibility() == View.VISIBLE) {
			customPlayerView.loadUrl("about:blank");
			customPlayerView.setVisibility(View.GONE);
		}

		if (!isShowUi()) {
			showUi();
		}

		if (webinarAwaitStartTimer != null) {
			webinarAwaitStartTimer.cancel();
			webinarAwaitStartTimer = null;
		}

		if (webinarStartTimer != null) {
			webinarStartTimer.cancel();
			webinarStartTimer = null;
		}

		if (webinarAwaitEndTimer != null) {
			webinarAwaitEndTimer.cancel();
			webinarAwaitEndTimer = null;
		}

		webinarInited = false;
	}

	private void setUiEventHandlers() {
		// Moves the page title into the toolbar once it has scrolled out of view. Example: with a
		// 120 px title, scrolling down to 130 sets the toolbar title and scrolling back to 100
		// clears it. At exactly 120 nothing changes.
		nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				int agendaTitleHeight = agendaTitleText.getMeasuredHeight();

				if (scrollY > oldScrollY && getToolbarTitle().isEmpty()) {
					if (scrollY > agendaTitleHeight) {
						setToolbarTitle(agendaTitleText.getText().toString());
					}
				} else if (!getToolbarTitle().isEmpty() && scrollY < agendaTitleHeight) {
					setToolbarTitle("");
				}
			}
		});

		commentsQuestionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
				// On API 21 and lower the switch colour is updated by hand for the new checked
				// state.
				if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
					changeSwitchColor((Switch)compoundButton, isChecked);
				}

				// The filter change and reload run on a background thread. A null type drops the
				// "question" filter, and reloadComments(true) fetches the list again.
				ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
					public void run() {
						if (isChecked) {
							commentsView.setCommentsType("question");
						} else {
							commentsView.setCommentsType(null);
						}

						commentsView.reloadComments(true);
					}
				});
			}
		});
	}

	/**
	 * Applies a live update by comparing it field by field with the previous item, so only changed
	 * parts are re-rendered. An empty new title is ignored. When the title changes, the toolbar
	 * title is re-synced to the current scroll position against the new title height.
	 */
	private void updatePageContent(AgendaItem oldItem, final AgendaItem updatedItem) {
		if (!updatedItem.getTitle().isEmpty() && !oldItem.getTitle().equals(updatedItem.getTitle())) {
			agendaTitleText.setText(updatedItem.getTitle());

			if (nestedScrollView.getScrollY() > agendaTitleText.getMeasuredHeight()) {
				setToolbarTitle(agendaTitleText.getText().toString());
			} else if (nestedScrollView.getScrollY() < agendaTitleText.getMeasuredHeight()) {
				setToolbarTitle("");
			}
		}

		boolean isNeedUpdateWebinar = false;
		
		// For a new description, any waiting pre-draw listener is removed, "read more" is hidden
		// and the height is reset to WRAP_CONTENT. The new content is therefore measured at full
		// size before setWebViewDescription decides again whether to collapse it.
		if (!oldItem.getDescription().equals(updatedItem.getDescription())) {
			if (webViewTreeObserver != null && webViewPreDrawListener != null) {
				webViewTreeObserver.removeOnPreDrawListener(webViewPreDrawListener);
			}

			agendaReadMoreLayout.setVisibility(View.GONE);

			RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webHtmlView.getLayoutParams();
			webViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			webHtmlView.setLayoutParams(webViewParams);

			setWebViewDescription(updatedItem);
		}

		// A null-aware inequality: a begin or end time that appears, disappears or changes counts
		// as a change. Clearing both one-shot flags lets webinar info be requested again on the
		// new schedule.
		if ((oldItem.getBeginAt() != null && updatedItem.getBeginAt() == null)
			|| (oldItem.getBeginAt() == null && updatedItem.getBeginAt() != null)
			|| (oldItem.getBeginAt() != null && updatedItem.getBeginAt() != null && !oldItem.getBeginAt().equals(updatedItem.getBeginAt()))
			|| (oldItem.getEndAt() != null && updatedItem.getEndAt() == null)
			|| (oldItem.getEndAt() == null && updatedItem.getEndAt() != null)
			|| (oldItem.getEndAt() != null && updatedItem.getEndAt() != null && !oldItem.getEndAt().equals(updatedItem.getEndAt()))) {
			setTime(updatedItem);

			isNeedUpdateWebinar = true;

			updatedBeforeStart1 = false;
			updatedBeforeStart2 = false;
		}

		// The webinar is torn down and rebuilt when the times or the translation state change, so
		// timers and players match the new schedule.
		if (isNeedUpdateWebinar || !oldItem.getTranslationState().equals(updatedItem.getTranslationState())) {
			destroyWebinar();
			setWebinar();
		}

		// Null-aware area comparison. setArea reads the area from the actor, which already holds
		// the updated item at this point.
		if ((oldItem.getAreaId() == null && updatedItem.getAreaId() != null)
			|| (oldItem.getAreaId() != null && updatedItem.getAreaId() == null)
			|| (oldItem.getAreaId() != null && updatedItem.getAreaId() != null && !oldItem.getAreaId().equals(updatedItem.getAreaId()))) {
			setArea();
		}

		// The info row shows if either the time or the area row is visible, as in setPageContent.
		if (agendaTimeLayout.getVisibility() == View.VISIBLE || agendaAreaLayout.getVisibility() == View.VISIBLE) {
			agendaInfoLayout.setVisibility(View.VISIBLE);
		} else {
			agendaInfoLayout.setVisibility(View.GONE);
		}

		// Tags are compared by their id lists only; when the ids differ, the views are rebuilt
		// from the updated item's tags.
		if ((oldItem.getTagsIds() != null && updatedItem.getTagsIds() == null)
			|| (oldItem.getTagsIds() == null && updatedItem.getTagsIds() != null)
			|| (oldItem.getTagsIds() != null  && updatedItem.getTagsIds() != null && !oldItem.getTagsIds().equals(updatedItem.getTagsIds()))) {
			setTags(updatedItem);
		}

		commentsContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * The full render used on first load and when an update arrives with no previous item. It does
	 * nothing until the actor has an item.
	 */
	private void setPageContent() {
		final AgendaItem agendaItem = navigationActor.getPageActorItem();

		if (agendaItem != null) {
			binding.setItem(agendaItem);

			setWebinar();

			if (!agendaItem.getTitle().isEmpty()) {
				agendaTitleText.setText(agendaItem.getTitle());
			}

			setTime(agendaItem);
			setArea();

			if (agendaTimeLayout.getVisibility() == View.VISIBLE || agendaAreaLayout.getVisibility() == View.VISIBLE) {
				agendaInfoLayout.setVisibility(View.VISIBLE);
			} else {
				agendaInfoLayout.setVisibility(View.GONE);
			}

			// The action row is hidden only when rating is off and comments are disabled for this
			// item's collection; either feature alone keeps it.
			if (!navigationActor.isRatingEnabled() && !CommentsManager.getInstance().isEnabledForCollectionAndItem(agendaItem.getCollectionName(), agendaItem)) {
				relativeActionContainer.setVisibility(View.GONE);
			} else {
				relativeActionContainer.setVisibility(View.VISIBLE);
			}

			setWebViewDescription(agendaItem);
			setTags(agendaItem);
			setContacts();
			setChildAgendas();

			commentsContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the UI thread and on timer threads, so every view change inside is posted with
	 * runOnUiThread. In order, it manages the wait timer for sessions today, requests webinar info
	 * when the start is near, then picks playback, countdown or teardown.
	 */
	private void setWebinar() {
		final Calendar currentDateCalendar = Calendar.getInstance();
		currentDateCalendar.setTime(new Date());
		TimeZone timeZone = currentDateCalendar.getTimeZone();

		if (navigationActor.getPageActorItem() == null) {
			return;
		}

		// Begin time in the device's current time zone; the 15-minute checks below measure from
		// now to this value.
		Calendar agendaItemBeginCalendar = navigationActor.getPageActorItem().getBeginAtCalendar(timeZone);

		// таймер для режима ожидания перед началом трансляции, берем его для вебинаров сегодняшнего дня, до начала которых больше 15 минут
		if (DateUtils.isCurrentDay(new DateTime(agendaItemBeginCalendar).toDateTime(DateTimeZone.UTC)) && DateUtils.getDateDiffInSeconds(currentDateCalendar.getTime(), agendaItemBeginCalendar.getTime()) > 60 * 15) {
			// The difference is read as seconds left until the start. Example: now 10:00 and start
			// 10:40 today gives 2400 > 900, so a timer is started that reruns setWebinar each
			// second. At 10:45 the difference is 900, no longer above 900, and the else branch
			// cancels it.
			if (webinarAwaitStartTimer == null) {
				Date nextTime = new Date();

				// The first tick is set to the next whole second with milliseconds zeroed, so
				// later ticks fall on second boundaries.
				Calendar cal = Calendar.getInstance();
				cal.setTime(nextTime);
				cal.add(Calendar.SECOND, 1);
				cal.set(Calendar.MILLISECOND, 0);

				webinarAwaitStartTimer = new Timer();
				webinarAwaitStartTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						setWebinar();
					}
				}, cal.getTime(), 1000);
			}
		}
		else {
			if (webinarAwaitStartTimer != null) {
				webinarAwaitStartTimer.cancel();
				webinarAwaitStartTimer = null;
			}
		}

		// информацию о вебинаре запрашиваем, если до его начала осталось 15 минут или меньше
		if (!updatedBeforeStart1
				&& (navigationActor.getAgendaWebinarInfo() == null || navigationActor.getAgendaWebinarInfo().getVideoUrl() == null || navigationActor.getAgendaWebinarInfo().getVideoUrl().isEmpty())
				&& DateUtils.getDateDiffInSeconds(currentDateCalendar.getTime(), agendaItemBeginCalendar.getTime()) <= 60 * 15) {
			// Within 15 minutes of the start, or past it, info is requested once while no video
			// URL is known. Once the flag is set, only a started translation still without a URL
			// keeps requesting on every run.
			navigationActor.prepareWebinarInfo();

			updatedBeforeStart1 = true;
		} else if (navigationActor.getPageActorItem().getTranslationState() == AgendaItem.TranslationState.started && (navigationActor.getAgendaWebinarInfo() == null || navigationActor.getAgendaWebinarInfo().getVideoUrl() == null || navigationActor.getAgendaWebinarInfo().getVideoUrl().isEmpty())) {
			navigationActor.prepareWebinarInfo();
		}

		// информация о вебинаре есть и трансляция не завершена, либо это запись прошедшей сессии
		if (navigationActor.getAgendaWebinarInfo() != null && (navigationActor.getPageActorItem().getTranslationState() != AgendaItem.TranslationState.finished || navigationActor.getPageActorItem().getOnlineProviderType() == AgendaItem.OnlineProviderType.pastSessionRecord)) {
			// Playback is wanted when the translation has started, the item is a past-session
			// record, or the begin time has passed. Otherwise the countdown branch runs.
			if (navigationActor.getPageActorItem().getTranslationState() == AgendaItem.TranslationState.started || navigationActor.getPageActorItem().getOnlineProviderType() == AgendaItem.OnlineProviderType.pastSessionRecord || currentDateCalendar.after(agendaItemBeginCalendar)) {
				if (webinarStartTimer != null) {
					webinarStartTimer.cancel();
					webinarStartTimer = null;
				}

				if (webinarAwaitStartTimer != null) {
					webinarAwaitStartTimer.cancel();
					webinarAwaitStartTimer = null;
				}

				// With a URL, the countdown labels are hidden and the container shown.
				// initWebinarPlayer skips the work if a player was already built.
				if (navigationActor.getAgendaWebinarInfo() != null && navigationActor.getAgendaWebinarInfo().getVideoUrl() != null && !navigationActor.getAgendaWebinarInfo().getVideoUrl().isEmpty()) {
					getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webinarTitle.setVisibility(View.GONE);
							webinarStartTimerText.setVisibility(View.GONE);
							relativeWebinarContainer.setVisibility(View.VISIBLE);
						}
					});

					initWebinarPlayer();

					// One-shot recheck just after the end. Example: an end at 11:30:00.000 fires
					// at 11:30:00.010. If the state is then finished and the item is not a
					// past-session record, the outer else branch hides the block and destroys the
					// webinar.
					if (webinarAwaitEndTimer == null) {
						Calendar nextCal = Calendar.getInstance();
						nextCal.setTime(navigationActor.getPageActorItem().getEndAtCalendar(timeZone).getTime());
						// таймер срабатывает сразу после окончания вебинара, чтобы перепроверить его состояние
						nextCal.add(Calendar.MILLISECOND, 10);

						webinarAwaitEndTimer = new Timer();
						webinarAwaitEndTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								setWebinar();
							}
						}, nextCal.getTime());
					}
				} else {
					// No URL yet: the block stays hidden, and the request above, or a later timer
					// tick, may supply one.
					getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							relativeWebinarContainer.setVisibility(View.GONE);
						}
					});
				}
			} else {
				// показывает таймер обратного отсчета до начала трансляции, вешаем на него значение в минутах и секундах до начала вебинара если до начала трансляции осталось 15 и меньше минут

				if (DateUtils.getDateDiffInSeconds(currentDateCalendar.getTime(), agendaItemBeginCalendar.getTime()) <= 60 * 15) {
					// The countdown is created once. It shows the labels and spinner, then calls
					// updateTimer every second, starting 100 ms past the next whole second.
					if (webinarStartTimer == null) {
						getCurrentActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webinarStartTimerText.setVisibility(View.VISIBLE);

								webinarLoadingIndicator.setVisibility(View.VISIBLE);
								webinarTitle.setVisibility(View.VISIBLE);

								relativeWebinarContainer.setVisibility(View.VISIBLE);
							}
						});

						Date nextTime = new Date();

						Calendar cal = Calendar.getInstance();
						cal.setTime(nextTime);
						cal.add(Calendar.SECOND, 1);
						cal.set(Calendar.MILLISECOND, 100);

						webinarStartTimer = new Timer();
						webinarStartTimer.scheduleAtFixedRate(new TimerTask() {
							@Override
							public void run() {
								updateTimer();
							}
						}, cal.getTime(), 1000);
					}
				}
			}
		} else {
			// Info is missing, or the live translation has finished: all timers are stopped and
			// the block is hidden and destroyed on the UI thread.
			if (webinarStartTimer != null) {
				webinarStartTimer.cancel();
				webinarStartTimer = null;
			}

			if (webinarAwaitEndTimer != null) {
				webinarAwaitEndTimer.cancel();
				webinarAwaitEndTimer = null;
			}

			if (webinarAwaitStartTimer != null) {
				webinarAwaitStartTimer.cancel();
				webinarAwaitStartTimer = null;
			}

			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					relativeWebinarContainer.setVisibility(View.GONE);
					destroyWebinar();
				}
			});
		}
	}

	/**
	 * Runs on webinarStartTimer's thread each second and writes the remaining time as mm:ss
	 * through the UI thread.
	 */
	private void updateTimer() {
		final Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTime(new Date());
		TimeZone timeZone = currentDateCalendar.getTimeZone();

		Calendar agendaItemBeginCalendar = navigationActor.getPageActorItem().getBeginAtCalendar(timeZone);

		final long diffInSeconds = DateUtils.getDateDiffInSeconds(currentDateCalendar.getTime(), agendaItemBeginCalendar.getTime());
		// Example: 754 seconds left gives 754 / 60 = 12 minutes (integer division) and 754 - 720 =
		// 34 seconds, shown as "12:34".
		final long minutesDiff = Math.round(diffInSeconds / 60);
        final long secondsDiff = diffInSeconds - (minutesDiff * 60);

		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webinarStartTimerText.setText(new Formatter().format("%02d:%02d", minutesDiff, secondsDiff).toString());
				webinarTitle.setText(navigationActor.getActorLocalizedString(LOCALIZATION_WILL_START_WEBINAR_KEY));
			}
		});

		// When the seconds part is zero or below, setWebinar is rerun; it decides whether playback
		// can start or the countdown continues.
		if (secondsDiff <= 0) {
			setWebinar();
		} else {
			// за 15 секунд до начала повторно запрашиваем информацию о вебинаре, если её ещё нет
			if (!updatedBeforeStart2) {
				if (navigationActor.getAgendaWebinarInfo() == null || navigationActor.getAgendaWebinarInfo().getVideoUrl() == null || navigationActor.getAgendaWebinarInfo().getVideoUrl().isEmpty()) {
				    // In the last 15 seconds, if there is still no video URL, one more background
				    // request is made; updatedBeforeStart2 limits it to one per schedule.
				    if (diffInSeconds <= 15) {
						ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
							@Override
							public void run() {
								navigationActor.prepareWebinarInfo();
							}
						});
						
						updatedBeforeStart2 = true;
					}
				}
			}
		}
	}

    /**
     * Builds the player off the UI thread under initWebinarSemaphore. A run that finds
     * webinarInited set gives the permit back and stops. Otherwise it reads the actor's webinar
     * info and starts the YouTube or custom player on the UI thread, then hides the spinner and
     * title. webinarInited is set even when the URL is empty or no id is found, so no retry
     * happens until destroyWebinar clears it.
     */
    private void initWebinarPlayer() {
		ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
			@Override
			public void run() {
				try {
					initWebinarSemaphore.acquire();
				} catch (InterruptedException e) {
					GarnetecLogger.logError(TAG, e);
				}

				if (webinarInited) {
					if (initWebinarSemaphore.availablePermits() == 0) {
						initWebinarSemaphore.release();
					}

					return;
				}

				final AgendaWebinarInfo agendaWebinarInfo = navigationActor.getAgendaWebinarInfo();
				final String videoUrl = agendaWebinarInfo.getVideoUrl();

				if (videoUrl != null && !videoUrl.isEmpty()) {
					switch (agendaWebinarInfo.getOnlineProviderType()) {
						case youTube:
						case pastSessionRecord:
							// The lookbehind finds the text after one of the listed YouTube URL
							// forms, plain or URL-encoded, and the match runs up to the first '#',
							// '&', '?' or newline. Example: "watch?v=abc123&t=5" yields "abc123".
							// With no match, no player is started.
							Pattern pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200c\u200b2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*");
							Matcher matcher = pattern.matcher(videoUrl);

							if (matcher.find()) {
								final String videoId = matcher.group();

								getCurrentActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										runYoutubePlayer(videoId);
									}
								});
							}
							break;
						case custom:
							getCurrentActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									runCustomPlayer(videoUrl);
								}
							});

							break;
					}

					getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webinarLoadingIndicator.setVisibility(View.GONE);
							webinarTitle.setVisibility(View.GONE);
						}
					});
				}

				webinarInited = true;

				// The permit is returned only when none is available, so repeated releases never
				// raise the count above one.
				if (initWebinarSemaphore.availablePermits() == 0) {
					initWebinarSemaphore.release();
				}
			}
		});
	}

	/**
	 * Called on the UI thread. The fullscreen listener maps the player's fullscreen button to
	 * hideUi and showUi.
	 */
	private void runYoutubePlayer(final String videoId) {
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webinarYoutubePlayerView.setVisibility(View.VISIBLE);
			}
		});

        webinarYoutubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
			@Override
			public void onYouTubePlayerEnterFullScreen() {
				hideUi();
			}

			@Override
			public void onYouTubePlayerExitFullScreen() {
				showUi();
			}
		});

        try {
			// onReady stores the player and installs a DefaultPlayerUiController with the menu and
			// YouTube buttons hidden, live UI off and fullscreen on. The video is then cued at 0
			// s, and setYoutubePlayerUiEventHandlers makes the cue start playback.
			webinarYoutubePlayerView.initialize(new AbstractYouTubePlayerListener() {
				@Override
				public void onReady(@Nonnull YouTubePlayer youTubePlayer) {
					super.onReady(youTubePlayer);

					AgendaPageActorView.this.youTubePlayer = youTubePlayer;

					DefaultPlayerUiController controller = new DefaultPlayerUiController(webinarYoutubePlayerView, AgendaPageActorView.this.youTubePlayer);

					webinarYoutubePlayerView.setCustomPlayerUi(controller.getRootView());

					controller.showMenuButton(false);
					controller.showYouTubeButton(false);
					controller.enableLiveVideoUi(false);
					controller.showFullscreenButton(true);

					setYoutubePlayerUiEventHandlers();

					AgendaPageActorView.this.youTubePlayer.cueVideo(videoId, 0);
				}
			}, true, new IFramePlayerOptions.Builder().controls(0).rel(0).ivLoadPolicy(3).ccLoadPolicy(0).build());
		} catch (Exception e) {
        	// If initialize throws, the existing player is obtained once ready and the video is
        	// loaded directly at 0 s instead of cued.
        	webinarYoutubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
				@Override
				public void onYouTubePlayer(@Nonnull YouTubePlayer youTubePlayer) {
					AgendaPageActorView.this.youTubePlayer = youTubePlayer;
					AgendaPageActorView.this.youTubePlayer.loadVideo(videoId, 0);
				}
			});
		}
    }

    /**
     * Must be called after youTubePlayer is set in onReady. A cued video starts playing at once.
     * Player errors show the VideoPlayerActor "ErrorMessage" string in a dialog and log the error
     * name.
     */
    private void setYoutubePlayerUiEventHandlers() {
		youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
			@Override
			public void onStateChange(@Nonnull YouTubePlayer youTubePlayer, @Nonnull PlayerConstants.PlayerState state) {
				super.onStateChange(youTubePlayer, state);

				if (state == PlayerConstants.PlayerState.VIDEO_CUED) {
					youTubePlayer.play();
				}
			}

			@Override
			public void onError(@Nonnull YouTubePlayer youTubePlayer, @Nonnull PlayerConstants.PlayerError error) {
				super.onError(youTubePlayer, error);

				onPlayError(navigationActor.getClassLocalizedString(VideoPlayerActor.class, "ErrorMessage"));

				GarnetecLogger.logError(TAG, error.name());
			}
		});
	}

    @SuppressLint("ClickableViewAccessibility")
    private void runCustomPlayer(final String videoUrl) {
		customPlayerView.setVisibility(View.VISIBLE);

		ExtendedWebChromeClient extendedWebChromeClient = new ExtendedWebChromeClient(getContext());
		extendedWebChromeClient.setOnShowCustomViewClosure(onShowCustomViewClosure);
		extendedWebChromeClient.setOnHideCustomViewClosure(onHideCustomViewClosure);
		customPlayerView.setWebChromeClient(extendedWebChromeClient);

		customPlayerView.setWebViewClient(new ExtendedWebViewClient() {
			@Override
			protected void onPageLoadingFinished(WebView view, String url) {
				if (pageLoadingError) {
					GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);

					if (pageErrorCode == RENDER_PROCESS_GONE) {
						runCustomPlayer(videoUrl);
					}
				}
			}

			@Override
			protected void onPageLoadingStarted(WebView view, String url) {

			}

			@Override
			protected boolean onOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});

		// DOM storage and the database are enabled for the player page. Below KitKat, the database
		// path is set explicitly to the app's databases folder.
		customPlayerView.getSettings().setDomStorageEnabled(true);
		customPlayerView.getSettings().setDatabaseEnabled(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			customPlayerView.getSettings().setDatabasePath("/data/data/" + customPlayerView.getContext().getPackageName() + "/databases/");
		}

		customPlayerView.getSettings().setJavaScriptEnabled(true);
		customPlayerView.getSettings().setSupportZoom(false);

		customPlayerView.setVerticalScrollBarEnabled(false);
		customPlayerView.setHorizontalScrollBarEnabled(false);
		customPlayerView.setScrollContainer(false);

		customPlayerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});

		customPlayerView.loadUrl(videoUrl);
    }

	/**
	 * Enters fullscreen: the supplied view is added to rootLayout at full size, and the chrome and
	 * page content are hidden so only the video view remains.
	 */
	private ExecuteWithParamOnViewClosure<View> onShowCustomViewClosure = new ExecuteWithParamOnViewClosure<View>() {
		@Override
		public void execute(View view) {
			customFullscreenView = view;
			customFullscreenView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			rootLayout.addView(customFullscreenView);

			hideUi();
			contentLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Leaves fullscreen: the view from the show closure is removed, the reference dropped, and the
	 * chrome and content shown again.
	 */
	private ExecuteOnViewClosure onHideCustomViewClosure = new ExecuteOnViewClosure() {
		@Override
		public void execute() {
			rootLayout.removeView(customFullscreenView);
			customFullscreenView = null;
			showUi();
			contentLayout.setVisibility(View.VISIBLE);			
		}
	};

	/**
	 * Shows the player error through the application lifecycle manager. The close label comes from
	 * core localization, and both button callbacks do nothing.
	 */
	private synchronized void onPlayError(String message) {
		GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(null, message, navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY), null, new ErrorDialogButtonClosure() {
			@Override
			public void onPositive() {}

			@Override
			public void onNegative() {}
		});
	}

	/**
	 * Child sessions are grouped by AgendaCatalogActorView.groupChildItems, and only group "0" is
	 * shown. Example: with 8 children, the first 5 are grouped on their own and shown with "show
	 * all"; a tap swaps in all 8 and hides the button. With 5 or fewer, all are shown and the
	 * button is hidden.
	 */
	private void setChildAgendas() {
		List<AgendaItem> childItems = navigationActor.getAgendaChildItems();

		if (childItems != null && childItems.size() > 0) {
			agendaChildRecyclerAdapter = new BaseCatalogRecyclerAdapter(AgendaCatalogItem.class, R.layout.partial_apa_agenda_catalog_item);
			agendaChildRecyclerAdapter.addItemType(AgendaCatalogTitleItem.class, R.layout.partial_agenda_catalog_title_item);
			agendaChildRecyclerAdapter.setItemsParentModel(navigationActor);

			final LinkedHashMap<String, List<AgendaCatalogRecyclerViewItem>> groupedChildItems = AgendaCatalogActorView.groupChildItems(navigationActor, childItems, true);

			agendaChildContainerLayout.setLayoutManager(new LinearLayoutManager(getContext()));
			agendaChildContainerLayout.setAdapter(agendaChildRecyclerAdapter);

			if (childItems.size() > 5) {
				LinkedHashMap<String, List<AgendaCatalogRecyclerViewItem>> firstChildItems = AgendaCatalogActorView.groupChildItems(navigationActor, childItems.subList(0, 5), true);

				agendaChildRecyclerAdapter.setChildItems(firstChildItems.get("0"));

				agendaChildShowAllText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						agendaChildRecyclerAdapter.setChildItems(groupedChildItems.get("0"));

						agendaChildShowAllText.setVisibility(View.GONE);
					}
				});

				agendaChildShowAllText.setVisibility(View.VISIBLE);
			} else {
				agendaChildShowAllText.setVisibility(View.GONE);
				agendaChildRecyclerAdapter.setChildItems(groupedChildItems.get("0"));
			}

			agendaChildLayout.setVisibility(View.VISIBLE);
		} else {
			agendaChildLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Speakers follow the same limit of 5 with a show-all tap. Because this runs again on each
	 * full render, the divider decoration is added only when none exists, so dividers never stack.
	 */
	private void setContacts() {
		final List<UserProfileItem> contactsList = navigationActor.getItemParticipants();

		if (contactsList != null && contactsList.size() > 0) {
			contactsRecyclerAdapter = new BaseCatalogRecyclerAdapter(UserProfileItem.class, R.layout.partial_contact_catalog_item);
			contactsRecyclerAdapter.setItemsParentModel(navigationActor);

			agendaContactContainerLayout.setLayoutManager(new LinearLayoutManager(getContext()));
			agendaContactContainerLayout.setAdapter(contactsRecyclerAdapter);
			if (agendaContactContainerLayout.getItemDecorationCount() == 0) {
				agendaContactContainerLayout.addItemDecoration(new ContactsCatalogActorView.SimpleDividerContactsDecoration(getContext()));
			}

			agendaContactLayout.setVisibility(View.VISIBLE);

			if (contactsList.size() > 5) {
				contactsRecyclerAdapter.setChildItems(contactsList.subList(0, 5));

				agendaContactShowAllText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						contactsRecyclerAdapter.setChildItems(contactsList);

						agendaContactShowAllText.setVisibility(View.GONE);
					}
				});

				agendaContactShowAllText.setVisibility(View.VISIBLE);
			} else {
				agendaContactShowAllText.setVisibility(View.GONE);
				contactsRecyclerAdapter.setChildItems(contactsList);
			}
		} else {
			agendaContactLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The old tag views are cleared at once on the calling thread. A background task then posts
	 * one addView per tag with a non-empty title, and posts the visibility change last. Posts from
	 * one thread run in order, so the container is shown after its tags are added. Null or empty
	 * tags hide it.
	 */
	private void setTags(final AgendaItem agendaItem) {
		flexboxTagsContainer.removeAllViews();

		ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
			@Override
			public void run() {
				if (agendaItem.getTags() != null && !agendaItem.getTags().isEmpty()) {
					for (final TagItem tag : agendaItem.getTags()) {
						if (!tag.getTitle().isEmpty()) {
							getCurrentActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									flexboxTagsContainer.addView(createTagView(tag));
								}
							});
						}
					}

					getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							flexboxTagsContainer.setVisibility(View.VISIBLE);
						}
					});
				} else {
					getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							flexboxTagsContainer.setVisibility(View.GONE);
						}
					});
				}
			}
		});
	}

	/**
	 * The pre-draw listener measures the loaded description on every draw until it removes itself,
	 * and returning false cancels each of those draws. A height of 0 means the content is not laid
	 * out yet, so it keeps waiting. A detached fragment removes it at once.
	 */
	private void setWebViewDescription(AgendaItem agendaItem) {
		webViewTreeObserver = webHtmlView.getViewTreeObserver();

		webViewPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!isAdded()) {
					webHtmlView.getViewTreeObserver().removeOnPreDrawListener(this);

					return false;
				}

				int webViewHeight = webHtmlView.getMeasuredHeight();

				// Example: if the maximum is 600 px and the collapsed height 300 px, content
				// measuring 900 px is clamped to 300 px and "read more" shown; a tap restores
				// WRAP_CONTENT and removes the row. Content of 400 px is left as is and the row is
				// hidden.
				if (webViewHeight > getResources().getDimensionPixelSize(R.dimen.epa_web_view_max_height)) {
					RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webHtmlView.getLayoutParams();
					webViewParams.height = getResources().getDimensionPixelSize(R.dimen.epa_web_view_collapsed_height);

					webHtmlView.setLayoutParams(webViewParams);

					agendaReadMoreLayout.setVisibility(View.VISIBLE);

					agendaReadMoreLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webHtmlView.getLayoutParams();
									webViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

									webHtmlView.setLayoutParams(webViewParams);

									agendaReadMoreLayout.setOnClickListener(null);
									agendaReadMoreLayout.setVisibility(View.GONE);
								}
							});
						}
					});

					webHtmlView.getViewTreeObserver().removeOnPreDrawListener(this);
				} else {
					if (webViewHeight != 0) {
						agendaReadMoreLayout.setVisibility(View.GONE);

						webHtmlView.getViewTreeObserver().removeOnPreDrawListener(this);
					}
				}

				return false;
			}
		};

		// A blank or whitespace-only description hides the WebView, and no listener is attached.
		if (agendaItem.getDescription().isEmpty() || agendaItem.getDescription().trim().isEmpty()) {
			webHtmlView.setVisibility(View.GONE);
		} else {
			webViewTreeObserver.addOnPreDrawListener(webViewPreDrawListener);

			setWebViewContent(agendaItem.getDescription(), navigationActor.getConfigurationCss());
		}
	}

	/**
	 * The area comes from the actor, not from the item passed around. Tapping the row builds an
	 * "AreasPageActor" configuration whose params JSON holds the area's objectId and schemaId,
	 * then navigates to it.
	 */
	private void setArea() {
    	final AreaCatalogItem itemArea = navigationActor.getItemArea();

    	if (itemArea != null) {
			agendaAreaLayout.setVisibility(View.VISIBLE);
			agendaAreaText.setText(itemArea.getTitle());
			agendaAreaLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("objectId", itemArea.getId());
					jsonObject.addProperty("schemaId", itemArea.getCollectionName());

					BaseNavigationActor areaPageActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
						{
							setName("AreasPageActor");
							setParamsString(jsonObject.toString());
						}
					});

					navigationActor.getNavigationController().navigateTo(areaPageActor);
				}
			});
		} else {
			agendaAreaLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Formats the time row in DateUtils' default zone, using the selected language for month
	 * names. Example in English, in the current year: 5 March 10:00 to 11:30 gives "5 March,
	 * 10:00–11:30". An end on 6 March 18:00 gives "5 March, 10:00 — 6 March, 18:00". The end's
	 * year is compared with the current year, not the begin year. With no begin time, the row is
	 * hidden and the end is ignored.
	 */
	private void setTime(AgendaItem agendaItem) {
		if (agendaItem.getBeginAtAsDateTime() != null) {
			SimpleDateFormat beginTimeFormat;
			SimpleDateFormat endTimeFormat;
			StringBuilder informationStringBuilder = new StringBuilder();

			TimeZone toTimeZone = DateUtils.getDefaultDateTimeZone().toTimeZone();

			// текущая дата / время в часовом поясе по умолчанию
			Calendar currentDateCalendar = Calendar.getInstance(toTimeZone);
			currentDateCalendar.setTime(new Date());
			currentDateCalendar.setTimeZone(toTimeZone);

			// дата / время начала в часовом поясе по умолчанию
			Calendar agendaItemBeginCalendar = Calendar.getInstance(toTimeZone);
			agendaItemBeginCalendar.setTime(agendaItem.getBeginAtAsDateTime().toDate());
			agendaItemBeginCalendar.setTimeZone(toTimeZone);

			// d MMMM yyyy
			// в данном формате представлена дата в случае, если событие не находится в текущем году
			String datePattern = "d MMMM yyyy";

			if (currentDateCalendar.get(Calendar.YEAR) == agendaItemBeginCalendar.get(Calendar.YEAR)) {
				// d MMMM
				// в данном формате представлен начальный день + (только) месяц события в случае, если событие находится в текущем году
				datePattern = "d MMMM";
			}

			// добавляем время начала
			datePattern += ", HH:mm";

			beginTimeFormat = new SimpleDateFormat(datePattern, new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
			beginTimeFormat.setTimeZone(toTimeZone);

			// начало даты представлено днем, месяцем прописью и годом, если событие не находится в текущем году
			informationStringBuilder.append(beginTimeFormat.format(agendaItemBeginCalendar.getTime()));

			if (agendaItem.getEndAtAsDateTime() != null) {
				Calendar agendaItemEndCalendar = Calendar.getInstance(toTimeZone);
				agendaItemEndCalendar.setTime(agendaItem.getEndAtAsDateTime().toDate());
				agendaItemEndCalendar.setTimeZone(toTimeZone);

				// есть свойство окончания события
				String endTimeSeparator = " \u2014 ";

				// добавляем дату окончания
				if (agendaItemEndCalendar.get(Calendar.DAY_OF_MONTH) == agendaItemBeginCalendar.get(Calendar.DAY_OF_MONTH) && agendaItemEndCalendar.get(Calendar.MONTH) == agendaItemBeginCalendar.get(Calendar.MONTH) && agendaItemEndCalendar.get(Calendar.YEAR) == agendaItemBeginCalendar.get(Calendar.YEAR)) {
					// событие начинается и заканчивается в рамках одного дня

					endTimeSeparator = "\u2013";

					// HH:mm - 24 часовой формат с часами, указанием минут
					datePattern = "HH:mm";
				} else {
					// событие начинается и заканчивается в разные дни

					if (agendaItemEndCalendar.get(Calendar.YEAR) == currentDateCalendar.get(Calendar.YEAR)) {
						// дата окончания события представлена днем + месяцем прописью без года окончания
						// d MMMM, HH:mm
						datePattern = "d MMMM, HH:mm";
					} else {
						// дата окончания события представлена днем + месяцем прописью + годом окончания
						// d MMMM yyyy, HH:mm
						datePattern = "d MMMM yyyy, HH:mm";
					}
				}

				endTimeFormat = new SimpleDateFormat(datePattern, new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
				endTimeFormat.setTimeZone(toTimeZone);

				// добавляем в строку окончания информацию
				informationStringBuilder
					.append(endTimeSeparator)
					.append(endTimeFormat.format(agendaItemEndCalendar.getTime()));
			}

			agendaTimeText.setText(informationStringBuilder.toString());
			agendaTimeLayout.setVisibility(View.VISIBLE);
		} else {
			agendaTimeLayout.setVisibility(View.GONE);
		}
	}

	private @Nonnull TextView createTagView(TagItem tag) {
		TextView tagView = new TextView(getContext());

		// Builds a tag chip in code: wrap-content width with a fixed height, top and left margins,
		// equal padding on all sides, a pixel text size from dimensions, and the tag background
		// drawable.
		FlexboxLayout.LayoutParams tagViewLayoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.npa_tag_view_height));
		tagViewLayoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.npa_tag_view_margin), getResources().getDimensionPixelSize(R.dimen.npa_tag_view_margin), 0, 0);

		tagView.setLayoutParams(tagViewLayoutParams);
		tagView.setPadding(getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding), getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding), getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding), getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding));
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.npa_tag_view_textSize));
		tagView.setTextColor(getResources().getColor(R.color.npa_tag_view_text));
		tagView.setTextAppearance(getContext(), R.style.GarnetecBaseTheme_TextView_Roboto);
		tagView.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.npa_tag_view_background));
		tagView.setText(tag.getTitle());

		return tagView;
	}

	/**
	 * Called by the actor after loading, possibly off the UI thread, so the work is posted. It
	 * renders the page, hides the loading frame, and sends the deferred open-screen event exactly
	 * once by clearing its flag.
	 */
	private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
		@Override
		public void execute() {
			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Loads that finish once the views are gone do not render the page; a hidden
					// actor is filled all the same.
					if (getView() == null) {
						return;
					}

					setPageContent();

					loadingProgressFrame.setVisibility(View.GONE);

					if (isSendOpenScreenAfterLoad()) {
						analyticsSendOpenScreen();

						setSendOpenScreenAfterLoad(false);
					}
				}
			});
		}
	};

	/**
	 * Lets the actor scroll the page to its end. The null check covers calls made before
	 * onCreateView has bound the scroll view.
	 */
	private ExecuteOnViewClosure navigateToBottomClosure = new ExecuteOnViewClosure() {
		@Override
		public void execute() {
			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (nestedScrollView != null) {
						nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
					}
				}
			});
		}
	};

	private CollectionItemUpdateListener<AgendaItem> onObjectUpdatedListener = new CollectionItemUpdateListener<AgendaItem>() {

		@Nonnull
		@Override
		public Class<AgendaItem> getItemType() {
			return AgendaItem.class;
		}

		// The previous item is captured before the actor stores the update, so the two can still
		// be compared. Without a previous item, the page gets a full render instead.
		@Override
		public void onItemUpdate(@Nonnull final AgendaItem updatedObject) {
			final AgendaItem oldItem = navigationActor.getPageActorItem();

			navigationActor.setUpdatedPageActorItem(updatedObject);

			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Updates that arrive once the views are gone are not applied to them; a hidden
					// actor is updated all the same.
					if (getView() == null) {
						return;
					}

					if (oldItem != null) {
						updatePageContent(oldItem, updatedObject);
					} else {
						setPageContent();
					}

					loadingProgressFrame.setVisibility(View.GONE);
				}
			});
		}
	};
}
