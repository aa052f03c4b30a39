package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows the top of a navigation stack. Every stack entry's view is a child fragment tagged with
 * its actor's hash; the top one is shown and the others stay hidden under it until they are
 * popped or shown again.
 */
public class StackNavigationActorView extends BaseNavigationActorView<StackNavigationActor> {

    private View stackLoadingFrame;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Brings the stack's top entry on screen. replaceTop tells that the top entry was replaced
     * by a new actor (configuration update). An entry that was shown before and covered comes
     * back: its actor is told it was navigated back to.
     */
    private final ExecuteWithParamOnViewClosure<Boolean> showLastStackActorClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(@Nullable Boolean replaceTop) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showLastStackActor();
                }
            });
        }
    };

    private final ExecuteWithParamOnViewClosure<String> removeFragmentByTagClosure = new ExecuteWithParamOnViewClosure<String>() {
        @Override
        public void execute(@Nullable final String actorHash) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (actorHash == null || !isAdded()) {
                        return;
                    }
                    FragmentManager fragmentManager = getChildFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag(actorHash);
                    if (fragment != null && !isInStack(fragment)) {
                        fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                    }
                }
            });
        }
    };

    private final ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(@Nullable final Boolean isShowLoading) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (stackLoadingFrame != null) {
                        stackLoadingFrame.setVisibility(isShowLoading != null && isShowLoading ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stack_navigation, container, false);
        getUiVariables(view);
        setNavigationActorClosures();
        return view;
    }

    @Override
    public void onViewCreated(@Nonnull View view, @Nullable Bundle savedInstanceState) {
        superOnViewCreated(view, savedInstanceState);
        // Entries pushed before the view existed are shown once the view is in place.
        if (!navigationActor.getStack().isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLastStackActor();
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The shown entry is hidden after and shown before this view's own notice, as in the
        // other containers, so a child never counts itself visible under a hidden stack.
        if (hidden) {
            changeHiddenForTopChild(true);
            super.onHiddenChanged(true);
        } else {
            super.onHiddenChanged(false);
            changeHiddenForTopChild(false);
        }
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        stackLoadingFrame = loadingProgressFrame;
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setShowLastStackActorClosure(showLastStackActorClosure);
        navigationActor.setRemoveFragmentByTagClosure(removeFragmentByTagClosure);
        navigationActor.setShowLoadingClosure(showLoadingClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setShowLastStackActorClosure(null);
        navigationActor.setRemoveFragmentByTagClosure(null);
        navigationActor.setShowLoadingClosure(null);
    }

    /**
     * The stack has no toolbar of its own: the shown entry sets it.
     */
    @Override
    protected void setToolbar() {
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return null;
    }

    private void showLastStackActor() {
        if (!isAdded() || isStateSaved() && getView() == null) {
            return;
        }
        // The actor changes its stack on background threads, so a copy is read here.
        Object[] stack = navigationActor.getStack().toArray();
        if (stack.length == 0 || stack[stack.length - 1] == null) {
            return;
        }
        NavigationActorUtils.ActorViewTuple topTuple = (NavigationActorUtils.ActorViewTuple) stack[stack.length - 1];
        final BaseNavigationActor topActor = topTuple.getActor();
        NavigationActorView topView = topTuple.getActorView();
        if (topView == null) {
            return;
        }
        Fragment topFragment = (Fragment) topView;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Views no entry holds any more are removed; the others are hidden under the top one.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment == topFragment) {
                continue;
            }
            if (!isInStack(fragment)) {
                transaction.remove(fragment);
            } else if (!fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }

        boolean isShownAgain = false;
        if (!topFragment.isAdded()) {
            transaction.add(R.id.frame_stack_container, topFragment, topActor.getActorHash());
        } else if (topFragment.isHidden()) {
            transaction.show(topFragment);
            isShownAgain = true;
        }
        transaction.commitNowAllowingStateLoss();

        if (isShownAgain) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(topActor, new Runnable() {
                @Override
                public void run() {
                    topActor.onNavigatedBackTo();
                }
            });
        }
    }

    private boolean isInStack(@Nonnull Fragment fragment) {
        // The actor changes its stack on background threads, so a copy is read here.
        for (Object tuple : navigationActor.getStack().toArray()) {
            if (tuple != null && ((NavigationActorUtils.ActorViewTuple) tuple).getActorView() == fragment) {
                return true;
            }
        }
        return false;
    }

    private void changeHiddenForTopChild(boolean hidden) {
        BaseNavigationActorView topView = navigationActor.getTopActorView();
        if (topView != null && topView.isAdded() && !topView.isHidden()) {
            topView.onHiddenChanged(hidden);
        }
    }

    private void runOnMainThread(@Nonnull Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
