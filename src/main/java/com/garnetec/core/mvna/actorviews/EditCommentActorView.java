/*
 * Lets the user edit one comment, in a screen that runs either as a dialog or as an embedded page.
 * onCreateView fills the text field with the actor's current comment, focuses it and asks for the
 * soft keyboard. A text watcher then enables the save menu item only when the text is non-empty
 * and differs from the stored comment. The menu goes into the internal toolbar in dialog mode or
 * into the host's options menu otherwise, and both routes end in onOptionsItemSelected, where a
 * save calls the actor and closes the screen when the actor returns true.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.navigationactors.EditCommentActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class EditCommentActorView extends BaseDialogModeActorView<EditCommentActor> {

    private EditText commentEditText;
    private Menu menu;
    private MenuItem saveCommentButton;

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getLocalizedString("Comments", "Comment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_comment_actor, container, false);
        setHasOptionsMenu(true);
        // Dialog mode is decided once, by whether this fragment currently has a Dialog.
        setIsDialogMode(getDialog() != null);
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setToolbar();
        loadingProgressFrame.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle();
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);

        analyticsSendOpenScreen();
    }

    @Override
    protected void removeNavigationActorClosures() {

    }

    @Override
    protected void setNavigationActorClosures() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (isDialogMode()) {
            if (internalToolbar.getMenu() != null) {
                // Clearing first keeps a repeated onCreateOptionsMenu from stacking duplicate
                // items on the toolbar.
                internalToolbar.getMenu().clear();
            }
            internalToolbar.inflateMenu(R.menu.menu_edit_comment);
            // Routes toolbar clicks into onOptionsItemSelected so both modes share the same save
            // and close handling.
            internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onOptionsItemSelected(item);
                }
            });
            menu = internalToolbar.getMenu();
        } else {
            inflater.inflate(R.menu.menu_edit_comment, menu);
        }

        if (menu != null) {
            saveCommentButton = menu.findItem(R.id.menu_save_changed_comment);
            Drawable saveCommentDrawable = saveCommentButton.getIcon();
            if (saveCommentDrawable != null) {
                // mutate gives this icon its own state, so the tint does not spread to other uses
                // of the same drawable.
                saveCommentDrawable.mutate();
                saveCommentDrawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
        }
        this.menu = menu;
        // Save starts disabled until the text changes; a menu built again keeps the text's state.
        changeSaveButton(commentEditText != null && commentEditText.getText() != null
                && commentEditText.getText().length() > 0
                && !commentEditText.getText().toString().equals(navigationActor.getCommentText()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_save_changed_comment) {
            if (isAdded()) {
                hideKeyboard();
                loadingProgressFrame.setVisibility(View.VISIBLE);
                // The save runs synchronously on this thread; the screen closes only on a true
                // result, and the progress frame is hidden again either way.
                if (navigationActor.saveComment(commentEditText.getText().toString())) {
                    dismiss();
                }
                loadingProgressFrame.setVisibility(View.GONE);
            }
        } else if (itemId == android.R.id.home && isDialogMode()) {
            dismiss();
        }

        // The superclass is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        commentEditText = view.findViewById(R.id.edittext_comment);
    }

    private void setUiValues() {
        commentEditText.setText(navigationActor.getCommentText());

        commentEditText.setFocusableInTouchMode(true);
        commentEditText.setFocusable(true);
        commentEditText.requestFocus();

        // Opens the soft keyboard on the focused field as soon as the view is built.
        InputMethodManager imm = (InputMethodManager)getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEditText, 0);
    }

    private void setUiEventHandlers() {
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // With a stored comment of "ok", typing "ok!" enables save, returning to "ok"
                // disables it again, and clearing the field also disables it.
                if (commentEditText.getText() != null
                        && commentEditText.getText().length() > 0
                        && !commentEditText.getText().toString().equals(navigationActor.getCommentText())) {
                    changeSaveButton(true);
                } else {
                    changeSaveButton(false);
                }
            }
        });
    }

    private void changeSaveButton(final boolean enable) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before the menu exists this does nothing; onCreateOptionsMenu recomputes the
                // state once the menu is built.
                if (menu != null) {
                    saveCommentButton.setEnabled(enable);
                    Drawable saveCommentDrawable = saveCommentButton.getIcon();
                    if (saveCommentDrawable != null) {
                        saveCommentDrawable.mutate();
                        // Alpha 97 out of 255 dims the disabled icon to about 38 percent opacity.
                        saveCommentDrawable.setAlpha(enable ? 255 : 97);
                    }
                }
            }
        });
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "Изменение комментария";
    }
}
