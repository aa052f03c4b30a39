/*
 * Extends the generic profile info tab for UserProfileActor with an edit-profile button and a
 * personnel-number row. Each override calls the parent first, so the inherited views plus
 * navigationActor and profileItem are in place before the extra views are looked up or filled. The
 * edit button shows only when the actor allows profile changes, the user is not anonymous and at
 * least one editable field has content. Tapping it asks the actor view given to the constructor to
 * open the edit screen.
 */
package com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.UserProfileActorView;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;
import com.garnetec.core.mvna.navigationactors.UserProfileActor;

import java.util.Objects;

import javax.annotation.Nonnull;

public class UpaTabInfoFragment extends TabInfoFragment {
    private UserProfileActorView navigationActorView;

    private RelativeLayout userPersonnelNumberLayout;
    private TextView userPersonnelNumberText;
    private TextView userPersonnelNumberTitle;

    Button editProfileButton;

    public UpaTabInfoFragment(@Nonnull UserProfileActor actor, @Nonnull UserProfileActorView navigationActorView) {
        super(actor);
        this.navigationActorView = navigationActorView;
    }

    @Override
    protected void getUiValues(View view){
        super.getUiValues(view);
        editProfileButton = view.findViewById(R.id.button_user_edit_profile);

        userPersonnelNumberLayout = view.findViewById(R.id.relative_user_personnelNumber);
        userPersonnelNumberTitle = view.findViewById(R.id.text_personnelNumber_title);
        userPersonnelNumberText = view.findViewById(R.id.text_personnelNumber_value);
    }

    @Override
    protected void setUiVariables(){
        super.setUiVariables();
        setPersonnelNumber();
        // Phone and email count only when the actor allows showing them. For example, with phone
        // "", email null and biography "Hi", the biography alone makes the button visible. With
        // every field empty or null, the button is hidden.
        if (((UserProfileActor)navigationActor).availableChangeProfile() &&
                !AuthenticationManager.getInstance().isAnonymousUser() &&
                (
                        (navigationActor.allowShowPhoneNumberAndEmail() && ((profileItem.getPhoneNumber() != null && !profileItem.getPhoneNumber().isEmpty()) || (profileItem.getEmail() !=null && !profileItem.getEmail().isEmpty()))) ||
                                (profileItem.getBiography() !=null && !profileItem.getBiography().isEmpty()) ||
                                (profileItem.getWorkPhoneNumber() !=null && !profileItem.getWorkPhoneNumber().isEmpty())
                )) {
            editProfileButton.setText(navigationActor.getActorLocalizedString("EditButton"));
            // getCurrent() picks the drawable for the button's present state. SRC_ATOP tints it
            // with the secondary accent colour while keeping its shape, and that drawable then
            // becomes the background.
            Drawable backgroundDrawable = editProfileButton.getBackground().getCurrent();
            backgroundDrawable.setColorFilter(navigationActor.getAccentSecondaryColor(), PorterDuff.Mode.SRC_ATOP);
            editProfileButton.setBackground(backgroundDrawable);
            editProfileButton.setVisibility(View.VISIBLE);
        } else {
            editProfileButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setUiEventHandlers(){
        super.setUiEventHandlers();
        // The listener uses the weaker test without field content; when no field has content,
        // setUiVariables has already hidden the button, so it cannot be tapped.
        if (((UserProfileActor)navigationActor).availableChangeProfile() && !AuthenticationManager.getInstance().isAnonymousUser()) {
            editProfileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationActorView.showUserProfileEdit();
                }
            });
        }
    }

    /**
     * The row shows only on the logged-in user's own profile, compared with Objects.equals so null
     * ids do not throw. The number must also be non-empty and the personnel-number field visible.
     * The title text is reused from ContactsPageActor's localization.
     */
    private void setPersonnelNumber() {
        String personnelNumber = this.profileItem.getPersonnelNumber();
        if (!Objects.equals(this.profileItem.getUserId(), AuthenticationManager.getInstance().getUserId())
                || personnelNumber == null
                || personnelNumber.isEmpty()
                || !this.navigationActor.fieldIsVisible(UserProfileItem.USER_PERSONNEL_NUMBER_FIELD)) {
            this.userPersonnelNumberLayout.setVisibility(View.GONE);
        } else {
            this.userPersonnelNumberLayout.setVisibility(View.VISIBLE);
            this.userPersonnelNumberText.setText(personnelNumber);
            //noinspection unchecked,rawtypes
            this.userPersonnelNumberTitle.setText(this.navigationActor.getClassLocalizedString(ContactsPageActor.class, "FieldTitle.PersonnelNumber"));
        }
    }
}
