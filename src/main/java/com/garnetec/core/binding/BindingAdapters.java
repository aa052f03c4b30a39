/*
 * Data binding calls these static methods to push item state into views: texts, colours, images,
 * sizes, and the favorite, like, comment and read markers. Most adapters write to the view
 * straight away on the calling thread. The ones that need a manager lookup first stamp the view
 * with the item under nav_binding_bound_item, then submit the lookup to ThreadExecutorManager.
 * They hand the view update to postIfStillBound, which runs it on the main looper only if the
 * stamp is still the same object. Subscribing adapters keep an Object[] of their subscription keys
 * and listener under a tag id for each kind, and remove that subscription at the start of every
 * binding. The only state held outside the views is the shared main-thread handler.
 */
package com.garnetec.core.binding;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.attachments.AttachmentsShowing;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.FavoriteItem;
import com.garnetec.core.dal.dto.FavoriteItemUpdateListener;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.mvna.interfaces.AuthorNameShowing;
import com.garnetec.core.mvna.interfaces.CustomViewBinder;
import com.garnetec.core.mvna.interfaces.CustomViewBinderWithParent;
import com.garnetec.core.mvna.interfaces.HashtagOpenController;
import com.garnetec.core.mvna.interfaces.SimpleDraweeViewBinder;
import com.garnetec.core.mvna.interfaces.TagColorShowing;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.BackendImageStretch;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.comments.dto.CommentingItem;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;
import com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Static binding adapters the layouts' bindings call. Work that needs the network or the database
 * runs on a background thread and its result is posted to the view; adapters that subscribe a
 * row to updates keep the subscription in a view tag and drop it when the row is bound again.
 */
public class BindingAdapters {

    /**
     * Log tag passed to GarnetecLogger when a membership lookup throws.
     */
    private static final String TAG = "BindingAdapters";
    /**
     * Localization key under which each event status is looked up by its enum name, for example
     * the pair ("EventStatus", "confirmed").
     */
    public static final String LOCALIZATION_EVENT_STATUS_KEY = "EventStatus";

    /**
     * Shared handler on the main looper. Every result from a background lookup and every favorite
     * listener callback goes through it, so views are only touched on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /*****************************************************/
    //region Custom views

    @BindingAdapter("bindView")
    public static void bindView(@Nonnull ViewGroup viewGroup, @Nullable CustomViewBinder binder) {
        // With a null binder the view group is left exactly as it was, including whatever an
        // earlier binder put into it.
        if (binder != null) {
            binder.bindView(viewGroup);
        }
    }

    /**
     * Data binding picks this overload when a layout sets both bindView and bindViewParent; the
     * parent may be null and is passed on unchanged.
     */
    @BindingAdapter({"bindView", "bindViewParent"})
    public static void bindViewWithParent(@Nonnull ViewGroup viewGroup, @Nullable CustomViewBinderWithParent binder, @Nullable BaseNavigationActor parent) {
        if (binder != null) {
            binder.bindView(viewGroup, parent);
        }
    }

    @BindingAdapter("bindSimpleDraweeView")
    public static void bindSimpleDraweeView(@Nonnull SimpleDraweeView view, @Nullable SimpleDraweeViewBinder binder) {
        // A null binder leaves the view's current image and settings in place.
        if (binder != null) {
            binder.bindSimpleDraweeView(view);
        }
    }

    /**
     * Fills the layout with the item's attachment views (images, documents ...).
     */
    @BindingAdapter({"attachments", "roundCornersStart", "roundCornersEnd"})
    public static void bindAttachments(@Nonnull LinearLayout layout, @Nullable AttachmentsShowing item, @Nullable Boolean roundCornersStart, @Nullable Boolean roundCornersEnd) {
        // Children are cleared first, so a rebound layout never piles up views from an earlier
        // item, even when the new item turns out to have none.
        layout.removeAllViews();
        if (item == null) {
            layout.setVisibility(View.GONE);
            return;
        }
        // A null rounding flag counts as false.
        List<View> views = item.getAttachmentsViews(layout, roundCornersStart != null && roundCornersStart, roundCornersEnd != null && roundCornersEnd);
        if (views == null || views.isEmpty()) {
            layout.setVisibility(View.GONE);
            return;
        }
        for (View view : views) {
            // addView throws if the view already has a parent, so any earlier parent is made to
            // let go of it first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.addView(view);
        }
        layout.setVisibility(View.VISIBLE);
    }
    //endregion

    /*****************************************************/
    //region Texts

    @BindingAdapter("authorName")
    public static void bindAuthorName(@Nonnull final TextView view, @Nullable final AuthorNameShowing item) {
        // The item is stamped before any early return. A lookup still running for an earlier item
        // on this view then sees a different stamp and drops its result.
        view.setTag(R.id.nav_binding_bound_item, item);
        if (item == null) {
            view.setText(null);
            return;
        }
        // When a name is already known, or there is no author id to look it up by, the text is
        // shown as it is (null shows empty) and no background work starts.
        if (item.getAuthorName() != null || item.getAuthorId() == null) {
            view.setText(item.getAuthorName());
            return;
        }
        // The name is looked up from the author's profile and kept on the item.
        view.setText(null);
        view.setTag(R.id.nav_binding_bound_item, item);
        // The profile lookup runs off the main thread, and the text stays empty until it finishes.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                UserProfileItem profile = UserProfileManager.getInstance().getUserProfile(item.getAuthorId());
                final String name = profile != null ? profile.getNameText() : null;
                // The name is cached on the item, so binding the same item again takes the fast
                // path above. If the profile had no name, null is stored and the lookup repeats on
                // the next binding.
                item.setAuthorName(name);
                postIfStillBound(view, item, new Runnable() {
                    @Override
                    public void run() {
                        view.setText(name);
                    }
                });
            }
        });
    }

    @BindingAdapter("area")
    public static void bindArea(@Nonnull TextView view, @Nullable EventCatalogItem item) {
        // The area title is shown only when the item, its area and a non-empty title all exist;
        // otherwise the view is hidden.
        String area = item != null && item.getArea() != null ? item.getArea().getTitle() : null;
        view.setText(area);
        view.setVisibility(area != null && !area.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The current user's registration status of the event, coloured by its kind; hidden when the
     * user has none.
     */
    @BindingAdapter("eventStatus")
    public static void bindEventStatusAndColor(@Nonnull final TextView view, @Nullable final EventCatalogItem item) {
        // The view is hidden at once, so a recycled row does not show the previous item's status
        // while the lookup runs.
        view.setVisibility(View.GONE);
        view.setTag(R.id.nav_binding_bound_item, item);
        if (item == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                EventMemberships.StatusType status = null;
                try {
                    // The lookup asks for this one event id. If several memberships come back, the
                    // status of the last one wins; an empty result leaves status null.
                    for (EventMemberships membership : EventMembershipsManager.getInstance().getUserEventsMemberships(item.getCollectionName(), Collections.singletonList(item.getId()))) {
                        status = membership.getStatusType();
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
                final EventMemberships.StatusType finalStatus = status;
                postIfStillBound(view, item, new Runnable() {
                    @Override
                    public void run() {
                        // Both a missing status and the status none hide the label.
                        if (finalStatus == null || finalStatus == EventMemberships.StatusType.none) {
                            view.setVisibility(View.GONE);
                            return;
                        }
                        view.setText(LocalizationManager.getCoreLocalizedString(LOCALIZATION_EVENT_STATUS_KEY, finalStatus.name()));
                        // The colour resource comes from getEventStatusColor, for example denied
                        // maps to nav_event_status_denied_color.
                        view.setTextColor(view.getResources().getColor(getEventStatusColor(finalStatus)));
                        view.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    private static int getEventStatusColor(@Nonnull EventMemberships.StatusType status) {
        // confirmed and mandatory share the confirmed colour. Every other value, including any
        // added later to the enum, falls to the secondary text colour.
        switch (status) {
            case confirmed:
            case mandatory:
                return R.color.nav_event_status_confirmed_color;
            case denied:
                return R.color.nav_event_status_denied_color;
            default:
                return R.color.nav_secondary_text_color;
        }
    }

    /**
     * Shows the text; a text longer than linesToCollapse lines (and expandable) is cut to
     * collapsedLines until tapped.
     */
    @BindingAdapter({"expandingText", "collapsedLines", "linesToCollapse", "expandOnBinding", "isExpandable", "isExpanded"})
    public static void bindExpandingText(@Nonnull final TextView view, @Nullable String text, @Nullable final Integer collapsedLines,
                                         @Nullable final Integer linesToCollapse, @Nullable Boolean expandOnBinding,
                                         @Nullable Boolean isExpandable, @Nullable Boolean isExpanded) {
        view.setText(text);
        // The line limit is reset because a recycled TextView may still be collapsed from its
        // previous text.
        view.setMaxLines(Integer.MAX_VALUE);
        // A null isExpandable means expandable; null expandOnBinding and isExpanded both count as
        // false.
        final boolean expandable = isExpandable == null || isExpandable;
        final boolean expanded = (expandOnBinding != null && expandOnBinding) || (isExpanded != null && isExpanded);
        // Text is shown in full when it may not collapse, is already expanded, has no collapsed
        // line count, or is null.
        if (!expandable || expanded || collapsedLines == null || text == null) {
            view.setMaxLines(Integer.MAX_VALUE);
            return;
        }
        // The threshold falls back to collapsedLines. For example, with collapsedLines 3 and
        // linesToCollapse 5, a 4-line text stays whole and a 6-line text is cut to 3. Without
        // linesToCollapse, a 4-line text is already cut to 3.
        final int threshold = linesToCollapse != null ? linesToCollapse : collapsedLines;
        // The line count is known only after layout, so the check is posted. If the view still has
        // no Layout when the post runs, the text stays uncut.
        view.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = view.getLayout();
                if (layout != null && layout.getLineCount() > threshold) {
                    view.setMaxLines(collapsedLines);
                    // One tap restores the full text and removes the listener, so further taps do
                    // nothing until the view is bound again.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.setMaxLines(Integer.MAX_VALUE);
                            view.setOnClickListener(null);
                        }
                    });
                }
            }
        });
    }

    @BindingAdapter("textColor")
    public static void bindTextColor(@Nonnull TextView view, int color) {
        // The colour is a packed ARGB int, not a resource id.
        view.setTextColor(color);
    }

    @BindingAdapter("hashtagOpenerController")
    public static void setHashtagOpenerController(@Nonnull TextView view, @Nullable HashtagOpenController controller) {
        // The controller is only stored under its tag id; nothing in this class reads it back.
        view.setTag(R.id.nav_binding_hashtag_controller, controller);
    }

    @BindingAdapter("publishedAtDate")
    public static void setPublishedAtDate(@Nonnull TextView view, @Nullable Date date) {
        // Formats with the device's default locale as a medium date and a short time; a null date
        // clears the text.
        view.setText(date != null ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date) : null);
    }

    /**
     * Recent posts read as "5 minutes ago", older ones by date.
     */
    @BindingAdapter("socialPostPublishedDate")
    public static void setSocialPostPublishedDate(@Nonnull TextView view, @Nullable Date date) {
        // Uses a minute resolution and abbreviated units for spans relative to now. DateUtils
        // switches to a plain date for spans beyond about a week; a null date clears the text.
        view.setText(date != null ? android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE) : null);
    }

    @BindingAdapter("commentPublishedDate")
    public static void setCommentPublishedDate(@Nonnull TextView view, @Nullable Date date) {
        // Comment dates use exactly the social post format.
        setSocialPostPublishedDate(view, date);
    }
    //endregion

    /*****************************************************/
    //region Colours and images

    @BindingAdapter("accentColor")
    public static void setAccentColor(@Nonnull ImageView view, int color) {
        // SRC_IN paints the whole drawable in the colour while keeping its shape and transparency.
        view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * An active control shows in the accent colour and fully opaque, an inactive one with the
     * given alpha.
     */
    @BindingAdapter({"accentActive", "accentAlpha", "accentActiveColor"})
    public static void setAccentActive(@Nonnull ImageView view, boolean isActive, float alpha, @Nullable Integer color) {
        // For example, an inactive control with alpha 0.4 is drawn 40% opaque and, being disabled,
        // no longer performs clicks.
        view.setAlpha(isActive ? 1f : alpha);
        view.setEnabled(isActive);
        // A null colour leaves any earlier colour filter in place.
        if (color != null) {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The background in the colour; with a corner radius as a rounded shape.
     */
    @BindingAdapter({"backgroundAccentColor", "backgroundCornerRadius"})
    public static void setBackgroundAccentColor(@Nonnull View view, int color, @Nullable Float cornerRadius) {
        // A new drawable is made on each binding, so views never share and recolour one
        // background.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // A null radius gives square corners; the radius is in pixels.
        if (cornerRadius != null) {
            background.setCornerRadius(cornerRadius);
        }
        view.setBackground(background);
    }

    @BindingAdapter({"progressColor", "progressBackgroundColor", "progressBackgroundAlpha"})
    public static void bindProgressDrawableColors(@Nonnull ProgressBar view, int progressColor, int backgroundColor, int backgroundAlpha) {
        // Tint lists recolour the existing progress drawable instead of replacing it.
        view.setProgressTintList(ColorStateList.valueOf(progressColor));
        // The alpha given replaces the colour's own alpha. For example, opaque red with
        // backgroundAlpha 64 gives a track that is red at about 25% opacity; the range is 0 to
        // 255.
        view.setProgressBackgroundTintList(ColorStateList.valueOf(
                Color.argb(backgroundAlpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor))));
    }

    /**
     * A strip in the colour of the item's tag; hidden when the item has none.
     */
    @BindingAdapter("tagsForColor")
    public static void setTagsForColor(@Nonnull View view, @Nullable TagColorShowing item) {
        // A null item and an item with no tag colour both hide the strip.
        Integer color = item != null ? item.getTagColor() : null;
        if (color == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setBackgroundColor(color);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Loads a backend image by its id. fullWidth asks the backend for an image as wide as the
     * screen (large pictures); fitCenter shows the whole image (icons, logos) instead of filling
     * the view.
     */
    @BindingAdapter({"imageId", "imageFullWidth", "imageFitCenter"})
    public static void setImageId(@Nonnull SimpleDraweeView view, @Nullable String imageId, @Nullable Boolean fullWidth, @Nullable Boolean fitCenter) {
        boolean isFitCenter = fitCenter != null && fitCenter;
        // The scale type is set before the early return, so it also holds for the next image
        // loaded into the view.
        view.getHierarchy().setActualImageScaleType(isFitCenter ? ScalingUtils.ScaleType.FIT_CENTER : ScalingUtils.ScaleType.CENTER_CROP);
        // A null or empty id clears the image and asks the backend for nothing.
        if (imageId == null || imageId.isEmpty()) {
            view.setImageURI((Uri) null);
            return;
        }
        // A null width lets the backend choose the size; fullWidth sends the screen width in
        // pixels, for example 1080 on a 1080-pixel-wide display.
        Integer width = fullWidth != null && fullWidth ? view.getResources().getDisplayMetrics().widthPixels : null;
        // The backend's stretch mode matches the local scale type: uniform for fit-centre and
        // uniformToFill for centre-crop.
        view.setImageURI(GarnetecServiceClient.getBackendImageUri(imageId, width, null,
                isFitCenter ? BackendImageStretch.uniform : BackendImageStretch.uniformToFill));
    }

    @BindingAdapter("aspectRatio")
    public static void setAspectRatio(@Nonnull SimpleDraweeView view, float aspectRatio) {
        // The view keeps this width-to-height ratio, so 1.5 makes it two thirds as tall as it is
        // wide.
        view.setAspectRatio(aspectRatio);
    }

    @BindingAdapter({"userProfileIcon", "userProfileIconSize", "userProfileIconTextSize"})
    public static void setUserProfileIcon(@Nonnull final SimpleDraweeView view, @Nullable final Integer userId, final float size, final float textSize) {
        // The stamp is this Integer object. postIfStillBound compares by reference, so a later
        // binding with an equal but separate Integer still counts as a new binding.
        view.setTag(R.id.nav_binding_bound_item, userId);
        // The generated icon for no profile shows at once, so a recycled view never keeps the
        // previous user's photo during the lookup.
        setUserProfileIcon(view, (UserProfileItem) null, size, textSize);
        if (userId == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final UserProfileItem profile = UserProfileManager.getInstance().getUserProfile(userId);
                postIfStillBound(view, userId, new Runnable() {
                    @Override
                    public void run() {
                        setUserProfileIcon(view, profile, size, textSize);
                    }
                });
            }
        });
    }

    /**
     * The user's photo in a circle; without one, the user's generated icon.
     */
    @BindingAdapter({"userProfileIcon", "userProfileIconSize", "userProfileIconTextSize"})
    public static void setUserProfileIcon(@Nonnull SimpleDraweeView view, @Nullable UserProfileItem profile, float size, float textSize) {
        // Every call sets circle rounding and centre-crop, so the photo and the placeholder are
        // both clipped to a circle.
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // Without a photo the user's generated icon (initials on the user's colour) shows.
        view.getHierarchy().setPlaceholderImage(UserProfileManager.getInstance().getUserProfileGeneratedIcon(view, profile, Math.max((int) size, 1), (int) textSize));
        // The size is truncated to whole pixels, for example 48.6 becomes 48. With no profile the
        // URI is null, and the placeholder set above is what stays visible.
        Uri photoUri = profile != null ? UserProfileManager.getInstance().getUserProfilePhotoUri(profile, (int) size) : null;
        view.setImageURI(photoUri);
    }

    /**
     * The online dot of a user: shown in the accent colour when the activity indicator is on and
     * the user's last activity is known.
     */
    @BindingAdapter({"activityIndicatorItem", "activityIndicatorColor", "activityIndicatorStroke"})
    public static void setActivityIndicatorItem(@Nonnull View view, @Nullable UserProfileItem profile, int accentColor, @Nullable Integer strokeColor) {
        // The dot is hidden when there is no profile or user id, when the indicator is switched
        // off, or when the cache holds no last-activity date for the user. Only the cache is read,
        // so nothing here waits on the network.
        if (profile == null || profile.getUserId() == null || !UserProfileManager.getInstance().isActivityIndicatorEnabled()
                || UserProfileManager.getInstance().getUserActivityDateFromCache(profile.getUserId()) == null) {
            view.setVisibility(View.GONE);
            return;
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(accentColor);
        // The stroke width comes from a dimension resource, and a null stroke colour falls back to
        // white.
        dot.setStroke(view.getResources().getDimensionPixelSize(R.dimen.nav_activity_indicator_stroke), strokeColor != null ? strokeColor : Color.WHITE);
        view.setBackground(dot);
        view.setVisibility(View.VISIBLE);
    }

    @BindingAdapter({"attachmentPreviewBitmap", "attachmentPreviewCornerRadius"})
    public static void setAttachmentPreviewBitmap(@Nonnull ImageView view, @Nullable FileAttachment attachment, float cornerRadius) {
        Bitmap bitmap = null;
        if (attachment != null) {
            // A ready bitmap is preferred. Otherwise the raw bytes are decoded on every binding,
            // on the calling thread; bytes that cannot be decoded give null and an empty image.
            bitmap = attachment.getImageBitmap();
            if (bitmap == null && attachment.getImageFileByteArray() != null) {
                bitmap = BitmapFactory.decodeByteArray(attachment.getImageFileByteArray(), 0, attachment.getImageFileByteArray().length);
            }
        }
        view.setImageBitmap(bitmap);
        // The radius only switches clipping on or off; the rounded shape comes from the view's own
        // outline, not from this value.
        view.setClipToOutline(cornerRadius > 0);
    }

    /**
     * An attachment preview that failed because the file is too big shows in the error state.
     */
    @BindingAdapter({"attachmentPreviewLayout", "attachmentErrorFileSize"})
    public static void setAttachmentPreviewLayout(@Nonnull RelativeLayout layout, @Nullable FileAttachment attachment, boolean isErrorFileSize) {
        // The error state is shown only as half opacity; the layout is visible whenever there is
        // an attachment.
        layout.setVisibility(attachment != null ? View.VISIBLE : View.GONE);
        layout.setAlpha(isErrorFileSize ? 0.5f : 1f);
    }
    //endregion

    /*****************************************************/
    //region Sizes and margins

    @BindingAdapter("layoutHeight")
    public static void setHeight(@Nonnull View view, float height) {
        // Views without layout params, for example not yet attached, ignore the change. Sizes
        // round to the nearest pixel, so 12.5 becomes 13.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = Math.round(height);
            view.setLayoutParams(params);
        }
    }

    @BindingAdapter("layoutWidth")
    public static void setWidth(@Nonnull View view, float width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = Math.round(width);
            view.setLayoutParams(params);
        }
    }

    @BindingAdapter("layoutMarginTop")
    public static void setTopMargin(@Nonnull View view, float margin) {
        // Margins apply only under a parent whose params support them; otherwise nothing changes.
        ViewGroup.MarginLayoutParams params = getMarginParams(view);
        if (params != null) {
            params.topMargin = Math.round(margin);
            view.setLayoutParams(params);
        }
    }

    @BindingAdapter("layoutMarginBottom")
    public static void setBottomMargin(@Nonnull View view, float margin) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view);
        if (params != null) {
            params.bottomMargin = Math.round(margin);
            view.setLayoutParams(params);
        }
    }

    @BindingAdapter("layoutMarginStart")
    public static void setStartMargin(@Nonnull View view, float margin) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view);
        if (params != null) {
            // Both the relative and the absolute margin are set, so the value takes effect
            // whichever of the two the parent layout reads.
            params.setMarginStart(Math.round(margin));
            params.leftMargin = Math.round(margin);
            view.setLayoutParams(params);
        }
    }

    @BindingAdapter("layoutMarginEnd")
    public static void setEndMargin(@Nonnull View view, float margin) {
        ViewGroup.MarginLayoutParams params = getMarginParams(view);
        if (params != null) {
            params.setMarginEnd(Math.round(margin));
            params.rightMargin = Math.round(margin);
            view.setLayoutParams(params);
        }
    }

    @Nullable
    private static ViewGroup.MarginLayoutParams getMarginParams(@Nonnull View view) {
        return view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) view.getLayoutParams() : null;
    }

    /**
     * Slides the view in from below when it becomes visible and out when it hides.
     */
    @BindingAdapter({"translationVisible", "translationAnimated"})
    public static void setTranslationVisible(@Nonnull final View view, boolean isVisible, boolean isAnimated) {
        // The hidden offset is the view's own height, or the toolbar height dimension before the
        // first layout, when the height is still 0.
        final float hiddenTranslation = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDimension(R.dimen.toolbar_height);
        // Without animation the view jumps straight to its end position and visibility.
        if (!isAnimated) {
            view.setTranslationY(isVisible ? 0 : hiddenTranslation);
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            return;
        }
        if (isVisible) {
            // The view is made visible before a slide-in so the movement can be seen. A slide-out
            // only moves it away and leaves its visibility unchanged.
            view.setVisibility(View.VISIBLE);
        }
        // The animation starts from the current translation, so a slide that is interrupted
        // carries on from where the view is.
        ValueAnimator animator = ValueAnimator.ofFloat(view.getTranslationY(), isVisible ? 0 : hiddenTranslation);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
    //endregion

    /*****************************************************/
    //region Favorites, likes, comments and views of items

    /**
     * The favorite mark of an item: tapping toggles it, and the icon follows changes from
     * anywhere in the app.
     */
    @BindingAdapter({"favoriteItem", "favoriteActiveColor", "favoriteParent"})
    public static void setFavoriteItem(@Nonnull ImageView view, @Nullable DataBaseItem item, int activeColor, @Nullable BaseNavigationActor parent) {
        // Without drawables the icon image stays the same and only its tint and selected state
        // change.
        setFavoriteItem(view, item, activeColor, parent, null, null);
    }

    @BindingAdapter({"favoriteItem", "favoriteActiveColor", "favoriteParent", "favoriteAddDrawable", "favoriteRemoveDrawable"})
    public static void setFavoriteItem(@Nonnull final ImageView view, @Nullable final DataBaseItem item, final int activeColor,
                                       @Nullable BaseNavigationActor parent, @Nullable final Drawable addDrawable, @Nullable final Drawable removeDrawable) {
        // The previous subscription is dropped first, so a recycled view stops getting updates for
        // its old item, even when the new item is not shown.
        removeFavoriteListener(view);
        // The mark is hidden and made untappable when the item lacks keys or favorites are off for
        // its collection.
        if (item == null || item.getCollectionName() == null || item.getId() == null
                || !FavoritesManager.getInstance().isEnabledForCollection(item.getCollectionName())) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // The initial state is read synchronously on the calling thread.
        FavoriteItem favorite = FavoritesManager.getInstance().getItemFavorite(item.getCollectionName(), item.getId());
        showFavoriteState(view, favorite != null, activeColor, addDrawable, removeDrawable);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only toggles the favorite; the icon changes when the update listener
                // fires.
                FavoritesManager.getInstance().toggleFavState(item);
            }
        });
        // The actor hash is part of the subscription key, and an empty string is used when there
        // is no parent.
        final String actorHash = parent != null && parent.getActorHash() != null ? parent.getActorHash() : "";
        FavoriteItemUpdateListener listener = new FavoriteItemUpdateListener() {
            @Override
            public void onItemUpdate(final boolean isFavorite) {
                // The change is posted to the main handler because views may only be changed on
                // the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showFavoriteState(view, isFavorite, activeColor, addDrawable, removeDrawable);
                    }
                });
            }
        };
        FavoritesManager.getInstance().addFavoriteItemUpdateListener(item.getCollectionName(), item.getId(), actorHash, listener);
        // The tag keeps exactly the four arguments used to subscribe, in the same order, so
        // removeFavoriteListener can unsubscribe with identical keys.
        view.setTag(R.id.nav_binding_favorite_listener, new Object[]{item.getCollectionName(), item.getId(), actorHash, listener});
    }

    private static void showFavoriteState(@Nonnull ImageView view, boolean isFavorite, int activeColor, @Nullable Drawable addDrawable, @Nullable Drawable removeDrawable) {
        // The image is swapped only when both drawables are given; otherwise the existing image is
        // just tinted.
        if (addDrawable != null && removeDrawable != null) {
            view.setImageDrawable(isFavorite ? removeDrawable : addDrawable);
        }
        if (isFavorite) {
            view.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
        } else {
            view.setColorFilter(view.getResources().getColor(R.color.nav_secondary_text_color), PorterDuff.Mode.SRC_IN);
        }
        // The selected state lets state-based drawables and selectors follow the favorite state
        // too.
        view.setSelected(isFavorite);
    }

    private static void removeFavoriteListener(@Nonnull View view) {
        Object tag = view.getTag(R.id.nav_binding_favorite_listener);
        // A view with no stored subscription is left alone.
        if (tag instanceof Object[]) {
            Object[] subscription = (Object[]) tag;
            FavoritesManager.getInstance().removeFavoriteItemUpdateListener((String) subscription[0], (String) subscription[1],
                    (String) subscription[2], (FavoriteItemUpdateListener) subscription[3]);
            view.setTag(R.id.nav_binding_favorite_listener, null);
        }
    }

    /**
     * The like icon: in activeColor when the current user likes the item; tapping toggles the
     * like.
     */
    @BindingAdapter({"likeItem", "likeParent", "likeActiveColor", "likeColor", "likeShowAlways"})
    public static void setLikeItemIcon(@Nonnull final ImageView view, @Nullable final DataBaseItem item, @Nullable BaseNavigationActor parent,
                                       final int activeColor, final int color, @Nullable Boolean showAlways) {
        // bindRating handles the subscription and drops stale results; the updater only decides
        // how a stats value looks.
        bindRating(view, item, new RatingViewUpdater() {
            @Override
            public void show(@Nullable RatingsManager.RatingsStats stats) {
                // The item counts as liked only when the user's rating is above 0; null stats, as
                // at the start of a binding, show the item as not liked.
                boolean isLiked = stats != null && stats.getRating() != null && stats.getRating() > 0;
                view.setColorFilter(isLiked ? activeColor : color, PorterDuff.Mode.SRC_IN);
                view.setSelected(isLiked);
            }
        });
        // With no item the tap handler is cleared, so a recycled view cannot toggle the old item.
        if (item != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RatingsManager.getInstance().toggleLikeState(item);
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    /**
     * The number of likes of the item, in activeColor when the current user likes it.
     */
    @BindingAdapter({"likeItem", "likeParent", "likeActiveColor", "likeColor", "likeShowZero"})
    public static void setLikeItemCount(@Nonnull final TextView view, @Nullable DataBaseItem item, @Nullable BaseNavigationActor parent,
                                        final int activeColor, final int color, @Nullable final Boolean showZero) {
        bindRating(view, item, new RatingViewUpdater() {
            @Override
            public void show(@Nullable RatingsManager.RatingsStats stats) {
                // A count of 0 shows empty text unless showZero is true. For example, 0 with
                // showZero null gives "", and 3 gives "3".
                int count = stats != null && stats.getCount() != null ? stats.getCount() : 0;
                boolean isLiked = stats != null && stats.getRating() != null && stats.getRating() > 0;
                view.setText(count > 0 || (showZero != null && showZero) ? String.valueOf(count) : "");
                view.setTextColor(isLiked ? activeColor : color);
            }
        });
    }

    /**
     * Callback that bindRating always calls on the main thread: first with null to reset the view,
     * then with each loaded stats value.
     */
    private interface RatingViewUpdater {
        void show(@Nullable RatingsManager.RatingsStats stats);
    }

    private static void bindRating(@Nonnull final View view, @Nullable final DataBaseItem item, @Nonnull final RatingViewUpdater updater) {
        // The previous rating subscription on this view is removed before anything else, so a
        // recycled view stops reacting to its old item.
        Object tag = view.getTag(R.id.nav_binding_rating_listener);
        if (tag instanceof Object[]) {
            Object[] subscription = (Object[]) tag;
            RatingsManager.getInstance().removeRatingItemUpdateListener((String) subscription[0], (String) subscription[1],
                    (RatingsManager.RatingItemUpdateListener) subscription[2]);
            view.setTag(R.id.nav_binding_rating_listener, null);
        }
        view.setTag(R.id.nav_binding_bound_item, item);
        // The view is reset to its empty state immediately; the real stats arrive later through
        // the posted load.
        updater.show(null);
        // Without a collection name and an id there is nothing to subscribe to, so the view stays
        // in its reset state.
        if (item == null || item.getCollectionName() == null || item.getId() == null) {
            return;
        }
        final String schemaId = item.getCollectionName();
        final String objectId = item.getId();
        // The same load task serves the first fill and every reload triggered by the listener.
        final Runnable load = new Runnable() {
            @Override
            public void run() {
                final RatingsManager.RatingsStats stats = RatingsManager.getInstance().getRating(schemaId, objectId, false);
                postIfStillBound(view, item, new Runnable() {
                    @Override
                    public void run() {
                        updater.show(stats);
                    }
                });
            }
        };
        // While a change is in progress the view keeps its last state. Both completion and error
        // reload, so the view ends up showing whatever RatingsManager then holds.
        RatingsManager.RatingItemUpdateListener listener = new RatingsManager.RatingItemUpdateListener() {
            @Override
            public void onItemUpdate() {
                ThreadExecutorManager.getInstance().submitBackgroundThread(load);
            }

            @Override
            public void onItemUpdating() {
            }

            @Override
            public void onItemUpdatingError() {
                ThreadExecutorManager.getInstance().submitBackgroundThread(load);
            }
        };
        RatingsManager.getInstance().addRatingItemUpdateListener(schemaId, objectId, listener);
        // Tag layout is [schemaId, objectId, listener], which the removal step at the top of this
        // method relies on.
        view.setTag(R.id.nav_binding_rating_listener, new Object[]{schemaId, objectId, listener});
        // The first load is submitted after subscribing, so a change that lands during the load
        // still triggers a reload.
        ThreadExecutorManager.getInstance().submitBackgroundThread(load);
    }

    /**
     * The number of comments of the item; hidden where comments are off.
     */
    @BindingAdapter({"commentsItem", "commentsParent", "commentsShowZero"})
    public static void setCommentsItemCount(@Nonnull final TextView view, @Nullable final DataBaseItem item, @Nullable BaseNavigationActor parent, @Nullable final Boolean showZero) {
        // Same unsubscribe-first pattern as bindRating, under the comments tag id.
        Object tag = view.getTag(R.id.nav_binding_comments_listener);
        if (tag instanceof Object[]) {
            Object[] subscription = (Object[]) tag;
            CommentsManager.getInstance().removeCommentsCountUpdateListener((String) subscription[0], (String) subscription[1],
                    (CommentsManager.CommentsCountUpdateListener) subscription[2]);
            view.setTag(R.id.nav_binding_comments_listener, null);
        }
        view.setTag(R.id.nav_binding_bound_item, item);
        // The item is passed to the access check only when it is a CommentingItem; otherwise null
        // is passed and only the collection is checked.
        if (item == null || item.getCollectionName() == null || item.getId() == null
                || !CommentsManager.getInstance().isAccessibleAndEnabledForCollectionAndItem(item.getCollectionName(),
                item instanceof CommentingItem ? (CommentingItem) item : null)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        final String schemaId = item.getCollectionName();
        final String objectId = item.getId();
        final Runnable load = new Runnable() {
            @Override
            public void run() {
                final int count = CommentsManager.getInstance().getCommentsCount(schemaId, objectId);
                postIfStillBound(view, item, new Runnable() {
                    @Override
                    public void run() {
                        // The same empty-text rule as the like count: 0 shows "" unless showZero
                        // is true.
                        view.setText(count > 0 || (showZero != null && showZero) ? String.valueOf(count) : "");
                    }
                });
            }
        };
        CommentsManager.CommentsCountUpdateListener listener = new CommentsManager.CommentsCountUpdateListener() {
            @Override
            public void onItemUpdate() {
                ThreadExecutorManager.getInstance().submitBackgroundThread(load);
            }
        };
        CommentsManager.getInstance().addCommentsCountUpdateListener(schemaId, objectId, listener);
        view.setTag(R.id.nav_binding_comments_listener, new Object[]{schemaId, objectId, listener});
        ThreadExecutorManager.getInstance().submitBackgroundThread(load);
    }

    /**
     * How often the item was read (updateRemote asks the server, for a page; lists use what is
     * known); hidden where view counts are not shown.
     */
    @BindingAdapter({"readCountItem", "readCountParent", "readCountUpdateRemote"})
    public static void setObjectReadCount(@Nonnull final TextView view, @Nullable final DataBaseItem item, @Nullable BaseNavigationActor parent, final boolean updateRemote) {
        // The previous read-count subscription is removed first, under its own tag id.
        Object tag = view.getTag(R.id.nav_binding_read_count_listener);
        if (tag instanceof Object[]) {
            Object[] subscription = (Object[]) tag;
            ObjectViewsManager.getInstance().removeObjectViewUpdateListener((String) subscription[0], (String) subscription[1],
                    (ObjectViewsManager.ObjectViewUpdateListener) subscription[2]);
            view.setTag(R.id.nav_binding_read_count_listener, null);
        }
        view.setTag(R.id.nav_binding_bound_item, item);
        // The view is hidden when the item lacks keys or view counts are not shown for its
        // collection.
        if (item == null || item.getCollectionName() == null || item.getId() == null
                || !ObjectViewsManager.getInstance().isShowEnabledForCollection(item.getCollectionName())) {
            view.setVisibility(View.GONE);
            return;
        }
        // updateRemote applies to every reload, including the ones the listener triggers, not only
        // the first.
        final Runnable load = new Runnable() {
            @Override
            public void run() {
                ObjectViewInfo info = ObjectViewsManager.getInstance().getViewInfo(item.getCollectionName(), item.getId(), updateRemote);
                final Integer count = info != null ? info.getObjectViewsCount() : null;
                postIfStillBound(view, item, new Runnable() {
                    @Override
                    public void run() {
                        view.setText(count != null ? String.valueOf(count) : "");
                        // An unknown count hides the view, while a known 0 shows "0".
                        view.setVisibility(count != null ? View.VISIBLE : View.GONE);
                    }
                });
            }
        };
        ObjectViewsManager.ObjectViewUpdateListener listener = new ObjectViewsManager.ObjectViewUpdateListener() {
            @Override
            public void onItemUpdate() {
                ThreadExecutorManager.getInstance().submitBackgroundThread(load);
            }
        };
        ObjectViewsManager.getInstance().addObjectViewUpdateListener(item.getCollectionName(), item.getId(), listener);
        view.setTag(R.id.nav_binding_read_count_listener, new Object[]{item.getCollectionName(), item.getId(), listener});
        ThreadExecutorManager.getInstance().submitBackgroundThread(load);
    }

    /**
     * A dot in the accent colour on items the user has not read yet.
     */
    @BindingAdapter({"readIndicatorItem", "readIndicatorParent", "readIndicatorColor", "readIndicatorEnabled"})
    public static void setObjectReadIndicator(@Nonnull final ImageView view, @Nullable final DataBaseItem item, @Nullable BaseNavigationActor parent,
                                              final int accentColor, boolean isEnabled) {
        // The dot starts hidden and appears only once the item is confirmed unread.
        view.setVisibility(View.GONE);
        view.setTag(R.id.nav_binding_bound_item, item);
        // Nothing is looked up when the indicator is disabled, the item lacks keys, or tracking is
        // off for the collection.
        if (!isEnabled || item == null || item.getCollectionName() == null || item.getId() == null
                || !ObjectViewsManager.getInstance().isTrackingEnabledForCollection(item.getCollectionName())) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                ObjectViewInfo info = ObjectViewsManager.getInstance().getViewInfo(item.getCollectionName(), item.getId(), false);
                // A missing info object or a null viewed flag counts as unread, so the dot shows.
                final boolean isViewed = info != null && info.isViewed() != null && info.isViewed();
                postIfStillBound(view, item, new Runnable() {
                    @Override
                    public void run() {
                        view.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                        view.setVisibility(isViewed ? View.GONE : View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Marks the item as read once its row is shown.
     */
    @BindingAdapter({"markReadItem", "markReadParent"})
    public static void objectMarkRead(@Nonnull View view, @Nullable DataBaseItem item, @Nullable BaseNavigationActor parent) {
        // Runs on every binding, so showing the same row again calls markAsViewed again; the view
        // itself is never changed.
        if (item != null && item.getCollectionName() != null && item.getId() != null) {
            ObjectViewsManager.getInstance().markAsViewed(item.getCollectionName(), item.getId());
        }
    }
    //endregion

    /**
     * Runs the update on the main thread unless the view was bound to another item meanwhile.
     */
    private static void postIfStillBound(@Nonnull final View view, @Nullable final Object item, @Nonnull final Runnable update) {
        // The stamp is read on the main thread, where binding also happens, so it cannot change
        // during the check. For example, a row bound to item A starts a lookup and is then rebound
        // to B; when A's result arrives the stamp is B, and the update is dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The comparison is by reference, not equals, so only the very object stamped by
                // the binding that started the work lets its update through.
                if (view.getTag(R.id.nav_binding_bound_item) == item) {
                    update.run();
                }
            }
        });
    }
}
