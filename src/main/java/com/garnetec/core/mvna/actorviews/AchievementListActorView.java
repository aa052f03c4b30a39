/*
 * Shows one user's achievements as a grouped list, plus an overlay panel with the details of a
 * single achievement. onCreateView binds the views, sets up the adapter and registers two
 * callbacks on the actor, then shows the loading frame and asks the actor to load. The actor
 * answers through the two closures, and each closure moves its work to the UI thread. The loaded
 * callback either fills the adapter or decides on the empty placeholder, and the info callback
 * fills the overlay and reveals it. Comparing the viewed user's id with the signed-in user's id
 * decides the screen title, whether the placeholder may appear and whether the received date is
 * shown.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.dto.AchievementProgress;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.GroupedAchievementsItem;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.AchievementListActor;
import com.garnetec.core.utilities.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AchievementListActorView extends BaseNavigationActorView<AchievementListActor> {
    RecyclerView recyclerView;
    BaseCatalogRecyclerAdapter recyclerViewAdapter;
    FrameLayout achievementInfoView;
    TextView achievementInfoTitle;
    ImageView achievementInfoClose;
    SimpleDraweeView achievementInfoIcon;
    TextView achievementInfoDescription;
    TextView achievementInfoGetDate;
    RelativeLayout achievementEmptyPlaceholder;
    TextView achievementEmptyPlaceholderTitle;

    /**
     * The closures must be registered before loadAchievements is called, or the actor's answer
     * would have no receiver. The loading frame is made visible here and is hidden again only by
     * onAchievementsLoadedClosure.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_achievement_list_actor, container, false);

        getUiVariables(rootView);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setToolbar();
        setToolbarTitle();

        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadAchievements();
        return rootView;
    }

    /**
     * The base binding runs first, then each view is found by id in the inflated layout. If an id
     * is not in the layout, its field stays null.
     */
    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        this.recyclerView = rootView.findViewById(R.id.recycler_achievements_view);
        this.achievementInfoView = rootView.findViewById(R.id.frame_achievement_info_layout);
        this.achievementInfoTitle = rootView.findViewById(R.id.text_achievement_info_title);
        this.achievementInfoClose = rootView.findViewById(R.id.image_achievement_info_close);
        this.achievementInfoIcon = rootView.findViewById(R.id.image_achievement_info_icon);
        this.achievementInfoDescription = rootView.findViewById(R.id.text_achievement_info_description);
        this.achievementInfoGetDate = rootView.findViewById(R.id.text_achievement_info_get_date);
        this.achievementEmptyPlaceholder = rootView.findViewById(R.id.relative_empty_placeholder);
        this.achievementEmptyPlaceholderTitle = rootView.findViewById(R.id.text_empty_placeholder_title);
    }

    /**
     * The adapter is built from the item class and the row layout. It is handed the actor as its
     * parent model, so rows can reach the actor.
     */
    private void setUiValues() {
        this.recyclerViewAdapter = new BaseCatalogRecyclerAdapter(GroupedAchievementsItem.class, R.layout.partial_achievement_item);
        this.recyclerViewAdapter.setItemsParentModel(navigationActor);
        this.recyclerView.setAdapter(recyclerViewAdapter);
        this.recyclerView.setHasFixedSize(false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Views of type 1 are not kept in the recycled pool
        this.recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);

        // The empty-state text is read from the actor's localized strings under the key
        // "PlaceholderText".
        this.achievementEmptyPlaceholderTitle.setText(navigationActor.getActorLocalizedString("PlaceholderText"));
    }

    /**
     * Nothing is wired here. The overlay's close handlers are attached each time the info panel is
     * opened.
     */
    private void setUiEventHandlers() {
    }

    /**
     * There are three cases. If the viewed id equals the signed-in id, a fixed own-list title is
     * returned. If another user's profile is found, the prefix is joined with that profile's name.
     * If no profile is found, the prefix is joined with the unknown-user title.
     */
    @Nonnull
    @Override
    protected String getScreenTitle() {
        Integer currentUserId = AuthenticationManager.getInstance().getUserId();
        if (currentUserId.equals(navigationActor.getUserId())) {
            return "Мои достижения";
        }
        else {
            UserProfileItem partnerProfile = UserProfileManager.getInstance().getUserProfile(navigationActor.getUserId());
            if (partnerProfile != null) {
                return "Достижения ".concat(partnerProfile.getNameText());
            }
            else {
                return "Достижения ".concat(UserProfileManager.getInstance().getUnknownUserTitle());
            }
        }
    }

    /**
     * The toolbar text comes from the localized "Title" key and is separate from the screen title
     * built above.
     */
    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getActorLocalizedString("Title");
    }

    /**
     * This pairs with removeNavigationActorClosures, which clears the same two setters.
     */
    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnAchievementsLoadedClosure(this.onAchievementsLoadedClosure);
        navigationActor.setOpenAchievementsInfoClosure(this.openAchievementsInfoClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Setting both closures to null means the actor keeps no reference back into this view
        // once it is removed.
        navigationActor.setOnAchievementsLoadedClosure(null);
        navigationActor.setOpenAchievementsInfoClosure(null);
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        // An open-screen analytics event is sent each time the actor becomes visible, not only on
        // first creation.
        this.analyticsSendOpenScreen();
    }

    ExecuteWithParamOnViewClosure<LinkedList<GroupedAchievementsItem>> onAchievementsLoadedClosure = new ExecuteWithParamOnViewClosure<LinkedList<GroupedAchievementsItem>>() {
        @Override
        public void execute(@Nullable final LinkedList<GroupedAchievementsItem> achievements) {
            // The work is posted to the UI thread because the views below may only be changed
            // there.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A non-empty list replaces the adapter's items and hides the placeholder. If
                    // the list is null or empty and the viewed user is the signed-in user, the
                    // placeholder is shown. If it is null or empty for another user, the
                    // placeholder is left as it was.
                    if (achievements != null && !achievements.isEmpty()) {
                        recyclerViewAdapter.setChildItems(achievements);
                        achievementEmptyPlaceholder.setVisibility(View.GONE);
                    } else if (AuthenticationManager.getInstance().getUserId().equals(navigationActor.getUserId())){
                        achievementEmptyPlaceholder.setVisibility(View.VISIBLE);
                    }
                    // The loading frame is hidden in every branch, including an empty or null
                    // result.
                    loadingProgressFrame.setVisibility(View.GONE);
                }
            });
        }
    };

    ExecuteWithParamOnViewClosure<AchievementProgress> openAchievementsInfoClosure = new ExecuteWithParamOnViewClosure<AchievementProgress>() {
        @Override
        public void execute(@Nullable final AchievementProgress achievement) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    achievementInfoTitle.setText(achievement.getAchievementTitle());
                    achievementInfoDescription.setText(achievement.getAchievementSubtitle());
                    BindingAdapters.setImageId(achievementInfoIcon, achievement.getAchievementImageFileId(), false, true);
                    // The received date is shown only when the achievement is reached and the
                    // viewed user is the signed-in user. In every other case the date line is
                    // hidden, so a value left over from an earlier achievement is not shown.
                    if (achievement.isReached() && navigationActor.getUserId() == AuthenticationManager.getInstance().getUserId().intValue()) {
                        // createdAt is parsed in the default date time zone and then printed as
                        // day.month.four-digit year, after the localized "Received" label and a
                        // space.
                        Date date = DateUtils.parseDate(achievement.getCreatedAt(), null, DateUtils.getDefaultDateTimeZone(), null);
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy");
                        String formattedDate = dateFormatter.format(date);
                        achievementInfoGetDate.setText(navigationActor.getActorLocalizedString("Received") + " " + formattedDate);
                        achievementInfoGetDate.setVisibility(View.VISIBLE);
                    } else {
                        achievementInfoGetDate.setVisibility(View.GONE);
                    }
                    // Both the close icon and a tap anywhere on the overlay hide the panel. These
                    // listeners are set again on every open, replacing the previous ones.
                    achievementInfoClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            achievementInfoView.setVisibility(View.GONE);
                        }
                    });
                    achievementInfoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            achievementInfoView.setVisibility(View.GONE);
                        }
                    });
                    achievementInfoView.setVisibility(View.VISIBLE);
                }
            });
        }
    };
}
