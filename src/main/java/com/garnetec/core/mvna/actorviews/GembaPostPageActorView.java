/*
 * Shows one feed post on a page backed by a GembaPostPageActor. A data-bound layout displays a
 * progress frame until the actor reports that its data has loaded; then the loaded post is bound
 * and the content shows. The actor drives these state changes through two closures: onCreateView
 * registers them before it starts the load, and removeNavigationActorClosures clears them. An
 * options menu with edit and delete appears only to the post's owner, and delete asks for
 * confirmation first. Start and end content-view analytics follow visibility, and the open-screen
 * event waits for the load when no item exists yet.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.databinding.FragmentGembaPostPageActorBinding;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BasePageActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.GembaPostPageActor;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GembaPostPageActorView extends BasePageActorView<GembaPostPageActor> {


	private static final String LOCALIZATION_CORE_CANCEL_BUTTON_KEY = "Alert.CancelButton";
	private static final String LOCALIZATION_TITLE_KEY = "Title";
	private static final String LOCALIZATION_SOCIAL_FEED_KEY = "SocialFeed";
	private static final String LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY = "ActionsMenu";
	private static final String LOCALIZATION_SOCIAL_FEED_EDIT_KEY = "Edit";
	private static final String LOCALIZATION_SOCIAL_FEED_DELETE_KEY = "Delete";
	private static final String LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY = "DeletePost";
	private static final String LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_TITLE_KEY = "ConfirmTitle";
	private static final String LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_MESSAHE_KEY = "ConfirmMessage";
	private static final String LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_BUTTON_KEY = "ConfirmButton";

	private static final String TAG = "GembaPostPageActorView";

	private LinearLayout pageContentView;
	private MenuItem editMenuItem;
	private MenuItem removeMenuItem;

	private CommentsRecyclerView commentsView;

	private FragmentGembaPostPageActorBinding binding;

	/**
	 * The actor calls this once the data has loaded. It swaps the progress frame for the content
	 * and sends any deferred open-screen event exactly once. The flag is cleared afterwards so a
	 * later reload does not send the event again.
	 */
	private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
		@Override
		public void execute() {
			// Loader callbacks may arrive off the UI thread, so view work is posted to it and
			// skipped only when the views are gone; a hidden actor is filled all the same.
			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getView() != null) {
						setPageContent();

						loadingProgressFrame.setVisibility(View.GONE);
						pageContentView.setVisibility(View.VISIBLE);

						if (isSendOpenScreenAfterLoad()) {
							analyticsSendOpenScreen();
							setSendOpenScreenAfterLoad(false);
						}
					}
				}
			});
		}
	};

	/**
	 * The actor calls this when a load starts. It is the reverse of onCollectionLoadedClosure,
	 * with the same UI-thread posting and missing-view guard.
	 */
	private ExecuteOnViewClosure onCollectionLoadClosure = new ExecuteOnViewClosure() {
		@Override
		public void execute() {
			getCurrentActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (getView() != null) {
						loadingProgressFrame.setVisibility(View.VISIBLE);
						pageContentView.setVisibility(View.GONE);
					}
				}
			});
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The menu stays off while the view is built; onActorVisible turns it on only when the
		// page is reached through navigation.
		setHasOptionsMenu(false);
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gemba_post_page_actor, container, false);
		binding.setItemParent(navigationActor);

		View rootView = binding.getRoot();

		// The order matters here. The closures call getCurrentActivity, so the activity is set
		// first. setUiValues uses the views that getUiVariables looks up. The closures are
		// registered before loadCollectionData so that the load's callbacks reach this view.
		setCurrentActivity(getActivity());
		getUiVariables(rootView);
		setUiValues();
		setNavigationActorClosures();

		loadCollectionData();

		return rootView;
	}

	@Override
	protected void setUiValues() {
		super.setUiValues();
		commentsView.setNavigationActor(navigationActor);
		binding.setCommentsView(commentsView);
		// The page opens in the loading state until onCollectionLoadedClosure reverses it.
		loadingProgressFrame.setVisibility(View.VISIBLE);
		pageContentView.setVisibility(View.GONE);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setToolbar();
		setToolbarTitle();
	}

	@Override
	protected void onActorVisible(boolean isFromNavigation) {
		super.onActorVisible(isFromNavigation);
		// Only navigation changes the toolbar and menu; onActorInvisible turns the menu back off
		// in the same case.
		if(isFromNavigation){
			setToolbar();
			setHasOptionsMenu(true);
		}

		// If the item is already loaded, the start and open-screen events go out now. Otherwise
		// the flag defers the open-screen event to onCollectionLoadedClosure, and setPageContent
		// sends the start event.
		if (navigationActor.getPageActorItem() != null) {
			AnalyticsUtils.getInstance().sendStartContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());
			analyticsSendOpenScreen();
		} else {
			setSendOpenScreenAfterLoad(true);
		}
	}

	@Override
	protected void onActorInvisible(boolean isFromNavigation) {
		// The end event is sent under the same non-null item condition that guards the start
		// event.
		if (navigationActor.getPageActorItem() != null) {
			AnalyticsUtils.getInstance().sendEndContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());
		}
		if (isFromNavigation) {
			setHasOptionsMenu(false);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_social_post_page, menu);
		editMenuItem = menu.findItem(R.id.menu_sppa_edit);
		removeMenuItem = menu.findItem(R.id.menu_sppa_remove);

		editMenuItem.setTitle(navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY, LOCALIZATION_SOCIAL_FEED_EDIT_KEY));
		removeMenuItem.setTitle(navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_ACTION_MENU_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_KEY));

		// While the item is still null, both actions stay hidden; setPageContent shows them later
		// if the loaded post belongs to the user.
		if (navigationActor.getPageActorItem() != null && navigationActor.getPageActorItem().isOwner()) {
			editMenuItem.setVisible(true);
			removeMenuItem.setVisible(true);
		} else {
			editMenuItem.setVisible(false);
			removeMenuItem.setVisible(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_sppa_edit) {
			navigationActor.editPost();
			return true;
		}

		if (id == R.id.menu_sppa_remove) {
			// This only opens the confirmation dialog; the actual deletion happens in onPositive.
			deletePost();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context-menu selections all go to the comments view, and its return value decides
		// whether the event was handled.
		return commentsView.onContextItemSelected(item);
	}

	@Override
	protected void getUiVariables(@Nonnull View rootView) {
		super.getUiVariables(rootView);
		pageContentView = (LinearLayout) rootView.findViewById(R.id.linear_page_content);
		commentsView = (CommentsRecyclerView) rootView.findViewById(R.id.comments_layout);
	}

	@Override
	protected void removeNavigationActorClosures() {
		super.removeNavigationActorClosures();
		// Clearing the closures stops the actor from calling into this view after it is torn down.
		navigationActor.setOnCollectionLoadedClosure(null);
		navigationActor.setOnCollectionLoadClosure(null);
	}

	@Override
	protected void setNavigationActorClosures() {
		super.setNavigationActorClosures();
		navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
		navigationActor.setOnCollectionLoadClosure(onCollectionLoadClosure);
	}

	protected void loadCollectionData() {
		navigationActor.loadCollectionData();
	}

	private void setPageContent() {
		GembaFeedPostItem item = navigationActor.getPageActorItem();
		if (item != null) {
			// The start event is sent each time a non-null item is applied, so every reload sends
			// it again.
			AnalyticsUtils.getInstance().sendStartContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());

			// Repeats the owner check from onCreateOptionsMenu, because the menu may have been
			// built before the item loaded and hidden both items; a menu not built yet gets them
			// from onCreateOptionsMenu.
			if (editMenuItem == null || removeMenuItem == null) {
			} else if (item.isOwner()) {
				editMenuItem.setVisible(true);
				removeMenuItem.setVisible(true);
			} else {
				editMenuItem.setVisible(false);
				removeMenuItem.setVisible(false);
			}

			// notifyChange makes the binding re-evaluate all of its expressions against the newly
			// set item.
			binding.setItem(item);
			binding.notifyChange();
		}
	}

	private void deletePost() {
		GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(
				navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_TITLE_KEY),
				navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_MESSAHE_KEY),
				navigationActor.getLocalizedString(LOCALIZATION_SOCIAL_FEED_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_ALERT_KEY, LOCALIZATION_SOCIAL_FEED_DELETE_CONFIRM_BUTTON_KEY),
				navigationActor.getCoreLocalizedString(LOCALIZATION_CORE_CANCEL_BUTTON_KEY),
				new ErrorDialogButtonClosure() {
					@Override
					public void onPositive() {
						// The actor's deletePost result decides what happens next. On true, the
						// page navigates back and then runs the post-changed closure, if one is
						// set, so its owner can react. On false, nothing further happens here.
						if (navigationActor.deletePost()) {
							// Both steps run as one task submitted under the actor, so the closure
							// always runs after navigateBack.
							ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
								@Override
								public void run() {
									navigationActor.getNavigationController().navigateBack();
									if (navigationActor.getOnPostChangedClosure() != null) {
										navigationActor.getOnPostChangedClosure().execute();
									}
								}
							});
						}
					}

					@Override
					public void onNegative() {
					}
				}
		);
	}

	@Nonnull
	@Override
	protected String getScreenTitle() {
		// This returns a fixed literal, the same one getToolbarTitle returns, instead of a
		// localized lookup.
		return "Запись";
	}

	@Nonnull
	@Override
	protected String getToolbarTitle() {
		// This must match getScreenTitle, since both return the same literal.
		return "Запись";
	}
}
