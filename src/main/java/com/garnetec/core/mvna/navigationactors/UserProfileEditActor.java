/*
 * Edits the current user's profile through two background jobs that share this actor's state.
 * loadData reads the stored profile, replaces profileFields with eleven fields, and then calls the
 * loaded closure so the view can read getProfileFields. saveFieldChanges joins the changed values
 * into JSON object text, first uploading a pending photo if setSavingUserIconBitmap supplied one.
 * It then merges the changes into a copy of the current profile and sends both the copy and the
 * JSON. profileSavingProcess ties saving and cancelling together: cancelProfileSaveProcess clears
 * it and interrupts the job, and a job that finds it cleared stops at its next check and calls no
 * closures.
 */
package com.garnetec.core.mvna.navigationactors;

import android.graphics.Bitmap;
import android.text.InputType;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.UserProfileActorObjects;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.JsonUtilities;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Actor for editing the current user's profile: it builds the editable field list from the
 * current profile, and saves the changed fields (and a new photo, uploaded first) to the backend.
 */
public class UserProfileEditActor extends BaseNavigationActor {

    /**
     * The key under which the uploaded photo's file id is added to the changes.
     */
    private static final String FIELD_PHOTO_FILE_ID = "photoFileId";
    /**
     * The same name is used when the file record is created and when the bytes are uploaded.
     */
    private static final String USER_PHOTO_FILE_NAME = "userProfilePhoto.jpg";
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int USER_PHOTO_QUALITY = 90;

    /**
     * loadData replaces the whole list rather than changing it, so a list returned earlier by
     * getProfileFields keeps the old fields. The list is empty until the first load finishes.
     */
    private List<UserProfileActorObjects.ProfileField> profileFields = new LinkedList<>();
    /**
     * Called from inside the background job, after profileFields has been replaced.
     */
    @Nullable
    private ExecuteOnViewClosure onDataLoadedClosure;
    /**
     * Gets exactly one call for each save that was not cancelled. The value is true when the
     * update succeeded or nothing changed, and false otherwise.
     */
    @Nullable
    private ExecuteWithParamOnViewClosure<Boolean> onDataSavedClosure;
    /**
     * Runs only after a successful save, and after the saved closure.
     */
    @Nullable
    private ExecuteOnViewClosure onProfileChangedClosure;
    /**
     * Cleared only after a successful profile update, so after a failed save the photo is still
     * pending and the next save uploads it again.
     */
    @Nullable
    private Bitmap savingUserIconBitmap;
    /**
     * The latest save job, kept only so it can be cancelled; a second saveFieldChanges overwrites
     * it.
     */
    @Nullable
    private Future saveFuture;
    /**
     * Volatile because saveFieldChanges and the cancel method write it on the caller's thread,
     * while the background job reads and clears it.
     */
    private volatile boolean profileSavingProcess;

    /**
     * Reads the current profile off the UI thread and builds the field list; the loaded closure
     * is called afterwards (also when there is no profile yet, with empty values).
     */
    public void loadData() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                // With no profile, every getter is skipped and createField turns each null into an
                // empty string.
                UserProfileItem profileItem = UserProfileManager.getInstance().getCurrentUserProfile();
                List<UserProfileActorObjects.ProfileField> fields = new LinkedList<>();
                // getProfileFields returns the fields in the order they are added here. Name
                // fields capitalise words, phone fields use a phone keyboard, and the biography
                // allows several lines.
                fields.add(createField("lastName", profileItem != null ? profileItem.getLastName() : null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS));
                fields.add(createField("firstName", profileItem != null ? profileItem.getFirstName() : null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS));
                fields.add(createField("middleName", profileItem != null ? profileItem.getMiddleName() : null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS));
                fields.add(createField("company", profileItem != null ? profileItem.getCompany() : null, InputType.TYPE_CLASS_TEXT));
                fields.add(createField("position", profileItem != null ? profileItem.getPosition() : null, InputType.TYPE_CLASS_TEXT));
                fields.add(createField("branch", profileItem != null ? profileItem.getBranch() : null, InputType.TYPE_CLASS_TEXT));
                fields.add(createField("direction", profileItem != null ? profileItem.getDirection() : null, InputType.TYPE_CLASS_TEXT));
                fields.add(createField("phoneNumber", profileItem != null ? profileItem.getPhoneNumber() : null, InputType.TYPE_CLASS_PHONE));
                fields.add(createField("workPhoneNumber", profileItem != null ? profileItem.getWorkPhoneNumber() : null, InputType.TYPE_CLASS_PHONE));
                fields.add(createField("email", profileItem != null ? profileItem.getEmail() : null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
                fields.add(createField("biography", profileItem != null ? profileItem.getBiography() : null, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE));
                // Assigned in one step once the list is complete, so a reader never sees a
                // half-filled list.
                profileFields = fields;

                if (onDataLoadedClosure != null) {
                    onDataLoadedClosure.execute();
                }
            }
        });
    }

    /**
     * Saves the changed fields: a new photo is created and uploaded first and its file id joins
     * the changes; then the profile is updated. The saved closure gets the result, and the
     * profile-changed closure runs after a successful save.
     */
    public void saveFieldChanges(@Nonnull final List<UserProfileActorObjects.ProfileField> changedFields) {
        // Set before the job is submitted, so isProfileSavingProcess is true at once and a cancel
        // that comes before the job starts still clears it.
        profileSavingProcess = true;
        saveFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    // Read before any upload; it later serves as the base the changes are merged
                    // into.
                    UserProfileItem currentUserProfile = UserProfileManager.getInstance().getCurrentUserProfile();
                    // Values come escaped for a JSON string from the view, so the changes are
                    // joined as text, as the other profile updates do.
                    StringBuilder changes = new StringBuilder();
                    for (UserProfileActorObjects.ProfileField field : changedFields) {
                        // For example, firstName "Ann" and an emptied company give
                        // "firstName":"Ann","company":"".
                        appendChange(changes, field.getFieldId(), field.getFormattedForSaveValue());
                    }

                    if (savingUserIconBitmap != null) {
                        String fileId = UserProfileManager.getInstance().createCurrentUserProfilePhotoFileInAPi(USER_PHOTO_FILE_NAME);
                        // A missing file id or a cancelled save ends the job with saved still
                        // false. Changed text fields are then not sent either.
                        if (fileId == null || !profileSavingProcess) {
                            return;
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Compresses the pending bitmap in memory, and the bytes are uploaded
                        // under the file id just created.
                        savingUserIconBitmap.compress(Bitmap.CompressFormat.JPEG, USER_PHOTO_QUALITY, stream);
                        // A failed upload also ends the job with saved false, before the profile
                        // is updated.
                        if (!UserProfileManager.getInstance().uploadCurrentUserProfilePhotoToApi(fileId, USER_PHOTO_FILE_NAME, stream.toByteArray())) {
                            return;
                        }
                        // The photo's id is appended last, after any text fields.
                        appendChange(changes, FIELD_PHOTO_FILE_ID, fileId);
                    }

                    // Checked after the photo step, so a new photo on its own still counts as a
                    // change.
                    if (changes.length() == 0) {
                        // Nothing changed: the editor closes as after a save.
                        saved = true;
                        return;
                    }
                    // With no stored profile there is nothing to merge into, so the job reports
                    // false.
                    if (currentUserProfile == null || !profileSavingProcess) {
                        return;
                    }

                    // For example, the changes above become {"firstName":"Ann","company":""}.
                    String changesJson = "{" + changes + "}";
                    // The copy starts from the stored profile and then takes the parsed changes,
                    // so fields that were not edited keep their stored values.
                    UserProfileItem updatedUserProfileItem = new UserProfileItem();
                    updatedUserProfileItem.merge(currentUserProfile);
                    DataBaseItemsUtils.initializeDataBaseItem(updatedUserProfileItem, JsonUtilities.toMap(changesJson));
                    // Id and collection name are set again after the changes are applied, so the
                    // update targets the stored record whatever the change map held.
                    updatedUserProfileItem.setId(currentUserProfile.getId());
                    updatedUserProfileItem.setCollectionName(currentUserProfile.getCollectionName());
                    // An orderIndex of exactly Integer.MAX_VALUE is sent as null; null and every
                    // other value are left as they are.
                    if (updatedUserProfileItem.getOrderIndex() != null && updatedUserProfileItem.getOrderIndex() == Integer.MAX_VALUE) {
                        updatedUserProfileItem.setOrderIndex(null);
                    }
                    updatedUserProfileItem.clearNameText();

                    // The service call gets both the full merged item and the JSON text of the
                    // changes.
                    saved = UserProfileManager.getInstance().updateCurrentUserProfile(updatedUserProfileItem, changesJson);
                    if (saved) {
                        savingUserIconBitmap = null;
                    }
                } finally {
                    // The flag is read once and then cleared. A save cancelled before this point
                    // calls no closure, and after this point isProfileSavingProcess reports false.
                    boolean notify = profileSavingProcess;
                    profileSavingProcess = false;
                    if (notify) {
                        if (onDataSavedClosure != null) {
                            onDataSavedClosure.execute(saved);
                        }
                        if (saved && onProfileChangedClosure != null) {
                            onProfileChangedClosure.execute();
                        }
                    }
                }
            }
        });
    }

    /**
     * The flag is cleared first, so even a job that ignores the interrupt skips its closures.
     * cancel(true) interrupts a job that is already running.
     */
    public void cancelProfileSaveProcess() {
        profileSavingProcess = false;
        if (saveFuture != null) {
            saveFuture.cancel(true);
            saveFuture = null;
        }
    }

    public boolean isProfileSavingProcess() {
        return profileSavingProcess;
    }

    /**
     * A field is editable when the configuration names no editable fields, or names this one and
     * the current user's groups pass its access groups.
     */
    public boolean fieldIsEditable(@Nonnull String fieldId) {
        // A null map means nothing is configured and every field is editable. Otherwise only
        // listed fields can be edited: if only "email" is listed, "company" is read-only.
        HashMap<String, UserProfileManager.EditProfileAccessGroupsTuple> editableFields = UserProfileManager.getInstance().getEditableFields();
        if (editableFields == null) {
            return true;
        }
        UserProfileManager.EditProfileAccessGroupsTuple tuple = editableFields.get(fieldId);
        return tuple != null && AuthenticationManager.getInstance().checkAccessByGroup(tuple.getAllowedGroups(), tuple.getForbiddenGroups());
    }

    /**
     * Fields the configuration restricts are visible only to the groups it allows; the others are
     * always visible.
     */
    public boolean fieldIsVisible(@Nullable String fieldId) {
        // Unlike editing, a field left out of the map is visible. Only a listed field is checked
        // against its groups, and a listed field with a null tuple is hidden.
        HashMap<String, UserProfileManager.EditProfileAccessGroupsTuple> visibleFields = UserProfileManager.getInstance().getVisibleFields();
        if (visibleFields == null || fieldId == null || !visibleFields.containsKey(fieldId)) {
            return true;
        }
        UserProfileManager.EditProfileAccessGroupsTuple tuple = visibleFields.get(fieldId);
        return tuple != null && AuthenticationManager.getInstance().checkAccessByGroup(tuple.getAllowedGroups(), tuple.getForbiddenGroups());
    }

    @Nonnull
    public List<UserProfileActorObjects.ProfileField> getProfileFields() {
        return profileFields;
    }

    /**
     * Must be set before saveFieldChanges, since the job reads the field when it runs.
     */
    public void setSavingUserIconBitmap(@Nullable Bitmap savingUserIconBitmap) {
        this.savingUserIconBitmap = savingUserIconBitmap;
    }

    public void setOnDataLoadedClosure(@Nullable ExecuteOnViewClosure onDataLoadedClosure) {
        this.onDataLoadedClosure = onDataLoadedClosure;
    }

    public void setOnDataSavedClosure(@Nullable ExecuteWithParamOnViewClosure<Boolean> onDataSavedClosure) {
        this.onDataSavedClosure = onDataSavedClosure;
    }

    public void setOnProfileChangedClosure(@Nullable ExecuteOnViewClosure onProfileChangedClosure) {
        this.onProfileChangedClosure = onProfileChangedClosure;
    }

    @Nonnull
    private UserProfileActorObjects.ProfileField createField(@Nonnull String fieldId, @Nullable String value, int inputType) {
        return new UserProfileActorObjects.ProfileField(fieldId, getActorLocalizedString(fieldId), value != null ? value : "", inputType);
    }

    /**
     * Puts a comma before every entry but the first and turns a null value into an empty string.
     * For example, ("email","x") and then ("phoneNumber", null) give "email":"x","phoneNumber":"".
     */
    private static void appendChange(@Nonnull StringBuilder changes, @Nullable String fieldId, @Nullable String value) {
        if (changes.length() > 0) {
            changes.append(",");
        }
        changes.append("\"").append(fieldId).append("\":\"").append(value != null ? value : "").append("\"");
    }
}
