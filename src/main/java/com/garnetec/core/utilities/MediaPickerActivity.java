/*
 * Lists the media-store photo files, and video files when asked, in a grid and returns the ones
 * the user taps. onCreate reads the limit and the video flag, fills mediaItems from one or two
 * media-store queries, sorts them once by date added, and then hands the list to a grid adapter.
 * Nothing is added to the list afterwards, so grid positions always equal list indices. Taps go
 * through toggleSelection into selectedItems, and each change redraws the grid and the counter.
 * The adapter decodes thumbnails as cells are drawn and keeps them in its memory-bounded cache.
 */
package com.garnetec.core.utilities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garnetec.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Gallery of the device's photos (and videos, when "supportVideo" is true), newest first, from
 * the media store. The user selects up to "selectAttachCount" items (1 when not given); "Done"
 * returns their files, in the order of selection, as file URIs (file:///…) in the String[] extra
 * "filesPaths" with RESULT_OK. Closing returns RESULT_CANCELED.
 */
public class MediaPickerActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared with callers: onCreate reads the first two, and returnSelection
     * puts the result array under the third.
     */
    public static final String EXTRA_SELECT_ATTACH_COUNT = "selectAttachCount";
    public static final String EXTRA_SUPPORT_VIDEO = "supportVideo";
    public static final String EXTRA_FILES_PATHS = "filesPaths";

    /**
     * Keys into the core localization texts; a missing text shows the key itself as the toolbar
     * title or the button label.
     */
    public static final String LOCALIZATION_TITLE_KEY = "MediaPicker.Title";
    public static final String LOCALIZATION_DONE_KEY = "MediaPicker.Done";

    private static final String TAG = MediaPickerActivity.class.getSimpleName();

    /**
     * Filled only in onCreate, before the adapter exists; the adapter and the click listener index
     * it by grid position.
     */
    private final List<MediaItem> mediaItems = new ArrayList<>();
    /**
     * A linked set, so iteration in returnSelection follows tap order. MediaItem has no equals, so
     * membership is by object identity, which works because the same instances sit in mediaItems.
     */
    private final Set<MediaItem> selectedItems = new LinkedHashSet<>();
    /**
     * Upper bound for selectedItems; a value of 0 or less lets nothing be selected and leaves Done
     * disabled.
     */
    private int selectAttachCount;
    private TextView countText;
    private TextView doneButton;
    private MediaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_picker);

        // Defaults to a single pick when the caller passes no count.
        selectAttachCount = getIntent().getIntExtra(EXTRA_SELECT_ATTACH_COUNT, 1);
        boolean supportVideo = getIntent().getBooleanExtra(EXTRA_SUPPORT_VIDEO, false);

        Toolbar toolbar = findViewById(R.id.toolbar_media_picker);
        toolbar.setTitle(LocalizationManager.getCoreLocalizedString(LOCALIZATION_TITLE_KEY));
        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves with no result data, whatever is selected.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        countText = findViewById(R.id.text_media_picker_count);
        doneButton = findViewById(R.id.text_media_picker_done);
        doneButton.setText(LocalizationManager.getCoreLocalizedString(LOCALIZATION_DONE_KEY));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });

        // Photos are loaded first and videos appended, so only the sort below interleaves them.
        loadMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        if (supportVideo) {
            loadMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        // Newest first across photos and videos.
        Collections.sort(mediaItems, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem a, MediaItem b) {
                // The arguments are reversed for descending order: an item added at 1700 sorts
                // before one added at 1600. Rows without a date column get 0 and end last, and the
                // stable sort keeps photos before videos on equal dates.
                return Long.compare(b.dateAdded, a.dateAdded);
            }
        });

        GridView gridView = findViewById(R.id.grid_media_picker);
        adapter = new MediaAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map straight to mediaItems indices because the list is never
                // changed after sorting.
                toggleSelection(mediaItems.get(position));
            }
        });
        // Shows "0 / limit" and disables Done before any tap.
        updateSelectionInfo();
    }

    private void loadMedia(@Nonnull Uri contentUri, boolean isVideo) {
        // DATA gives the file path that is returned; DATE_ADDED drives the ordering.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null)) {
            // A null cursor adds nothing from this collection.
            if (cursor == null) {
                return;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int dateIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows without a path are skipped, since the result is built from a file path.
                if (path != null && !path.isEmpty()) {
                    mediaItems.add(new MediaItem(path, dateIndex >= 0 ? cursor.getLong(dateIndex) : 0, isVideo));
                }
            }
        } catch (Exception e) {
            // A failure, such as a missing read permission, is logged and keeps the items read
            // before it.
            GarnetecLogger.logError(TAG, e);
        }
    }

    /**
     * A tap selects the item, or deselects it when selected; nothing more is selected once the
     * limit is reached.
     */
    private void toggleSelection(@Nonnull MediaItem item) {
        // With a limit of 3 and three items selected, a tap on a fourth item changes nothing,
        // while a tap on a selected item frees a slot.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else if (selectedItems.size() < selectAttachCount) {
            selectedItems.add(item);
        }
        // The whole grid is redrawn so that getView refreshes the selected overlay of the tapped
        // cell.
        adapter.notifyDataSetChanged();
        updateSelectionInfo();
    }

    private void updateSelectionInfo() {
        countText.setText(selectedItems.size() + " / " + selectAttachCount);
        doneButton.setEnabled(!selectedItems.isEmpty());
    }

    private void returnSelection() {
        // Sized from the set, so i ends exactly at paths.length.
        String[] paths = new String[selectedItems.size()];
        int i = 0;
        for (MediaItem item : selectedItems) {
            paths[i++] = Uri.fromFile(new File(item.path)).toString();
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_FILES_PATHS, paths);
        // RESULT_OK is set only here, and Done is disabled while nothing is selected, so the array
        // holds at least one entry.
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * One photo or video of the media store.
     */
    private static class MediaItem {
        /**
         * Set once; identity rather than value decides equality in the selection set and the
         * thumbnail cache.
         */
        final String path;
        final long dateAdded;
        final boolean isVideo;

        MediaItem(String path, long dateAdded, boolean isVideo) {
            this.path = path;
            this.dateAdded = dateAdded;
            this.isVideo = isVideo;
        }
    }

    /**
     * Reads mediaItems and selectedItems of the activity directly, so it is only usable after
     * onCreate has filled the list.
     */
    private class MediaAdapter extends BaseAdapter {

        // Thumbnails of the items shown last, in at most an eighth of the heap, so that scrolling a
        // large gallery does not keep a bitmap for every item.
        private final LruCache<MediaItem, Bitmap> thumbnails = new LruCache<MediaItem, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(MediaItem key, Bitmap value) {
                // Counted in bytes to match the byte-based maximum above.
                return value.getByteCount();
            }
        };

        @Override
        public int getCount() {
            return mediaItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mediaItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so every per-cell view is set below, including hiding
            // overlays left by an earlier item.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_media_picker_item, parent, false);
            MediaItem item = mediaItems.get(position);
            ImageView imageView = view.findViewById(R.id.image_media_picker_item);
            // A null thumbnail clears a recycled cell's old image instead of leaving it in place.
            imageView.setImageBitmap(getThumbnail(item));
            view.findViewById(R.id.image_media_picker_video).setVisibility(item.isVideo ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.view_media_picker_selected).setVisibility(selectedItems.contains(item) ? View.VISIBLE : View.GONE);
            return view;
        }

        private Bitmap getThumbnail(MediaItem item) {
            Bitmap thumbnail = thumbnails.get(item);
            // A miss decodes on the calling thread, which for getView is the UI thread. Failures
            // are not cached, so they are tried again each time the cell is drawn.
            if (thumbnail == null) {
                try {
                    if (item.isVideo) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(item.path);
                            // The frame at time 0 microseconds, the start of the video.
                            thumbnail = retriever.getFrameAtTime(0);
                        } finally {
                            // Released in finally, so the retriever is freed even when
                            // setDataSource throws.
                            retriever.release();
                        }
                    } else {
                        // A quarter of each side is enough for a grid cell.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // For example, a 4000x3000 photo decodes as 1000x750, a sixteenth of the
                        // pixels.
                        options.inSampleSize = 4;
                        thumbnail = BitmapFactory.decodeFile(item.path, options);
                    }
                    if (thumbnail != null) {
                        thumbnails.put(item, thumbnail);
                    }
                } catch (Exception e) {
                    // After a failure the cell shows no image.
                    GarnetecLogger.logError(TAG, e);
                }
            }
            return thumbnail;
        }
    }
}
