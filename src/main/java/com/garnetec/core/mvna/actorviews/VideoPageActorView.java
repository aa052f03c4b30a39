/*
 * Shows a single video page by data-binding the actor's item into the page layout, with a comments
 * list under it. onCreateView inflates and binds, collects the views, registers two actor closures
 * and then starts the load. The load-start closure shows the progress frame, and the loaded
 * closure binds the item, shows the content and sends analytics. The open-screen event is sent
 * when the actor becomes visible if the item is already there; otherwise a flag defers it to the
 * end of the load. A content-view start is sent on visibility and on each completed load, and a
 * content-view end is sent when the page hides with an item present.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.databinding.FragmentVideoPageActorBinding;
import com.garnetec.core.mvna.actorviews.base.BasePageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.VideoPageActor;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class VideoPageActorView extends BasePageActorView<VideoPageActor> {

    private final static String TAG = "VideoPageActorView";

    /**
     * Holds the item, the actor and the comments view; setPageContent updates the item.
     */
    private FragmentVideoPageActorBinding binding;


    private LinearLayout pageContentView;
    private CommentsRecyclerView commentsView;

    /**
     * The actor may call this from any thread, so the work is posted to the UI thread. It is
     * skipped when the fragment has no views (gone); a hidden page is filled all the same.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // getCurrentActivity relies on setCurrentActivity, which onCreateView calls before
            // these closures are registered.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) return;
                    // setPageContent binds only a non-null item, but the progress frame is hidden
                    // and the content shown either way.
                    setPageContent();

                    loadingProgressFrame.setVisibility(View.GONE);
                    pageContentView.setVisibility(View.VISIBLE);

                    AnalyticsUtils.getInstance().sendStartContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());

                    // The flag is set by onActorVisible when the item was not loaded yet; clearing
                    // it keeps the event to one per deferral.
                    if (isSendOpenScreenAfterLoad()) {
                        analyticsSendOpenScreen();
                        setSendOpenScreenAfterLoad(false);
                    }
                }
            });
        }
    };

    /**
     * Run when a load starts: the progress frame replaces the content until the loaded closure
     * swaps them back.
     */
    private ExecuteOnViewClosure onCollectionLoadClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) return;
                    loadingProgressFrame.setVisibility(View.VISIBLE);
                    pageContentView.setVisibility(View.GONE);
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_video_page_actor, container, false);
        binding.setItemParent(navigationActor);
        View view = binding.getRoot();

        // Order matters: the activity is stored before the closures can post to it, and the
        // closures are set before the load so its start and end events reach them.
        setCurrentActivity(getActivity());
        getUiVariables(view);
        setUiValues();
        setNavigationActorClosures();

        loadCollectionData();
        return view;
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        commentsView.setNavigationActor(navigationActor);
        binding.setCommentsView(commentsView);

        // The page starts in the loading state; the loaded closure reverses these two views.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        pageContentView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        setToolbarTitle();
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        // The toolbar is set again only when the page becomes visible through navigation.
        if (isFromNavigation)
            setToolbar();
        AnalyticsUtils.getInstance().sendStartContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());
        // Without an item the open-screen event is deferred to the loaded closure.
        if (navigationActor.getPageActorItem() != null)
            analyticsSendOpenScreen();
        else setSendOpenScreenAfterLoad(true);
    }

    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        if (isFromNavigation)
            setHasOptionsMenu(false);

        // The end event is sent only when an item exists, matching a start sent with the same
        // schema and object ids.
        if (navigationActor.getPageActorItem() != null)
            AnalyticsUtils.getInstance().sendEndContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context menu choices all go to the comments list.
        return commentsView.onContextItemSelected(item);
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        pageContentView = view.findViewById(R.id.linear_page_content);
        commentsView = view.findViewById(R.id.comments_layout);

    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        // Clears both closures that setNavigationActorClosures registered.
        navigationActor.setOnCollectionLoadedClosure(null);
        navigationActor.setOnCollectionLoadClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
        navigationActor.setOnCollectionLoadClosure(onCollectionLoadClosure);
    }

    private void loadCollectionData() {
        navigationActor.loadCollectionData();
    }

    private void setPageContent() {
        VideoCatalogItem data = navigationActor.getPageActorItem();
        // A null item leaves the binding as it was; notifyChange refreshes all bound expressions.
        if (data != null) {
            binding.setItem(data);
            binding.notifyChange();
        }

    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "VideoPageActor";
    }

    @Nonnull
    @Override
    protected String getToolbarTitle() {
        return "";
    }
}
