/*
 * Shows a user profile as a screen or dialog with a collapsing header (avatar, title, subtitle)
 * above a tab strip and a swipeable pager of social-post, agenda and info pages. onCreateView
 * binds the views, colours them from the actor, creates the pager adapter, registers load closures
 * and only then asks the actor to load its data. The actor's load and loaded closures post to the
 * UI thread: the first shows the loading frame, the second builds the header and the tabs. While
 * the page is shown, its own internal toolbar replaces the activity's toolbar, and
 * restoreCurrentToolbar puts the activity's toolbar back when the page leaves by navigation or
 * hits the forbidden placeholder. An app-bar offset listener moves the title into the toolbar,
 * fades the avatar and hides the subtitle as the header collapses.
 */
package com.garnetec.core.mvna.actorviews.base.userprofilepage;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.ControlSwipesViewPager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.ioc.DependencyResolver;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModePageActorView;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs.TabAgendaFragment;
import com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs.TabInfoFragment;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseUserProfilePageActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Profile page view for any actor whose item type extends UserProfileItem; the actor supplies the
 * colours, header texts, tab data and load notifications used below.
 */
public class BaseUserProfilePageActorView<ActorType extends BaseUserProfilePageActor<? extends UserProfileItem>> extends BaseDialogModePageActorView<ActorType> {
	
	protected AppBarLayout appBarLayout;
	
	private CollapsingToolbarLayout collapsingToolbarLayout;
	
	private ImageView headerShadow;
	
	private TextView headerTitle;
	private TextView headerSubtitle;
	
	protected SimpleDraweeView headerUserProfileImage;
	
	private RelativeLayout tabHeaderLayout;
	protected TabLayout tabLayout;
	protected ControlSwipesViewPager viewPager;
	
	/**
	 * Replaced by a fresh instance on every setPageAdapter call, which also drops that adapter's
	 * cached tab fragments.
	 */
	protected BaseUserProfilePageAdapter viewPagerAdapter;
	
	private static final String TAG = "BaseUserProfilePageActorView";
	
	/**
	 * Line limits used only when estimating header text heights for the scroll thresholds.
	 */
	private static final int TITLE_MAX_LINES = 2;
	private static final int SUBTITLE_MAX_LINES = 3;
	
	protected static final String TAB_INFO_TAG = "infoTab";
	private static final String TAB_SOCIAL_TAG = "socialPostTab";
	private static final String TAB_AGENDA_TAG = "agendaItemsTab";
	
	/**
	 * Stays empty while the header title is on screen and holds the header text once the title has
	 * scrolled under the toolbar.
	 */
	protected String toolbarTitle = "";
	
	/**
	 * The running or last fade of the avatar; lastAnimationShowImage records its direction so the
	 * scroll listener does not restart a fade already heading the wanted way.
	 */
	private ValueAnimator userProfileImageAnimation;
	private boolean lastAnimationShowImage;
	
	/**
	 * Wraps the inherited forbidden-placeholder closure: on the UI thread, and only while visible,
	 * it gives the toolbar back to the activity and hides the tab strip before delegating.
	 */
	private ExecuteOnViewClosure onShowForbiddenPlaceholderClosureUPPA = new ExecuteOnViewClosure() {
		@Override
		public void execute() {
			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(isVisible()) {
						restoreCurrentToolbar();
						tabHeaderLayout.setVisibility(View.GONE);
						if(onShowForbiddenPlaceholderClosure != null)
							onShowForbiddenPlaceholderClosure.execute();
					}
				}
			});
		}
	};
	
	/**
	 * While the item is missing or still loading, the open-screen analytics event is deferred to
	 * onCollectionLoadedClosure; otherwise the header is filled and the event is sent at once.
	 */
	@Override
	protected void onActorVisible(boolean isFromNavigation) {
		
		super.onActorVisible(isFromNavigation);
		
		if(navigationActor.getPageActorItem() == null || navigationActor.isLoadingData()) {
			setSendOpenScreenAfterLoad(true);
			if(isFromNavigation) {
				setToolbar();
			}
		}
		else {
			setHeader();
			analyticsSendOpenScreen();
		}
	}
	
	/**
	 * Hands the toolbar back to the activity only when leaving by navigation.
	 */
	@Override
	protected void onActorInvisible(boolean isFromNavigation) {
		super.onActorInvisible(isFromNavigation);
		if(isFromNavigation) {
			restoreCurrentToolbar();
		}
	}
	
	/**
	 * Swaps the activity's toolbar for this page's internal toolbar and app bar, and does nothing
	 * when isAllowChangeToolbar is false. In dialog mode the navigation icon becomes a close
	 * button that dismisses the dialog. Otherwise the internal toolbar becomes the activity's
	 * action bar, the drawer indicator is turned off and ToolbarUtils is flagged to reset the
	 * drawer toggle later.
	 */
	@Override
	protected void setToolbar() {
		
		if(!isAllowChangeToolbar())
			return;
		
		if(getCurrentInternalToolbar() != null)
			getCurrentInternalToolbar().setVisibility(View.GONE);
		
		if(internalToolbar != null && appBarLayout != null) {
			
			internalToolbar.setVisibility(View.VISIBLE);
			appBarLayout.setVisibility(View.VISIBLE);
			
			internalToolbar.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					copyDeeplink(navigationActor);
					// Returning false leaves the long click unconsumed after the deeplink is
					// copied.
					return false;
				}
			});
			
			if(isDialogMode()) {
				internalToolbar.setNavigationIcon(R.drawable.ic_close_white);
				
				internalToolbar.setNavigationOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}
			else {
				setActivityActionBar(internalToolbar);
				if(ToolbarUtils.getDrawerToggle() != null) {
					ToolbarUtils.getDrawerToggle().setDrawerIndicatorEnabled(false);
					ToolbarUtils.getDrawerToggle().syncState();
				}
				ToolbarUtils.setNeedResetDrawerToggle(true);
				setNavigationButton();
				setToolbarTitle();
			}
			
			hideCurrentToolbarShadow();
			
			if(headerShadow != null)
				headerShadow.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Read by setToolbarTitle, so the toolbar shows a title only after the scroll listener has
	 * copied the header title into toolbarTitle.
	 */
	@Nullable
	@Override
	protected String getToolbarTitle() {
		return toolbarTitle;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, final Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_base_user_profile_page_actor, container, false);
		
		// A non-null dialog means the fragment is shown as a dialog; this flag must be set before
		// setToolbar, which branches on it.
		setIsDialogMode(getDialog() != null);
		
		setCurrentActivity(getActivity());
		
		getUiVariables(view);
		
		setUiValues();
		
		setUiEventHandlers();
		
		setNavigationActorClosures();
		
		// Loading starts only after the closures are registered, so the load and loaded closures
		// are in place when it reports back.
		navigationActor.loadCollectionData();
		
		setToolbar();
		
		return view;
	}
	
	@Override
	protected void getUiVariables(@Nonnull View view) {
		super.getUiVariables(view);
		
		appBarLayout = view.findViewById(R.id.app_bar_layout);
		collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar_layout);
		
		headerShadow = view.findViewById(R.id.image_header_shadow);
		
		headerTitle = view.findViewById(R.id.text_header_title);
		headerSubtitle = view.findViewById(R.id.text_header_subtitle);
		headerUserProfileImage = view.findViewById(R.id.image_user_profile);
		
		tabHeaderLayout = view.findViewById(R.id.relative_header_tabs_layout);
		tabLayout = view.findViewById(R.id.tab_layout);
		viewPager = view.findViewById(R.id.pager_tab_navigation);
	}
	
	@Override
	protected void setUiValues() {
		super.setUiValues();
		
		// Kept hidden until setToolbar shows it, so the internal toolbar does not appear before
		// the page is ready.
		if(internalToolbar != null)
			internalToolbar.setVisibility(View.GONE);
		
		fixLoadingFrame(loadingProgressFrame);
		
		headerTitle.setTextColor(navigationActor.getPanelForegroundColor());
		headerSubtitle.setTextColor(navigationActor.getPanelForegroundColor());
		
		headerSubtitle.setAlpha(0.8f);
		
		collapsingToolbarLayout.setContentScrimColor(navigationActor.getPanelBackgroundColor());
		collapsingToolbarLayout.setBackgroundColor(navigationActor.getPanelBackgroundColor());
		
		appBarLayout.setBackgroundColor(navigationActor.getPanelBackgroundColor());
		// The collapsing layout's own title is disabled because the title is drawn by headerTitle
		// and later by the toolbar.
		collapsingToolbarLayout.setTitle("");
		collapsingToolbarLayout.setTitleEnabled(false);
		
		tabLayout.setSelectedTabIndicatorColor(navigationActor.getAccentColor());
		
		setPageAdapter();
	}
	
	@Override
	protected void setNavigationActorClosures() {
		super.setNavigationActorClosures();
		
		navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
		navigationActor.setOnCollectionLoadClosure(onCollectionLoadClosure);
		navigationActor.setOnShowForbiddenPlaceholderClosure(onShowForbiddenPlaceholderClosureUPPA);
	}
	
	@Override
	protected void removeNavigationActorClosures() {
		super.removeNavigationActorClosures();
		
		navigationActor.setOnCollectionLoadedClosure(null);
		navigationActor.setOnCollectionLoadClosure(null);
	}
	
	/**
	 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed state;
	 * the other pages stay at most started.
	 */
	protected void setPageAdapter() {
		viewPagerAdapter = new BaseUserProfilePageAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setIsSwipeEnabled(true);
	}
	
	protected void setUiEventHandlers() {
		
		// The offset is 0 when the header is fully expanded and grows negative as it collapses, so
		// its absolute value is the distance scrolled. Each threshold is the total scroll range
		// minus what must still fit above it. With a range of 600, toolbar 56, title 80, subtitle
		// margin 8, subtitle 60 and avatar 100, the avatar fades at 296, the subtitle hides at 396
		// and the title moves into the toolbar at 464.
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
				
				// The listener can fire after the fragment is detached, when getResources and
				// getActivity are no longer usable.
				if(getActivity() == null)
					return;
				
				int currentScrollOffset = Math.abs(offset);
				
				int scrollOffsetWithoutSubtitle = appBarLayout.getTotalScrollRange() - (getResources().getDimensionPixelSize(R.dimen.toolbar_height) + getResources().getDimensionPixelSize(R.dimen.cpa_header_subtitle_marginTop) + getTitleHeight() + getSubtitleHeight());
				int scrollOffsetWithoutSubtitleAndUserAvatar = appBarLayout.getTotalScrollRange() - (getResources().getDimensionPixelSize(R.dimen.toolbar_height) + getResources().getDimensionPixelSize(R.dimen.cpa_header_user_profile_image_size) + getResources().getDimensionPixelSize(R.dimen.cpa_header_subtitle_marginTop) + getTitleHeight() + getSubtitleHeight());
				
				int scrollOffsetToolbarWithTitleHeight = appBarLayout.getTotalScrollRange() - (getResources().getDimensionPixelSize(R.dimen.toolbar_height) + getTitleHeight());
				
				// Only VISIBLE and INVISIBLE are toggled, so a title that setHeader made GONE for
				// empty text stays GONE.
				if(currentScrollOffset >= scrollOffsetToolbarWithTitleHeight && headerTitle.getVisibility() == View.VISIBLE) {
					headerTitle.setVisibility(View.INVISIBLE);
					toolbarTitle = headerTitle.getText().toString();
					setToolbarTitle();
					// Reapplies the panel foreground colour after the title changes so the toolbar
					// text and icons match the header.
					ToolbarUtils.setToolbarForegroundColor(internalToolbar, navigationActor.getPanelForegroundColor(), getCurrentActivity());
				}
				else if(currentScrollOffset < scrollOffsetToolbarWithTitleHeight && headerTitle.getVisibility() == View.INVISIBLE) {
					headerTitle.setVisibility(View.VISIBLE);
					toolbarTitle = "";
					setToolbarTitle();
				}
				
				// Fades out only when the header has actually moved, the avatar is not already
				// transparent and no fade-out is already running; the show branch mirrors this,
				// and an offset of 0 always brings the avatar back.
				if(currentScrollOffset != 0 && currentScrollOffset >= scrollOffsetWithoutSubtitleAndUserAvatar && headerUserProfileImage.getAlpha() > 0f && (userProfileImageAnimation == null || !userProfileImageAnimation.isRunning() || lastAnimationShowImage))
					animateUserProfileImage(false);
				else if((currentScrollOffset < scrollOffsetWithoutSubtitleAndUserAvatar || currentScrollOffset == 0) && headerUserProfileImage.getAlpha() < 1f && (userProfileImageAnimation == null || !userProfileImageAnimation.isRunning() || !lastAnimationShowImage))
					animateUserProfileImage(true);
				
				// Empty subtitles are skipped, so a subtitle that setHeader made GONE is never
				// turned visible here.
				if(currentScrollOffset >= scrollOffsetWithoutSubtitle) {
					if(!headerSubtitle.getText().toString().isEmpty() && headerSubtitle.getVisibility() == View.VISIBLE)
						headerSubtitle.setVisibility(View.INVISIBLE);
				}
				else if(currentScrollOffset < scrollOffsetWithoutSubtitle) {
					if(!headerSubtitle.getText().toString().isEmpty() && headerSubtitle.getVisibility() == View.INVISIBLE)
						headerSubtitle.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Pager swipes update the selected tab, and the tab listener below moves the pager when a
		// tab is tapped.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Every tab built by setTabs has an icon; the icon is tinted with the accent
				// colour when selected and with the default tab colour when not.
				if(tab.getIcon() != null) {
					tab.getIcon().setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
					viewPager.setCurrentItem(tab.getPosition());
				}
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if(tab.getIcon() != null)
					tab.getIcon().setColorFilter(getResources().getColor(R.color.cpa_default_tab_icon_color), PorterDuff.Mode.SRC_ATOP);
			}
			
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}
	
	/**
	 * Called from the loaded closure once data is present. With zero or one tab the strip is
	 * hidden; otherwise the offscreen limit is set to the tab count, so each page stays alive
	 * while another is shown.
	 */
	protected void setPageContent() {
		
		setHeader();
		
		setTabs();
		
		if(tabLayout.getTabCount() <= 1) {
			tabHeaderLayout.setVisibility(View.GONE);
		}
		else {
			tabHeaderLayout.setVisibility(View.VISIBLE);
			viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
		}
	}
	
	/**
	 * setToolbar runs even when there is no view or item yet; the header texts are filled only
	 * once both exist, and empty texts hide their views.
	 */
	protected void setHeader() {
		
		setToolbar();
		
		if(getView() == null || navigationActor.getPageActorItem() == null)
			return;
		
		setUserAvatar();
		
		if(!navigationActor.getHeaderTitle().isEmpty()) {
			headerTitle.setVisibility(View.VISIBLE);
			headerTitle.setText(navigationActor.getHeaderTitle());
		}
		else {
			headerTitle.setVisibility(View.GONE);
		}
		
		if(!navigationActor.getHeaderSubTitle().isEmpty()) {
			headerSubtitle.setVisibility(View.VISIBLE);
			headerSubtitle.setText(navigationActor.getHeaderSubTitle());
		}
		else {
			headerSubtitle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The photo URI, if any, loads centre-cropped, while the generated icon is both placeholder
	 * and failure image. checkNotNull throws unless the image hierarchy already has rounding
	 * params, to which a white border of width 4 is added. A tap opens a modal photo viewer only
	 * when the item has a photo file id.
	 */
	protected void setUserAvatar() {
		Uri userProfilePhotoUri = UserProfileManager.getInstance().getUserProfilePhotoUri(navigationActor.getPageActorItem(), getView().getResources().getDimensionPixelSize(R.dimen.cpa_header_user_profile_image_size));
		
		if(userProfilePhotoUri != null) {
			headerUserProfileImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
			headerUserProfileImage.setImageURI(userProfilePhotoUri);
		}
		
		BitmapDrawable generatedImage = UserProfileManager.getInstance().getUserProfileGeneratedIcon(getView(), navigationActor.getPageActorItem(), getView().getResources().getDimensionPixelSize(R.dimen.cpa_header_user_profile_image_size), getView().getResources().getDimensionPixelSize(R.dimen.cpa_header_user_profile_image_textSize));
		
		headerUserProfileImage.getHierarchy().setPlaceholderImage(generatedImage, ScalingUtils.ScaleType.FIT_CENTER);
		headerUserProfileImage.getHierarchy().setFailureImage(generatedImage, ScalingUtils.ScaleType.FIT_CENTER);
		
		RoundingParams roundingParams = Preconditions.checkNotNull(headerUserProfileImage.getHierarchy().getRoundingParams());
		roundingParams.setBorder(Color.WHITE, 4);
		headerUserProfileImage.getHierarchy().setRoundingParams(roundingParams);
		
		if(navigationActor.getPageActorItem() != null && navigationActor.getPageActorItem().getPhotoFileId() != null && !navigationActor.getPageActorItem().getPhotoFileId().isEmpty()) {
			headerUserProfileImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					// Taps within 600 ms of the previous accepted tap are ignored, so a quick
					// double tap opens the viewer only once.
					if(SystemClock.elapsedRealtime() - lastClickTime < CLICK_DELAY_IN_MILLISECONDS) {
						return;
					}
					lastClickTime = SystemClock.elapsedRealtime();
					
					final JsonObject configurationParamsJson = new JsonObject();
					configurationParamsJson.addProperty("fileIds", navigationActor.getPageActorItem().getPhotoFileId());
					
					BaseNavigationActor photoViewerActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
						setName("PhotoViewerActor");
						setParamsString(configurationParamsJson.toString());
					}});
					
					GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(photoViewerActor);
				}
			});
		}
	}
	
	/**
	 * Adds tabs in the order social, agenda, info, each guarded by its tag so repeated loads do
	 * not duplicate a tab. The info tab appears when there is a biography, a work phone or enabled
	 * achievements, or a phone or email that the actor allows to show. Each tab is added to the
	 * adapter before the tab strip, so the pager already has the page when the strip selects a tab
	 * and the listener calls setCurrentItem.
	 */
	protected void setTabs() {
		
		if(navigationActor.isExistUserSocialPosts() && !viewPagerAdapter.containsItem(TAB_SOCIAL_TAG)) {
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setIcon(R.drawable.ic_user_social_tab);
			tab.setTag(TAB_SOCIAL_TAG);
			
			viewPagerAdapter.addTab(tab);
			tabLayout.addTab(tab);
		}
		
		if(navigationActor.getChildAgendaItems() != null && !navigationActor.getChildAgendaItems().isEmpty() && !viewPagerAdapter.containsItem(TAB_AGENDA_TAG)) {
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setIcon(R.drawable.ic_user_agenda_tab);
			tab.setTag(TAB_AGENDA_TAG);
			
			viewPagerAdapter.addTab(tab);
			tabLayout.addTab(tab);
		}
		
		UserProfileItem userProfileItem = navigationActor.getPageActorItem();
		if(userProfileItem != null && !viewPagerAdapter.containsItem(TAB_INFO_TAG) &&
				((
					navigationActor.allowShowPhoneNumberAndEmail() &&
							((userProfileItem.getPhoneNumber() != null && !userProfileItem.getPhoneNumber().isEmpty()) ||
									(userProfileItem.getEmail() != null && !userProfileItem.getEmail().isEmpty()))
				) ||
						(userProfileItem.getBiography() != null && !userProfileItem.getBiography().isEmpty()) ||
						(userProfileItem.getWorkPhoneNumber() != null  && !userProfileItem.getWorkPhoneNumber().isEmpty()) ||
						UserProfileManager.getInstance().isAchievementsEnabled()
				)
		) {
			TabLayout.Tab tab = tabLayout.newTab();
			tab.setIcon(R.drawable.ic_user_info_tab);
			tab.setTag(TAB_INFO_TAG);
			
			viewPagerAdapter.addTab(tab);
			tabLayout.addTab(tab);
		}
	}
	
	/**
	 * Estimated rendered height of the header title, capped at two lines; used by the scroll
	 * thresholds.
	 */
	protected int getTitleHeight() {
		return getTextHeight(headerTitle.getText().toString(), getResources().getDimensionPixelSize(R.dimen.cpa_header_title_textSize), TITLE_MAX_LINES);
	}
	
	protected int getSubtitleHeight() {
		return getTextHeight(headerSubtitle.getText().toString(), getResources().getDimensionPixelSize(R.dimen.cpa_header_subtitle_textSize), SUBTITLE_MAX_LINES);
	}
	
	/**
	 * Runs on the UI thread: detaches and drops the current adapter along with its cached
	 * fragments, clears the pager's views and all tabs, then installs a fresh empty adapter for
	 * setTabs to fill again.
	 */
	protected void clearTabs() {
		getCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(viewPagerAdapter != null)
					viewPagerAdapter = null;
				if(viewPager != null) {
					//noinspection ConstantConditions
					viewPager.setAdapter(null);
					viewPager.removeAllViews();
					viewPager.removeAllViewsInLayout();
				}
				if(tabLayout != null) {
					tabLayout.removeAllTabs();
				}
				setPageAdapter();
			}
		});
		
	}
	
	/**
	 * Gives subclasses the inherited toolbar setup, skipping this class's override.
	 */
	protected void setBaseToolbar() {
		super.setToolbar();
	}
	
	/**
	 * Undoes setToolbar: the activity's toolbar becomes the action bar again, the drawer indicator
	 * stays off with a reset flagged, and the header shadow, internal toolbar and app bar are
	 * hidden.
	 */
	private void restoreCurrentToolbar() {
		
		Toolbar activityToolbar = getCurrentInternalToolbar();
		if(activityToolbar != null) {
			setActivityActionBar(activityToolbar);
			activityToolbar.setVisibility(View.VISIBLE);
			if(ToolbarUtils.getDrawerToggle() != null) {
				ToolbarUtils.getDrawerToggle().setDrawerIndicatorEnabled(false);
				ToolbarUtils.getDrawerToggle().syncState();
			}
			ToolbarUtils.setNeedResetDrawerToggle(true);
		}
		
		if(headerShadow != null)
			headerShadow.setVisibility(View.GONE);
		
		if(internalToolbar != null && appBarLayout != null) {
			internalToolbar.setVisibility(View.GONE);
			appBarLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Measures an off-screen TextView set up with the same line cap, end ellipsis, horizontal
	 * padding and pixel text size, at most the screen width wide and with unbounded height, and
	 * returns its measured height in pixels.
	 */
	private int getTextHeight(@Nonnull String content, int textSize, int maxLines) {
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		TextView textView = new TextView(getContext());
		textView.setMaxLines(maxLines);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
		
		int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.cpa_header_text_horizontalPadding);
		textView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
		
		textView.setText(content, TextView.BufferType.SPANNABLE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.measure(View.MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		return textView.getMeasuredHeight();
	}
	
	/**
	 * Fades the avatar in or out over a fixed 1000 ms. If a fade is still running it is cancelled
	 * and the new one starts from the current alpha, so reversing a fade-in stopped at 0.4
	 * animates 0.4 to 0 with no jump.
	 */
	private void animateUserProfileImage(boolean isShowImage) {
		
		float fromValue = isShowImage ? 0.0f : 1.0f;
		lastAnimationShowImage = isShowImage;
		
		if(userProfileImageAnimation != null && userProfileImageAnimation.isRunning()) {
			userProfileImageAnimation.cancel();
			fromValue = headerUserProfileImage.getAlpha();
		}
		
		userProfileImageAnimation = isShowImage ?
				ValueAnimator.ofFloat(fromValue, 1.0f) :
				ValueAnimator.ofFloat(fromValue, 0.0f);
		
		userProfileImageAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float opacity = (Float) animation.getAnimatedValue();
				headerUserProfileImage.setAlpha(opacity);
			}
		});
		
		userProfileImageAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		userProfileImageAnimation.setDuration(1000);
		userProfileImageAnimation.start();
	}
	
	/**
	 * The order of tabs gives the page order; tabsContent caches each created fragment by tag, so
	 * getItem returns the same instance when the state adapter asks again.
	 */
	public class BaseUserProfilePageAdapter extends FragmentStatePagerAdapter {
		
		protected HashMap<String, Fragment> tabsContent = new HashMap<>();
		
		protected List<TabLayout.Tab> tabs = new LinkedList<>();
		
		public BaseUserProfilePageAdapter(FragmentManager fm, int behavior) {
			super(fm, behavior);
		}
		
		@Override
		public Fragment getItem(int position) {
			
			// Every tab must carry a tag; a tag not matched below yields no fragment.
			String tabTag = tabs.get(position).getTag().toString();
			
			switch(tabTag) {
				case TAB_INFO_TAG: {
					return getInfoTabContent();
				}
				case TAB_SOCIAL_TAG: {
					return getSocialTabContent();
					
				}
				case TAB_AGENDA_TAG: {
					return getAgendaTabContent();
				}
			}
			return null;
		}
		
		@Override
		public int getCount() {
			return tabs.size();
		}
		
		/**
		 * Protected so subclasses can supply their own info page; the fragment is built once and
		 * then served from the cache.
		 */
		@Nullable
		protected Fragment getInfoTabContent() {
			
			if(tabsContent.containsKey(TAB_INFO_TAG)) {
				return tabsContent.get(TAB_INFO_TAG);
			}
			
			final TabInfoFragment infoView = new TabInfoFragment(navigationActor);
			
			tabsContent.put(TAB_INFO_TAG, infoView);
			
			return infoView;
		}
		
		/**
		 * Notifies the adapter at once, so getCount already includes the tab when it is added to
		 * the strip.
		 */
		public void addTab(TabLayout.Tab tab) {
			tabs.add(tab);
			notifyDataSetChanged();
		}
		
		/**
		 * Linear search over the tabs, matching on the string form of each tag.
		 */
		public boolean containsItem(final String tabTag) {
			return IterableUtils.find(tabs, new Predicate<TabLayout.Tab>() {
				@Override
				public boolean evaluate(TabLayout.Tab tab) {
					return tab.getTag().toString().equals(tabTag);
				}
			}) != null;
		}
		
		/**
		 * Builds an embedded social feed filtered to this profile's user id, using the first
		 * configured feed schema id, so that list must not be empty. Search, post creation,
		 * pull-to-refresh and tags are off and infinite scroll is on. The feed is parented to this
		 * actor and shares its navigation controller. Its view is locked from changing the toolbar
		 * so it does not replace this page's header toolbar, and each time it resumes it re-runs
		 * this actor's onNavigatedTo on a background thread.
		 */
		@SuppressWarnings({"unchecked"})
		@Nullable
		private Fragment getSocialTabContent() {
			if(tabsContent.containsKey(TAB_SOCIAL_TAG)) {
				return tabsContent.get(TAB_SOCIAL_TAG);
			}
			
			final JsonObject configurationParamsJson = new JsonObject();
			configurationParamsJson.addProperty("title", "");
			configurationParamsJson.addProperty("schemaId", UserProfileManager.getInstance().getSocialFeedSchemaIds().get(0));
			configurationParamsJson.addProperty("isSearchEnabled", false);
			configurationParamsJson.addProperty("allowCreatePost", false);
			configurationParamsJson.addProperty("isInfinityScrollEnabled", true);
			configurationParamsJson.addProperty("isPullToRefreshEnabled", false);
			configurationParamsJson.addProperty("isTagsEnabled", false);
			configurationParamsJson.addProperty("ownerId", navigationActor.getPageActorItem().getUserId());
			
			BaseNavigationActor socialFeedActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
				setName("SocialFeedActor");
				setParamsString(configurationParamsJson.toString());
			}});
			
			socialFeedActor.setNavigationController(navigationActor.getNavigationController());
			socialFeedActor.setParent(navigationActor);
			NavigationActorView socialFeedActorView = DependencyResolver.resolve(socialFeedActor);
			
			((BaseNavigationActorView) socialFeedActorView).setLockChangeToolbar(true);
			
			socialFeedActorView.addResumeListener(new ViewResumeListener() {
				@Override
				public boolean onResume() {
					ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
						@Override
						public void run() {
							navigationActor.onNavigatedTo();
						}
					});
					return true;
				}
			});
			
			tabsContent.put(TAB_SOCIAL_TAG, (Fragment) socialFeedActorView);
			
			return (Fragment) socialFeedActorView;
		}
		
		@Nullable
		private Fragment getAgendaTabContent() {
			if(tabsContent.containsKey(TAB_AGENDA_TAG)) {
				return tabsContent.get(TAB_AGENDA_TAG);
			}
			
			final TabAgendaFragment agendaView = new TabAgendaFragment(navigationActor);
			
			tabsContent.put(TAB_AGENDA_TAG, agendaView);
			
			return agendaView;
		}
	}
	
	/**
	 * Shows the loading frame and hides the tab strip and pager while the actor loads; runs on the
	 * UI thread and only while the fragment is visible.
	 */
	private ExecuteOnViewClosure onCollectionLoadClosure = new ExecuteOnViewClosure() {
		@Override
		public void execute() {
			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(isFragmentVisible()) {
						loadingProgressFrame.setVisibility(View.VISIBLE);
						
						tabHeaderLayout.setVisibility(View.GONE);
						viewPager.setVisibility(View.GONE);
					}
				}
			});
		}
	};
	
	/**
	 * Builds the header and tabs, swaps the loading frame for the pager and sends any analytics
	 * event deferred by onActorVisible, clearing the flag so it is sent only once.
	 */
	private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
		@Override
		public void execute() {
			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(isFragmentVisible()) {
						
						setPageContent();
						
						loadingProgressFrame.setVisibility(View.GONE);
						viewPager.setVisibility(View.VISIBLE);
						
						if(isSendOpenScreenAfterLoad()) {
							analyticsSendOpenScreen();
							setSendOpenScreenAfterLoad(false);
						}
					}
				}
			});
		}
	};
	
	/**
	 * Minimum gap between accepted avatar taps; lastClickTime stores the elapsedRealtime of the
	 * last accepted tap.
	 */
	private static final int CLICK_DELAY_IN_MILLISECONDS = 600;
	private long lastClickTime = 0;
}
