package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import javax.annotation.Nullable;

/**
 * Blank screen: covers the app while it logs out, changes language or reloads its configuration,
 * and holds the place of pager pages not shown yet. Its view sets the dismiss closure that closes
 * it.
 */
public class EmptyNavigationActor extends BaseNavigationActor {
    private ExecuteOnViewClosure dismissClosure;

    @Nullable
    public ExecuteOnViewClosure getDismissClosure() {
        return dismissClosure;
    }

    public void setDismissClosure(@Nullable ExecuteOnViewClosure dismissClosure) {
        this.dismissClosure = dismissClosure;
    }
}
