/*
 * Adds a forbidden-error placeholder to pages that may run as dialogs. getUiVariables finds the
 * placeholder views, and setUiValues fills them with localized text. setNavigationActorClosures
 * hands a BasePageActor a closure that, when run, moves to the UI thread, hides the loading frame,
 * resets the toolbar, clears the menu and shows the placeholder. removeNavigationActorClosures
 * clears that closure again.
 */
package com.garnetec.core.mvna.actorviews.base;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.utilities.LocalizationManager;

import javax.annotation.Nonnull;

public abstract class BaseDialogModePageActorView<ActorType extends BaseNavigationActor> extends BaseDialogModeActorView<ActorType>{
    private static final String TAG = "BaseDialogModePageActorView";
    public static final String LOCALIZATION_FORBIDDEN_ERROR_KEY = "ForbiddenError";
    public static final String LOCALIZATION_FORBIDDEN_ERROR_TITLE_KEY = "Title";
    public static final String LOCALIZATION_FORBIDDEN_ERROR_MESSAGE_KEY = "Message";

    /**
     * Stays null when the layout lacks the placeholder id, which turns off both the text setup and
     * the placeholder display.
     */
    private RelativeLayout forbiddenErrorPlaceholderView;
    private TextView forbiddenErrorPlaceholderTitle;
    private TextView forbiddenErrorPlaceholderMessage;
    /**
     * Captured in onCreateOptionsMenu so the forbidden closure can clear its items later; it is
     * null until the menu is created.
     */
    private Menu menu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);

        forbiddenErrorPlaceholderView = (RelativeLayout) view.findViewById(R.id.partial_forbidden_error_placeholder);
        forbiddenErrorPlaceholderTitle = (TextView) view.findViewById(R.id.text_error_placeholder_title);
        forbiddenErrorPlaceholderMessage = (TextView) view.findViewById(R.id.text_error_placeholder_message);
    }

    protected void setUiValues() {
        // Only the container is checked, so the title and message views must exist whenever it
        // does.
        if (forbiddenErrorPlaceholderView != null){
            forbiddenErrorPlaceholderTitle.setText(LocalizationManager.getCoreLocalizedString(
                    LOCALIZATION_FORBIDDEN_ERROR_KEY,
                    LOCALIZATION_FORBIDDEN_ERROR_TITLE_KEY)
            );

            forbiddenErrorPlaceholderMessage.setText(LocalizationManager.getCoreLocalizedString(
                    LOCALIZATION_FORBIDDEN_ERROR_KEY,
                    LOCALIZATION_FORBIDDEN_ERROR_MESSAGE_KEY)
            );
        }
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Only BasePageActor actors accept the placeholder closure; other actor types are left
        // untouched here and when registering.
        if(navigationActor instanceof BasePageActor) {
            ((BasePageActor) navigationActor).setOnShowForbiddenPlaceholderClosure(null);
        }
    }

    @Override
    protected void setNavigationActorClosures() {
        if(navigationActor instanceof BasePageActor) {
            ((BasePageActor) navigationActor).setOnShowForbiddenPlaceholderClosure(onShowForbiddenPlaceholderClosure);
        }
    }


    /**
     * Its work is posted to the UI thread and rechecked there with isFragmentVisible, which in
     * dialog mode requires a showing dialog.
     */
    protected ExecuteOnViewClosure onShowForbiddenPlaceholderClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isFragmentVisible()) {
                        loadingProgressFrame.setVisibility(View.GONE);
                        // Calls BaseDialogModeActorView's setToolbar directly, bypassing any
                        // subclass override, so in dialog mode the close icon is still set; the
                        // title is then cleared through normal virtual dispatch.
                        BaseDialogModePageActorView.super.setToolbar();
                        BaseDialogModePageActorView.this.clearToolbarTitle();
                        if (menu != null){
                            menu.clear();
                        }
                        if (forbiddenErrorPlaceholderView != null) {
                            forbiddenErrorPlaceholderView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    };
}
