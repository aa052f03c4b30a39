/*
 * Backs one row of an onboarding task list: it wraps an OnboardingTaskItem and turns it into a
 * status icon, a status line, point counts and a lazily computed start time. The start time comes
 * from the task's day offset added to a base date, which is taken from the task's plan or from the
 * user's profile. The points strings and the start time are cached in fields, and
 * setOnboardingTaskItem resets all three. The icon getters read resources and the context through
 * the stored view, so setView must be called before them.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.Bindable;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.OnboardingPlanItem;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskPageActor;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDateTime;

public class OnboardingTaskListItem extends BaseOnboardingListItem {

    private static final String LOCALIZATION_AVAILABLE_THROUGH = "AvailableThrough";
    private static final String LOCALIZATION_AVAILABLE_AN_HOUR = "AvailableAnHour";
    private static final String LOCALIZATION_AVAILABLE_THROUGH_DAYS = "Days";
    private static final String LOCALIZATION_AVAILABLE_THROUGH_HOURS = "Hours";
    private static final String LOCALIZATION_COMPLETED_TASK = "MentorCompletedTitle";

    private static final String DATE_OF_EMPLOYMENT = "dateOfEmployment";
    private static final String DATE_OF_TRANSITION_TO_NEW_POSITION = "dateOfTransitionToNewPosition";
    private OnboardingTaskItem onboardingTaskItem;
    private Boolean active;
    private String taskPointsCount;
    private String fullTaskPointsCount;
    /**
     * Cached start of availability; stays null when the task has no positive day offset or when no
     * base date could be found.
     */
    private LocalDateTime beginLocalDate;

    private String blockInfo;
    private int blockOrderIndex;

    /**
     * Row view whose context and resources are used to load and tint icons; it is null until
     * setView is called.
     */
    private View view;


    public OnboardingTaskItem getOnboardingTaskItem() {
        return onboardingTaskItem;
    }

    public void setOnboardingTaskItem(OnboardingTaskItem onboardingTaskItem) {
        this.onboardingTaskItem = onboardingTaskItem;
        // Drop the cached points strings and start time so they are rebuilt from the new item.
        beginLocalDate = null;
        clearCalculatedTaskPoints();
        notifyChange();
    }

    /**
     * Branch order sets priority: a completed task shows the done icon even if it is also locked
     * or optional. Otherwise, an inactive task or one whose start is still ahead shows the lock.
     * Only then does an optional task get the "additional" icon. The default color resource is
     * used only by the lock; the other branches replace it with an accent color. The chosen color
     * is tinted over the drawable with SRC_ATOP.
     */
    public Drawable getTaskStatusIcon(OnboardingTaskListActorView actorView) {
        Drawable drawable;
        int drawableColor = this.view.getResources().getColor(R.color.otla_default_task_status_icon_color);

        LocalDateTime beginLocalDate = getBeginLocalDate();
        LocalDateTime localDateTimeNow = new LocalDateTime();

        if (isComplete()) {
            drawable = AppCompatResources.getDrawable(this.view.getContext(), R.drawable.ic_onboarding_complete);
            drawableColor = actorView.getAccentSecondaryColor();
        } else if (!isActive() || (beginLocalDate != null && beginLocalDate.isAfter(localDateTimeNow))) {
            drawable = AppCompatResources.getDrawable(this.view.getContext(), R.drawable.ic_onboarding_locked);
        } else if (!getOnboardingTaskItem().getRequired()) {
            drawable = AppCompatResources.getDrawable(this.view.getContext(), R.drawable.ic_onboarding_additional);
            drawableColor = actorView.getAccentColor();
        } else {
            drawable = AppCompatResources.getDrawable(this.view.getContext(), R.drawable.ic_onboarding_default);
            drawableColor = actorView.getAccentColor();
        }
        drawable.setColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public String getTaskTitle() {
        return getOnboardingTaskItem() != null ? getOnboardingTaskItem().getSubtitle() : "";
    }

    /**
     * Returns text only for an incomplete task whose start is still in the future; an available
     * task gets an empty string.
     */
    public String getTaskStatusInfo() {
        LocalDateTime beginLocalDate = getBeginLocalDate();
        LocalDateTime localDateTimeNow = new LocalDateTime();
        String taskStatusInfo;

        if (isComplete()) {
            taskStatusInfo = LocalizationManager.getClassLocalizedString(OnboardingTaskPageActor.class, LOCALIZATION_COMPLETED_TASK);
        } else if (beginLocalDate != null && beginLocalDate.isAfter(localDateTimeNow)) {
            // Worked example: now is day 1 10:00 and begin is day 3 00:00. That gap is 38 hours,
            // so days = 1 and availableHours = 38 - 24 = 14. The result is the prefix, then "1
            // <Days> 14 <Hours> " with a trailing space.
            Days duration = Days.daysBetween(localDateTimeNow, beginLocalDate);
            int days = duration.getDays();
            Hours hours = Hours.hoursBetween(localDateTimeNow, beginLocalDate);
            int availableHours = hours.getHours() - (days * 24);

            StringBuilder taskStatusInfoBuilder = new StringBuilder();
            String localizedAvailableThrough = LocalizationManager.getClassLocalizedString(OnboardingTaskListActor.class, LOCALIZATION_AVAILABLE_THROUGH);
            // The prefix is appended with no separator, so any spacing must come from the
            // localized string itself.
            taskStatusInfoBuilder.append(localizedAvailableThrough);
            if (days > 0) {
                taskStatusInfoBuilder.append(days);
                taskStatusInfoBuilder.append(" ");
                String localizedDays = LocalizationManager.getClassLocalizedString(OnboardingTaskListActor.class,
                        LOCALIZATION_AVAILABLE_THROUGH, LOCALIZATION_AVAILABLE_THROUGH_DAYS);
                taskStatusInfoBuilder.append(localizedDays);
                taskStatusInfoBuilder.append(" ");
            }
            if (availableHours > 0) {
                taskStatusInfoBuilder.append(availableHours);
                taskStatusInfoBuilder.append(" ");
                String localizedHours = LocalizationManager.getClassLocalizedString(OnboardingTaskListActor.class,
                        LOCALIZATION_AVAILABLE_THROUGH, LOCALIZATION_AVAILABLE_THROUGH_HOURS);
                taskStatusInfoBuilder.append(localizedHours);
                taskStatusInfoBuilder.append(" ");
            }
            // A start less than one hour away gives 0 days and 0 whole hours, so the single
            // "available in an hour" string replaces the built text.
            if (days <= 0 && availableHours <= 0) {
                taskStatusInfo = LocalizationManager.getClassLocalizedString(OnboardingTaskListActor.class, LOCALIZATION_AVAILABLE_AN_HOUR);
            } else {
                taskStatusInfo = taskStatusInfoBuilder.toString();
            }
        } else {
            taskStatusInfo = "";
        }

        return taskStatusInfo;
    }

    /**
     * Returns no icon when the task carries no positive maximum point value, so the row shows
     * neither icon nor count.
     */
    public Drawable getTaskPointsIcon(BaseNavigationActorView actorView) {
        if (getTaskPointsCount().isEmpty()) {
            return null;
        }

        Drawable drawable;
        if (isComplete()) {
            drawable = AppCompatResources.getDrawable(this.view.getContext(), R.drawable.ic_onboarding_points_icon_completed);
            drawable.setColorFilter(actorView.getNavigationActor().getAccentSecondaryColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable = AppCompatResources.getDrawable(this.view.getContext(), R.drawable.ic_onboarding_points_icon);
            int color = this.view.getResources().getColor(R.color.otla_passive_task_points_color);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    /**
     * The value is cached on first successful computation. If max is 10 and earned is 7, a
     * complete task shows "7" and an incomplete one shows "10". A complete task with no earned
     * value shows "0". When max is null or not positive, nothing is cached, "" is returned and the
     * check repeats on the next call.
     */
    public String getTaskPointsCount() {
        // A change to the completion state or earned points on the same item is not seen until
        // clearCalculatedTaskPoints runs.
        if (taskPointsCount == null) {
            Integer maxRatingPointsCount = getOnboardingTaskItem().getMaxRatingPointsCount();
            if (maxRatingPointsCount != null && maxRatingPointsCount > 0) {
                if (isComplete()) {
                    taskPointsCount = getOnboardingTaskItem().getEarnedRatingPointsCount() == null
                            ? "0"
                            : getOnboardingTaskItem().getEarnedRatingPointsCount().toString();
                } else {
                    taskPointsCount = maxRatingPointsCount.toString();
                }
            }
        }

        return taskPointsCount == null ? "" : taskPointsCount;
    }

    /**
     * Builds "earned <of> max", for example "7 <of> 10" when complete and "0 <of> 10" otherwise.
     * The localized word is looked up under the key "Progress.Of". It is cached and returns ""
     * under the same rules as getTaskPointsCount.
     */
    public String getFullTaskPointsCount() {
        if (fullTaskPointsCount == null) {
            Integer maxRatingPointsCount = getOnboardingTaskItem().getMaxRatingPointsCount();
            if (maxRatingPointsCount != null && maxRatingPointsCount > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getOnboardingTaskItem().getEarnedRatingPointsCount() != null && isComplete()
                        ? getOnboardingTaskItem().getEarnedRatingPointsCount()
                        : "0");
                stringBuilder.append(" ");
                stringBuilder.append(LocalizationManager.getClassLocalizedString(OnboardingTaskListActor.class,
                        "Progress.Of"));
                stringBuilder.append(" ");
                stringBuilder.append(getOnboardingTaskItem().getMaxRatingPointsCount());
                fullTaskPointsCount = stringBuilder.toString();
            }
        }

        return fullTaskPointsCount == null ? "" : fullTaskPointsCount;
    }

    public LocalDateTime getBeginLocalDate() {
        // getBeginAt is a day offset from the base date. An offset of zero or less skips the whole
        // calculation and returns the cached field.
        if (getOnboardingTaskItem().getBeginAt() > 0 && beginLocalDate == null) {
            Date employmentDate = null;
            Date transitionToNewPositionDate = null;
            final OnboardingPlanItem onboardingPlanItem = DataBaseManager.getInstance()
                    .getObject(OnboardingPlanItem.class,
                            "id",
                            onboardingTaskItem.getPlanId()
                    );

            // For a custom plan the base is the plan's start date. If that date is null, nothing
            // is cached and null is returned, so the next call tries again.
            if (onboardingPlanItem != null && onboardingPlanItem.getType() == OnboardingTaskListActor.CourseTypes.custom) {
                transitionToNewPositionDate = onboardingPlanItem.getStartedAt();

            } else {

                UserProfileItem userProfileItem;
                // The current user's profile comes from the manager directly; any other user's
                // profile is looked up in the cache by user id.
                if (getOnboardingTaskItem().getUserId() == AuthenticationManager.getInstance().getUserId().intValue()) {
                    userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
                } else {
                    userProfileItem = UserProfileManager.getInstance().getUserProfileFromCache(getOnboardingTaskItem().getUserId());
                }

                if (userProfileItem == null) {
                    // Не получали еще данные профиля, либо кэш очищен
                    return null;
                } else {

                    // Both dates default to the epoch, so a missing or empty profile parameter
                    // never wins the comparison below.
                    employmentDate = new Date(0);
                    transitionToNewPositionDate = new Date(0);

                    if (userProfileItem.getExternParamsMap().containsKey(DATE_OF_EMPLOYMENT) &&
                            userProfileItem.getExternParamsMap().get(DATE_OF_EMPLOYMENT) != null &&
                            !userProfileItem.getExternParamsMap().get(DATE_OF_EMPLOYMENT).isEmpty()) {
                        employmentDate = DateUtils.parseDate(userProfileItem.getExternParamsMap().get(DATE_OF_EMPLOYMENT));
                    }

                    if (userProfileItem.getExternParamsMap().containsKey(DATE_OF_TRANSITION_TO_NEW_POSITION) &&
                            userProfileItem.getExternParamsMap().get(DATE_OF_TRANSITION_TO_NEW_POSITION) != null &&
                            !userProfileItem.getExternParamsMap().get(DATE_OF_TRANSITION_TO_NEW_POSITION).isEmpty()) {
                        transitionToNewPositionDate = DateUtils.parseDate(userProfileItem.getExternParamsMap().get(DATE_OF_TRANSITION_TO_NEW_POSITION));
                    }
                }
                // The later of the employment date and the transition date is used as the base.
                if (employmentDate.after(transitionToNewPositionDate)) {
                    transitionToNewPositionDate = employmentDate;
                }

            }

            if (transitionToNewPositionDate != null) {

                // Example: base 1 March with an offset of 5 gives 6 March. Hour, minute and second
                // are then set to zero, so the task opens at the start of that day in the device
                // time zone.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(transitionToNewPositionDate);
                calendar.add(Calendar.DAY_OF_YEAR, getOnboardingTaskItem().getBeginAt());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                DateTime taskStart = new DateTime(calendar.getTime());
                beginLocalDate = taskStart.toLocalDateTime();
            }
        }
        return beginLocalDate;
    }

    public Boolean isComplete() {
        return getOnboardingTaskItem() != null && getOnboardingTaskItem().isCompleted();
    }

    @Bindable
    public boolean isActive() {
        // A completed task counts as active even when its own active flag is false.
        return getOnboardingTaskItem() != null &&
                (getOnboardingTaskItem().isActive() || getOnboardingTaskItem().isCompleted());
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Call this when points or completion change on the same item, so the next getters rebuild the
     * cached strings.
     */
    public void clearCalculatedTaskPoints(){
        taskPointsCount = null;
        fullTaskPointsCount = null;
    }

    public void setBlockInfo(String blockInfo) {
        this.blockInfo = blockInfo;
    }

    public String getBlockInfo() {
        return blockInfo;
    }

    public int getBlockOrderIndex() {
        return blockOrderIndex;
    }

    public void setBlockOrderIndex(int blockOrderIndex) {
        this.blockOrderIndex = blockOrderIndex;
    }
}
