/*
 * Shows an onboarding list of apprentices: a recycler view with header rows (an add button, a
 * mentoring-requests button and an optional title) followed by user profile rows, all driven by
 * the navigation actor. When the screen becomes visible, it either shows a placeholder or clears
 * the list and asks the actor to reload. Loaded pages come back through onUserItemsLoadedClosure,
 * which switches to the UI thread and decides which header rows, loading footer, not-found frame
 * or network error placeholder to show. The actor can also ask for a removal confirmation dialog
 * through a closure that is registered and cleared with the other actor closures; confirming runs
 * removeUser on a background thread.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.facebook.drawee.view.SimpleDraweeView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Extends the generic catalog view with UserProfileItem as the row type, so the base class's
 * adapter, recycler view, progress frame and search frame fields are reused here.
 */
public class OnboardingApprenticesListActorView extends BaseCatalogActorView<UserProfileItem, OnboardingApprenticesListActor> {

    private RelativeLayout userPlaceholder;
    private TextView userPlaceholderTitle;
    private MenuItem searchButton;
    /**
     * The most recently shown confirmation dialog; its button listeners dismiss it through this
     * field rather than through a local variable.
     */
    private AlertDialog dialog;

    public OnboardingApprenticesListActorView() {
        // Field initializers run before the constructor body, so onUserItemsLoadedClosure already
        // exists here and replaces the base class's load callback.
        onItemsLoadedClosure = onUserItemsLoadedClosure;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding_list_apprentice_actor, container, false);

        // The order matters. getUiVariables must run first because later steps write into the
        // views it finds; for example, setUiValues fills userPlaceholderTitle and
        // setRecyclerAdapter attaches to the recycler view.
        getUiVariables(v);
        setUiEventHandlers();
        setUiValues();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        calculateAndSetLoadItemsCount();

        // The progress frame stays visible until a load callback, or the removal flow, hides it.
        loadingProgressFrame.setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu appbarMenu, MenuInflater inflater) {

        this.appbarMenu = appbarMenu;

        // Clearing first keeps repeated menu creation from stacking duplicate items.
        appbarMenu.clear();

        if (navigationActor.isSearchEnabled()) {
            inflater.inflate(R.menu.menu_contacts_catalog, appbarMenu);

            // searchButton stays null when search is disabled, so the load callback null-checks it
            // before changing its visibility.
            searchButton = appbarMenu.findItem(R.id.menu_base_catalog_search);

            Drawable icon = appbarMenu.findItem(R.id.menu_base_catalog_search).getIcon();

            if (icon != null) {
                // mutate() gives this icon its own drawable state, so the tint does not spread to
                // other users of the same resource.
                icon.mutate();
                icon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);

        analyticsSendOpenScreen();

        // The placeholder branch starts no load. The other branch clears the rows first so the
        // fresh results are not appended after stale ones.
        if (navigationActor.showUserPlaceholder()) {
            userPlaceholder.setVisibility(View.VISIBLE);
        } else {
            userPlaceholder.setVisibility(View.GONE);
            loadingProgressFrame.setVisibility(View.VISIBLE);
            catalogRecyclerAdapter.clearChildItems();
            navigationActor.loadItems(true, true);
        }
    }

    @Override
    @Nullable
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    @Override
    protected void getUiVariables(@Nonnull View v) {
        super.getUiVariables(v);

        userPlaceholder = (RelativeLayout) v.findViewById(R.id.onboarding_user_placeholder);
        userPlaceholderTitle = (TextView) v.findViewById(R.id.placeholder_title);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();

        userPlaceholderTitle.setText(navigationActor.getUserPlaceholderTitle());
    }

    @Override
    protected void setRecyclerAdapter() {
        // The adapter maps each item class to a layout. UserProfileItem is the default row type,
        // and the three inner header classes each get their own layout.
        BaseCatalogRecyclerAdapter adapter = new BaseCatalogRecyclerAdapter<>(UserProfileItem.class, R.layout.partial_onboarding_list_trainee_item);
        adapter.addItemType(AddApprenticeButton.class, R.layout.partial_onboarding_apprentices_list_add_button);
        adapter.addItemType(MentoringRequestsButton.class, R.layout.partial_onboarding_apprentices_list_mentoring_requests_button);
        adapter.addItemType(ApprenticeTitle.class, R.layout.partial_onboarding_apprentices_list_title);
        adapter.setItemsParentModel(navigationActor);

        catalogRecyclerAdapter = adapter;

        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        // A decoration is added on every call; onCreateView calls this method once per view
        // creation.
        catalogRecyclerView.addItemDecoration(new SimpleDividerUsersDecoration(getContext()));
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();

        // Passing null unregisters the dialog closure, so the actor no longer calls back into this
        // view.
        navigationActor.setShowRemoveUserConfirmationClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();

        navigationActor.setShowRemoveUserConfirmationClosure(showRemoveTraineeConfirmationClosure);
    }

    @Override
    protected void setToolbar() {
        super.setToolbar();

        setToolbarTitle();
        setToolbarColor();
    }

    /*
    Closures
     */
    private ExecuteWithParamsOnViewClosure<UserProfileItem, ExecuteWithParamOnViewClosure> showRemoveTraineeConfirmationClosure = new ExecuteWithParamsOnViewClosure<UserProfileItem, ExecuteWithParamOnViewClosure>() {
        @Override
        public void execute(@Nullable final UserProfileItem userProfileItem, @Nullable final ExecuteWithParamOnViewClosure onPositiveClosure) {

            hideKeyboard();

            ImageView closeButton;
            SimpleDraweeView userProfileIcon;
            TextView userNameText;
            TextView confirmationText;
            TextView positiveButton;
            TextView negativeButton;

            // The layout is inflated with no parent because the AlertDialog supplies the container
            // when setView is used.
            View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_onboarding_add_apprentice_confirmation, null);

            AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

            closeButton = (ImageView) v.findViewById(R.id.image_close_button);
            userProfileIcon = (SimpleDraweeView) v.findViewById(R.id.image_user_profile_icon);
            userNameText = (TextView) v.findViewById(R.id.text_user_name);
            confirmationText = (TextView) v.findViewById(R.id.text_confirmation);
            positiveButton = (TextView) v.findViewById(R.id.text_positive_button);
            negativeButton = (TextView) v.findViewById(R.id.text_negative_button);

            closeButton.setColorFilter(getResources().getColor(R.color.otla_close_confirmation_color), PorterDuff.Mode.SRC_IN);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            BindingAdapters.setUserProfileIcon(
                    userProfileIcon,
                    userProfileItem,
                    getResources().getDimensionPixelSize(R.dimen.otla_confirmation_user_profile_icon_size),
                    getResources().getDimensionPixelSize(R.dimen.otla_confirmation_user_profile_generated_icon_textSize)
            );

            // A null item still opens the dialog, but with an empty name.
            userNameText.setText(userProfileItem != null ? userProfileItem.getNameText() : "");

            confirmationText.setText(navigationActor.getActorLocalizedString("ConfirmationText"));

            positiveButton.setText(navigationActor.getActorLocalizedString("RemoveButton"));
            positiveButton.setTextColor(navigationActor.getAccentTextColor());
            // The button background must currently resolve to a GradientDrawable; otherwise this
            // cast throws ClassCastException.
            GradientDrawable bgShape = (GradientDrawable)positiveButton.getBackground().getCurrent();
            bgShape.setColor(navigationActor.getAccentColor());
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The progress frame is shown before dismissing the dialog and is hidden only
                    // after removeUser returns on the background thread.
                    loadingProgressFrame.setVisibility(View.VISIBLE);

                    dialog.dismiss();

                    // removeUser runs off the UI thread, and onPositiveClosure is passed through
                    // to the actor unchanged; only the progress-frame update is posted back to the
                    // UI thread.
                    ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                        @Override
                        public void run() {

                            navigationActor.removeUser(userProfileItem, onPositiveClosure);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingProgressFrame.setVisibility(View.GONE);
                                }
                            });

                        }
                    });
                }
            });

            negativeButton.setText(navigationActor.getCoreLocalizedString("Alert.CancelButton"));
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            alert.setView(v);
            alert.create();
            // show() both builds and displays the dialog. The result is stored so all three
            // buttons can dismiss the same instance.
            dialog = alert.show();
        }
    };

    /**
     * Receives each loaded page, possibly from a background thread, so all view work is wrapped in
     * runOnUiThread.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<UserProfileItem> collectionChildItems) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is the success branch: items are present and either non-empty or no
                    // search is active. With no search and zero items it still runs and adds the
                    // header rows; a search for "ann" returning zero items falls through to the
                    // later branches.
                    if (collectionChildItems != null && collectionChildItems.getItems() != null && (collectionChildItems.getItems().size() > 0 || navigationActor.getSearchString() == null || navigationActor.getSearchString().isEmpty())) {
                        // A pull-to-refresh replaces every row. The two buttons are re-added, and
                        // the title is added only when there are users to list under it.
                        if (swipeRefreshLayout.isRefreshing()) {
                            catalogRecyclerAdapter.clearChildItems();
                            loadedChildItems.clear();

                            catalogRecyclerAdapter.addChildItem(new AddApprenticeButton());
                            catalogRecyclerAdapter.addChildItem(new MentoringRequestsButton());
                            if (collectionChildItems.getItems().size() > 0) {
                                catalogRecyclerAdapter.addChildItem(new ApprenticeTitle());
                            }
                        } else {
                            // Without a refresh, header rows are added only when the adapter is
                            // empty and no search is active, which means the first page. Search is
                            // offered only if that page had users.
                            if (catalogRecyclerAdapter.getItemCount() == 0 && (navigationActor.getSearchString() == null || navigationActor.getSearchString().isEmpty())) {
                                catalogRecyclerAdapter.addChildItem(new AddApprenticeButton());
                                catalogRecyclerAdapter.addChildItem(new MentoringRequestsButton());
                                if (collectionChildItems.getItems().size() > 0) {
                                    catalogRecyclerAdapter.addChildItem(new ApprenticeTitle());
                                    if (searchButton != null)
                                        searchButton.setVisible(true);
                                } else {
                                    if (searchButton != null)
                                        searchButton.setVisible(false);
                                }
                            }
                        }

                        // loadedChildItems mirrors the adapter's user rows, so both lists are
                        // cleared and extended together.
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        loadedChildItems.addAll(collectionChildItems.getItems());
                        searchNotFoundFrame.setVisibility(View.GONE);
                        // A full page suggests more data, so the loading footer stays. For
                        // example, with a load count of 20, a page of 20 items keeps the footer
                        // and a page of 13 removes it. The null check guards the unboxing in the
                        // comparison.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            catalogRecyclerAdapter.showLoading(true);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        catalogRecyclerAdapter.showLoading(false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });
                        // The retry closure reloads from scratch and shows the progress frame
                        // again.
                        showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                            @Override
                            public void execute() {
                                navigationActor.loadItems(true, true);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    } else {
                        // This is reached for a null result, an empty page while searching, or an
                        // error when rows already exist. A non-null search string with an empty
                        // adapter shows the not-found message built from that string.
                        if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                            searchNotFoundFrame.setVisibility(View.VISIBLE);
                            searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class,"NoResultsForRequest",new String[]{navigationActor.getSearchString()}));
                            catalogRecyclerAdapter.showLoading(false);
                        } else {

                            // Otherwise the two buttons are ensured without the title row, and
                            // search is hidden because there are no users to search.
                            if (catalogRecyclerAdapter.getItemCount() == 0) {
                                catalogRecyclerAdapter.addChildItem(new AddApprenticeButton());
                                catalogRecyclerAdapter.addChildItem(new MentoringRequestsButton());
                            }

                            catalogRecyclerAdapter.showLoading(false);
                            if (searchButton != null)
                                searchButton.setVisible(false);
                        }
                    }

                    // Every branch ends here, so the progress frame and the refresh spinner are
                    // always cleared once a page has been handled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);

                }
            });

        }
    };

    @Override
    @Nonnull
    protected String getScreenTitle(){
        // A fixed literal that is not looked up through the actor's localized strings, unlike the
        // toolbar title.
        return "Мои ученики";
    }

    /*
    Item holders types
     */
    public class AddApprenticeButton {
        /**
         * The header row classes are inner (non-static) so their getters can read text from the
         * enclosing view's navigationActor.
         */
        public String getButtonText() {
            return navigationActor.getActorLocalizedString("AddButton");
        }
    }

    public class MentoringRequestsButton {
        public String getButtonText() {
            return navigationActor.getActorLocalizedString("RequestsTitle");
        }

        public String getButtonRequestsCount() {
            // The count is passed through as the String the actor returns.
            return navigationActor.getMentoringRequestsCount();
        }
    }

    public class ApprenticeTitle {
        public String getTitle() {
            return navigationActor.getActorLocalizedString("HeaderText");
        }
    }

    /*
    Item Decorators
     */
    public static class SimpleDividerUsersDecoration extends RecyclerView.ItemDecoration {

        /**
         * The divider drawable is loaded once in the constructor; context is kept to read the
         * left-inset dimension on every draw.
         */
        private Drawable mDivider;
        private Context context;

        public SimpleDividerUsersDecoration(@Nonnull Context context) {
            mDivider = AppCompatResources.getDrawable(context, R.drawable.mcla_items_line_divider);
            this.context = context;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider starts at a fixed left inset and runs to the parent's right padding
            // edge.
            int left = context.getResources().getDimensionPixelSize(R.dimen.mcla_items_divider_paddingLeft);
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Stopping at childCount - 1 means the last attached child never gets a divider.
            // Header rows are skipped because only views with the profile item id qualify.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);

                if (child.getId() != R.id.relative_onboarding_apprentice_list_profile_item) {
                    continue;
                }

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider sits just below the child's bottom margin, and its height is the
                // drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                // It is drawn in onDrawOver, so it paints on top of the child views rather than
                // beneath them.
                mDivider.draw(c);
            }
        }
    }

}
