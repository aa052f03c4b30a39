/*
 * Binds one comment row's views to a Comment object and to the CommentsRecyclerView that hosts it,
 * and routes the row's clicks back to that recycler view. Setters and observable-change handlers
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of
 * those bits, reads only the values that the set bits cover, and pushes them into the views. The
 * bit 0x400 means "everything": every mask in executeBindings includes it, and it is the only bit
 * under which the click listeners and the response row's visibility are applied. Clicks arrive
 * through _internalCallbackOnClick, keyed by the ids given to the four listener objects.
 */
package com.garnetec.core.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.comments.dto.Comment;

import java.util.Date;

/**
 * Also serves as the click sink for its own listener objects, which pass back the numeric id they
 * were created with.
 */
public class PartialCommentItemBindingImpl extends PartialCommentItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Both layout tables are null, so mapBindings finds no included layouts and no views that have
     * ids only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.LinearLayout likeLayout;
    /**
     * Shows the form attachment title, taken from comment.formAttachmentTitle.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Acts as the form button: its text is the comment's formButtonTitle, its text colour and
     * background come from the recycler view's accent fields, and clicking it opens the attached
     * form.
     */
    @NonNull
    private final android.widget.TextView mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    /**
     * Listener id 4, attached to likeLayout; clicking it toggles the like state.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    /**
     * Listener id 1, attached to the author profile icon.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    /**
     * Listener id 2, attached to the form button mboundView5.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;

    /**
     * Resolves the root's view tree into a 14-slot array, indices 0 to 13, which the private
     * constructor then casts by position.
     */
    public PartialCommentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PartialCommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots this binding tracks, matching cases 0 to 3 in
        // onFieldChange; the casts that follow must keep the same index order as the view array.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[12]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (com.garnetec.core.controls.TextViewWithUriSupport) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            );
        // Each view's tag is cleared once the view has been resolved into a field.
        this.imageLikeIcon.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.linearFormAttachment.setTag(null);
        // Slot 0 is the root RelativeLayout; its start padding depends on the comment's nesting
        // level.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.likeLayout = (android.widget.LinearLayout) bindings[11];
        this.likeLayout.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.relativeCommentResponse.setTag(null);
        this.textAuthorName.setTag(null);
        this.textComment.setTag(null);
        this.textCommentDate.setTag(null);
        this.textCommentResponse.setTag(null);
        this.textExpandButton.setTag(null);
        this.textLikeCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        // The ids given here (18 is 3, 16 is 4, 14 is 1, 15 is 2) are the cases that
        // _internalCallbackOnClick switches on, so changing one means changing the other.
        mCallback16 = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        mCallback14 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback15 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Must come last, after the listener fields exist, because the first pass under bit 0x400
        // attaches these listeners to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x400 alone is enough, since every mask in
                // executeBindings includes it, so any other pending bits add nothing.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x400 full-refresh bit, counts as a pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only two variable ids are accepted; an unknown id leaves the binding unchanged and
        // reports false.
        if (BR.comment == variableId) {
            setComment((com.garnetec.core.utilities.comments.dto.Comment) variable);
        }
        else if (BR.commentsRecyclerView == variableId) {
            setCommentsRecyclerView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable com.garnetec.core.utilities.comments.dto.Comment Comment) {
        // Moves observable slot 2 to the new comment, so that comment's property changes reach
        // onChangeComment.
        updateRegistration(2, Comment);
        this.mComment = Comment;
        synchronized(this) {
            // Bit 0x4 marks a new comment object; together with 0x400 it forms mask 0x404, which
            // rereads every comment property.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.comment);
        super.requestRebind();
    }
    @Override
    public void setCommentsRecyclerView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsRecyclerView) {
        // The recycler view itself is not observed; only its accentColor and textAccentColor
        // fields are registered, and that happens inside executeBindings.
        this.mCommentsRecyclerView = CommentsRecyclerView;
        synchronized(this) {
            // Bit 0x10 makes the 0x411 and 0x418 passes re-fetch both colour fields from the new
            // recycler view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.commentsRecyclerView);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 accentColor, 1 formAttachmentTitle, 2
        // comment, 3 textAccentColor. A true return reports that the change affects this binding.
        switch (localFieldId) {
            case 0 :
                return onChangeCommentsRecyclerViewAccentColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeCommentFormAttachmentTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeComment((com.garnetec.core.utilities.comments.dto.Comment) object, fieldId);
            case 3 :
                return onChangeCommentsRecyclerViewTextAccentColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommentsRecyclerViewAccentColor(androidx.databinding.ObservableField<java.lang.Integer> CommentsRecyclerViewAccentColor, int fieldId) {
        // An ObservableField only ever signals a whole-object change, so only BR._all sets bit
        // 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommentFormAttachmentTitle(androidx.databinding.ObservableField<java.lang.String> CommentFormAttachmentTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each comment property gets its own bit, so a pass rebinds only the views tied to that
     * property. For example, a likeCountText change sets 0x100, which later matches only the masks
     * 0x7e6 and 0x504.
     */
    private boolean onChangeComment(com.garnetec.core.utilities.comments.dto.Comment Comment, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // A whole-object change reuses the same bit that setComment sets, which forces
                    // a full reread of the comment.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.authorProfile) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.authorName) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.likeIcon) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.likeCountText) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.likeTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Changes to any other comment property are ignored, because no view here depends on them.
        return false;
    }
    private boolean onChangeCommentsRecyclerViewTextAccentColor(androidx.databinding.ObservableField<java.lang.Integer> CommentsRecyclerViewTextAccentColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the bits and clears them under the lock, so a change that arrives during this pass
        // sets fresh bits and is handled by the next pass, not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Date commentCreatedAt = null;
        Comment comment = mComment;
        String commentAttachmentTitle = null;
        int commentLikeTextColor = 0;
        String commentAuthorName = null;
        float textDimensionMarginTop = 0;
        boolean commentShowFormAttachment = false;
        UserProfileItem commentAuthorProfile = null;
        int colorAccentColor = 0;
        String commentTextComment = null;
        Drawable commentLikeIcon = null;
        String commentResponseText = null;
        float textPaddingStart = 0;
        boolean commentExpandOnBinding = false;
        int textColorTextTitle = 0;
        int visibilityFormAttachment = 0;
        boolean commentIsFirstLevel = false;
        boolean commentTextNotNull = false;
        boolean commentTextNotEmpty = false;
        int visibilityTextComment = 0;
        CommentsRecyclerView commentsRecyclerView = mCommentsRecyclerView;
        float textDimensionMarginEnd = 0;
        String commentLikeCountText = null;
        float textAuthorNameMarginTop = 0;
        float profileIconTextSize = 0;
        String commentFormButtonTitle = null;
        float profileIconSize = 0;
        boolean commentIsExpandableText = false;
        String commentReadMoreText = null;
        ObservableField<String> commentFormAttachmentTitle = null;
        ObservableField<Integer> commentsRecyclerViewAccentColor = null;
        ObservableField<Integer> commentsRecyclerViewTextAccentColor = null;

        // The access check runs only on a full refresh; its result decides the response row's
        // visibility at the bottom of this method.
        if ((dirtyFlags & 0x400L) != 0) {
                // read CommentsManager.getInstance().isAccessibleForUserGroup()
                if (CommentsManager.getInstance().isAccessibleForUserGroup()) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
        }
        // 0x7e6 is the sum of 0x400, 0x200, 0x100, 0x80, 0x40, 0x20, 0x4 and 0x2, meaning any
        // comment-related bit or the attachment title bit.
        if ((dirtyFlags & 0x7e6L) != 0) {


            // Properties that have no change bit of their own (date, response text, read-more
            // text, body text, button title, expandability) are reread only when the comment is
            // replaced or on a full refresh.
            if ((dirtyFlags & 0x404L) != 0) {

                    // With a null comment every local keeps its default: null strings, false flags
                    // and zero numbers, so the text and form views are hidden.
                    if (comment != null) {
                        // read comment.createdAt
                        commentCreatedAt = comment.getCreatedAt();
                        // read comment.responseText
                        commentResponseText = comment.getResponseText();
                        // read comment.readMoreText
                        commentReadMoreText = comment.getReadMoreText();
                        // read comment.text
                        commentTextComment = comment.getText();
                        // read comment.formButtonTitle
                        commentFormButtonTitle = comment.getFormButtonTitle();
                        // read comment.showFormAttachment()
                        commentShowFormAttachment = comment.showFormAttachment();
                        // read comment.isExpandableText
                        commentIsExpandableText = comment.getIsExpandableText();
                        // read comment.expandOnBinding
                        commentExpandOnBinding = comment.isExpandOnBinding();
                    }
                if((dirtyFlags & 0x404L) != 0) {
                    if(commentShowFormAttachment) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read (comment.text != null)
                    commentTextNotNull = (commentTextComment) != (null);
                    // read comment.showFormAttachment() ? View.VISIBLE:View.GONE
                    visibilityFormAttachment = ((commentShowFormAttachment) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Bit 0x4000000 is set only when the text is non-null; the isEmpty call further
                // down runs only under that bit, which keeps it away from a null string.
                if((dirtyFlags & 0x404L) != 0) {
                    if(commentTextNotNull) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
            }
            // An authorProfile change (0x20) also needs isFirstLevel, because the icon and text
            // sizes passed with the profile depend on the nesting level.
            if ((dirtyFlags & 0x424L) != 0) {

                    if (comment != null) {
                        // read comment.authorProfile
                        commentAuthorProfile = comment.getAuthorProfile();
                        // read comment.isFirstLevel()
                        commentIsFirstLevel = comment.isFirstLevel();
                    }
                if((dirtyFlags & 0x404L) != 0) {
                    if(commentIsFirstLevel) {
                            dirtyFlags |= 0x1000L | 0x400000L | 0x10000000L | 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x800L | 0x200000L | 0x8000000L | 0x20000000L;
                    }
                }
                if((dirtyFlags & 0x424L) != 0) {
                    if(commentIsFirstLevel) {
                            dirtyFlags |= 0x40000L | 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L | 0x800000L;
                    }
                }

                // Margins and padding are recomputed only under 0x404. A bare authorProfile change
                // skips them, while the icon sizes below are recomputed on every 0x424 pass for
                // setUserProfileIcon. A null comment counts as second level.
                if ((dirtyFlags & 0x404L) != 0) {
                    // read commentIsFirstLevel ? imageUserProfileIcon.getResources().getDimension(R.dimen.ccv_first_level_profile_icon_marginTop):imageUserProfileIcon.getResources().getDimension(R.dimen.ccv_second_level_profile_icon_marginTop)
                    textDimensionMarginTop = imageUserProfileIcon.getResources().getDimension((commentIsFirstLevel) ? (R.dimen.ccv_first_level_profile_icon_marginTop) : (R.dimen.ccv_second_level_profile_icon_marginTop));
                    // read commentIsFirstLevel ? imageUserProfileIcon.getResources().getDimension(R.dimen.ccv_first_level_profile_icon_marginEnd):imageUserProfileIcon.getResources().getDimension(R.dimen.ccv_second_level_profile_icon_marginEnd)
                    textDimensionMarginEnd = imageUserProfileIcon.getResources().getDimension((commentIsFirstLevel) ? (R.dimen.ccv_first_level_profile_icon_marginEnd) : (R.dimen.ccv_second_level_profile_icon_marginEnd));
                    // read commentIsFirstLevel ? textAuthorName.getResources().getDimension(R.dimen.ccv_first_level_profile_icon_marginTop):textAuthorName.getResources().getDimension(R.dimen.ccv_second_level_profile_icon_marginTop)
                    textAuthorNameMarginTop = textAuthorName.getResources().getDimension((commentIsFirstLevel) ? (R.dimen.ccv_first_level_profile_icon_marginTop) : (R.dimen.ccv_second_level_profile_icon_marginTop));
                    // read commentIsFirstLevel ? rootLayout.getResources().getDimension(R.dimen.ccv_first_level_paddingStart):rootLayout.getResources().getDimension(R.dimen.ccv_second_level_paddingStart)
                    textPaddingStart = rootLayout.getResources().getDimension((commentIsFirstLevel) ? (R.dimen.ccv_first_level_paddingStart) : (R.dimen.ccv_second_level_paddingStart));
                }
                // read commentIsFirstLevel ? imageUserProfileIcon.getResources().getDimension(R.dimen.ccv_first_level_profile_icon_textSize):imageUserProfileIcon.getResources().getDimension(R.dimen.ccv_second_level_profile_icon_textSize)
                profileIconTextSize = ((commentIsFirstLevel) ? (imageUserProfileIcon.getResources().getDimension(R.dimen.ccv_first_level_profile_icon_textSize)) : (imageUserProfileIcon.getResources().getDimension(R.dimen.ccv_second_level_profile_icon_textSize)));
                // read commentIsFirstLevel ? imageUserProfileIcon.getResources().getDimension(R.dimen.ccv_first_level_profile_iconSize):imageUserProfileIcon.getResources().getDimension(R.dimen.ccv_second_level_profile_iconSize)
                profileIconSize = imageUserProfileIcon.getResources().getDimension((commentIsFirstLevel) ? (R.dimen.ccv_first_level_profile_iconSize) : (R.dimen.ccv_second_level_profile_iconSize));
            }
            // The author name has its own bit, 0x40, so a name change updates only textAuthorName.
            if ((dirtyFlags & 0x444L) != 0) {

                    if (comment != null) {
                        // read comment.authorName
                        commentAuthorName = comment.getAuthorName();
                    }
            }
            // 0x406 covers a new comment, a change inside the title field itself (0x2), or a full
            // refresh.
            if ((dirtyFlags & 0x406L) != 0) {

                    if (comment != null) {
                        // read comment.formAttachmentTitle
                        commentFormAttachmentTitle = comment.formAttachmentTitle;
                    }
                // Moves observable slot 1 to the current comment's title field, so later set()
                // calls on it mark bit 0x2. A null comment leaves the slot with no field.
                updateRegistration(1, commentFormAttachmentTitle);


                    // A missing title field yields a null title text.
                    if (commentFormAttachmentTitle != null) {
                        // read comment.formAttachmentTitle.get()
                        commentAttachmentTitle = commentFormAttachmentTitle.get();
                    }
            }
            // safeUnbox turns a null colour or a null comment into 0.
            if ((dirtyFlags & 0x604L) != 0) {

                    // read safeUnbox(comment.getLikeTextColor())
                    commentLikeTextColor = androidx.databinding.ViewDataBinding.safeUnbox((comment != null) ? comment.getLikeTextColor() : null);
            }
            if ((dirtyFlags & 0x484L) != 0) {

                    if (comment != null) {
                        // read comment.getLikeIcon()
                        commentLikeIcon = comment.getLikeIcon();
                    }
            }
            if ((dirtyFlags & 0x504L) != 0) {

                    if (comment != null) {
                        // read comment.getLikeCountText()
                        commentLikeCountText = comment.getLikeCountText();
                    }
            }
        }


        // 0x419 is the sum of 0x400, 0x10, 0x8 and 0x1, meaning a full refresh, a new recycler
        // view, or a change in either accent field.
        if ((dirtyFlags & 0x419L) != 0) {


            if ((dirtyFlags & 0x411L) != 0) {

                    if (commentsRecyclerView != null) {
                        // read commentsRecyclerView.accentColor
                        commentsRecyclerViewAccentColor = commentsRecyclerView.accentColor;
                    }
                // Re-registers slot 0 on every matching pass, so switching recycler views moves
                // the listener to the new view's accentColor field.
                updateRegistration(0, commentsRecyclerViewAccentColor);


                    // read safeUnbox(commentsRecyclerView.accentColor.get())
                    colorAccentColor = androidx.databinding.ViewDataBinding.safeUnbox((commentsRecyclerViewAccentColor != null) ? commentsRecyclerViewAccentColor.get() : null);
            }
            if ((dirtyFlags & 0x418L) != 0) {

                    if (commentsRecyclerView != null) {
                        // read commentsRecyclerView.textAccentColor
                        commentsRecyclerViewTextAccentColor = commentsRecyclerView.textAccentColor;
                    }
                // Same pattern for slot 3; a null recycler view or a null field value gives colour
                // 0 after safeUnbox.
                updateRegistration(3, commentsRecyclerViewTextAccentColor);


                    // read safeUnbox(commentsRecyclerView.textAccentColor.get())
                    textColorTextTitle = androidx.databinding.ViewDataBinding.safeUnbox((commentsRecyclerViewTextAccentColor != null) ? commentsRecyclerViewTextAccentColor.get() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4000000L) != 0) {

                // read !comment.text.isEmpty()
                commentTextNotEmpty = !commentTextComment.isEmpty();
        }
        // Worked cases: if the text is "", then non-null sets 0x4000000, isEmpty gives true,
        // notEmpty is false, and the view is GONE. If the text is null, notEmpty stays false, also
        // GONE. If the text is "hi", the view is VISIBLE.
        if ((dirtyFlags & 0x404L) != 0) {

                // read ((comment.text != null) && !comment.text.isEmpty())
                commentTextNotEmpty = (commentTextNotNull) ? (commentTextNotEmpty) : (false);
            if((dirtyFlags & 0x404L) != 0) {
                if(commentTextNotEmpty) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read ((comment.text != null) && !comment.text.isEmpty()) ? View.VISIBLE:View.GONE
                visibilityTextComment = ((commentTextNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x418L) != 0) {
            // api target 1

            this.mboundView5.setTextColor(textColorTextTitle);
        }
        // Runs for a likeIcon change (0x80) as well as a new comment or a full refresh.
        if ((dirtyFlags & 0x484L) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageLikeIcon, commentLikeIcon);
        }
        // Everything here depends only on values read under 0x404, so a single property change on
        // the same comment never re-sets these views.
        if ((dirtyFlags & 0x404L) != 0) {
            // api target 1

            com.garnetec.core.binding.BindingAdapters.setTopMargin(this.imageUserProfileIcon, textDimensionMarginTop);
            com.garnetec.core.binding.BindingAdapters.setEndMargin(this.imageUserProfileIcon, textDimensionMarginEnd);
            com.garnetec.core.binding.BindingAdapters.setHeight(this.imageUserProfileIcon, profileIconSize);
            com.garnetec.core.binding.BindingAdapters.setWidth(this.imageUserProfileIcon, profileIconSize);
            // The attachment row is VISIBLE only when showFormAttachment() returns true, and GONE
            // otherwise, including when the comment is null.
            this.linearFormAttachment.setVisibility(visibilityFormAttachment);
            // Start padding is what offsets a reply row from a first-level row.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.rootLayout, textPaddingStart);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, commentFormButtonTitle);
            com.garnetec.core.binding.BindingAdapters.setTopMargin(this.textAuthorName, textAuthorNameMarginTop);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textComment, commentTextComment);
            this.textComment.setVisibility(visibilityTextComment);
            com.garnetec.core.controls.TextViewWithUriSupport textCommentVar1 = this.textComment;
            // Both line counts are read from resources on each 0x404 pass and passed along with
            // the comment's expandOnBinding and isExpandableText flags.
            java.lang.Integer textInteger = this.textComment.getResources().getInteger(R.integer.ccv_collapsed_text_lines);
            java.lang.Integer textCommentCollapsedTextLinesTextInteger = null;
            textCommentCollapsedTextLinesTextInteger = textInteger;
            java.lang.Integer textInteger1 = this.textComment.getResources().getInteger(R.integer.ccv_text_lines_to_collapse);
            java.lang.Integer textCommentTextLinesToCollapseTextInteger = null;
            textCommentTextLinesToCollapseTextInteger = textInteger1;
            // Receives the raw text, which may be null, alongside the visibility already set on
            // textComment above.
            com.garnetec.core.binding.BindingAdapters.bindExpandingText(textCommentVar1, commentTextComment, textCommentCollapsedTextLinesTextInteger, textCommentTextLinesToCollapseTextInteger, commentExpandOnBinding, commentIsExpandableText, false);
            com.garnetec.core.binding.BindingAdapters.setCommentPublishedDate(this.textCommentDate, commentCreatedAt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCommentResponse, commentResponseText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textExpandButton, commentReadMoreText);
        }
        // Click listeners and the access-based visibility are applied only on a full refresh, so
        // the access check is not re-evaluated when only the comment changes.
        if ((dirtyFlags & 0x400L) != 0) {
            // api target 1

            this.imageUserProfileIcon.setOnClickListener(mCallback14);
            this.likeLayout.setOnClickListener(mCallback16);
            this.mboundView5.setOnClickListener(mCallback15);
            this.relativeCommentResponse.setOnClickListener(mCallback18);

                // The response row, which is also the reply click target, is shown only when
                // CommentsManager reports access for the user group.
                this.relativeCommentResponse.setVisibility(CommentsManager.getInstance().isAccessibleForUserGroup() ? android.view.View.VISIBLE: android.view.View.GONE);
        }
        // The background accent is re-applied only for the accentColor bits; its text colour has
        // its own 0x418 pass above.
        if ((dirtyFlags & 0x411L) != 0) {
            // api target 1

            com.garnetec.core.binding.BindingAdapters.setBackgroundAccentColor(this.mboundView5, colorAccentColor, null);
        }
        // Updates only the author name, so a name change costs one setText call.
        if ((dirtyFlags & 0x444L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAuthorName, commentAuthorName);
        }
        // A colour of 0 (from a null comment or colour) is passed through as it is.
        if ((dirtyFlags & 0x604L) != 0) {
            // api target 1

            this.textLikeCount.setTextColor(commentLikeTextColor);
        }
        // Also reruns when the observed title field itself changes (bit 0x2), not only when the
        // comment is replaced.
        if ((dirtyFlags & 0x406L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, commentAttachmentTitle);
        }
        // Continuing the 0x100 example, this is the only view update a likeCountText change
        // causes.
        if ((dirtyFlags & 0x504L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLikeCount, commentLikeCountText);
        }
        // Receives the author profile together with the level-dependent icon size and text size
        // computed in the 0x424 pass.
        if ((dirtyFlags & 0x424L) != 0) {
            // api target 1

            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, commentAuthorProfile, profileIconSize, profileIconTextSize);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case copies the fields into locals first, then reads only those locals.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // comment
                com.garnetec.core.utilities.comments.dto.Comment comment = mComment;
                // commentsRecyclerView
                com.garnetec.core.controls.comments.CommentsRecyclerView commentsRecyclerView = mCommentsRecyclerView;
                // commentsRecyclerView != null
                boolean commentsRecyclerViewJavaLangObjectNull = false;



                // With no recycler view set, the click is ignored.
                commentsRecyclerViewJavaLangObjectNull = (commentsRecyclerView) != (null);
                if (commentsRecyclerViewJavaLangObjectNull) {




                    // The comment is passed even if it is null; only the recycler view is checked.
                    commentsRecyclerView.openAuthorProfile(comment);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // commentsRecyclerView != null
                boolean commentsRecyclerViewJavaLangObjectNull = false;
                // comment != null
                boolean commentJavaLangObjectNull = false;
                // comment
                com.garnetec.core.utilities.comments.dto.Comment comment = mComment;
                // commentsRecyclerView
                com.garnetec.core.controls.comments.CommentsRecyclerView commentsRecyclerView = mCommentsRecyclerView;



                commentsRecyclerViewJavaLangObjectNull = (commentsRecyclerView) != (null);
                if (commentsRecyclerViewJavaLangObjectNull) {


                    commentJavaLangObjectNull = (comment) != (null);
                    // Unlike the other cases, this one also needs a non-null comment, because it
                    // calls getAttachmentObject on it.
                    if (commentJavaLangObjectNull) {


                        // read comment.attachmentObject
                        commentsRecyclerView.openForm(comment.getAttachmentObject());
                    }
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // comment
                com.garnetec.core.utilities.comments.dto.Comment comment = mComment;
                // commentsRecyclerView
                com.garnetec.core.controls.comments.CommentsRecyclerView commentsRecyclerView = mCommentsRecyclerView;
                // commentsRecyclerView != null
                boolean commentsRecyclerViewJavaLangObjectNull = false;



                commentsRecyclerViewJavaLangObjectNull = (commentsRecyclerView) != (null);
                if (commentsRecyclerViewJavaLangObjectNull) {




                    // Reply target is the comment held at click time, which may differ from the
                    // one bound earlier if setComment ran in between.
                    commentsRecyclerView.reply(comment);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // comment
                com.garnetec.core.utilities.comments.dto.Comment comment = mComment;
                // commentsRecyclerView != null
                boolean commentsRecyclerViewJavaLangObjectNull = false;
                // commentsRecyclerView
                com.garnetec.core.controls.comments.CommentsRecyclerView commentsRecyclerView = mCommentsRecyclerView;



                commentsRecyclerViewJavaLangObjectNull = (commentsRecyclerView) != (null);
                if (commentsRecyclerViewJavaLangObjectNull) {




                    // As with reply, the comment is not null-checked here.
                    commentsRecyclerView.toggleLikeState(comment);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
