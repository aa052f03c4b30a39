/*
 * Keeps a stack of actor and view pairs, pushes and pops actors on it, and asks the view layer
 * through closures to show the last entry, remove fragments by tag or show loading. A fair
 * semaphore with one permit orders navigation: navigateTo, popActor and onResume take it, and it
 * is given back either right away or, after a push, when the new view's resume listener runs in
 * getActorViewTuple. pushActor and the resume listener work on background threads, so topActor is
 * set before the new entry reaches the stack. tryUpdate rebuilds stack entries whose actor class
 * or configuration has changed.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.ioc.DependencyResolver;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class StackNavigationActor extends BaseNavigationActor
        implements NavigationController, BackPressedHandler {

    private static final String TAG = StackNavigationActor.class.getSimpleName();

    /**
     * One fair permit held for a whole navigation step; for a push it stays taken until the pushed
     * view resumes, or is returned at once when no show closure is set.
     */
    private final Semaphore navigateSemaphore = new Semaphore(1, true);
    /**
     * Set by navigateTo before pushActor's background task appends the entry, so for a short time
     * it can differ from the actor of the last stack entry.
     */
    private BaseNavigationActor topActor;
    private ExecuteWithParamOnViewClosure<Boolean> showLastStackActorClosure;
    private ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure;
    private ExecuteWithParamOnViewClosure<String> removeFragmentByTagClosure;
    /**
     * The last entry is the one shown; the same tuple can appear more than once, because
     * navigateTo to an actor already in the stack appends its existing tuple again.
     */
    private List<NavigationActorUtils.ActorViewTuple> stack = new LinkedList<>();
    /**
     * Set when a push happens while no show closure is attached, so that onResume shows the last
     * entry once a closure is there.
     */
    private boolean showStackOnResume;

    public StackNavigationActor() {
    }

    /**
     * The actor given here is pushed in onNavigatedTo.
     */
    public StackNavigationActor(BaseNavigationActor topActor) {
        this.topActor = topActor;
    }

    @Override
    public void onNavigatedTo() {
        GarnetecLogger.logDebug(TAG, "NavigatedTo");
        // pushActor is reached here without taking the permit; releaseNavigatePermit releases only
        // when no permit is free, so the count never goes above one.
        if (topActor != null) {
            pushActor(topActor);
        }
    }

    @Override
    public void onNavigatedBackTo() {
        super.onNavigatedBackTo();
        if (topActor != null){
            topActor.onNavigatedBackTo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Waits for the permit so the pending show cannot overlap a navigation step; if the wait
        // is interrupted it goes on anyway, and the guarded release keeps the count at one.
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                try {
                    navigateSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                if(showLastStackActorClosure != null){
                    if(getShowStackOnResume()){
                        showLastStackActorClosure.execute(false);
                        setShowStackOnResume(false);
                    }
                }
                releaseNavigatePermit();
            }
        });
    }

    @Override
    protected boolean initParams() {
        super.initParams();
        boolean isModified = false;
        // Only used when the constructor gave no top actor; a non-numeric value makes parseInt
        // throw, which is logged and leaves topActor null with a false result.
        if (jsonDictionary.containsKey("initialActorId") == true && topActor == null) {
            try {
                Integer initialActorId = Integer.parseInt(jsonDictionary.get("initialActorId"));
                if (initialActorId != null) {
                    topActor = NavigationActorUtils.getNavigationActor(initialActorId);
                    isModified = true;
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return isModified;
    }

    /**
     * Walks every stack index and replaces entries whose actor is stale: negative ids are rebuilt
     * from the class's simple name and current params, changed classes and failed updates are
     * rebuilt from the id, and tab-like containers are refreshed in place. Returns true in every
     * case.
     */
    @Override
    public boolean tryUpdate(boolean isForce) {
        for (int i = 0; i < stack.size(); i++) {
            NavigationActorUtils.ActorViewTuple currentStackTuple = stack.get(i);
            NavigationActorUtils.ActorViewTuple newStackTuple = null;

            // A negative id has no stored configuration to look up, so a configuration is built
            // from the class name and the params in the actor's own dictionary.
            if (currentStackTuple.getActor().getActorId() < 0) {
                String paramsString = NavigationActorUtils.getJsonParamsFromNavigationActorDictionary(currentStackTuple.getActor().getJsonDictionary());
                ActorConfiguration actorConfiguration = new ActorConfiguration();
                actorConfiguration.setName(currentStackTuple.getActor().getClass().getSimpleName());
                actorConfiguration.setParamsString(paramsString);
                BaseNavigationActor newActor = NavigationActorUtils.getNavigationActor(actorConfiguration);
                newActor.setParent(currentStackTuple.getActor().getParent());
                newActor.setNavigationController(this);
                newStackTuple = getActorViewTuple(newActor);
                stack.set(i, newStackTuple);
            } else if (NavigationActorUtils.isActorClassChanged(currentStackTuple.getActor())) {
                BaseNavigationActor newActor = NavigationActorUtils.getNavigationActor(currentStackTuple.getActor().getActorId());
                newStackTuple = getActorViewTuple(newActor);
                stack.set(i, newStackTuple);
            } else if (NavigationActorUtils.isActorConfigurationChanged(currentStackTuple.getActor())) {
                // A container keeps its entry unless updating its params turns it into a different
                // kind of actor. The tryUpdate check below still runs on the actor held before any
                // such replacement.
                if (currentStackTuple.getActor() instanceof TabsNavigationActor || currentStackTuple.getActor() instanceof BottomNavigationActor || currentStackTuple.getActor() instanceof SegmentedNavigationActor) {
                    BaseNavigationActor newActor = NavigationActorUtils.updateActorParams(currentStackTuple.getActor());
                    if (!(newActor instanceof TabsNavigationActor || newActor instanceof BottomNavigationActor || newActor instanceof SegmentedNavigationActor)) {
                        newStackTuple = getActorViewTuple(newActor);
                        stack.set(i, newStackTuple);
                    }
                }
                // When the actor cannot apply the change itself, a fresh actor for the same id
                // takes its slot, keeping the old parent.
                if (!currentStackTuple.getActor().tryUpdate(true)) {
                    BaseNavigationActor newActor = NavigationActorUtils.getNavigationActor(currentStackTuple.getActor().getActorId());
                    newActor.setParent(currentStackTuple.getActor().getParent());
                    newActor.setNavigationController(this);
                    newStackTuple = getActorViewTuple(newActor);
                    stack.set(i, newStackTuple);
                }
            } else if(currentStackTuple.getActor() instanceof TabsNavigationActor || currentStackTuple.getActor() instanceof BottomNavigationActor){
                currentStackTuple.getActor().tryUpdate(false);
            }

            // A replaced top entry becomes topActor and is shown with a true argument; a replaced
            // lower entry only has its old fragment removed by tag, except for a
            // TabsNavigationActor.
            if (newStackTuple != null) {
                if (i == stack.size() - 1) {
                    topActor = newStackTuple.getActor();
                    if(showLastStackActorClosure != null) {
                        showLastStackActorClosure.execute(true);
                    }
                } else {
                    if(removeFragmentByTagClosure != null && !(currentStackTuple.getActor() instanceof TabsNavigationActor)){
                        removeFragmentByTagClosure.execute(currentStackTuple.getActor().getActorHash());
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // The top actor gets the first chance; if it handles the press and returns false, nothing
        // is popped.
        if (topActor != null && topActor instanceof BackPressedHandler && !((BackPressedHandler) topActor).onBackPressed()) {
            return false;
        }

        // Returns false after popping, true when one entry or none is left, with no pop. For
        // example, a stack of three pops to two and returns false; a stack of one returns true.
        if (stack.size() > 1) {
            popActor();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public synchronized void navigateTo(@Nonnull final BaseNavigationActor actor) {
        GarnetecLogger.logDebug(TAG, "NavigateTo, actor:" + actor);
        GarnetecLogger.logInfo("DBG SNA", "\nStart navigateTo, actor:" + actor);
        try {
            GarnetecLogger.logInfo("DBG SNA", "\nStart acquire semaphore, permits:" + navigateSemaphore.availablePermits());
            navigateSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        // Actors are matched by hash; an actor already on top gives the permit back and nothing
        // changes.
        if (topActor == null || !topActor.getActorHash().equals(actor.getActorHash())) {
            int actorIndex = IterableUtils.indexOf(stack, new Predicate<NavigationActorUtils.ActorViewTuple>() {
                @Override
                public boolean evaluate(NavigationActorUtils.ActorViewTuple actorViewTuple) {
                    return actorViewTuple.getActor().getActorHash().equals(actor.getActorHash());
                }
            });
            if (actorIndex >= 0) {
                GarnetecLogger.logInfo("DBG SNA", "\nIs exist actor");
                NavigationActorUtils.ActorViewTuple actorViewTuple = stack.get(actorIndex);
                if (actorViewTuple != null) {
                    // The found tuple is appended again instead of moving it, so [A, B] followed
                    // by navigateTo(A) gives [A, B, A]; popActor later keeps A's fragment because
                    // A is still in the stack.
                    stack.add(actorViewTuple);
                    topActor = actor;
                    GarnetecLogger.logInfo("DBG SNA", "\nStart show exist actor");
                    if(showLastStackActorClosure != null) {
                        showLastStackActorClosure.execute(false);
                    }
                }
                // No new view is created here, so there is no resume listener to return the permit
                // and it is released now.
                if (releaseNavigatePermit()) {
                    GarnetecLogger.logInfo("DBG SNA", "\nSemaphore released, permits:" + navigateSemaphore.availablePermits());
                }
            } else {
                GarnetecLogger.logInfo("DBG SNA", "\nIs new actor");
                topActor = actor;
                // The permit stays taken; pushActor or the new view's resume listener returns it.
                pushActor(actor);
            }
        } else {
            GarnetecLogger.logInfo("DBG SNA", "\nActor already in top");
            if (releaseNavigatePermit()) {
                GarnetecLogger.logInfo("DBG SNA", "\nSemaphore released, permits:" + navigateSemaphore.availablePermits());
            }
        }
    }

    /**
     * With isPopToActor, an actor already in the stack has every entry above it removed; an actor
     * not in the stack clears the whole stack and becomes its only entry. Without it, the call is
     * handled by the one-argument navigateTo.
     */
    @Override
    public synchronized void navigateTo(@Nonnull final BaseNavigationActor actor, boolean isPopToActor) {
        GarnetecLogger.logInfo("DBG SNA", "\nStart navigateTo, actor:" + actor);
        try {
            GarnetecLogger.logInfo("DBG SNA", "\nStart acquire semaphore, permits:" + navigateSemaphore.availablePermits());
            navigateSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        if (topActor == null || !topActor.getActorHash().equals(actor.getActorHash())) {
            if (isPopToActor) {
                int actorIndex = IterableUtils.indexOf(stack, new Predicate<NavigationActorUtils.ActorViewTuple>() {
                    @Override
                    public boolean evaluate(NavigationActorUtils.ActorViewTuple actorViewTuple) {
                        return actorViewTuple.getActor().getActorHash().equals(actor.getActorHash());
                    }
                });
                if (actorIndex >= 0) {
                    // Removes from the top down; a fragment is removed only when no remaining
                    // entry shares its hash. For [A, B, C, B] popping to A: index 3 drops B but
                    // keeps its fragment since B is at 1, index 2 drops C and its fragment, index
                    // 1 drops B and its fragment, leaving [A].
                    for (int i = stack.size() - 1; i > actorIndex; i--) {
                        final NavigationActorUtils.ActorViewTuple viewTuple = stack.get(i);
                        stack.remove(i);
                        if (removeFragmentByTagClosure != null && !IterableUtils.matchesAny(stack, new Predicate<NavigationActorUtils.ActorViewTuple>() {
                            @Override
                            public boolean evaluate(NavigationActorUtils.ActorViewTuple actorViewTuple) {
                                return actorViewTuple.getActor().getActorHash().equals(viewTuple.getActor().getActorHash());
                            }
                        })) {
                            removeFragmentByTagClosure.execute(viewTuple.getActor().getActorHash());
                        }
                    }
                    if(showLastStackActorClosure != null) {
                        showLastStackActorClosure.execute(false);
                    }
                    topActor = actor;
                    releaseNavigatePermit();
                } else {
                    // The entries are copied before clearing, and each dropped entry's fragment is
                    // then removed by its hash.
                    List<NavigationActorUtils.ActorViewTuple> droppedTuples = new LinkedList<>(stack);
                    stack.clear();
                    for (NavigationActorUtils.ActorViewTuple viewTuple : droppedTuples) {
                        if (removeFragmentByTagClosure != null) {
                            removeFragmentByTagClosure.execute(viewTuple.getActor().getActorHash());
                        }
                    }
                    topActor = actor;
                    pushActor(actor);
                }
            } else {
                // The permit must be returned first, since the one-argument navigateTo takes it
                // again and the semaphore holds a single permit, so it would block otherwise.
                releaseNavigatePermit();
                navigateTo(actor);
            }
        } else {
            releaseNavigatePermit();
        }
    }

    @Override
    public void navigateBack() {
        // Unlike onBackPressed, no check is made on the top actor; popActor still keeps the bottom
        // entry.
        popActor();
    }

    @Override
    public int getStackSize() {
        return stack.size();
    }

    public void setShowLastStackActorClosure(@Nullable ExecuteWithParamOnViewClosure<Boolean> showLastStackActorClosure) {
        GarnetecLogger.logDebug(TAG, "setShowLastStackActorClosure:" + showLastStackActorClosure);
        this.showLastStackActorClosure = showLastStackActorClosure;
    }

    public void setRemoveFragmentByTagClosure(ExecuteWithParamOnViewClosure<String> removeFragmentByTagClosure) {
        this.removeFragmentByTagClosure = removeFragmentByTagClosure;
    }

    /**
     * Returns the live list, which background pushes change.
     */
    public List<NavigationActorUtils.ActorViewTuple> getStack(){
        return stack;
    }

    @Nullable
    public BaseNavigationActor getTopActor() {
        return topActor;
    }

    @Nullable
    public BaseNavigationActor getFirstActor(){
        // The bottom entry's actor, or null for an empty stack.
        return (getStack() != null && getStack().size() > 0 && getStack().get(0) != null)?getStack().get(0).getActor():null;
    }

    @Nullable
    public BaseNavigationActorView getTopActorView(){
        // The stack changes on background threads, so a copy is read here.
        Object[] tuples = getStack().toArray();
        return (tuples.length > 0 && tuples[tuples.length - 1] != null)?(BaseNavigationActorView) ((NavigationActorUtils.ActorViewTuple) tuples[tuples.length - 1]).getActorView():null;
    }

    @Nullable
    public Map<String,String> getFirstColorSchemeFromStack(){
        // Starts one below the top and walks down to the bottom, returning the first non-null
        // scheme. With three entries it checks index 1, then index 0; with fewer than two entries
        // it returns null.
        Map<String,String> colorScheme = null;
        int i = stack.size() - 2;
        while (i >= 0 && colorScheme == null){
            colorScheme = stack.get(i).getActor().getColorScheme(false);
            i--;
        }
        return colorScheme;
    }

    @Nullable
    public String getFirstCommonCSSFromStack(){
        String commonCSS = null;
        // Same walk as the colour scheme search, skipping the top entry and returning the first
        // non-null CSS.
        int i = stack.size() - 2;
        while (i >= 0 && commonCSS == null){
            commonCSS = stack.get(i).getActor().getCommonCSS(false);
            i--;
        }
        return commonCSS;
    }

    public void showLoading(boolean isShowLoading){
        // Does nothing until a loading closure is attached.
        if(showLoadingClosure != null){
            showLoadingClosure.execute(isShowLoading);
        }
    }

    public void setShowLoadingClosure(ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure) {
        this.showLoadingClosure = showLoadingClosure;
    }

    public void setShowStackOnResume(boolean showStackOnResume){
        this.showStackOnResume = showStackOnResume;
    }

    public boolean getShowStackOnResume(){
        return showStackOnResume;
    }

    /**
     * The check and release run under the semaphore's monitor so two completing paths cannot both
     * release; returns whether a permit was released, which is false when one is already free.
     */
    private boolean releaseNavigatePermit() {
        synchronized (navigateSemaphore) {
            if (navigateSemaphore.availablePermits() == 0) {
                navigateSemaphore.release();
                return true;
            }
            return false;
        }
    }

    /**
     * Takes the permit, drops the top entry when more than one exists and shows the new last
     * entry. With one entry only topActor is reset to it; with none topActor stays as it was.
     */
    private void popActor() {
        try {
            GarnetecLogger.logInfo("DBG SNA", "\nStart acquire semaphore, permits:" + navigateSemaphore.availablePermits());
            navigateSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        GarnetecLogger.logDebug(TAG, "Start pop to actor");
        if (stack.size() > 1) {
            final NavigationActorUtils.ActorViewTuple actorViewTuple = stack.get(stack.size() - 1);
            stack.remove(stack.size() - 1);
            // The predicate runs over a copy of the stack; the dropped fragment is removed only
            // when no remaining entry has the same hash. For example, popping [A, B, A] leaves [A,
            // B], keeps A's fragment and makes B the top actor.
            if (removeFragmentByTagClosure != null && actorViewTuple != null && actorViewTuple.getActor() != null && stack != null && !IterableUtils.matchesAny(new LinkedList<>(stack), new Predicate<NavigationActorUtils.ActorViewTuple>() {
                @Override
                public boolean evaluate(NavigationActorUtils.ActorViewTuple actorViewTuple1) {
                    return actorViewTuple1.getActor().getActorHash().equals(actorViewTuple.getActor().getActorHash());
                }
            })) {
                removeFragmentByTagClosure.execute(actorViewTuple.getActor().getActorHash());
            }
            topActor = stack.get(stack.size() - 1).getActor();
        } else if (!stack.isEmpty()) {
            topActor = stack.get(stack.size() - 1).getActor();
        }
        GarnetecLogger.logInfo("DBG SNA", "\nStart show last actor");
        if(showLastStackActorClosure != null) {
            showLastStackActorClosure.execute(false);
        }
        GarnetecLogger.logDebug(TAG, "End pop to actor:" + topActor);
        if (releaseNavigatePermit()) {
            GarnetecLogger.logInfo("DBG SNA", "\nSemaphore released, permits:" + navigateSemaphore.availablePermits());
        }
    }

    /**
     * Runs the push on a background thread. Pushing the actor that already ends the stack adds
     * nothing and only returns the permit.
     */
    private synchronized void pushActor(@Nonnull final BaseNavigationActor pushingActor) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                GarnetecLogger.logDebug(TAG, "Push actor:" + pushingActor);
                GarnetecLogger.logInfo("DBG SNA", "\nStart push actor");
                if (!(stack.size() != 0 && pushingActor.getActorHash().equals(stack.get(stack.size() - 1).getActor().getActorHash()))) {
                    BaseNavigationActor actor = null;
                    // A nested stack actor with a top actor is not pushed itself; its top actor is
                    // pushed in its place.
                    if (pushingActor instanceof StackNavigationActor) {
                        actor = ((StackNavigationActor) pushingActor).getTopActor();
                    }
                    if (actor == null) {
                        actor = pushingActor;
                    }
                    stack.add(getActorViewTuple(actor));
                    GarnetecLogger.logInfo("DBG SNA", "\nStart show last actor");
                    // With a show closure the permit waits for the new view's resume listener;
                    // without one the show is deferred to onResume and the permit is returned now.
                    if(showLastStackActorClosure != null) {
                        showLastStackActorClosure.execute(false);
                    } else {
                        setShowStackOnResume(true);
                        releaseNavigatePermit();
                    }
                } else {
                    if (releaseNavigatePermit()) {
                        GarnetecLogger.logInfo("DBG SNA", "\nSemaphore released, permits:" + navigateSemaphore.availablePermits());
                    }
                }

            }
        });
    }

    @Nonnull
    private NavigationActorUtils.ActorViewTuple getActorViewTuple(final BaseNavigationActor actor) {
        final NavigationActorView view = DependencyResolver.resolve(actor);
        actor.setNavigationController(this);
        if (actor.getParent() == null){
            actor.setParent(StackNavigationActor.this);
        }
        actor.onNavigatingTo();
        view.addResumeListener(new ViewResumeListener() {
            @Override
            public boolean onResume() {
                ThreadExecutorManager.getInstance().submitBackgroundThread(StackNavigationActor.this.getActor(), new Runnable() {
                    @Override
                    public void run() {
                        actor.onNavigatedTo();
                        GarnetecLogger.logDebug(TAG, "Last actor resumed:" + actor);
                        GarnetecLogger.logInfo("DBG SNA", "\nLast actor resumed");
                        if (releaseNavigatePermit()) {
                            GarnetecLogger.logInfo("DBG SNA", "\nSemaphore released, permits:" + navigateSemaphore.availablePermits());
                        }
                    }
                });
                return true;
            }
        });
        return new NavigationActorUtils.ActorViewTuple(actor, view);
    }

}
