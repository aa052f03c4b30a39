/*
 * Lists the app's available languages, marks the one that matches the configured selection, and
 * asks for confirmation before switching to another. onCreateView inflates the layout and then
 * calls getUiVariables, setUiValues, setUiEventHandlers and setToolbar in that order, because
 * filling and wiring the list needs the list view to have been found first. setUiValues fills
 * parallel arrays of titles and codes and finds the current position; the click handler, the
 * confirmation dialog and the row adapter all read these. Confirming passes the chosen code to
 * AppConfigurationManager, and cancelling scrolls the list back to the current language.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnetec.core.R;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.navigationactors.LanguageSettingsActor;
import com.garnetec.core.mvna.navigationactors.UserProfileActor;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LanguageSettingsActorView extends BaseNavigationActorView<LanguageSettingsActor>{

    /**
     * Section and key passed to getCoreLocalizedString to label the dialog's cancel button.
     */
    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    public static final String LOCALIZATION_CANCEL_BUTTON_KEY = "CancelButton";

    /**
     * Parallel to languages: codes[i] and languages[i] describe the same entry, and i equals the
     * row position in the list.
     */
    private String[] codes = null;
    private String[] languages= null;
    /**
     * Read from AppConfigurationManager in setUiValues and compared with tapped codes to decide
     * whether a dialog is needed.
     */
    private String currentLanguageCode = null;

    private ListView languageListView;
    private AlertDialog languageDialog;

    /**
     * Index of the configured language in the arrays. It stays 0 when no code matches, so the
     * first row is then shown as selected.
     */
    int currentLanguagePosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view is returned unattached for the fragment to add.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_language_settings, null);

        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setToolbar();

        return view;
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // Uses UserProfileActor's localization table with the key path Settings, Language.
        return navigationActor.getClassLocalizedString(UserProfileActor.class, new String[]{"Settings", "Language"});
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        // The base class looks up its own views first; only the list view is found here.
        super.getUiVariables(view);

        languageListView = (ListView) view.findViewById(R.id.list_languages);
    }

    /**
     * This view registers no callbacks on its actor, so both hooks are empty.
     */
    @Override
    protected void setNavigationActorClosures() {

    }

    @Override
    protected void removeNavigationActorClosures() {

    }

    private void setUiValues() {
        List<Language> languages = navigationActor.getAvailableLanguages();

        currentLanguageCode = AppConfigurationManager.getInstance().getSelectedLanguage();

        // Both arrays take the list's size; an empty list gives empty arrays and an empty list
        // view.
        codes = new String[languages.size()];
        this.languages = new String[languages.size()];

        for(int i=0; i < languages.size(); i++){
            this.languages[i] = languages.get(i).getTitle();
            codes[i] = languages.get(i).getCode();

            // The null check covers the case where no language has been selected yet. For codes
            // en, de, fr and a current code of de, the position becomes 1. With duplicate codes,
            // the last match wins.
            if(currentLanguageCode != null  && currentLanguageCode.equals(codes[i])){
                currentLanguagePosition = i;
            }
        }

        LanguageArrayAdapter adapter = new LanguageArrayAdapter<String>(getActivity(), R.layout.simple_language_settings_item, this.languages);
        languageListView.setAdapter(adapter);

        // Only scrolls to the current row; the selected mark itself is drawn by the adapter's
        // getView.
        languageListView.setSelection(currentLanguagePosition);
    }

    private void setUiEventHandlers(){

        languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the language that is already current opens no dialog.
                if(!codes[position].equals(currentLanguageCode)) {
                    showChangeLanguageDialog(languages[position], codes[position],currentLanguagePosition);
                }
            }
        });

    }

    /**
     * Builds a confirmation dialog from a custom layout whose two RelativeLayouts act as buttons,
     * and stores it in languageDialog so that their handlers can dismiss it.
     */
    private void showChangeLanguageDialog(String language, final String selectedCode,final int currentLanguagePosition){

        View dialogContentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_profile_change_language, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        TextView messageTextView = (TextView) dialogContentView.findViewById(R.id.text_user_profile_change_language_dialog_message);
        TextView negativeButtonTextView = (TextView) dialogContentView.findViewById(R.id.text_user_profile_change_language_dialog_negative_button);
        TextView positiveButtonTextView = (TextView) dialogContentView.findViewById(R.id.text_user_profile_change_language_dialog_positive_button);
        RelativeLayout negativeButtonRelativeLayout = (RelativeLayout) dialogContentView.findViewById(R.id.relative_user_profile_change_language_dialog_negative_button);
        RelativeLayout positiveButtonRelativeLayout = (RelativeLayout) dialogContentView.findViewById(R.id.relative_user_profile_change_language_dialog_positive_button);

        // The localized confirmation text gets the chosen language's title as its argument.
        messageTextView.setText(navigationActor.getClassLocalizedString(UserProfileActor.class, new String[]{"Settings", "LanguageConfirmMessage"}, new String[]{language}));

        positiveButtonTextView.setText("OK");
        positiveButtonTextView.setTextColor(navigationActor.getAccentColor());

        positiveButtonRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the new code is handed to the configuration manager.
                languageDialog.dismiss();
                AppConfigurationManager.getInstance().changeSelectedLanguage(selectedCode);
            }
        });

        negativeButtonTextView.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CANCEL_BUTTON_KEY));
        negativeButtonTextView.setTextColor(navigationActor.getAccentColor());

        negativeButtonRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.dismiss();
                // Cancelling applies nothing and only scrolls back to the current language's row.
                languageListView.setSelection(currentLanguagePosition);
            }
        });


        builder.setView(dialogContentView);

        builder.create();

        // show() builds and displays the dialog and returns it. The field must be set here because
        // both click handlers dismiss through it.
        languageDialog = builder.show();
    }

    /**
     * Draws each row with a marker showing whether that row is the current language, tinted with
     * the actor's accent color.
     */
    private class LanguageArrayAdapter<T> extends ArrayAdapter{

        public LanguageArrayAdapter(Context context, int resource) {
            super(context, resource);
        }

        public LanguageArrayAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public LanguageArrayAdapter(Context context, int resource, Object[] objects) {
            super(context, resource, objects);
        }

        public LanguageArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        public LanguageArrayAdapter(Context context, int resource, List objects) {
            super(context, resource, objects);
        }

        public LanguageArrayAdapter(Context context, int resource, int textViewResourceId, List objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is not reused. The title
            // comes from the outer languages array, which is the same array passed to this adapter
            // in setUiValues.
            View view = getLayoutInflater().inflate(R.layout.simple_language_settings_item, parent, false);
            ImageView selectionIndicatorImageView = (ImageView) view.findViewById(R.id.item_selection_indicator);
            TextView titleTextView = (TextView) view.findViewById(R.id.text_item_title);

            titleTextView.setText(languages[position]);

            // Only the row at currentLanguagePosition gets the tinted selected icon; every other
            // row gets the unselected icon without a filter.
            if(position == currentLanguagePosition){
                selectionIndicatorImageView.setImageResource(R.drawable.ic_selected_single_item);
                selectionIndicatorImageView.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_IN);
            } else {
                selectionIndicatorImageView.setImageResource(R.drawable.ic_unselected_single_item);
            }

            return  view;
        }
    }
}
