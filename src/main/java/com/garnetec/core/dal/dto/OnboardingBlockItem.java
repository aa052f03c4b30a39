/*
 * A Realm-persisted block of one user's onboarding plan, holding its tasks in a Realm list along
 * with active, completed and deleted flags. The primary key is derived from planId, id and userId
 * and is rebuilt whenever any of those three is set, so it is only final once all three are set;
 * setCompoundKey can still overwrite it directly. The completion helpers read the tasks. Required
 * tasks decide whether the block still needs finishing, and non-required tasks decide
 * allAdditionalTasksCompleted, which changes only when updateAllAdditionalTasksCompleted is
 * called.
 */
package com.garnetec.core.dal.dto;

import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Block of onboarding tasks of one user's plan.
 */
public class OnboardingBlockItem extends RealmObject {
    /**
     * Normally derived by generateCompoundKey; a value set through setCompoundKey holds only until
     * planId, id or userId is set again.
     */
    @PrimaryKey
    private String compoundKey;
    private String id;
    private Integer userId;
    private String title;
    private String subtitle;
    private Integer orderIndex;
    private String createdAt;
    private String updatedAt;
    private Boolean active;
    /**
     * Starts empty, so the loops over tasks below never see null on a new object.
     */
    private RealmList<OnboardingTaskItem> tasks = new RealmList<>();
    private Boolean isDeleted;
    private String planId;
    private Boolean allAdditionalTasksCompleted;
    private Boolean completed;

    public OnboardingBlockItem() {
    }

    public String getCompoundKey() {
        return compoundKey;
    }

    public void setCompoundKey(String compoundKey) {
        this.compoundKey = compoundKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        generateCompoundKey();
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
        // String.valueOf turns a null userId into "null", so the key can be built before the user
        // is known.
        generateCompoundKey();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public RealmList<OnboardingTaskItem> getTasks() {
        return tasks;
    }

    public void setTasks(RealmList<OnboardingTaskItem> tasks) {
        this.tasks = tasks;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
        generateCompoundKey();
    }

    public void setAllAdditionalTasksCompleted(Boolean allAdditionalTasksCompleted) {
        this.allAdditionalTasksCompleted = allAdditionalTasksCompleted;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    /**
     * Key is ck(planId, ck(id, userId)), as OnboardingTaskListActor looks blocks up.
     */
    private void generateCompoundKey() {
        // The inner key pairs id with userId, and the outer key pairs planId with that result. For
        // example, planId p, id b and userId 7 give ck("p", ck("b", "7")).
        compoundKey = DataBaseItemsUtils.getCompoundKeyValue(planId, DataBaseItemsUtils.getCompoundKeyValue(id, String.valueOf(userId)));
    }

    public boolean isActive() {
        return active != null && active;
    }

    public boolean isDeleted() {
        return isDeleted != null && isDeleted;
    }

    public boolean isAllAdditionalTasksCompleted() {
        return allAdditionalTasksCompleted != null && allAdditionalTasksCompleted;
    }

    public boolean isCompleted() {
        return completed != null && completed;
    }

    public int getOrderIndex() {
        // A missing order reads as 0, so blocks without one sort as if at index 0.
        return orderIndex != null ? orderIndex : 0;
    }

    /**
     * Whether the block has tasks that must be done.
     */
    public boolean existRequiredTasks() {
        // A task counts only when required is true and it is not deleted; a null required counts
        // as not required, and an empty list gives false.
        for (OnboardingTaskItem task : tasks) {
            if (task.getRequired() != null && task.getRequired() && !task.isDeleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Done, or without tasks that must be done.
     */
    public boolean isCompletedOrWithoutRequired() {
        // For example, a block with no tasks, or with only deleted required tasks, returns true
        // even when it is not marked completed.
        return isCompleted() || !existRequiredTasks();
    }

    /**
     * Sets allAdditionalTasksCompleted from the tasks that are not required.
     */
    public void updateAllAdditionalTasksCompleted() {
        // Starts true, so an empty list or a list of only required tasks sets the flag to true.
        boolean allCompleted = true;
        for (OnboardingTaskItem task : tasks) {
            // A task is additional when required is null or false; deleted tasks are ignored, and
            // a single open additional task is enough to clear the flag.
            if ((task.getRequired() == null || !task.getRequired()) && !task.isDeleted() && !task.isCompleted()) {
                allCompleted = false;
            }
        }
        // Overwrites whatever value was set before, including one given through
        // setAllAdditionalTasksCompleted.
        allAdditionalTasksCompleted = allCompleted;
    }
}
