/*
 * Shows an otherwise empty screen whose only behavior is letting the actor close it. On creation
 * it hands the actor a dismiss closure, which is cleared again when closures are removed. Toolbar
 * setup is replaced by an empty override.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.EmptyNavigationActor;

import javax.annotation.Nonnull;

public class EmptyNavigationActorView extends BaseDialogModeActorView<EmptyNavigationActor> {
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logout_actor, container, false);
        // Dialog mode depends on whether this fragment currently has a Dialog.
        setIsDialogMode(getDialog() != null);
        setNavigationActorClosures();

        return view;

    }

    @Override
    protected void getUiVariables(@Nonnull View fragmentView) {

    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setDismissClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setDismissClosure(dismissClosure);
    }

    private ExecuteOnViewClosure dismissClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // Skipped when detached; otherwise the dismiss is posted
            // to the UI thread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The state-loss variant lets the close go through even after the host has
                        // saved its state.
                        dismissAllowingStateLoss();
                    }
                });
            }
        }
    };

    @Override
    protected void setToolbar() {

    }
}
