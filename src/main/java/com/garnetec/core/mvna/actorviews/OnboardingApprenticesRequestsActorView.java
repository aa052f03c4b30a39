/*
 * Shows a user's onboarding mentoring requests in one list, split into a received group and a sent
 * group, each headed by a title row. The load closure built in the constructor takes request pages
 * from the navigation actor. It groups and sorts them on a background thread, then appends them to
 * the adapter on the UI thread. A refresh clears the adapter first, and a failed or empty result
 * switches to the network-error or empty placeholder. The actor can later remove one request by id
 * through a closure registered in setNavigationActorClosures, after which titles left with no rows
 * are dropped.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.OnboardingMentoringRequestItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogListItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

public class OnboardingApprenticesRequestsActorView extends BaseCatalogActorView<OnboardingMentoringRequestItem, OnboardingApprenticesRequestsActor> {

    /**
     * Holds the same closure object as the inherited onItemsLoadedClosure, so pages delivered
     * through the base loading path land here. This field keeps a reference typed to mentoring
     * requests.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<OnboardingMentoringRequestItem>> onMentoringRequestsLoadedClosure;
    private View emptyPlaceholderFrame;
    private TextView emptyPlaceholderTitle;
    private TextView emptyPlaceholderSubtitle;
    private RelativeLayout userPlaceholder;
    private TextView userPlaceholderTitle;

    public OnboardingApprenticesRequestsActorView() {
        // The closure runs its whole body on the UI thread. A null page, or one with null or zero
        // items, goes to the else branch. A non-empty page is grouped off the UI thread and then
        // added on it, so the adapter and loadedChildItems are only changed from the UI thread.
        onItemsLoadedClosure = onMentoringRequestsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<OnboardingMentoringRequestItem>>() {
            @Override
            public void execute(@Nullable final CollectionItems<OnboardingMentoringRequestItem> collectionChildItems) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0) {
                            // During pull-to-refresh the old rows are cleared before the new page
                            // is queued, so the refreshed page replaces the list rather than
                            // extending it.
                            if (swipeRefreshLayout.isRefreshing()) {
                                catalogRecyclerAdapter.clearChildItems();
                                loadedChildItems.clear();
                            }
                            // The grouping fetches user profiles and sorts rows, so it runs on a
                            // background thread tied to navigationActor, keeping that work off the
                            // UI thread.
                            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                @Override
                                public void run() {
                                    final List<Object> childItems = groupMentoringRequestItems(collectionChildItems.getItems());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            catalogRecyclerAdapter.addChildItems(childItems);
                                            // loadedChildItems receives the raw request items,
                                            // while the adapter receives grouped rows with titles,
                                            // so the two lists differ in size. For example, three
                                            // requests in two groups make five adapter rows.
                                            loadedChildItems.addAll(collectionChildItems.getItems());
                                            emptyPlaceholderFrame.setVisibility(View.GONE);
                                            loadingProgressFrame.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                        } else {
                            // The error placeholder appears only when nothing is on screen yet. A
                            // failed later page, with rows already shown, falls to the branch
                            // below, which keeps the rows and only hides the progress frame.
                            if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                                catalogRecyclerAdapter.showLoading(false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.GONE);
                                    }
                                });
                                // Retry reloads with both flags true and shows the progress frame
                                // again. The result comes back through this same closure.
                                showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                                    @Override
                                    public void execute() {
                                        navigationActor.loadItems(true, true);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingProgressFrame.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The empty placeholder is shown only when no row remains,
                                        // so an empty later page leaves the rows already loaded
                                        // visible.
                                        if (catalogRecyclerAdapter.getItemCount() == 0)
                                            emptyPlaceholderFrame.setVisibility(View.VISIBLE);
                                        loadingProgressFrame.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                        // The spinner stops here for every outcome, including errors. For a
                        // non-empty page it stops before the background grouping has finished.
                        if (swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        };
    }

    /**
     * After the base handling, a screen-open analytics event is sent each time the screen becomes
     * visible.
     */
    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        analyticsSendOpenScreen();
    }

    /**
     * The actor passes a request id, which is matched against RequestListItem rows by
     * getRequestId. Title rows never match, and an id with no matching row leaves the list
     * unchanged.
     */
    private ExecuteWithParamOnViewClosure<String> removeRequestItemClosure =
            new ExecuteWithParamOnViewClosure<String>() {
                @Override
                public void execute(@Nullable final String parameter) {
                    // The row is looked up on the UI thread, right before it is deleted: rows
                    // removed in between (an earlier request or an emptied title) would leave a
                    // position taken on the calling thread stale.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final int position = ListUtils.indexOf(catalogRecyclerAdapter.getItems(),
                                    new Predicate<BaseCatalogListItem>() {
                                        @Override
                                        public boolean evaluate(BaseCatalogListItem object) {
                                            return object.getItem() instanceof RequestListItem
                                                    && ((RequestListItem) object.getItem()).getRequestId().equals(parameter);
                                        }
                                    });
                            if (position >= 0) {
                                catalogRecyclerAdapter.deleteItem(position);
                                // The title cleanup scans the adapter on this thread, right after
                                // this row has been deleted.
                                removeRequestsTitles();
                            }
                        }
                    });
                }
            };

    @Override
    protected void setNavigationActorClosures() {
        // The base closures are set first, then the removal closure. removeNavigationActorClosures
        // sets it back to null so the actor stops calling into this view.
        super.setNavigationActorClosures();
        navigationActor.setRemoveRequestItemClosure(removeRequestItemClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        navigationActor.setRemoveRequestItemClosure(null);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // The title is looked up under the key Title in the actor's localized strings.
        return navigationActor.getActorLocalizedString("Title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. Views are found before handlers and texts use them, closures are
        // registered before the first load, and the adapter exists before loadItems can deliver a
        // page. When the actor asks for the user placeholder, no load starts here.
        View view = inflater.inflate(R.layout.fragment_onboarding_mentoring_requests_actor, container, false);
        getUiVariables(view);
        setUiEventHandlers();
        setUiValues();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        if (navigationActor.showUserPlaceholder()) {
            userPlaceholder.setVisibility(View.VISIBLE);
        } else {
            userPlaceholder.setVisibility(View.GONE);
            loadingProgressFrame.setVisibility(View.VISIBLE);
            navigationActor.loadItems(true);
        }
        return view;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        emptyPlaceholderFrame = view.findViewById(R.id.frame_empty_mentoring_requests_placeholder);
        emptyPlaceholderTitle = (TextView) view.findViewById(R.id.text_empty_mentoring_requests_title);
        emptyPlaceholderSubtitle = (TextView) view.findViewById(R.id.text_empty_mentoring_requests_subtitle);
        userPlaceholder = (RelativeLayout) view.findViewById(R.id.onboarding_user_placeholder);
        userPlaceholderTitle = (TextView) view.findViewById(R.id.placeholder_title);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        emptyPlaceholderTitle.setText(navigationActor.getActorLocalizedString("EmptyPlaceholder.Title"));
        emptyPlaceholderSubtitle.setText(navigationActor.getActorLocalizedString("EmptyPlaceholder.Text"));
        // Runs after getUiVariables, because it writes into the text views found there.
        userPlaceholderTitle.setText(navigationActor.getUserPlaceholderTitle());
    }

    @Override
    protected void setRecyclerAdapter() {
        // One adapter maps four row classes to their own layouts, with sent requests as the
        // default type. Grouping must therefore emit instances of exactly these classes.
        BaseCatalogRecyclerAdapter adapter = new BaseCatalogRecyclerAdapter(SendedRequest.class, R.layout.partial_onboarding_sended_request_list_item);
        adapter.addItemType(ReceivedRequest.class, R.layout.partial_onboarding_received_request_list_item);
        adapter.addItemType(SendedRequestsTitle.class, R.layout.partial_onboarding_sended_requests_list_title);
        adapter.addItemType(ReceivedRequestsTitle.class, R.layout.partial_onboarding_received_requests_list_title);
        adapter.setItemsParentModel(navigationActor);
        catalogRecyclerAdapter = adapter;
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        // The divider decoration needs a Context to load its drawable and the left inset
        // dimension.
        catalogRecyclerView.addItemDecoration(new SimpleDividerUsersDecoration(getContext()));
    }

    @Override
    protected void setToolbar() {
        super.setToolbar();
        setToolbarTitle();
        setToolbarColor();
    }

    @Nonnull
    protected UserProfileItem getRequestUserProfile(OnboardingMentoringRequestItem item) {
        UserProfileItem userProfile = null;
        switch (item.getRequestType()) {
            case trainee:
                userProfile = UserProfileManager.getInstance().getUserProfileFromCache(item.getAuthorId());
                break;
            case mentor:
                userProfile = UserProfileManager.getInstance().getUserProfileFromCache(item.getUserId());
                break;
        }
        if (userProfile == null) userProfile = new UserProfileItem();
        return userProfile;
    }

    /**
     * This is the request type this screen treats as sent; grouping puts every other type into the
     * received group.
     */
    protected OnboardingMentoringRequestItem.MentoringRequestType getSendedRequestType() {
        return OnboardingMentoringRequestItem.MentoringRequestType.mentor;
    }

    // Splits requests into received and sent groups, each sorted and preceded by its title
    private List<Object> groupMentoringRequestItems(List<OnboardingMentoringRequestItem> items) {
        // Sent requests add their user id and received requests their author id. getUserProfiles
        // is called with all of these ids, duplicates included, before either group is sorted, and
        // the sort reads each row's profile from the cache. Received rows come first, then sent
        // rows, and an empty group gets no title. Example: two received and one sent give title,
        // two rows, title, one row.
        List<Object> childItems = new LinkedList<>();
        List<SendedRequest> sendedItems = new LinkedList<>();
        List<ReceivedRequest> receivedItems = new LinkedList<>();
        List<Integer> usersIds = new LinkedList<>();
        for (OnboardingMentoringRequestItem item : items) {
            if (item.getRequestType() == getSendedRequestType()) {
                sendedItems.add(new SendedRequest(item));
                usersIds.add(item.getUserId());
            } else {
                receivedItems.add(new ReceivedRequest(item));
                usersIds.add(item.getAuthorId());
            }
        }
        UserProfileManager.getInstance().getUserProfiles(usersIds.toArray(new Integer[usersIds.size()]));
        if (!receivedItems.isEmpty()) {
            sortRequests(receivedItems);
            childItems.add(new ReceivedRequestsTitle());
            childItems.addAll(receivedItems);
        }
        if (!sendedItems.isEmpty()) {
            sortRequests(sendedItems);
            childItems.add(new SendedRequestsTitle());
            childItems.addAll(sendedItems);
        }
        return childItems;
    }

    private void sortRequests(List<? extends RequestListItem> requestItems) {
        // Rows are ordered by last name ignoring case, then by first name. A present name sorts
        // before a missing one, and two missing names tie at that level. Example: last names "b"
        // and "A" put "A" first, and "a" against "A" falls through to first names.
        Collections.sort(requestItems, new Comparator<RequestListItem>() {
            @Override
            public int compare(RequestListItem lhs, RequestListItem rhs) {
                int result = 0;
                UserProfileItem rhsProfile = rhs.getUserProfile();
                UserProfileItem lhsProfile = lhs.getUserProfile();
                if (lhsProfile.getLastName() != null && rhsProfile.getLastName() != null)
                    result = lhsProfile.getLastName().compareToIgnoreCase(rhsProfile.getLastName());
                else if (lhsProfile.getLastName() != null) result = -1;
                else if (rhsProfile.getLastName() != null) result = 1;
                if (result == 0) {
                    if (lhsProfile.getFirstName() != null && rhsProfile.getFirstName() != null)
                        result = lhsProfile.getFirstName().compareToIgnoreCase(rhsProfile.getFirstName());
                    else if (lhsProfile.getFirstName() != null) result = -1;
                    else if (rhsProfile.getFirstName() != null) result = 1;
                }
                return result;
            }
        });
    }

    // Removes group titles that no longer have any requests under them
    private void removeRequestsTitles() {
        // The scan records each title's position and whether a row of its group exists, and stops
        // once both groups have an answer. Meeting the sent title before any received row marks
        // the received group empty, because received rows come first in the list. A title whose
        // group stays unknown or false is deleted.
        int titleSendedPosition = -1;
        int titleReceivedPosition = -1;
        Boolean sendedItemsExists = null;
        Boolean receivedItemsExists = null;
        for (int i = 0; i < catalogRecyclerAdapter.getItemCount() && (sendedItemsExists == null || receivedItemsExists == null); i++) {
            BaseCatalogListItem adapterItem = catalogRecyclerAdapter.getItems().get(i);
            if (adapterItem.getItem() instanceof ReceivedRequestsTitle)
                titleReceivedPosition = i;
            else if (adapterItem.getItem() instanceof ReceivedRequest)
                receivedItemsExists = true;
            else if (adapterItem.getItem() instanceof SendedRequestsTitle) {
                titleSendedPosition = i;
                if (receivedItemsExists == null) receivedItemsExists = false;
            } else if (adapterItem.getItem() instanceof SendedRequest)
                sendedItemsExists = true;
        }
        // The positions found by this scan are deleted right away on the UI thread.
        if (titleReceivedPosition >= 0 && (receivedItemsExists == null || !receivedItemsExists)) {
            catalogRecyclerAdapter.deleteItem(titleReceivedPosition);
        }
        if (titleSendedPosition >= 0 && (sendedItemsExists == null || !sendedItemsExists)) {
            catalogRecyclerAdapter.deleteItem(titleSendedPosition);
        }
        // Runs after the deletions above, so the empty placeholder appears only once the last
        // row, title included, is gone.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (catalogRecyclerAdapter.getItemCount() == 0)
                    emptyPlaceholderFrame.setVisibility(View.VISIBLE);
            }
        });
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Returns a fixed screen name that is not localized through the actor.
        return "Запросы от учеников";
    }

    /**
     * The class is an inner, non-static class so rows call the enclosing view's
     * getRequestUserProfile, which subclasses override. Each row fetches its profile on the first
     * getUserProfile call and keeps it after that.
     */
    public abstract class RequestListItem {
        protected OnboardingMentoringRequestItem requestItem;
        protected UserProfileItem userProfile;

        public RequestListItem(OnboardingMentoringRequestItem requestItem) {
            this.requestItem = requestItem;
        }

        public String getRequestId() {
            return requestItem.getId();
        }

        public UserProfileItem getUserProfile() {
            if (userProfile == null)
                userProfile = getRequestUserProfile(requestItem);
            return userProfile;
        }

    }

    public class SendedRequest extends RequestListItem {

        public SendedRequest(OnboardingMentoringRequestItem requestItem) {
            super(requestItem);
        }
    }

    /**
     * The title text is looked up on every getTitle call, through a key the actor supplies.
     */
    public class SendedRequestsTitle extends RequestsTitle {

        @Override
        public String getTitle() {
            return navigationActor.getActorLocalizedString(navigationActor.getSendedRequestsTitle());
        }
    }

    public class ReceivedRequest extends RequestListItem {

        public ReceivedRequest(OnboardingMentoringRequestItem requestItem) {
            super(requestItem);
        }
    }

    /**
     * This is the base of the two group header rows. The adapter and removeRequestsTitles tell the
     * two apart by their concrete class.
     */
    public abstract class RequestsTitle {

        public abstract String getTitle();

    }

    public class ReceivedRequestsTitle extends RequestsTitle {

        @Override
        public String getTitle() {
            return navigationActor.getActorLocalizedString(navigationActor.getReceivedRequestsTitle());
        }
    }

    /**
     * Draws a line under each visible child except the last. It skips a child that is a title row
     * or is directly followed by one, so no line touches a group header. Each line starts at a
     * fixed left inset and ends at the parent's right padding.
     */
    public static class SimpleDividerUsersDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;
        private Context context;

        public SimpleDividerUsersDecoration(@Nonnull Context context) {
            mDivider = AppCompatResources.getDrawable(context, R.drawable.mcla_items_line_divider);
            this.context = context;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = context.getResources().getDimensionPixelSize(R.dimen.mcla_items_divider_paddingLeft);
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < (childCount - 1); i++) {
                View child = parent.getChildAt(i);
                if (child.getId() != R.id.relative_requests_title &&
                        (i + 1 >= childCount || parent.getChildAt(i + 1).getId() != R.id.relative_requests_title)) {

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The line sits just below the child's bottom margin and takes its height from
                    // the drawable's intrinsic height.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top + mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }
}
