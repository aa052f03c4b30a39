package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnetec.backend.BackendData;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.JsonUtilities;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The data jobs from the start: the app is launched against the backend stand-in (seed
 * dal.json), then the collections are read through the app's own managers as the screens read
 * them, while the server's data changes underneath.
 */
public class DataLayerTest extends AppTestBase {

    private static List<String> titles(CollectionItems<? extends NewsCatalogItem> items) {
        List<String> titles = new ArrayList<>();
        for (NewsCatalogItem item : items.getItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private static List<String> eventTitles(CollectionItems<EventCatalogItem> items) {
        List<String> titles = new ArrayList<>();
        for (EventCatalogItem item : items.getItems()) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void preloadCollectionTakesOnlyChangesAndDropsDeletedItems() throws Exception {
        startApp();
        assertEquals(Arrays.asList("Alpha news", "Beta news"), titles(CollectionManager.getItems(
                NewsCatalogItem.class, "dalNews", new WhereQuery().orderBy("orderIndex"))));

        // The backend's data lasts for the whole class: dn1 keeps its tag for the other tests.
        BackendData.put(backend(), "dalNews", "{\"id\":\"dn1\",\"title\":\"Alpha news, updated\",\"tagsIds\":[\"dt1\"],\"orderIndex\":1}");
        BackendData.delete(backend(), "dalNews", "dn2");

        // A forced sync asks the server for what changed since the last load.
        assertEquals(Arrays.asList("Alpha news, updated"), titles(CollectionManager.getItems(
                NewsCatalogItem.class, "dalNews", new WhereQuery().orderBy("orderIndex"), true)));
    }

    @Test
    public void onDemandPageIsCachedAndReloadsChangedItems() throws Exception {
        startApp();
        WhereQuery page = new WhereQuery().take(2);
        assertEquals(Arrays.asList("Kick-off", "Review"), eventTitles(CollectionManager.getItems(
                EventCatalogItem.class, "dalEvents", page.orderBy("beginAt"))));

        BackendData.put(backend(), "dalEvents", "{\"id\":\"de1\",\"title\":\"Kick-off, moved\",\"beginAt\":\"2026-12-10T10:00:00Z\"}");
        // Within the cache period the stored page is served.
        assertEquals(Arrays.asList("Kick-off", "Review"), eventTitles(CollectionManager.getItems(
                EventCatalogItem.class, "dalEvents", new WhereQuery().take(2).orderBy("beginAt"))));
        // Asked past the cache, the id list shows de1 changed and only its body is loaded again.
        assertEquals(Arrays.asList("Kick-off, moved", "Review"), eventTitles(CollectionManager.getItems(
                EventCatalogItem.class, "dalEvents", new WhereQuery().take(2).orderBy("beginAt"), true)));
        assertEquals(3, CollectionManager.getItemsCount(EventCatalogItem.class, "dalEvents", new WhereQuery()));
    }

    @Test
    public void referencedTagsAndSpeakersResolve() throws Exception {
        startApp();
        NewsCatalogItem alpha = CollectionManager.getItem(NewsCatalogItem.class, "dalNews", "dn1");
        assertNotNull(alpha);
        List<TagItem> tags = alpha.getTags();
        assertEquals(1, tags.size());
        assertEquals("Red", tags.get(0).getTitle());

        assertEquals(Arrays.asList(2), EventMembershipsManager.getInstance()
                .getParticipantsIdsList("dalEvents", Arrays.asList("de1", "de2")));
    }

    @Test
    public void favoriteToggleReachesServerAndServerRemovalSyncsBack() throws Exception {
        startApp();
        final int userId = AuthenticationManager.getInstance().getUserId();
        waitUntil("the configuration's favorites service lists its schemas",
                () -> FavoritesManager.getInstance().isEnabledForCollection("news"));
        NewsCatalogItem alpha = CollectionManager.getItem(NewsCatalogItem.class, "dalNews", "dn1");
        FavoritesManager.getInstance().toggleFavState(alpha);
        waitUntil("the favorite is stored on the server",
                () -> BackendData.isFavorite(backend(), userId, "dalNews", "dn1"));
        assertEquals(Arrays.asList("dn1"), Arrays.asList(FavoritesManager.getInstance().getFavoriteItems("dalNews")));

        // The sync gives the local favorite the server's id, by which a later removal is matched.
        FavoritesManager.getInstance().update();
        waitUntil("the favorite has the server's id",
                () -> FavoritesManager.getInstance().getItemFavorite("dalNews", "dn1").getId() != null);
        BackendData.removeFavorite(backend(), userId, "dalNews", "dn1");
        FavoritesManager.getInstance().update();
        waitUntil("the removal is synced", () -> FavoritesManager.getInstance().getItemFavorite("dalNews", "dn1") == null);
        assertNull(FavoritesManager.getInstance().getItemFavorite("dalNews", "dn1"));
    }

    @Test
    public void itemFieldsAreReadOnATurkishDevice() {
        // Each item the server sends is read so, field by field through its setters.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            NewsCatalogItem item = new NewsCatalogItem();
            DataBaseItemsUtils.initializeDataBaseItem(item, JsonUtilities.toMap("{\"id\":\"dn1\",\"title\":\"Alpha news\"}"));
            assertEquals("dn1", item.getId());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
