/*
 * Shows a full-screen transparent dialog with a three-column grid of choices. Each choice either
 * runs a closure or launches an intent for a result. Callers set the items, and for intent items a
 * result callback, then call showDialog; the activity is the ApplicationLifecycleManager resolved
 * from the IoC container, cast to AppCompatActivity. Tapping any item or the close icon hides and
 * cancels the dialog, and intent results are forwarded to the stored callback.
 */
package com.garnetec.core.controls;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.gridlayout.widget.GridLayout;

import com.garnetec.core.R;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.utilities.ColorSchemeUtils;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.LocalizationManager;

import java.util.LinkedList;

import javax.annotation.Nullable;

public class FileChooser {
    /**
     * Every intent item is launched with this one request code.
     */
    private static final int CHOOSER_ACTIVITY_REQUEST_CODE = 698;
    private static final int MAX_COLUMN_COUNT = 3;
    private LinkedList<FileChooserItem> fileChooserItems;
    private ExecuteWithParamsOnViewClosure<Intent, Boolean> intentResultCallback;
    /**
     * Assigned only in the runnable that showDialog posts. Click listeners read it when tapped, by
     * which time it has been created.
     */
    private Dialog chooserDialog;

    public FileChooser() {
    }

    public void setIntentResultCallback(ExecuteWithParamsOnViewClosure<Intent, Boolean> intentResultCallback) {
        this.intentResultCallback = intentResultCallback;
    }

    public void setFileChooserItems(LinkedList<FileChooserItem> fileChooserItems) {
        this.fileChooserItems = fileChooserItems;
    }

    public void showDialog() {
        final ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

        // Uses panel_background from the current scheme when the configuration manager is
        // initialized and has a current configuration. Otherwise it uses the default scheme map.
        int backgroundColor = (AppConfigurationManager.isInitialized() ? AppConfigurationManager.getInstance().getCurrentConfiguration() : null) != null ? ColorUtils.parseColor(ColorSchemeUtils.getInstance().getColorSchemeMap().get("panel_background")) : ColorUtils.parseColor(ColorSchemeUtils.getInstance().getDefaultColorSchemeMap().get("panel_background"));
        AppCompatActivity activity = (AppCompatActivity) lifecycleManager;
        final View dialogView = activity
                .getLayoutInflater()
                .inflate(R.layout.dialog_file_chooser, null);

        final TextView chooserTitle = dialogView.findViewById(R.id.text_chooser_title);
        final ImageView chooserClose = dialogView.findViewById(R.id.icon_chooser_close);
        final GridLayout chooserItemsContainer = dialogView.findViewById(R.id.grid_chooser_items);
        chooserItemsContainer.setColumnCount(MAX_COLUMN_COUNT);
        // Rows are the ceiling of items / 3, so 7 items need 3 rows.
        chooserItemsContainer.setRowCount((int) Math.ceil((double) fileChooserItems.size() / (double) MAX_COLUMN_COUNT));
        chooserItemsContainer.setOrientation(GridLayout.HORIZONTAL);
        chooserTitle.setText(LocalizationManager.getCoreLocalizedString("Attachments.ChooserTitle"));
        chooserClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides and then cancels the dialog. The dialog is not cancelable, so this icon
                // and the item taps are the only ways out.
                chooserDialog.hide();
                chooserDialog.cancel();
            }
        });

        int columnPosition = 0;
        int rowPosition = 0;
        for (final FileChooserItem fileChooserItem : fileChooserItems) {
            View fileChooserItemPartial = activity
                    .getLayoutInflater()
                    .inflate(R.layout.partial_file_chooser_item, null);
            final TextView itemTitle = fileChooserItemPartial.findViewById(R.id.text_chooser_item_title);
            final ImageView itemIcon = fileChooserItemPartial.findViewById(R.id.icon_chooser_item);
            itemTitle.setText(fileChooserItem.getTitle());

            itemIcon.setImageDrawable(ResourcesCompat.getDrawable(itemIcon.getResources(), fileChooserItem.getIconId(), null));
            // Multiplies the panel color into the current state of the icon's background drawable,
            // so the icon tile follows the color scheme.
            itemIcon.getBackground().getCurrent().setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);

            fileChooserItemPartial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooserDialog.hide();
                    chooserDialog.cancel();
                    // A closure takes precedence over an intent. An item with neither only closes
                    // the dialog.
                    if (fileChooserItem.getExecuteOnViewClosure() != null) {
                        fileChooserItem.getExecuteOnViewClosure().execute();
                    } else if (fileChooserItem.getIntent() != null) {
                        lifecycleManager.startIntentForResult(fileChooserItem.getIntent(), CHOOSER_ACTIVITY_REQUEST_CODE, new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
                            @Override
                            public void execute(@Nullable Intent result, @Nullable Boolean resultCode) {
                                // Passes the returned intent and Boolean result code to the
                                // callback set through setIntentResultCallback.
                                intentResultCallback.execute(result, resultCode);
                            }
                        });
                    }
                }
            });
            // The weighted specs are replaced just below by explicit column and row specs. Width
            // is a third of the system display width, so a 1080 px screen gives 360 px cells.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1f),
                    GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1f));
            layoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels / MAX_COLUMN_COUNT;
            layoutParams.columnSpec = GridLayout.spec(columnPosition);
            layoutParams.rowSpec = GridLayout.spec(rowPosition);
            fileChooserItemPartial.setLayoutParams(layoutParams);
            chooserItemsContainer.addView(fileChooserItemPartial);
            // Fills row by row: item index i lands at column i % 3, row i / 3. For example, index
            // 4 goes to column 1, row 1.
            columnPosition++;
            if (columnPosition >= MAX_COLUMN_COUNT) {
                columnPosition = 0;
                rowPosition++;
            }
        }

        // The dialog itself is created and shown on the main thread, with the activity taken from
        // the lifecycle manager.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                chooserDialog = new Dialog(lifecycleManager.getActivity());
                chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                chooserDialog.setContentView(dialogView);
                Window window = chooserDialog.getWindow();
                // Full-size window with no dim and a transparent background, so only the inflated
                // layout's own drawing is visible.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                chooserDialog.setCancelable(false);
                chooserDialog.show();
            }
        });
    }

    /**
     * Builds a horizontal row that fills the parent's width and wraps its content height.
     */
    private LinearLayout getLinearLayout(ApplicationLifecycleManager lifecycleManager) {
        final LinearLayout linearLayout = new LinearLayout(lifecycleManager.getActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }

    /**
     * Each constructor sets one action, title and icon resource. The other action field stays
     * null, which decides the branch taken when the item is clicked.
     */
    public static class FileChooserItem {
        private String title;
        private int iconId;
        private Intent intent;
        private ExecuteOnViewClosure executeOnViewClosure;

        public FileChooserItem(String title, int iconId, Intent intent) {
            this.title = title;
            this.iconId = iconId;
            this.intent = intent;
        }

        public FileChooserItem(String title, int iconId, ExecuteOnViewClosure executeOnViewClosure) {
            this.title = title;
            this.iconId = iconId;
            this.executeOnViewClosure = executeOnViewClosure;
        }

        public String getTitle() {
            return title;
        }

        public int getIconId() {
            return iconId;
        }

        public Intent getIntent() {
            return intent;
        }

        public ExecuteOnViewClosure getExecuteOnViewClosure() {
            return executeOnViewClosure;
        }
    }
}
