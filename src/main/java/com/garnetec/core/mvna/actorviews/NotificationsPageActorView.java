/*
 * Shows a single notification from NotificationsPageActor: onCreateView fills the title and
 * message from the actor once and sets the toolbar to the same title. Nothing is registered with
 * the actor, so later changes to it appear only when the view is created again.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.NotificationsPageActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One notification's title and message (fragment_notifications_page_actor).
 */
public class NotificationsPageActorView extends BaseNavigationActorView<NotificationsPageActor> {

    private TextView titleText;
    private TextView messageText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications_page_actor, container, false);
        setCurrentActivity(getActivity());
        getUiVariables(view);
        titleText.setText(navigationActor.getTitle());
        messageText.setText(navigationActor.getMessage());
        // A null or empty message hides its view entirely, so the title stands alone without a
        // blank gap.
        messageText.setVisibility(navigationActor.getMessage() == null || navigationActor.getMessage().isEmpty() ? View.GONE : View.VISIBLE);
        setToolbar();
        return view;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        titleText = view.findViewById(R.id.text_notification_title);
        messageText = view.findViewById(R.id.text_notification_message);
    }

    /**
     * There are no closures to register or clear, since the actor is only read in onCreateView.
     */
    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }
}
