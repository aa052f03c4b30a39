/*
 * Setting item or actorView marks a dirty bit and requests a rebind; executeBindings later reads
 * both variables once, computes every text, icon and visibility together and writes them to the
 * views. item is also observed as local field 0, so a property change inside it rebinds the row,
 * while changes inside actorView are seen only after setActorView is called again. The favourite
 * state is read from FavoritesManager during binding and toggled through it on a bookmark tap, so
 * the row reflects that singleton's current contents. mDirtyFlags, guarded by synchronized(this),
 * is the state shared by the setters, onFieldChange and executeBindings.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds a task row to its OnboardingTaskListItem (item) and the list's OnboardingTaskListActorView
 * (actorView): title, status icon and text, points, and the favourite bookmark. A tap on the row
 * opens the task; a tap on the bookmark toggles the task's favourite state.
 */
public class PartialOnboardingTaskItemBindingImpl extends PartialOnboardingTaskItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null: the layout has no included layouts and no views mapped only by id, so
     * mapBindings finds every view through its binding tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public PartialOnboardingTaskItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, one slot per bound view at indices 0 to 8, with
        // index 0 the root RelativeLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingTaskItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observed variable, item, which setItem
        // registers as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tags once mapBindings has read them, so the views carry no leftover
        // tags.
        this.mboundView0.setTag(null);
        this.imageTaskStatus.setTag(null);
        this.textTaskTitle.setTag(null);
        this.textTaskStatusInfo.setTag(null);
        this.relativeTaskPointsBlock.setTag(null);
        this.imageTaskPoints.setTag(null);
        this.textTaskPointsCount.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.imageAddToFavorites.setTag(null);
        // Stores this binding on the root so later bind or getBinding calls on that view return
        // it.
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Runs after both callbacks exist, because the first binding pass attaches them to the
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: only bit 0x4 is set, which still passes the 0x7 test in
                // executeBindings, so a full pass sets every view and also attaches the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false so the caller can tell the variable is not part of this
        // layout; a value of the wrong type fails in the cast.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem) variable);
        }
        else if (BR.actorView == variableId) {
            setActorView((com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem Item) {
        // Moves the observer from the previous item to the new value, so onFieldChange hears the
        // new item's property changes and no longer the old one's.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setActorView(@Nullable com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView ActorView) {
        // No registration here: later changes inside the actor view do not rebind the row until
        // this setter runs again.
        this.mActorView = ActorView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.actorView);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // local field 0 is item: any change of it rebinds the row.
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter that runs during binding sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem item = mItem;
        com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView = mActorView;

        // Any of the three bits recomputes the whole row; for example a setItem call leaves 0x1,
        // this block runs and the listener block below is skipped.
        if ((dirtyFlags & 0x7L) != 0) {
            java.lang.String itemTaskTitle = null;
            java.lang.String itemTaskStatusInfo = null;
            java.lang.String itemTaskPointsCount = null;
            android.graphics.drawable.Drawable itemTaskStatusIcon = null;
            android.graphics.drawable.Drawable itemTaskPointsIcon = null;
            boolean actorViewAllowShowFavIcons = false;
            boolean itemIsFavorite = false;
            // With a null item every text and icon is cleared, both optional blocks hide because
            // their strings are null, and the bookmark hides because actorViewAllowShowFavIcons
            // stays false.
            if (item != null) {
                // read item.taskTitle, item.taskStatusInfo, item.taskPointsCount
                itemTaskTitle = item.getTaskTitle();
                itemTaskStatusInfo = item.getTaskStatusInfo();
                itemTaskPointsCount = item.getTaskPointsCount();
                // Without an actor view the icons stay null and the bookmark stays hidden even
                // when the item is present.
                if (actorView != null) {
                    // read item.getTaskStatusIcon(actorView), item.getTaskPointsIcon(actorView), actorView.allowShowFavIcons()
                    itemTaskStatusIcon = item.getTaskStatusIcon(actorView);
                    itemTaskPointsIcon = item.getTaskPointsIcon(actorView);
                    actorViewAllowShowFavIcons = actorView.allowShowFavIcons();
                }
                // The favourite lookup runs only when the bookmark will be shown and the task item
                // exists; a non-null entry from FavoritesManager counts as favourite.
                if (actorViewAllowShowFavIcons && item.getOnboardingTaskItem() != null) {
                    itemIsFavorite = com.garnetec.core.dal.FavoritesManager.getInstance().getItemFavorite("onboarding", item.getOnboardingTaskItem().getId()) != null;
                }
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTaskTitle, itemTaskTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTaskStatusInfo, itemTaskStatusInfo);
            // An empty string hides the status line the same as null, so "" never leaves a blank
            // gap in the row.
            this.textTaskStatusInfo.setVisibility(itemTaskStatusInfo == null || itemTaskStatusInfo.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
            this.imageTaskStatus.setImageDrawable(itemTaskStatusIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTaskPointsCount, itemTaskPointsCount);
            this.imageTaskPoints.setImageDrawable(itemTaskPointsIcon);
            // Visibility of the whole points block, icon included, depends only on the count text.
            this.relativeTaskPointsBlock.setVisibility(itemTaskPointsCount == null || itemTaskPointsCount.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
            this.layoutAddToFavorites.setVisibility(actorViewAllowShowFavIcons ? android.view.View.VISIBLE : android.view.View.GONE);
            // A favourite task shows the remove bookmark, any other task the add bookmark.
            this.imageAddToFavorites.setImageResource(itemIsFavorite ? R.drawable.ic_otpa_remove_from_favorites_bookmark : R.drawable.ic_otpa_add_to_favorites_bookmark);
            // With a null actor view the colour filter from the previous binding stays on the
            // icon.
            if (actorView != null) {
                this.imageAddToFavorites.setColorFilter(actorView.getAccentColor());
            }
        }
        // Listeners are attached on full invalidation only; they read the variables at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
            this.layoutAddToFavorites.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // The variables are read at tap time, so the values used are the current ones
                // rather than those of the last binding.
                com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem item = mItem;
                com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView = mActorView;
                // Opens the task through the actor view; item is passed even when null, and
                // nothing happens without an actor view.
                if (actorView != null) {
                    actorView.navigate(item);
                }
                break;
            }
            case 2: {
                com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem item = mItem;
                com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView = mActorView;
                // A null item makes the tap do nothing; the icon is set straight on the view and
                // mDirtyFlags is left alone, so no rebind follows the tap.
                if (item != null) {
                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleOnboardingFavState(item.getOnboardingTaskItem());
                    // The bookmark shows the new state at once; the backend call runs in the background.
                    this.imageAddToFavorites.setImageResource(com.garnetec.core.dal.FavoritesManager.getInstance().getItemFavorite("onboarding", item.getOnboardingTaskItem().getId()) == null
                            ? R.drawable.ic_otpa_remove_from_favorites_bookmark : R.drawable.ic_otpa_add_to_favorites_bookmark);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): actorView
        flag 2 (0x4L): null
    flag mapping end*/
}
