/*
 * Tests the local Realm store directly, without starting the app. A Before method clears
 * DataBaseManager's singleton and the data settings; then each test writes EventCatalogItem rows
 * through DataBaseManager and reads back their ids with WhereQuery filters through the ids helper.
 * storeEvents writes four events into the "events" collection, plus one row in another collection
 * that the queries must leave out. The migration test instead writes rows through a raw Realm at
 * schema version 91, then opens the store through DataBaseManager and checks which rows remain.
 */
package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.FavoriteItem;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.ConditionValue;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

/**
 * The local store as the data layer uses it: the migration of a store written by an older app
 * version, and the query rules that every catalog's filters rest on (run by QueryRealmExecutor
 * through DataBaseManager).
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    /**
     * Collection name set on each stored event and passed to every getItems call; it is what keeps
     * the "other" row out of the results.
     */
    private static final String EVENTS = "events";

    @Before
    public void freshStore() throws Exception {
        // The singleton field is private, so reflection sets it to null; the next getInstance then
        // builds a new manager for this test.
        Field instance = DataBaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Cleared as well, so that no data settings left by an earlier test are seen by this one.
        DataSettingsManager.clearDataSettings();
    }

    /**
     * Builds an event with its title lower-cased into titleNormalized. toLowerCase uses the
     * default locale, and every title here is plain ASCII.
     */
    private static EventCatalogItem event(String id, String title, int orderIndex, long beginAt, String groupIds) {
        EventCatalogItem item = new EventCatalogItem();
        item.setId(id);
        item.setCollectionName(EVENTS);
        item.setTitle(title);
        item.setTitleNormalized(title.toLowerCase());
        item.setOrderIndex(orderIndex);
        item.setBeginAt(new Date(beginAt));
        item.setGroupIds(groupIds);
        return item;
    }

    /**
     * Returns the ids of the matching "events" rows in result order; a null query returns every
     * event in the collection.
     */
    private static List<String> ids(BaseQuery query) {
        List<String> ids = new ArrayList<>();
        for (EventCatalogItem item : DataBaseManager.getInstance().getItems(EventCatalogItem.class, EVENTS, query)) {
            ids.add(item.getId());
        }
        return ids;
    }

    private static void storeEvents() {
        // The fixture is orderIndex e1=2, e2=1, e3=3, e4=1; beginAt 1000 to 4000 in steps of 1000;
        // groupIds as JSON array strings, empty for e2 and null for e3.
        DataBaseManager.getInstance().addOrUpdateRealmItems(Arrays.asList(
                event("e1", "Blue Hall talk", 2, 1000, "[\"g1\"]"),
                event("e2", "Red room", 1, 2000, "[]"),
                event("e3", "blue lobby", 3, 3000, null),
                event("e4", "Garden", 1, 4000, "[\"g2\",\"g1\"]")));
        // x1 would match the "Blue" title, orderIndex 1 and beginAt 1000, but it sits in the
        // "other" collection, so its absence from each result shows the collection limit applies.
        EventCatalogItem other = event("x1", "Blue elsewhere", 1, 1000, null);
        other.setCollectionName("other");
        DataBaseManager.getInstance().addOrUpdate(other);
    }

    @Test
    public void olderStoreIsMigratedAndKeepsTheUsersData() {
        // The raw Realm must be initialised before it is opened outside DataBaseManager.
        Realm.init(RuntimeEnvironment.getApplication());
        // Opens the file named "garnetec.realm" at schema version 91, so the rows below are
        // written in that version's layout.
        RealmConfiguration version91 = new RealmConfiguration.Builder().name("garnetec.realm").schemaVersion(91).build();
        Realm realm = Realm.getInstance(version91);
        FavoriteItem favorite = new FavoriteItem();
        favorite.setObjectId("n1");
        favorite.setCollectionName("news");
        ObjectViewInfo viewInfo = new ObjectViewInfo();
        viewInfo.setSchemaId("news");
        viewInfo.setObjectId("n1");
        DataSettings news = new DataSettings("news", "newsCatalogItem");
        news.setCachingStrategy("preload");
        // All three objects are written in one transaction. The Realm is closed before
        // DataBaseManager opens the same file at its own version.
        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(favorite);
            r.copyToRealmOrUpdate(viewInfo);
            r.copyToRealmOrUpdate(news);
        });
        realm.close();

        // Opened at the current version: the migration runs, view counts (whose shape changed)
        // are dropped to be loaded again, the favorite stays.
        assertNotNull(DataBaseManager.getInstance().getItem(FavoriteItem.class, "n1", "news"));
        // After the migration the view-info rows are gone, while the favorite checked above is
        // still found.
        assertTrue(DataBaseManager.getInstance().getItems(ObjectViewInfo.class).isEmpty());
    }

    @Test
    public void groupsOrAndNestedConditions() throws InterruptedException {
        storeEvents();
        // With no query, all four events come back in the order they were written.
        assertEquals(Arrays.asList("e1", "e2", "e3", "e4"), ids(null));
        assertEquals(Arrays.asList("e1", "e4"), ids(new WhereQuery().equals("id", "e1").or().equals("id", "e4")));
        // orderIndex 1 gives e2 and e4; the nested group gives e2 or e3; only e2 is in both.
        assertEquals(Arrays.asList("e2"), ids(new WhereQuery().equals("orderIndex", 1)
                .and(new WhereQuery().equals("id", "e2").or().equals("id", "e3"))));
        // orderIndex values 2 and 3 remain, which are e1 and e3.
        assertEquals(Arrays.asList("e1", "e3"), ids(new WhereQuery().notEquals("orderIndex", 1)));
        // An empty nested group adds no constraint; a global condition alone still filters.
        assertEquals(4, ids(new WhereQuery().and(new WhereQuery())).size());
        assertEquals(Arrays.asList("e2", "e4"), ids(new WhereQuery().setGlobalCondition(new WhereQuery().equals("orderIndex", 1))));
        // Results keep the rows they found only while these exist: one deleted before the copy
        // (as a sent view event is) is left out of it.
        Realm realm = DataBaseManager.getInstance().getRealm();
        // A live result over the four events, taken before e2 is deleted, so the copy made
        // afterwards holds three objects.
        RealmResults<EventCatalogItem> found = realm.where(EventCatalogItem.class).equalTo("collectionName", EVENTS).findAll();
        DataBaseManager.getInstance().delete(EventCatalogItem.class, "id", "e2");
        assertEquals(3, realm.copyFromRealm(found).size());
        // An object found before another thread deletes its row is copied as its query read it.
        EventCatalogItem first = realm.where(EventCatalogItem.class).equalTo("id", "e1").findFirst();
        // The delete runs on its own thread, and join waits for it to finish before the object
        // found earlier is copied.
        Thread deleting = new Thread(() -> DataBaseManager.getInstance().delete(EventCatalogItem.class, "id", "e1"));
        deleting.start();
        deleting.join();
        assertEquals("e1", realm.copyFromRealm(first).getId());
        // The Realm got from the manager is closed here, after both copies are made.
        realm.close();
    }

    @Test
    public void textGroupAndDateConditions() {
        storeEvents();
        // "Blue Hall talk" and "blue lobby" match "BLUE" whatever the case; "Blue elsewhere" is in
        // the other collection.
        assertEquals(Arrays.asList("e1", "e3"), ids(new WhereQuery().like("title", "BLUE")));
        // e1 holds ["g1"] and e4 holds ["g2","g1"]; e2's empty array and e3's null match nothing.
        assertEquals(Arrays.asList("e1", "e4"), ids(new WhereQuery().containsAny("groupIds", new Object[]{"g1"})));
        // e2 (empty), e3 (null) and e4 (contains g2) match; e1 holds only g1.
        assertEquals(Arrays.asList("e2", "e3", "e4"), ids(new WhereQuery().containsAnyOrNullOrEmpty("groupIds", new Object[]{"g2"})));
        // A missing value matches e3 and the empty array matches e2; the result keeps store order.
        assertEquals(Arrays.asList("e2", "e3"), ids(new WhereQuery().notExists("groupIds").or().equals("groupIds", ConditionValue.EMPTY_ARRAY)));
        // x1 is in the list but not in this collection, so only e1 and e3 come back.
        assertEquals(Arrays.asList("e1", "e3"), ids(new WhereQuery().in("id", new String[]{"e1", "e3", "x1"})));
        // Both bounds are inclusive: beginAt 2000 (e2) and 3000 (e3) match, while 1000 and 4000 do
        // not.
        assertEquals(Arrays.asList("e2", "e3"), ids(new WhereQuery().greaterThanOrEqual("beginAt", new Date(2000))
                .lessThanOrEqual("beginAt", new Date(3000))));
    }

    @Test
    public void sortBySeveralFieldsThenPage() {
        storeEvents();
        // Among e1, e3 and e4 the orderIndex values 2, 3 and 1 are all distinct, so the order is
        // e4, e1, e3, and the descending title tiebreak is never used.
        assertEquals(Arrays.asList("e4", "e1", "e3"), ids(new WhereQuery().in("id", new String[]{"e1", "e3", "e4"})
                .orderBy("orderIndex").thenByDescending("title")));
        // Paging set on the filter before ordering applies to the ordered result.
        assertEquals(Arrays.asList("e2", "e1"), ids(new WhereQuery().skip(1).take(2).orderBy("orderIndex").thenBy("title")));
        // The page above orders as e4, e2, e1, e3 (orderIndex 1 tied, with "Garden" before "Red
        // room"), then skips one and takes two, giving e2, e1. The count here ignores take(1) and
        // returns all four rows.
        assertEquals(4, DataBaseManager.getInstance().getItemsCount(EventCatalogItem.class, EVENTS,
                new WhereQuery().take(1).orderBy("title")));
    }
}
