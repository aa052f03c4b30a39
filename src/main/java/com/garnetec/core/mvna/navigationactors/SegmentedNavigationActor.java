/*
 * Hosts child navigation actors as segments of one screen, with at most two allowed when
 * initParams checks them. Segments come either from a list given to the constructor or from the
 * "segments" JSON in initParams. Both paths drop segments the current user's groups may not access
 * and wrap each child through getActorViewTuple, which makes this actor its parent and passes it
 * the navigation controller. Navigation events, back presses and updates are then forwarded to the
 * children, and tryUpdate calls closures supplied by the view to refresh either the view or its
 * pager. The view reports the visible segment through setCurrentSegmentIndex, which onBackPressed
 * relies on.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The Segmented Navigation Actor
 * Used for representation of segmented view.
 */
public class SegmentedNavigationActor extends BaseNavigationActor implements BackPressedHandler
{
    private static final String TAG = "SegmentedNavigationActor";
    private static final String JSON_SEGMENT_KEY = "segments";

    /**
     * Accessible segments in display order; getSegments hands out this same list instance.
     */
    private List<SegmentInfo> segments = new LinkedList<>();
    /**
     * Run by tryUpdate when only parameters changed.
     */
    private ExecuteOnViewClosure refreshViewClosure;
    /**
     * Run by tryUpdate after every child was checked and possibly replaced.
     */
    private ExecuteOnViewClosure refreshPagerClosure;
    private String currentSegmentTitle;
    /**
     * Index of the visible segment as set by the view; onBackPressed ignores it when it is past
     * the end of the list.
     */
    private int currentSegmentIndex = 0;

    /**
     * Default constructor
     */
    public SegmentedNavigationActor()
    {
    }

    /**
     * Construct by segmented info
     *
     * @param segments segmented info
     */
    public SegmentedNavigationActor(List<SegmentInfo> segments)
    {
        // Each entry must already carry its actor through setActor, since that actor, not actorId,
        // is wrapped here.
        for (SegmentInfo segmentInfo : segments)
        {
            // Segments failing the group check are left out, so the list can be shorter than the
            // input, or empty.
            if(AuthenticationManager.getInstance().checkAccessByGroup(segmentInfo.getAllowedGroups(), segmentInfo.getForbiddenGroups()))
            {
                segmentInfo.setActorViewTuple(getActorViewTuple(segmentInfo.getActor()));
                this.segments.add(segmentInfo);
            }
        }
    }

    /**
     * Called when actor is navigated to.
     */
    @Override
    public void onNavigatedTo()
    {
        for (SegmentInfo segment : getSegments())
        {
            // Passes the controller held now to every child, repeating what getActorViewTuple did
            // when the segment was built.
            segment.getActorViewTuple().getActor().setNavigationController(getNavigationController());
        }
    }

    /**
     * Calls when actor is navigating back to.
     */
    @Override
    public void onNavigatedBackTo()
    {
        super.onNavigatedBackTo();
        for (SegmentInfo segment : getSegments())
        {
            final BaseNavigationActor childActor = segment.getActorViewTuple().getActor();
            // Each child's onNavigatedBackTo runs as its own background task, so this call does
            // not wait for the children.
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable()
            {
                @Override
                public void run()
                {
                    childActor.onNavigatedBackTo();
                }
            });
        }
    }

    /**
     * Notify current UI element about BackPressed event on mobile device
     * @return boolean value. True - if UI element handled BackPressed event. False - if not.
     */
    @Override
    public boolean onBackPressed()
    {
        // With two segments, index 0 or 1 is forwarded and index 2 falls through. When the current
        // child is not a BackPressedHandler, or there is none, true is returned as handled.
        if (!getSegments().isEmpty() && getSegments().size() - 1 >= currentSegmentIndex)
        {
            SegmentInfo segmentInfo = getSegments().get(currentSegmentIndex);
            if (segmentInfo != null && segmentInfo.getActorViewTuple() != null && segmentInfo.getActorViewTuple().getActor() != null)
            {
                BaseNavigationActor actor =  segmentInfo.getActorViewTuple().getActor();
                if(actor instanceof BackPressedHandler)
                {
                    return  ((BackPressedHandler)actor).onBackPressed();
                }
            }
        }
        return true;
    }

    @Override
    protected boolean initParams()
    {
        // The base result is ignored; success depends only on the segments.
        super.initParams();
        boolean result = true;
        if (jsonDictionary.containsKey(JSON_SEGMENT_KEY))
        {
            try
            {
                // Existing segments are dropped before parsing, so a failed parse leaves fewer
                // segments or none.
                segments.clear();
                java.lang.reflect.Type jsonListType = new TypeToken<List<SegmentInfo>>()
                {
                }.getType();
                // The JSON value is parsed as an array of SegmentInfo objects.
                List<SegmentInfo> jsonSegments = new Gson().fromJson(jsonDictionary.get(JSON_SEGMENT_KEY), jsonListType);
                if (jsonSegments != null)
                {
                    for (SegmentInfo segment : jsonSegments)
                    {
                        // A segment without actorId stops parsing at once with false, keeping the
                        // segments added before it.
                        if(segment.getActorId() == null) return false;

                        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
                        if (authenticationManager.checkAccessByGroup(segment.getAllowedGroups(), segment.getForbiddenGroups()))
                        {
                            // The child is created from its id and wrapped, which also calls its
                            // onNavigatingTo.
                            segment.setActorViewTuple(getActorViewTuple(NavigationActorUtils.getNavigationActor(segment.getActorId())));
                            segments.add(segment);
                        }
                    }
                }
                else
                    result = false;

                // Only one or two accessible segments count as success: three granted segments
                // stay in the list but give false, and none gives false.
                result = (segments.size() > 0 && segments.size() <= 2);
            }
            catch (Exception ex)
            {
                GarnetecLogger.logError(TAG, ex);
                result = false;
            }
        }
        else
        {
            // Without the JSON key, the segments from the constructor decide the result by the
            // same one-to-two rule.
            result = (segments.size() > 0 && segments.size() <= 2);
        }
        return result;
    }

    @Override
    public boolean tryUpdate(boolean setParamsOnly)
    {
        // A parameter-only update just refreshes the view; children are left untouched.
        if (setParamsOnly)
        {

            if (refreshViewClosure != null)
                refreshViewClosure.execute();
        }

        else
        {
            for (int i = 0; i < getSegments().size(); i++)
            {
                SegmentInfo oldSegment = getSegments().get(i);
                BaseNavigationActor oldActor = oldSegment.getActorViewTuple().getActor();

                // A child whose class changed is rebuilt from its actor id and wrapped again.
                if (NavigationActorUtils.isActorClassChanged(oldActor))
                {
                    oldSegment.setActorViewTuple(getActorViewTuple(NavigationActorUtils.getNavigationActor(oldActor.getActorId())));
                    getSegments().set(i, oldSegment);
                }
                else if (NavigationActorUtils.isActorConfigurationChanged(oldActor))
                {
                    // A nested tab or bottom container gets new params first; if the result is no
                    // longer such a container, it replaces the old child in the segment. The old
                    // child still receives tryUpdate(true) below.
                    if (oldActor instanceof TabsNavigationActor || oldActor instanceof BottomNavigationActor)
                    {
                        BaseNavigationActor newActor = NavigationActorUtils.updateActorParams(oldActor);
                        if (!(newActor instanceof TabsNavigationActor) && !(newActor instanceof BottomNavigationActor))
                        {
                            oldSegment.setActorViewTuple(getActorViewTuple(newActor));
                            getSegments().set(i, oldSegment);
                        }
                    }
                    // When the old child cannot update in place, it is rebuilt from its actor id.
                    if (!oldActor.tryUpdate(true))
                    {
                        oldSegment.setActorViewTuple(getActorViewTuple(NavigationActorUtils.getNavigationActor(oldActor.getActorId())));
                        getSegments().set(i, oldSegment);
                    }
                }
            }

            if (refreshPagerClosure != null)
                refreshPagerClosure.execute();
        }

        // Always reports success; children that fail to update are handled by rebuilding them.
        return true;
    }

    @Nonnull
    public List<SegmentInfo> getSegments()
    {
        return segments;
    }

    public void setRefreshViewClosure(ExecuteOnViewClosure refreshViewClosure)
    {
        this.refreshViewClosure = refreshViewClosure;
    }

    public void setRefreshPagerClosure(ExecuteOnViewClosure refreshPagerClosure)
    {
        this.refreshPagerClosure = refreshPagerClosure;
    }


    public String getCurrentSegmentTitle()
    {
        return currentSegmentTitle;
    }

    public void setCurrentSegmentTitle(String currentSegmentTitle)
    {
        this.currentSegmentTitle = currentSegmentTitle;
    }

    public void setCurrentSegmentIndex(int currentSegmentIndex)
    {
        this.currentSegmentIndex = currentSegmentIndex;
    }

    @Nonnull
    private NavigationActorUtils.ActorViewTuple getActorViewTuple(BaseNavigationActor actor)
    {
        // Makes this actor the child's parent, turns off the child's own options menu, shares the
        // navigation controller and calls the child's onNavigatingTo; the view part of the tuple
        // is left null.
        actor.setParent(this);
        actor.setHasOptionsMenu(false);
        actor.setNavigationController(this.getNavigationController());
        actor.onNavigatingTo();
        return new NavigationActorUtils.ActorViewTuple(actor, null);
    }

    /**
     * This class contains information about available segments.
     */
    public static class SegmentInfo
    {
        /**
         * Read from JSON and resolved to an actor in initParams; a null value makes initParams
         * return false.
         */
        private Integer actorId;
        private String title;
        /**
         * Set by the outer actor when the segment is accepted; holds the wrapped child.
         */
        private NavigationActorUtils.ActorViewTuple actorViewTuple;
        /**
         * Read only by the list constructor, which wraps this actor.
         */
        private BaseNavigationActor actor;
        /**
         * Passed together with forbiddenGroups to the access check that decides whether the
         * segment is kept.
         */
        private List<String> allowedGroups;
        private List<String> forbiddenGroups;

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public Integer getActorId()
        {
            return actorId;
        }

        public void setActorId(Integer actorId)
        {
            this.actorId = actorId;
        }

        public void setActorViewTuple(NavigationActorUtils.ActorViewTuple actorViewTuple)
        {
            this.actorViewTuple = actorViewTuple;
        }

        public NavigationActorUtils.ActorViewTuple getActorViewTuple()
        {
            return actorViewTuple;
        }

        public BaseNavigationActor getActor()
        {
            return actor;
        }

        public void setActor(BaseNavigationActor actor)
        {
            this.actor = actor;
        }

        /**
         * Returns groups access to which are allowed for this segment.
         *
         * @return groups access to which are allowed
         */
        public List<String> getAllowedGroups()
        {
            return allowedGroups;
        }

        public void setAllowedGroups(List<String> allowedGroups)
        {
            this.allowedGroups = allowedGroups;
        }

        /**
         * Returns groups access to which are disallowed for this segment.
         *
         * @return groups access to which are disallowed
         */
        public List<String> getForbiddenGroups()
        {
            return forbiddenGroups;
        }

        public void setForbiddenGroups(List<String> forbiddenGroups)
        {
            this.forbiddenGroups = forbiddenGroups;
        }
    }
}
