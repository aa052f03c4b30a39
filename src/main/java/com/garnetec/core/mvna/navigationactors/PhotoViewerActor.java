/*
 * Prepares the data a photo viewer shows, from one of three inputs: a catalog parent item
 * identified by object and schema ids, a list of image URLs, or a list of backend file ids turned
 * into image URLs. initParams reads these from jsonDictionary, with the id pair taking priority
 * over urls, and urls over fileIds; the list constructor fills the URL list directly. In the
 * catalog case, constructPhotoCatalogItems loads the parent and its image children on a background
 * thread and hands them to a closure along with a permission flag. isFromUrls records which source
 * was used, so a caller can choose between getImageUrls and the catalog items.
 */
package com.garnetec.core.mvna.navigationactors;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.garnetec.core.R;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.PhotoCatalogItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.BackendImageStretch;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PhotoViewerActor extends BaseNavigationActor {

    private static final String TAG = PhotoViewerActor.class.getSimpleName();
    public static final String JSON_START_INDEX_KEY = "startIndex";
    public static final String JSON_OBJECT_ID_KEY = "objectId";
    public static final String JSON_SCHEMA_ID_KEY = "schemaId";
    public static final String JSON_URLS_KEY = "urls";
    public static final String JSON_FILEIDS_KEY = "fileIds";
    public static final String LOCALIZATION_HEADER_TITLE_KEY = "HeaderTitle";
    public static final String LOCALIZATION_DOWNOAD_TITLE_KEY = "Save";
    public static final String LOCALIZATION_OUT_OF_KEY = "of";
    /**
     * Catalog parent item id; getObjectId returns "" in its place when it is null or empty.
     */
    private String parentItemId;
    private String schemaId;
    /**
     * Filtered image URLs; null until one of the URL setters runs, so it stays null in the catalog
     * case.
     */
    private List<String> imageUrls;
    private Integer startIndex;
    private boolean isFromUrls = false;
    /**
     * First file id from the fileIds input that parses as a UUID.
     */
    private String firstFileId;

    public PhotoViewerActor() {
    }

    /**
     * The list is filtered by setImageUrlsAsList and the actor is marked as URL-based without any
     * JSON parsing.
     */
    public PhotoViewerActor(@Nonnull List<String> imageUrls) {
        setImageUrlsAsList(imageUrls);
        isFromUrls = true;
    }

    @Override
    protected boolean initParams() {
        super.initParams();

        // A non-numeric startIndex makes Integer.valueOf throw NumberFormatException.
        if (jsonDictionary.containsKey(JSON_START_INDEX_KEY)) {
            setStartIndex(Integer.valueOf(jsonDictionary.get(JSON_START_INDEX_KEY)));
        }
        // The catalog case needs both ids; with only one, the checks fall through to urls and
        // fileIds, and with none of the three inputs the method logs an error and returns false.
        if (jsonDictionary.containsKey(JSON_OBJECT_ID_KEY) && jsonDictionary.containsKey(JSON_SCHEMA_ID_KEY)) {
            setObjectId(jsonDictionary.get(JSON_OBJECT_ID_KEY));
            setSchemaId(jsonDictionary.get(JSON_SCHEMA_ID_KEY));
        }
        else if (jsonDictionary.containsKey(JSON_URLS_KEY)) {
            setImageUrlsAsString(jsonDictionary.get(JSON_URLS_KEY));
            isFromUrls = true;
        }
        else if (jsonDictionary.containsKey(JSON_FILEIDS_KEY)) {
            setImageFileIdsAsString(jsonDictionary.get(JSON_FILEIDS_KEY));
            isFromUrls = true;
        }
        else {
            GarnetecLogger.logError(TAG, "No required parameters");
            return false;
        }

        return true;
    }

    public void constructPhotoCatalogItems(final ExecuteWithParamsOnViewClosure<List<PhotoCatalogItem>, Boolean> resultClosure) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                final List<PhotoCatalogItem> localPhotoCatalogItems = new ArrayList<>();

                // The parent item comes first in the result; if its groups forbid it, the flag is
                // set and none of the children below are added.
                PhotoCatalogItem photoCatalogItem = CollectionManager.getItem(PhotoCatalogItem.class, getSchemaId(), getObjectId());
                boolean isNoPermissions = false;
                if (photoCatalogItem != null) {
                    if (BasePageActor.itemForbiddenByGroups(photoCatalogItem.getGroupIds())) {
                        isNoPermissions = true;
                    } else {
                        localPhotoCatalogItems.add(photoCatalogItem);
                    }
                }
                // Children of the parent that have an image file, ordered by orderIndex and then
                // by newest publishedAt first.
                List<PhotoCatalogItem> photoCatalogItemList = CollectionManager.getItems(PhotoCatalogItem.class, getSchemaId(), new WhereQuery().equals("parentId", getObjectId()).exists("imageFileId").orderBy("orderIndex").thenByDescending("publishedAt")).getItems();
                if (photoCatalogItemList != null && !photoCatalogItemList.isEmpty() && !isNoPermissions) {
                    for (PhotoCatalogItem item : photoCatalogItemList) {
                        // A forbidden child only sets the flag; the loop continues, so its
                        // permitted siblings are still added.
                        if (BasePageActor.itemForbiddenByGroups(item.getGroupIds())) {
                            isNoPermissions = true;
                            continue;
                        }

                        String resultUrl = item.getUrl();
                        if (resultUrl != null) {
                            // Only children with a non-empty, well-formed URL are kept; the parent
                            // item was added without this check.
                            if (!TextUtils.isEmpty(resultUrl) && URLUtil.isValidUrl(resultUrl)) {
                                localPhotoCatalogItems.add(item);
                            }
                        }
                    }
                }
                // Runs on the background thread; the closure gets the items plus whether any item
                // was withheld because of group permissions.
                resultClosure.execute(localPhotoCatalogItems, isNoPermissions);
            }
        });
    }

    @Nonnull
    public String getObjectId() {
        return TextUtils.isEmpty(parentItemId) ? "" : parentItemId;
    }

    @Nonnull
    public String getSchemaId() {
        return TextUtils.isEmpty(schemaId) ? "" : schemaId;
    }

    @Nullable
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public boolean getIsFromUrls() {
        return isFromUrls;
    }

    @Nullable
    public Integer getStartIndex() {
        return startIndex;
    }

    private void setImageUrlsAsList(@Nonnull List<String> imageUrls) {
        this.imageUrls = new ArrayList<>();
        for (String uri : imageUrls) {
            if (uri != null && !uri.isEmpty()) {
                uri = removeQuotes(uri);
                if (android.webkit.URLUtil.isValidUrl(uri)) {
                    this.imageUrls.add(uri);
                }
            }
        }
    }

    private void setImageUrlsAsString(@Nonnull String urls) {
        String[] urlsArray = parseUrls(urls);
        if (urlsArray != null)
            setImageUrlsAsList(Arrays.asList(urlsArray));
    }

    private void setImageFileIdsAsString(@Nonnull String fileIds) {
        String[] fileIdsArray = parseUrls(fileIds);
        List<String> urls = new LinkedList<>();
        if (fileIdsArray != null)
            for (int i = 0; i < fileIdsArray.length; i++) {
                String id = fileIdsArray[i];
                if (id != null && !id.isEmpty()) {
                    id = removeQuotes(id);
                    if (isValidFileId(id)) {
                        // Each valid id becomes a backend image URI at 4000 by 4000 with uniform
                        // stretch; these URIs then pass through the same filter as plain URLs.
                        Uri uri = GarnetecServiceClient.getBackendImageUri(id,
                                4000, 4000, BackendImageStretch.uniform);
                        if (uri != null)
                            urls.add(uri.toString());
                        // Set from the first id that parses as a UUID, whether or not a URI was
                        // built for it.
                        if (firstFileId == null)
                            firstFileId = id;
                    }
                }
            }
        setImageUrlsAsList(urls);
    }

    @Nullable
    public String getFirstFileId() {
        return firstFileId;
    }

    private boolean isValidFileId(@Nonnull String fileId) {
        try {
            // UUID.fromString throws on a malformed string and never returns null, so the result
            // depends only on whether parsing succeeds.
            UUID uuid = UUID.fromString(fileId);
            return uuid != null;
        } catch (Exception e) {
            return false;
        }
    }

    private String removeQuotes(@Nonnull String str) {
        // A leading quote removes both the first and the last character, so "abc" in quotes
        // becomes abc; a trailing quote on what remains is then removed as well.
        if (str.startsWith("\""))
            str = str.substring(1, str.length() - 1);
        if (str.endsWith("\""))
            str = str.substring(0, str.length() - 1);
        return str;
    }

    @Nullable
    private String[] parseUrls(@Nonnull String urls) {
        String[] itemsArray = null;
        if (!urls.isEmpty()) {
            String firstChar = urls.substring(0, 1);
            if (firstChar.equals("["))
                urls = urls.substring(1, urls.length() - 1);

            if (urls.endsWith("]"))
                urls = urls.substring(0, urls.length() - 1);

            if (urls.contains(","))
                itemsArray = urls.split(",");
            else
                itemsArray = new String[]{urls};
        }
        return itemsArray;
    }


    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    private void setObjectId(@Nonnull String objectId) {
        parentItemId = objectId;
    }

    private void setSchemaId(@Nonnull String schemaId) {
        this.schemaId = schemaId;
    }

    @Nonnull
    @Override
    public int getPanelBackgroundColor() {
        // Resolves the lifecycle manager through IoC and reads the colour from the current
        // activity's resources.
        return GarnetecIoC.resolve(ApplicationLifecycleManager.class).getActivity().getResources()
                .getColor(R.color.pva_text_background_color);
    }
}
