/*
 * A LinearLayout that renders a list of speaker profiles in one of three forms: one detailed row,
 * a vertical stack of detailed rows, or a horizontal strip of icons ending in a "+N" overflow
 * circle. The constructors read sizes, status-icon resources and the two count limits from XML
 * attributes. Setting the profiles, the navigation actor, the show flag, or an event or agenda
 * item each submits background work that ends in showSpeakers, which posts the real view rebuild
 * to the main thread. A one-permit fair semaphore orders the profile swap against the rebuild, and
 * nothing is drawn until the flag, the profiles and the navigation actor are all set.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class EventSpeakersLayoutView extends LinearLayout {
    /**
     * In horizontal mode this is the total number of slots, counting the overflow circle.
     */
    private static final int DEFAULT_MAX_SPEAKERS = 5;
    /**
     * With the default of 1, the vertical branch (size > 1 and size <= 1) can never match, so two
     * or more profiles go to the horizontal strip.
     */
    private static final int DEFAULT_MAX_SPEAKERS_WITH_NAME = 1;
    private static final String TAG = "EventSpeakersLayoutView";
    /**
     * Single fair permit. It is held from the acquire in showSpeakers until the posted main-thread
     * runnable ends, and setSpeakersProfiles swaps the list only while holding it.
     */
    private final Semaphore lockUpdateSpeakers = new Semaphore(1, true);
    private LayoutInflater inflater;
    private float iconSize;
    private int maxSpeaker;
    private float iconTextSize;
    private boolean showSpeakerWork;
    private List<UserProfileItem> speakersProfiles;
    private BaseNavigationActor navigationActor;
    /**
     * Stays null until setShowSpeakers is called, and a null value keeps the view hidden.
     */
    private Boolean showSpeakers;
    private int maxSpeakerWithName;
    private EventCatalogItem eventItem;
    private AgendaItem agendaItem;
    private float userStatusContainerSize;
    private float userStatusIconSize;
    private int userStatusContainerBackgroundRes;
    private float userStatusContainerBackgroundStrokeWidth;
    private int userStatusIconRes;

    public EventSpeakersLayoutView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public EventSpeakersLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attributes and the inflater are read in every constructor; missing attributes fall back
        // to the library defaults.
        initAttrs(context, attrs);
    }

    public EventSpeakersLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public EventSpeakersLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    /**
     * Each attribute falls back to a library dimension or drawable and is stored through its
     * public setter. Dimensions arrive as whole pixel ints and are kept as floats.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EventSpeakersLayoutView, 0, 0);
        try {
            setIconSize(a.getDimensionPixelSize(R.styleable.EventSpeakersLayoutView_iconSize, getResources().getDimensionPixelSize(R.dimen.item_32_user_iconSize)));
            setIconTextSize(a.getDimensionPixelSize(R.styleable.EventSpeakersLayoutView_iconTextSize, getResources().getDimensionPixelSize(R.dimen.item_32_user_icon_textSize)));
            setUserStatusContainerSize(a.getDimensionPixelSize(R.styleable.EventSpeakersLayoutView_userStatusContainerSize, getResources().getDimensionPixelSize(R.dimen.item_32_user_status_icon_layout_size)));
            setUserStatusContainerBackgroundRes(a.getResourceId(R.styleable.EventSpeakersLayoutView_userStatusContainerBackgroundRes, R.drawable.item_8_user_status_background));
            setUserStatusContainerBackgroundStrokeWidth(a.getDimensionPixelSize(R.styleable.EventSpeakersLayoutView_userStatusContainerBackgroundStrokeWidth, getResources().getDimensionPixelSize(R.dimen.item_8_user_status_icon_layout_circle_stroke_width)));
            setUserStatusIconSize(a.getDimensionPixelSize(R.styleable.EventSpeakersLayoutView_userStatusIconSize, getResources().getDimensionPixelSize(R.dimen.item_32_user_status_icon_size)));
            setUserStatusIconRes(a.getResourceId(R.styleable.EventSpeakersLayoutView_userStatusIconRes, R.drawable.ic_user_profile_status_8));
            setShowSpeakerWork(a.getBoolean(R.styleable.EventSpeakersLayoutView_showSpeakerWork, false));
            setMaxSpeaker(a.getInt(R.styleable.EventSpeakersLayoutView_maxSpeaker, DEFAULT_MAX_SPEAKERS));
            setMaxSpeakerWithName(a.getInt(R.styleable.EventSpeakersLayoutView_maxSpeakerWithName, DEFAULT_MAX_SPEAKERS_WITH_NAME));
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            a.recycle();
        }
    }

    /**
     * Called from background tasks: the permit is taken here but released inside the posted
     * runnable, so a second caller blocks in acquire until the previous rebuild has finished on
     * the main thread, where all view changes must happen.
     */
    private void showSpeakers() {
        try {
            lockUpdateSpeakers.acquire();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any unset input, a false flag or an empty list hides the view (GONE) instead of
                // leaving earlier children on screen.
                if ((getShowSpeakers() == null) || (getSpeakersProfiles() == null) || (getNavigationActor() == null) || (!getShowSpeakers()) || (getSpeakersProfiles().size() == 0)) {
                    setVisibility(GONE);
                    // Releasing only when no permit is out keeps the count at one at most.
                    if (lockUpdateSpeakers.availablePermits() == 0) {
                        lockUpdateSpeakers.release();
                    }
                    return;
                }
                // Children from the previous rebuild are cleared so repeated calls don't stack
                // rows.
                removeAllViews();
                // With maxSpeakerWithName = 3: one profile gives the simple row, two or three give
                // vertical rows, four or more give the icon strip. The single case keeps whatever
                // orientation was last set.
                if (getSpeakersProfiles().size() == 1) {
                    generateSimpleSpeakerView();
                } else if ((getSpeakersProfiles().size() > 1) && (getSpeakersProfiles().size() <= getMaxSpeakerWithName())) {
                    setOrientation(VERTICAL);
                    generateVerticalViews();
                } else {
                    setOrientation(HORIZONTAL);
                    generateSpeakersViews();
                }
                setVisibility(VISIBLE);
                if (lockUpdateSpeakers.availablePermits() == 0) {
                    lockUpdateSpeakers.release();
                }
            }
        });
    }

    /**
     * Every profile gets the detailed layout with the same bindings as generateSimpleSpeakerView,
     * including showSpeakerWork.
     */
    private void generateVerticalViews() {
        for (int position = 0; position < getSpeakersProfiles().size(); position++) {
            UserProfileItem item = getSpeakersProfiles().get(position);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.partial_event_speakers_layout_simple_item, this, false);
            binding.setVariable(BR.item, item);
            binding.setVariable(BR.navigationActor, getNavigationActor());
            binding.setVariable(BR.iconSize, getIconSize());
            binding.setVariable(BR.iconTextSize, getIconTextSize());
            binding.setVariable(BR.showSpeakerWork, getShowSpeakerWork());
            binding.setVariable(BR.userStatusContainerSize, getUserStatusContainerSize());
            binding.setVariable(BR.userStatusIconSize, getUserStatusIconSize());
            binding.setVariable(BR.userStatusContainerBackgroundRes, getUserStatusContainerBackgroundRes());
            binding.setVariable(BR.userStatusContainerBackgroundStrokeWidth, getUserStatusContainerBackgroundStrokeWidth());
            binding.setVariable(BR.userStatusIconRes, getUserStatusIconRes());
            View view = binding.getRoot();
            // Converts 12dp top and 8dp bottom padding to pixels, rounding with +0.5. At density
            // 2.0 this gives 24 px and 16 px.
            view.setPadding(0, (int) (12 * getResources().getDisplayMetrics().density + 0.5f), 0, (int) (8 * getResources().getDisplayMetrics().density + 0.5f));
            addView(view);
        }
    }

    /**
     * When there are more profiles than maxSpeaker, one slot is kept for the overflow circle. With
     * maxSpeaker 5 and 8 profiles, 4 icons are drawn followed by "+4". With exactly 5 profiles all
     * 5 are drawn and there is no circle.
     */
    private void generateSpeakersViews() {
        int notShowingSpeakerCount = 0;
        int speakerCount = getSpeakersProfiles().size();
        if (speakerCount > getMaxSpeaker()) {
            speakerCount = getMaxSpeaker() - 1;
            notShowingSpeakerCount = getSpeakersProfiles().size() - speakerCount;
        }
        for (int position = 0; position < speakerCount; position++) {
            UserProfileItem item = getSpeakersProfiles().get(position);
            // Icon-only layout: unlike the detailed rows, showSpeakerWork is not bound.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.partial_event_speakers_layout_item, this, false);
            binding.setVariable(BR.item, item);
            binding.setVariable(BR.navigationActor, getNavigationActor());
            binding.setVariable(BR.iconSize, getIconSize());
            binding.setVariable(BR.iconTextSize, getIconTextSize());
            binding.setVariable(BR.userStatusContainerSize, getUserStatusContainerSize());
            binding.setVariable(BR.userStatusIconSize, getUserStatusIconSize());
            binding.setVariable(BR.userStatusContainerBackgroundRes, getUserStatusContainerBackgroundRes());
            binding.setVariable(BR.userStatusContainerBackgroundStrokeWidth, getUserStatusContainerBackgroundStrokeWidth());
            binding.setVariable(BR.userStatusIconRes, getUserStatusIconRes());
            addView(binding.getRoot());
        }
        if (notShowingSpeakerCount > 0)
            addView(createNotShowingSpeakerCountView(notShowingSpeakerCount));
    }

    @Nonnull
    private View createNotShowingSpeakerCountView(int notShowingSpeakerCount) {
        SimpleDraweeView speakerDraweeView = new SimpleDraweeView(getContext());
        int size = Math.round(getIconSize());
        BitmapDrawable speakerDrawable = UserProfileManager.getInstance().generateCircleIconWithText(speakerDraweeView, ColorUtils.parseColor("#EBEBEB"), ColorUtils.parseColor("#7F7F7F"), "+" + notShowingSpeakerCount, size, Math.round(getIconTextSize()), true);
        LayoutParams param = new LayoutParams(size, size);
        speakerDraweeView.setLayoutParams(param);
        RoundingParams roundingParamsAllRound = new RoundingParams();
        roundingParamsAllRound.setRoundAsCircle(true);
        speakerDraweeView.getHierarchy().setRoundingParams(roundingParamsAllRound);
        speakerDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        speakerDraweeView.getHierarchy().setPlaceholderImage(speakerDrawable, ScalingUtils.ScaleType.FIT_CENTER);
        speakerDraweeView.getHierarchy().setFailureImage(speakerDrawable, ScalingUtils.ScaleType.FIT_CENTER);
        return speakerDraweeView;
    }

    /**
     * Draws only the first profile. showSpeakers calls it only when the list holds exactly one.
     */
    private void generateSimpleSpeakerView() {
        UserProfileItem item = getSpeakersProfiles().get(0);
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.partial_event_speakers_layout_simple_item, this, false);
        binding.setVariable(BR.item, item);
        binding.setVariable(BR.navigationActor, getNavigationActor());
        binding.setVariable(BR.iconSize, getIconSize());
        binding.setVariable(BR.iconTextSize, getIconTextSize());
        binding.setVariable(BR.showSpeakerWork, getShowSpeakerWork());
        binding.setVariable(BR.userStatusContainerSize, getUserStatusContainerSize());
        binding.setVariable(BR.userStatusIconSize, getUserStatusIconSize());
        binding.setVariable(BR.userStatusContainerBackgroundRes, getUserStatusContainerBackgroundRes());
        binding.setVariable(BR.userStatusContainerBackgroundStrokeWidth, getUserStatusContainerBackgroundStrokeWidth());
        binding.setVariable(BR.userStatusIconRes, getUserStatusIconRes());
        addView(binding.getRoot());
    }

    /**
     * Style and limit setters like this one only store the value. They shape the children built by
     * the next rebuild, not the ones already shown.
     */
    public void setIconSize(float iconSize) {
        this.iconSize = iconSize;
    }

    public float getIconSize() {
        return iconSize;
    }

    public void setMaxSpeaker(int maxSpeaker) {
        this.maxSpeaker = maxSpeaker;
    }

    public int getMaxSpeaker() {
        return maxSpeaker;
    }

    public void setIconTextSize(float iconTextSize) {
        this.iconTextSize = iconTextSize;
    }

    public float getIconTextSize() {
        return iconTextSize;
    }

    public void setShowSpeakerWork(boolean showSpeakerWork) {
        this.showSpeakerWork = showSpeakerWork;
    }

    public boolean getShowSpeakerWork() {
        return showSpeakerWork;
    }

    @Nullable
    public List<UserProfileItem> getSpeakersProfiles() {
        return speakersProfiles;
    }

    /**
     * The list is copied on the caller's thread, so later edits to the caller's list don't reach
     * the rendering. A null argument throws from the LinkedList constructor before any task is
     * submitted. The background task swaps the field under the permit and releases it before
     * showSpeakers takes it again.
     */
    public void setSpeakersProfiles(List<UserProfileItem> speakersProfiles) {
        final List<UserProfileItem> profilesCopy = new LinkedList<>(speakersProfiles);
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                try {
                    lockUpdateSpeakers.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                EventSpeakersLayoutView.this.speakersProfiles = profilesCopy;
                if (lockUpdateSpeakers.availablePermits() == 0) {
                    lockUpdateSpeakers.release();
                }
                showSpeakers();
            }
        });
    }

    @Nullable
    public BaseNavigationActor getNavigationActor() {
        return navigationActor;
    }

    /**
     * The actor is stored before the task is submitted so both the task and the rebuild see it. It
     * is one of the three conditions for drawing, so setting it triggers a rebuild.
     */
    public void setNavigationActor(BaseNavigationActor navigationActor) {
        this.navigationActor = navigationActor;
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                showSpeakers();
            }
        });
    }

    public Boolean getShowSpeakers() {
        return showSpeakers;
    }

    /**
     * Null counts as true, so only an explicit false hides the speakers.
     */
    public void setShowSpeakers(Boolean showSpeakers) {
        this.showSpeakers = showSpeakers == null ? true : showSpeakers;
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                showSpeakers();
            }
        });
    }

    public int getMaxSpeakerWithName() {
        return maxSpeakerWithName;
    }

    public void setMaxSpeakerWithName(int maxSpeakerWithName) {
        this.maxSpeakerWithName = maxSpeakerWithName;
    }

    public EventCatalogItem getEventItem() {
        return eventItem;
    }

    /**
     * The item's profiles are read on a background thread and passed to setSpeakersProfiles, which
     * submits a second task before the main-thread post.
     */
    public void setEventItem(@Nonnull final EventCatalogItem eventItem) {
        this.eventItem = eventItem;
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                setSpeakersProfiles(eventItem.getSpeakersProfiles());
            }
        });
    }

    public AgendaItem getAgendaItem() {
        return agendaItem;
    }

    /**
     * Same path as setEventItem, fed from the agenda item's profiles.
     */
    public void setAgendaItem(@Nonnull final AgendaItem agendaItem) {
        this.agendaItem = agendaItem;
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                setSpeakersProfiles(agendaItem.getSpeakersProfiles());
            }
        });
    }

    public float getUserStatusContainerSize() {
        return userStatusContainerSize;
    }

    public void setUserStatusContainerSize(float userStatusContainerSize) {
        this.userStatusContainerSize = userStatusContainerSize;
    }

    public float getUserStatusIconSize() {
        return userStatusIconSize;
    }

    public void setUserStatusIconSize(float userStatusIconSize) {
        this.userStatusIconSize = userStatusIconSize;
    }

    public void setUserStatusContainerBackgroundRes(int userStatusContainerBackgroundRes) {
        this.userStatusContainerBackgroundRes = userStatusContainerBackgroundRes;
    }

    public int getUserStatusContainerBackgroundRes() {
        return userStatusContainerBackgroundRes;
    }

    public void setUserStatusContainerBackgroundStrokeWidth(float userStatusContainerBackgroundStrokeWidth) {
        this.userStatusContainerBackgroundStrokeWidth = userStatusContainerBackgroundStrokeWidth;
    }

    public float getUserStatusContainerBackgroundStrokeWidth() {
        return userStatusContainerBackgroundStrokeWidth;
    }

    public void setUserStatusIconRes(int userStatusIconRes) {
        this.userStatusIconRes = userStatusIconRes;
    }

    public int getUserStatusIconRes() {
        return userStatusIconRes;
    }
}
