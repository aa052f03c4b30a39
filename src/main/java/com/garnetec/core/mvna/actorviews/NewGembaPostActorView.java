/*
 * Shows the post form bound to NewGembaPostActor, where the user can publish a new post or save an
 * edited one. It runs either as a dialog with its own toolbar menu or as a normal screen that uses
 * the activity's options menu. View creation binds the actor, registers two closures, shows the
 * progress frame only in edit mode and asks the actor to load its data. Submitting shows the frame
 * and calls savePost when the actor allows it. The actor's closures run on the UI thread and do
 * nothing once the fragment is detached.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.garnetec.core.R;
import com.garnetec.core.databinding.FragmentNewGembaPostActorBinding;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.NewGembaPostActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Form of NewGembaPostActor (fragment_new_gemba_post_actor): title, area, task and report; the
 * toolbar's publish (or, when editing, save) item sends it.
 */
public class NewGembaPostActorView extends BaseDialogModeActorView<NewGembaPostActor> {

    /**
     * Localization section whose keys give the toolbar title for new and edited posts.
     */
    private static final String LOCALIZATION_GEMBA_KEY = "Gemba";

    private FragmentNewGembaPostActorBinding binding;

    /**
     * Called by the actor, for example after a save, to close the form; the keyboard is hidden
     * first.
     */
    private final ExecuteOnViewClosure dismissClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        hideKeyboard();
                        dismiss();
                    }
                }
            });
        }
    };

    /**
     * Hides the progress frame that edit mode shows during loading.
     */
    private final ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        loadingProgressFrame.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_gemba_post_actor, container, false);
        binding.setNavigationActor(navigationActor);
        View view = binding.getRoot();
        setCurrentActivity(getActivity());
        setHasOptionsMenu(true);
        setIsDialogMode(getDialog() != null);
        getUiVariables(view);
        setNavigationActorClosures();
        setToolbar();
        // In edit mode the frame stays up until the collection-loaded closure hides it, while a
        // new post starts without it.
        loadingProgressFrame.setVisibility(navigationActor.isEditMode() ? View.VISIBLE : View.GONE);
        // Requested after the closures are set, so the completion callback reaches this view.
        navigationActor.loadCollectionData();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // In dialog mode the menu goes into the internal toolbar, its clicks are routed to
        // onOptionsItemSelected, and menu is reassigned so that the visibility lines below act on
        // the toolbar menu.
        if (isDialogMode()) {
            // Clearing first keeps repeated menu creation from duplicating items.
            if (internalToolbar.getMenu() != null) internalToolbar.getMenu().clear();
            internalToolbar.inflateMenu(R.menu.menu_new_social_post);
            internalToolbar.setOnMenuItemClickListener(new androidx.appcompat.widget.Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
            menu = internalToolbar.getMenu();
        } else {
            inflater.inflate(R.menu.menu_new_social_post, menu);
        }
        // Exactly one of the two items is visible: publish for a new post, save in edit mode.
        menu.findItem(R.id.menu_submit_new_social_post).setVisible(!navigationActor.isEditMode());
        menu.findItem(R.id.menu_save_changed_social_post).setVisible(navigationActor.isEditMode());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_submit_new_social_post || id == R.id.menu_save_changed_social_post) {
            // When saving is not available the click is still consumed, but nothing happens.
            if (isAdded() && navigationActor.savePostAvailable()) {
                hideKeyboard();
                loadingProgressFrame.setVisibility(View.VISIBLE);
                navigationActor.savePost();
            }
            return true;
        } else if (id == android.R.id.home && isDialogMode()) {
            hideKeyboard();
            dismiss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setDismissClosure(dismissClosure);
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setDismissClosure(null);
        navigationActor.setOnCollectionLoadedClosure(null);
    }

    @Nonnull
    @Override
    protected String getToolbarTitle() {
        // Picks the title key by mode, for example EditPost when editing an existing post.
        return navigationActor.getLocalizedString(LOCALIZATION_GEMBA_KEY, navigationActor.isEditMode() ? "EditPost" : "NewPost");
    }
}
