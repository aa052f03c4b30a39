/*
 * Shows a full-screen, non-cancelable fallback page with a localized message and a button that
 * reloads the app configuration. onCreate fixes the dialog style, and onCreateView looks up the
 * views, fills in text and actor colors, wires the button and sets up the toolbar with the actor's
 * page title. The reload runs on a background thread through the shared executor, so the UI stays
 * responsive. The image is hidden in landscape and shown again in portrait when the configuration
 * changes.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.navigationactors.FallbackActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class FallbackActorView extends BaseDialogModeActorView<FallbackActor> {
    private ImageView fallbackImage;
    private TextView fallbackMessage;
    private TextView reloadConfigButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot dismiss this page; it closes only through home in
        // dialog mode or through other code.
        setCancelable(false);
        // STYLE_NO_FRAME with the base theme draws the dialog without a frame.
        setStyle(STYLE_NO_FRAME, R.style.GarnetecBaseTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fallback_actor, container, false);
        setIsDialogMode(getDialog() != null);
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();

        setToolbar();

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This check runs only on a configuration change, not when the view is first created.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fallbackImage.setVisibility(View.VISIBLE);
        } else {
            fallbackImage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isDialogMode()) {
                    // Home closes the page only in dialog mode; otherwise the superclass handles
                    // it.
                    dismiss();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);

        analyticsSendOpenScreen();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getPageTitle();
    }

    @Override
    protected void setToolbar() {
        super.setToolbar();
        // The title is set each time the toolbar is set up, so the actor's page title always
        // follows.
        setToolbarTitle();
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);

        fallbackImage = view.findViewById(R.id.image_fallback);
        fallbackMessage = view.findViewById(R.id.text_fallback_message);
        reloadConfigButton = view.findViewById(R.id.button_reload_config);
    }

    private void setUiValues() {
        fallbackMessage.setText(navigationActor.getActorLocalizedString("Message"));

        reloadConfigButton.setText(navigationActor.getActorLocalizedString("Button"));
        reloadConfigButton.setTextColor(navigationActor.getPanelForegroundColor());
        // Requires the button's current background drawable to be a GradientDrawable; any other
        // drawable type makes this cast throw.
        GradientDrawable backgroundDrawable = (GradientDrawable) reloadConfigButton.getBackground().getCurrent();
        backgroundDrawable.setColor(navigationActor.getPanelBackgroundColor());
    }

    private void setUiEventHandlers() {
        reloadConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload is submitted together with the actor so it runs off the UI thread
                // instead of inside the click handler.
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        AppConfigurationManager.getInstance().reloadConfiguration();
                    }
                });
            }
        });
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "В разработке";
    }
    
    @Override
    protected void removeNavigationActorClosures() {
        // do nothing
    }

    @Override
    protected void setNavigationActorClosures() {
        // do nothing
    }
}
