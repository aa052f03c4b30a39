/*
 * Upgrades the on-device Realm database schema from whatever version a file was stored at to the
 * newest layout, editing classes and fields through the RealmSchema of a DynamicRealm. migrate is
 * a chain of blocks, each guarded by "oldVersion == n". The blocks through 93 end by incrementing
 * oldVersion, so a file at version n runs that step and then every later one in order. Most edits
 * are guarded by hasField, contains, hasIndex or null checks, so a change that already exists is
 * skipped. Where a column's type changes, a transform copies values into a temporary field, which
 * then replaces the original. Some steps also make static calls on CollectionManager,
 * UserProfileManager or OnboardingTaskListActor, and the private addNormalizedField helper adds
 * lowercase copies of text columns.
 */
package com.garnetec.core.dal;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.dal.dto.PhotoCatalogItem;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.eventmemberships.dto.ParticipantsCacheInfo;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.analytics.dto.AnalyticsEvent;
import com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmFieldType;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

import static io.realm.FieldAttribute.PRIMARY_KEY;
import static io.realm.FieldAttribute.REQUIRED;

/**
 * Realm calls migrate when it opens a file whose stored schema version is lower than the
 * configured one. The class has no fields, so all state between steps lives in the DynamicRealm
 * argument and the local oldVersion counter.
 */
public class GarnetecRealmMigration implements RealmMigration {

    /**
     * Silences deprecation warnings for the Realm schema calls below. It has no effect on what
     * runs.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void migrate(final DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        final RealmSchema schema = realm.getSchema();
        // Migrate from version 0: add the refs field to DataSettings
        if (oldVersion == 0) {
            // The result of schema.get is used without a null check, so a file at version 0 must
            // already contain the DataSettings class for this step to run.
            RealmObjectSchema schema_dataSettings = schema.get("DataSettings");
            if (!schema_dataSettings.hasField("refs")) {
                // Adding the field as REQUIRED and then calling setNullable(true) leaves refs as a
                // nullable String column. The hasField guard turns the step into a no-op when refs
                // already exists.
                schema_dataSettings.addField("refs", String.class, REQUIRED);
                schema_dataSettings.setNullable("refs", true);
            }
            // Incrementing the counter instead of returning lets a version-0 file fall into every
            // later block in turn. One migrate call therefore carries it through the whole chain.
            oldVersion++;
        }

        // Migrate from version 1: rename VideoCatalogItem fields
        if (oldVersion == 1) {
            // Renaming keeps the stored values, unlike the remove-and-add pattern used in later
            // steps. Each rename is skipped when the old name is absent, so a class that already
            // uses the new names passes through unchanged.
            RealmObjectSchema schema_VideoCatalogItem = schema.get("VideoCatalogItem");
            if (schema_VideoCatalogItem.hasField("description"))
                schema_VideoCatalogItem.renameField("description", "subtitle");
            if (schema_VideoCatalogItem.hasField("thumbnailUrl"))
                schema_VideoCatalogItem.renameField("thumbnailUrl", "imageUrl");
            oldVersion++;
        }
        // Migrate from version 2
        if (oldVersion == 2) {
            // A new class starts with no rows, so only the field layout is declared and no data
            // has to be copied. compoundKey is the primary key, and the remaining columns are
            // nullable Strings plus a boxed, and therefore nullable, Integer orderIndex.
            if (!schema.contains("NewsCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.create("NewsCatalogItem");
                // The chained addField calls all act on the same RealmObjectSchema, because
                // addField returns the schema it was called on.
                realmObjectSchema.addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("title", String.class)
                        .addField("subtitle", String.class)
                        .addField("description", String.class)
                        .addField("imageUrl", String.class)
                        .addField("publishedAt", String.class)
                        .addField("orderIndex", Integer.class);
            }
            oldVersion++;
        }
        // Migrate from version 3
        if (oldVersion == 3) {
            // The url column created here is renamed to imageFileId in the version 8 block. Files
            // that reach version 8 therefore end with imageFileId in its place.
            if (!schema.contains("PhotoCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.create("PhotoCatalogItem");
                realmObjectSchema.addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("parentId", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("title", String.class)
                        .addField("subtitle", String.class)
                        .addField("url", String.class)
                        .addField("publishedAt", String.class)
                        .addField("orderIndex", Integer.class);
            }
            oldVersion++;
        }
        // Migrate from version 4
        if (oldVersion == 4) {
            // This step creates up to four classes: EventCatalogItem, TagItem, AreaCatalogItem and
            // MessageItem. It also repeats the VideoCatalogItem renames from version 1, and each
            // creation is skipped if the class already exists.
            if (!schema.contains("EventCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.create("EventCatalogItem");
                // beginAt, endAt, participantsIds and tagsIds start as plain Strings. The version
                // 51 block later drops participantsIds and recreates beginAt and endAt as Date
                // columns, and version 67 drops parentId.
                realmObjectSchema.addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("title", String.class)
                        .addField("beginAt", String.class)
                        .addField("endAt", String.class)
                        .addField("description", String.class)
                        .addField("areaId", String.class)
                        .addField("participantsIds", String.class)
                        .addField("tagsIds", String.class)
                        .addField("parentId", String.class)
                        .addField("orderIndex", Integer.class);
            }
            // TagItem gets the shared compoundKey layout. Later blocks add parentId (18), groupIds
            // (21) and iconFileId (89) to it, and SelectedTagsInfo (22) links to it.
            if (!schema.contains("TagItem")) {
                schema.create("TagItem")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("title", String.class)
                        .addField("color", String.class)
                        .addField("orderIndex", Integer.class);
            }
            // AreaCatalogItem keeps address and coordinates as Strings. No later block in this
            // migration changes the class.
            if (!schema.contains("AreaCatalogItem")) {
                schema.create("AreaCatalogItem")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("title", String.class)
                        .addField("description", String.class)
                        .addField("parentId", String.class)
                        .addField("address", String.class)
                        .addField("coordinates", String.class)
                        .addField("orderIndex", Integer.class);
            }
            // These are the same renames as in version 1. For a file that already went through
            // that block, both hasField checks fail and nothing changes; they act only when the
            // old names are still present.
            RealmObjectSchema schema_VideoCatalogItem = schema.get("VideoCatalogItem");
            if (schema_VideoCatalogItem.hasField("description"))
                schema_VideoCatalogItem.renameField("description", "subtitle");

            if (schema_VideoCatalogItem.hasField("thumbnailUrl"))
                schema_VideoCatalogItem.renameField("thumbnailUrl", "imageUrl");

            // This first MessageItem uses primitive int for userId and type, so Realm stores both
            // as non-null columns. The version 23 block drops this class with its rows and
            // rebuilds it keyed by id.
            if (!schema.contains("MessageItem")) {
                schema.create("MessageItem")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("message", String.class)
                        .addField("roomId", String.class)
                        .addField("localId", String.class)
                        .addField("userId", int.class)
                        .addField("type", int.class);
            }

            oldVersion++;
        }
        if (oldVersion == 5) {
            // FavoriteItem records an objectId under the shared compoundKey layout. Version 25
            // adds isMandatory to it as a String column.
            if (!schema.contains("FavoriteItem")) {
                RealmObjectSchema realmObjectSchema = schema.create("FavoriteItem");
                realmObjectSchema.addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("objectId", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 6) {
            // All four additions use the REQUIRED-then-nullable pair, so photoFileId, company,
            // tagsIds and orderIndex each end up as nullable columns. schema.get is dereferenced
            // directly, so UserProfileItem must exist at this point.
            RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
            if (!realmObjectSchema.hasField("photoFileId")) {
                realmObjectSchema.addField("photoFileId", String.class, REQUIRED);
                realmObjectSchema.setNullable("photoFileId", true);
            }
            if (!realmObjectSchema.hasField("company")) {
                realmObjectSchema.addField("company", String.class, REQUIRED);
                realmObjectSchema.setNullable("company", true);
            }
            if (!realmObjectSchema.hasField("tagsIds")) {
                realmObjectSchema.addField("tagsIds", String.class, REQUIRED);
                realmObjectSchema.setNullable("tagsIds", true);
            }
            if (!realmObjectSchema.hasField("orderIndex")) {
                // orderIndex is a boxed Integer here, and the nullable flag lets existing profiles
                // keep null until a value is written.
                realmObjectSchema.addField("orderIndex", Integer.class, REQUIRED);
                realmObjectSchema.setNullable("orderIndex", true);
            }
            oldVersion++;
        }
        if (oldVersion == 7) {
            // Versions 7, 8 and 9 swap between biography and description. A version-7 file gains
            // biography here, loses it for description at 8, and gets biography back at 9, while
            // description is removed. removeField discards the column's values, so biography text
            // stored before step 8 does not survive.
            RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
            if (!realmObjectSchema.hasField("biography")) {
                realmObjectSchema.addField("biography", String.class);
            }
            oldVersion++;
        }

        if (oldVersion == 8) {
            // Step 8 renames image columns on three classes to imageFileId, rebuilds a non-null
            // VideoCatalogItem.orderIndex, and replaces UserProfileItem.biography with
            // description.
            RealmObjectSchema realmObjectSchema = schema.get("VideoCatalogItem");
            // On VideoCatalogItem the column moves from thumbnailUrl (version 0) to imageUrl (step
            // 1 or 4) and then to imageFileId here. Because these are renames, the stored values
            // carry through each step.
            if (realmObjectSchema.hasField("imageUrl")) {
                realmObjectSchema.renameField("imageUrl", "imageFileId");
            }
            // Only a non-nullable orderIndex is rebuilt. Its value is copied into a new boxed
            // Integer column, the old column is dropped, and the copy takes its name. The result
            // is a nullable orderIndex that keeps every row's value; a row holding 3 still holds
            // 3.
            if (realmObjectSchema.hasField("orderIndex") && !realmObjectSchema.isNullable("orderIndex")) {
                realmObjectSchema.addField("orderIndex_tmp", Integer.class);
                // transform visits every VideoCatalogItem row. getInt is used because the source
                // column is required and cannot hold null.
                realmObjectSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setInt("orderIndex_tmp", obj.getInt("orderIndex"));
                    }
                });
                // The old column can only be removed after the transform has read it. The
                // temporary column can only take the name orderIndex once the old field is gone,
                // because field names within a class must be unique.
                realmObjectSchema.removeField("orderIndex");
                realmObjectSchema.renameField("orderIndex_tmp", "orderIndex");
            }
            // NewsCatalogItem is dereferenced without a null check here, so the class created in
            // the version 2 block must be present.
            realmObjectSchema = schema.get("NewsCatalogItem");
            if (realmObjectSchema.hasField("imageUrl")) {
                realmObjectSchema.renameField("imageUrl", "imageFileId");
            }

            realmObjectSchema = schema.get("PhotoCatalogItem");
            // PhotoCatalogItem, by contrast, is null-checked, so a file without that class skips
            // only this rename.
            if (realmObjectSchema != null && realmObjectSchema.hasField("url")) {
                realmObjectSchema.renameField("url", "imageFileId");
            }

            realmObjectSchema = schema.get("UserProfileItem");
            // The swap from biography to description does not copy values, so profiles start with
            // a null description.
            if (!realmObjectSchema.hasField("description")) {
                realmObjectSchema.addField("description", String.class);
            }
            if (realmObjectSchema.hasField("biography")) {
                realmObjectSchema.removeField("biography");
            }
            oldVersion++;

        }
        if (oldVersion == 9) {
            // This reverses version 8: biography is recreated empty and description is dropped
            // with its values. A file that enters at version 9 takes only this step of the swap.
            RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
            if (!realmObjectSchema.hasField("biography")) {
                realmObjectSchema.addField("biography", String.class);
            }
            if (realmObjectSchema.hasField("description")) {
                realmObjectSchema.removeField("description");
            }
            oldVersion++;
        }
        if (oldVersion == 10) {
            // UserActivityItem is keyed by the user id String, and lastActivity is created as a
            // Date. A file whose lastActivity is still a String column is converted in the version
            // 13 block.
            if (!schema.contains("UserActivityItem")) {
                schema.create("UserActivityItem")
                        .addField("userId", String.class, PRIMARY_KEY)
                        .addField("updatedAt", String.class)
                        .addField("lastActivity", Date.class);
            }
            oldVersion++;
        }
        if (oldVersion == 11) {
            // stringRefs is added as a nullable String, and the refs column from version 0 is
            // removed together with its values. The version 12 block renames stringRefs back to
            // refs.
            RealmObjectSchema realmObjectSchema_DataSettings = schema.get("DataSettings");
            if (!realmObjectSchema_DataSettings.hasField("stringRefs")) {
                realmObjectSchema_DataSettings.addField("stringRefs", String.class, REQUIRED);
                realmObjectSchema_DataSettings.setNullable("stringRefs", true);
            }
            if (realmObjectSchema_DataSettings.hasField("refs")) {
                realmObjectSchema_DataSettings.removeField("refs");
            }
            oldVersion++;
        }
        if (oldVersion == 12) {
            // Trace for a version-0 file: step 0 adds refs, step 11 replaces it with stringRefs,
            // and here stringRefs is renamed to refs. Because this is a rename, values written
            // between versions 11 and 12 are kept.
            RealmObjectSchema realmObjectSchema_DataSettings = schema.get("DataSettings");
            if (realmObjectSchema_DataSettings != null) {
                if (realmObjectSchema_DataSettings.hasField("stringRefs")) {
                    realmObjectSchema_DataSettings.renameField("stringRefs", "refs");
                }
                // refs is made nullable in case the renamed column arrived as required.
                // setNullable(true) keeps the existing values.
                if (!realmObjectSchema_DataSettings.isNullable("refs")) {
                    realmObjectSchema_DataSettings.setNullable("refs", true);

                }
                // refs and type each get a search index only if they lack one. The hasIndex guard
                // keeps addIndex from being applied to a field that is already indexed.
                if (!realmObjectSchema_DataSettings.hasIndex("refs")) {
                    realmObjectSchema_DataSettings.addIndex("refs");
                }
                if (!realmObjectSchema_DataSettings.hasIndex("type")) {
                    realmObjectSchema_DataSettings.addIndex("type");
                }
            }

            // EventCatalogItem gets indexes on areaId, participantsIds and parentId. Its parentId
            // values are then cleaned, and normalized copies of title and description are added.
            RealmObjectSchema realmObjectSchema = schema.get("EventCatalogItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasIndex("areaId")) {
                    realmObjectSchema.addIndex("areaId");
                }
                if (!realmObjectSchema.hasIndex("participantsIds")) {
                    realmObjectSchema.addIndex("participantsIds");
                }
                if (!realmObjectSchema.hasIndex("parentId")) {
                    realmObjectSchema.addIndex("parentId");
                }
                // Rows whose parentId holds the four-character text "null" are given a real null,
                // so queries that test parentId for null also match them. Values that are already
                // null or hold any other text are left unchanged.
                realmObjectSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        String parentId = obj.getString("parentId");
                        if (parentId != null && parentId.equals("null"))
                            obj.set("parentId", null);
                    }
                });
                // Each addNormalizedField call adds a lowercase copy column for one text field, if
                // it is missing, and fills it from every existing row. For example, a title of
                // "Open Day" gives "open day".
                addNormalizedField(realmObjectSchema, "title");
                addNormalizedField(realmObjectSchema, "description");
            }

            // Profiles get lowercase copies of firstName, lastName, position and company. The
            // company column was added in the version 6 block.
            realmObjectSchema = schema.get("UserProfileItem");
            if (realmObjectSchema != null) {
                addNormalizedField(realmObjectSchema, "firstName");
                addNormalizedField(realmObjectSchema, "lastName");
                addNormalizedField(realmObjectSchema, "position");
                addNormalizedField(realmObjectSchema, "company");
            }

            // News items get normalized title, subtitle and description. Rows where a source field
            // is null leave its copy null.
            realmObjectSchema = schema.get("NewsCatalogItem");
            if (realmObjectSchema != null) {
                addNormalizedField(realmObjectSchema, "title");
                addNormalizedField(realmObjectSchema, "subtitle");
                addNormalizedField(realmObjectSchema, "description");
            }

            // Photo items get normalized title and subtitle only. The class is null-checked, so a
            // file without it skips this part.
            realmObjectSchema = schema.get("PhotoCatalogItem");
            if (realmObjectSchema != null) {
                addNormalizedField(realmObjectSchema, "title");
                addNormalizedField(realmObjectSchema, "subtitle");
            }

            // Video items get normalized title and subtitle. subtitle exists because the version 1
            // or 4 block renamed description to subtitle.
            realmObjectSchema = schema.get("VideoCatalogItem");
            if (realmObjectSchema != null) {
                addNormalizedField(realmObjectSchema, "title");
                addNormalizedField(realmObjectSchema, "subtitle");
            }

            // BaseItem is handled only when it exists in the file's schema, because schema.get
            // returns null for a missing class.
            realmObjectSchema = schema.get("BaseItem");
            if (realmObjectSchema != null) {
                addNormalizedField(realmObjectSchema, "title");
            }

            oldVersion++;
        }

        if (oldVersion == 13) {
            // Step 13 converts UserActivityItem.lastActivity from String to Date through a
            // temporary column. It does so only when the class exists and the column is still a
            // String.
            if (schema.contains("UserActivityItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("UserActivityItem");
                // Files where version 10 created lastActivity as a Date fail the STRING type test,
                // so they skip the whole conversion and keep their data unchanged.
                if (realmObjectSchema.hasField("lastActivity") && realmObjectSchema.getFieldType("lastActivity") == RealmFieldType.STRING) {
                    // The hasField check lets the step reuse a lastActivity_tmp column that is
                    // already present instead of adding it a second time.
                    if (!realmObjectSchema.hasField("lastActivity_tmp")) {
                        realmObjectSchema.addField("lastActivity_tmp", Date.class);
                    }
                    // The temporary column is forced nullable so that rows with no stored string
                    // can hold null dates.
                    if (!realmObjectSchema.isNullable("lastActivity_tmp")) {
                        realmObjectSchema.setNullable("lastActivity_tmp", true);
                    }
                    realmObjectSchema
                            .transform(new RealmObjectSchema.Function() {
                                @Override
                                public void apply(DynamicRealmObject obj) {
                                    String lastActivityString = obj.getString("lastActivity");
                                    // A null string becomes a null date. Any other text goes
                                    // through DateUtils.parseDate, and whatever Date it returns is
                                    // stored, so the outcome for a malformed string depends on
                                    // that method.
                                    obj.setDate("lastActivity_tmp", lastActivityString != null ? DateUtils.parseDate(lastActivityString) : null);
                                }
                            });

                    // The String column is removed only after the transform has read it. The Date
                    // copy then takes over the name lastActivity, so code that reads lastActivity
                    // sees the Date column.
                    realmObjectSchema.removeField("lastActivity");
                    realmObjectSchema.renameField("lastActivity_tmp", "lastActivity");
                }
            }

            oldVersion++;
        }
        if (oldVersion == 14) {
            // GeneralCatalogItem is created with its normalized columns declared next to title,
            // subtitle, groupTitle and description. Because the new class has no rows, these
            // columns need none of the backfill transform that addNormalizedField runs.
            if (!schema.contains("GeneralCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.create("GeneralCatalogItem");
                realmObjectSchema.addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("parentId", String.class)
                        .addField("title", String.class)
                        .addField(DataBaseItemsUtils.getNormalizedFieldName("title"), String.class)
                        .addField("subtitle", String.class)
                        .addField(DataBaseItemsUtils.getNormalizedFieldName("subtitle"), String.class)
                        .addField("groupTitle", String.class)
                        .addField(DataBaseItemsUtils.getNormalizedFieldName("groupTitle"), String.class)
                        .addField("imageUrl", String.class)
                        .addField("orderIndex", Integer.class)
                        .addField("description", String.class)
                        .addField(DataBaseItemsUtils.getNormalizedFieldName("description"), String.class)
                        .addField("childrenViewType", String.class)
                        .addField("tagsIds", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 15) {
            // deleteItems is a list of links to OnDemandItemInfo, so that class must be present in
            // the schema for addRealmListField to receive a target. The whole step is skipped when
            // OnDemandInfo is absent.
            if (schema.contains("OnDemandInfo")) {
                RealmObjectSchema realmObjectSchema = schema.get("OnDemandInfo");
                if (!realmObjectSchema.hasField("deleteItems")) {
                    realmObjectSchema.addRealmListField("deleteItems", schema.get("OnDemandItemInfo"));
                }
            }
            oldVersion++;
        }
        if (oldVersion == 16) {
            // Step 16 adds a nullable conferencesIds String to six content classes. The
            // CollectionManager call sits inside each hasField guard, so only a class whose schema
            // actually changes is passed to addRequestForRemoveItemsByType.
            RealmObjectSchema realmObjectSchema = schema.get("EventCatalogItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("conferencesIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(EventCatalogItem.class);
                    realmObjectSchema.addField("conferencesIds", String.class);
                    // The nullable check after addField covers the case of a String column created
                    // as non-null.
                    if (!realmObjectSchema.isNullable("conferencesIds")) {
                        realmObjectSchema.setNullable("conferencesIds", true);

                    }
                }
            }
            realmObjectSchema = schema.get("NewsCatalogItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("conferencesIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(NewsCatalogItem.class);
                    realmObjectSchema.addField("conferencesIds", String.class);
                    if (!realmObjectSchema.isNullable("conferencesIds")) {
                        realmObjectSchema.setNullable("conferencesIds", true);

                    }
                }
            }
            realmObjectSchema = schema.get("VideoCatalogItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("conferencesIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(VideoCatalogItem.class);
                    realmObjectSchema.addField("conferencesIds", String.class);
                    if (!realmObjectSchema.isNullable("conferencesIds")) {
                        realmObjectSchema.setNullable("conferencesIds", true);

                    }
                }
            }
            realmObjectSchema = schema.get("UserProfileItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("conferencesIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(UserProfileItem.class);
                    // Profiles alone also call
                    // UserProfileManager.requestClearCacheUpdateTimeOnInit. The same pair of calls
                    // appears wherever this migration adds a profile field under a guard.
                    UserProfileManager.requestClearCacheUpdateTimeOnInit();
                    realmObjectSchema.addField("conferencesIds", String.class);
                    if (!realmObjectSchema.isNullable("conferencesIds")) {
                        realmObjectSchema.setNullable("conferencesIds", true);

                    }
                }
            }
            realmObjectSchema = schema.get("GeneralCatalogItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("conferencesIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(GeneralCatalogItem.class);
                    realmObjectSchema.addField("conferencesIds", String.class);
                    if (!realmObjectSchema.isNullable("conferencesIds")) {
                        realmObjectSchema.setNullable("conferencesIds", true);

                    }
                }
            }
            realmObjectSchema = schema.get("PhotoCatalogItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("conferencesIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(PhotoCatalogItem.class);
                    realmObjectSchema.addField("conferencesIds", String.class);
                    if (!realmObjectSchema.isNullable("conferencesIds")) {
                        realmObjectSchema.setNullable("conferencesIds", true);

                    }
                }
            }
            // The conferencesIds columns added here are removed again in the version 21 block,
            // where groupIds replaces them without copying values.
            oldVersion++;
        }
        if (oldVersion == 17) {
            // imageUrl is renamed to imageFileId only when imageFileId does not already exist,
            // because a rename onto an existing field name cannot succeed. Renaming keeps the
            // stored values.
            if (schema.contains("GeneralCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("GeneralCatalogItem");
                if (!realmObjectSchema.hasField("imageFileId") && realmObjectSchema.hasField("imageUrl")) {
                    realmObjectSchema.renameField("imageUrl", "imageFileId");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 18) {
            // TagItem gains a nullable parentId. The class is registered with CollectionManager
            // only when the field is actually added.
            if (schema.contains("TagItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("TagItem");
                if (!realmObjectSchema.hasField("parentId")) {
                    CollectionManager.addRequestForRemoveItemsByType(TagItem.class);
                    realmObjectSchema.addField("parentId", String.class);
                    if (!realmObjectSchema.isNullable("parentId")) {
                        realmObjectSchema.setNullable("parentId", true);
                    }
                }
            }
            oldVersion++;
        }
        if (oldVersion == 19) {
            // In the chain, addIndex acts on the schema returned by the preceding addField, so
            // conferencesIds is indexed as soon as it is created. ownerId is a boxed, nullable
            // Integer, which version 74 replaces with ownerIds.
            if (!schema.contains("SocialFeedPostItem")) {
                RealmObjectSchema realmObjectSchema = schema.create("SocialFeedPostItem");
                realmObjectSchema.addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("ownerId", Integer.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("text", String.class)
                        .addField(DataBaseItemsUtils.getNormalizedFieldName("text"), String.class)
                        .addField("conferencesIds", String.class)
                        .addIndex("conferencesIds")
                        .addField("attachments", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 20) {
            // This block indexes conferencesIds on a SocialFeedPostItem that already has the
            // column but lacks the index. It does nothing when the version 19 block created the
            // class with the index in place.
            if (schema.contains("SocialFeedPostItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("SocialFeedPostItem");
                if (!realmObjectSchema.hasIndex("conferencesIds")) {
                    realmObjectSchema.addIndex("conferencesIds");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 21) {
            // DataSettings drops dependsOnUserRole and gains allowedGroups and forbiddenGroups as
            // nullable Strings. No values move between the old and new columns.
            if (schema.contains("DataSettings")) {
                RealmObjectSchema realmObjectSchema = schema.get("DataSettings");
                if (realmObjectSchema.hasField("dependsOnUserRole")) {
                    realmObjectSchema.removeField("dependsOnUserRole");
                }
                if (!realmObjectSchema.hasField("allowedGroups")) {
                    realmObjectSchema.addField("allowedGroups", String.class);
                }
                if (!realmObjectSchema.hasField("forbiddenGroups")) {
                    realmObjectSchema.addField("forbiddenGroups", String.class);
                }
            }
            // From here to the end of the block, each content class swaps conferencesIds for an
            // indexed, nullable groupIds. The old column's values are discarded and not copied
            // into the new one.
            if (schema.contains("UserProfileItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
                if (realmObjectSchema.hasField("conferencesIds")) {
                    realmObjectSchema.removeField("conferencesIds");
                }
                // The cache-reset calls run only when groupIds is added. A file that already has
                // groupIds drops conferencesIds and leaves its caches alone.
                if (!realmObjectSchema.hasField("groupIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(UserProfileItem.class);
                    UserProfileManager.requestClearCacheUpdateTimeOnInit();
                    realmObjectSchema.addField("groupIds", String.class);
                    if (!realmObjectSchema.isNullable("groupIds")) {
                        realmObjectSchema.setNullable("groupIds", true);
                    }
                    // The index is added inside the same guard, so a groupIds column that existed
                    // before this step keeps whatever index state it had.
                    if (!realmObjectSchema.hasIndex("groupIds")) {
                        realmObjectSchema.addIndex("groupIds");
                    }
                }
            }
            if (schema.contains("EventCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("EventCatalogItem");
                if (realmObjectSchema.hasField("conferencesIds")) {
                    realmObjectSchema.removeField("conferencesIds");
                }
                if (!realmObjectSchema.hasField("groupIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(EventCatalogItem.class);
                    realmObjectSchema.addField("groupIds", String.class);
                    if (!realmObjectSchema.isNullable("groupIds")) {
                        realmObjectSchema.setNullable("groupIds", true);
                    }
                    if (!realmObjectSchema.hasIndex("groupIds")) {
                        realmObjectSchema.addIndex("groupIds");
                    }
                }
            }
            if (schema.contains("NewsCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("NewsCatalogItem");
                if (realmObjectSchema.hasField("conferencesIds")) {
                    realmObjectSchema.removeField("conferencesIds");
                }
                if (!realmObjectSchema.hasField("groupIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(NewsCatalogItem.class);
                    realmObjectSchema.addField("groupIds", String.class);
                    if (!realmObjectSchema.isNullable("groupIds")) {
                        realmObjectSchema.setNullable("groupIds", true);
                    }
                    if (!realmObjectSchema.hasIndex("groupIds")) {
                        realmObjectSchema.addIndex("groupIds");
                    }
                }
            }
            if (schema.contains("PhotoCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("PhotoCatalogItem");
                if (realmObjectSchema.hasField("conferencesIds")) {
                    realmObjectSchema.removeField("conferencesIds");
                }
                if (!realmObjectSchema.hasField("groupIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(PhotoCatalogItem.class);
                    realmObjectSchema.addField("groupIds", String.class);
                    if (!realmObjectSchema.isNullable("groupIds")) {
                        realmObjectSchema.setNullable("groupIds", true);
                    }
                    if (!realmObjectSchema.hasIndex("groupIds")) {
                        realmObjectSchema.addIndex("groupIds");
                    }
                }
            }
            if (schema.contains("VideoCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("VideoCatalogItem");
                if (realmObjectSchema.hasField("conferencesIds")) {
                    realmObjectSchema.removeField("conferencesIds");
                }
                if (!realmObjectSchema.hasField("groupIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(VideoCatalogItem.class);
                    realmObjectSchema.addField("groupIds", String.class);
                    if (!realmObjectSchema.isNullable("groupIds")) {
                        realmObjectSchema.setNullable("groupIds", true);
                    }
                    if (!realmObjectSchema.hasIndex("groupIds")) {
                        realmObjectSchema.addIndex("groupIds");
                    }
                }
            }
            if (schema.contains("SocialFeedPostItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("SocialFeedPostItem");
                if (realmObjectSchema.hasField("conferencesIds")) {
                    realmObjectSchema.removeField("conferencesIds");
                }
                if (!realmObjectSchema.hasField("groupIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(SocialFeedPostItem.class);
                    realmObjectSchema.addField("groupIds", String.class);
                    if (!realmObjectSchema.isNullable("groupIds")) {
                        realmObjectSchema.setNullable("groupIds", true);
                    }
                    if (!realmObjectSchema.hasIndex("groupIds")) {
                        realmObjectSchema.addIndex("groupIds");
                    }
                }
            }
            if (schema.contains("GeneralCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("GeneralCatalogItem");
                if (realmObjectSchema.hasField("conferencesIds")) {
                    realmObjectSchema.removeField("conferencesIds");
                }
                if (!realmObjectSchema.hasField("groupIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(GeneralCatalogItem.class);
                    realmObjectSchema.addField("groupIds", String.class);
                    if (!realmObjectSchema.isNullable("groupIds")) {
                        realmObjectSchema.setNullable("groupIds", true);
                    }
                    if (!realmObjectSchema.hasIndex("groupIds")) {
                        realmObjectSchema.addIndex("groupIds");
                    }
                }
            }
            // TagItem never had conferencesIds, so it only gains groupIds and its index.
            if (schema.contains("TagItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("TagItem");
                if (!realmObjectSchema.hasField("groupIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(TagItem.class);
                    realmObjectSchema.addField("groupIds", String.class);
                    if (!realmObjectSchema.isNullable("groupIds")) {
                        realmObjectSchema.setNullable("groupIds", true);
                    }
                    if (!realmObjectSchema.hasIndex("groupIds")) {
                        realmObjectSchema.addIndex("groupIds");
                    }
                }
            }

            oldVersion++;
        }
        if (oldVersion == 22) {
            // NewsCatalogItem gains tagsIds through the REQUIRED-then-nullable pair, which leaves
            // the column nullable.
            if (schema.contains("NewsCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("NewsCatalogItem");
                if (!realmObjectSchema.hasField("tagsIds")) {
                    realmObjectSchema.addField("tagsIds", String.class, REQUIRED);
                    realmObjectSchema.setNullable("tagsIds", true);
                }
            }
            // SelectedTagsInfo is keyed by actorHash and holds a list of links to TagItem. It
            // relies on the TagItem class created in the version 4 block.
            if (!schema.contains("SelectedTagsInfo")) {
                schema.create("SelectedTagsInfo")
                        .addField("actorHash", String.class, PRIMARY_KEY)
                        .addRealmListField("tagItems", schema.get("TagItem"));
            }
            oldVersion++;
        }
        if (oldVersion == 23) {
            // FileAttachment is created first because the rebuilt MessageItem links to it.
            // MessageItem in turn must exist before MessengerRoomItem, whose lastMessage links to
            // MessageItem, so the order of these three creations matters.
            if (!schema.contains("FileAttachment")) {
                schema.create("FileAttachment")
                        .addField("fileId", String.class, PRIMARY_KEY)
                        .addField("type", String.class)
                        .addField("imageRatio", Float.class)
                        .addField("size", Long.class)
                        .addField("name", String.class);
            }
            // The old MessageItem, keyed by compoundKey, is dropped with all its rows. Because the
            // removal runs first, the contains check below is false on every path through this
            // step, so the rebuilt class is created whenever version 23 runs.
            if (schema.contains("MessageItem")) {
                schema.remove("MessageItem");
                CollectionManager.addRequestForRemoveItemsByType(MessageItem.class);
            }
            if (!schema.contains("MessageItem")) {
                // userId is a boxed Integer marked REQUIRED, so it cannot hold null, while type
                // and isSeen stay nullable. attachments is a list of links to FileAttachment rows.
                schema.create("MessageItem")
                        .addField("id", String.class, PRIMARY_KEY)
                        .addField("type", Integer.class)
                        .addField("userId", Integer.class, REQUIRED)
                        .addField("roomId", String.class)
                        .addField("localId", String.class)
                        .addField("message", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("isSeen", Boolean.class)
                        .addRealmListField("attachments", schema.get("FileAttachment"));
            }
            // MessengerRoomItem is keyed by id. Its lastMessage field is a single link to a
            // MessageItem, which the version 24 block points at LastMessageItem instead.
            if (!schema.contains("MessengerRoomItem")) {
                schema.create("MessengerRoomItem")
                        .addField("id", String.class, PRIMARY_KEY)
                        .addField("title", String.class)
                        .addField("type", String.class)
                        .addField("groupId", String.class)
                        .addField("ownerId", Integer.class)
                        .addField("userId", Integer.class)
                        .addField("isMember", Boolean.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("isDeleted", Boolean.class)
                        .addField("notifications", Boolean.class)
                        .addRealmObjectField("lastMessage", schema.get("MessageItem"));
            }
            oldVersion++;
        }
        if (oldVersion == 24) {
            // Both CollectionManager calls run for every file that passes version 24, whether or
            // not the schema below changes.
            CollectionManager.addRequestForRemoveItemsByType(MessageItem.class);
            CollectionManager.addRequestForRemoveItemsByType(MessengerRoomItem.class);

            // LastMessageItem mirrors the rebuilt MessageItem field for field but is a separate
            // class. A room's last message is therefore stored apart from the message list.
            if (!schema.contains("LastMessageItem")) {
                schema.create("LastMessageItem")
                        .addField("id", String.class, PRIMARY_KEY)
                        .addField("type", Integer.class)
                        .addField("userId", Integer.class, REQUIRED)
                        .addField("roomId", String.class)
                        .addField("localId", String.class)
                        .addField("message", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("isSeen", Boolean.class)
                        .addRealmListField("attachments", schema.get("FileAttachment"));
            }
            if (schema.contains("MessengerRoomItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("MessengerRoomItem");
                // Removing lastMessage drops the existing links. The field is recreated pointing
                // at LastMessageItem, so stored rooms have no last message until one is written
                // again.
                if (realmObjectSchema.hasField("lastMessage")) {
                    realmObjectSchema.removeField("lastMessage");
                    realmObjectSchema.addRealmObjectField("lastMessage", schema.get("LastMessageItem"));
                }
            }
            oldVersion++;
        }
        if (oldVersion == 25) {
            // isMandatory is added as a nullable String column, not a Boolean.
            if (schema.contains("FavoriteItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("FavoriteItem");
                if (!realmObjectSchema.hasField("isMandatory")) {
                    realmObjectSchema.addField("isMandatory", String.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 26) {
            // GeneralCatalogItem is registered with CollectionManager unconditionally.
            // userProfileIds is then added and indexed.
            CollectionManager.addRequestForRemoveItemsByType(GeneralCatalogItem.class);
            if (schema.contains("GeneralCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("GeneralCatalogItem");
                if (!realmObjectSchema.hasField("userProfileIds")) {
                    realmObjectSchema.addField("userProfileIds", String.class);
                }
                // The index check is separate from the field check, so a userProfileIds column
                // that already existed without an index also gets one.
                if (!realmObjectSchema.hasIndex("userProfileIds")) {
                    realmObjectSchema.addIndex("userProfileIds");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 27) {
            // NewsCatalogItem gains an attachments String. The step also creates NewsBannerItem
            // and adds url to FileAttachment, and the NewsCatalogItem registration runs whether or
            // not any of these changes is made.
            CollectionManager.addRequestForRemoveItemsByType(NewsCatalogItem.class);
            if (schema.contains("NewsCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("NewsCatalogItem");
                if (!realmObjectSchema.hasField("attachments")) {
                    realmObjectSchema.addField("attachments", String.class);
                }
            }
            // NewsBannerItem is created with its normalized title column and an indexed groupIds
            // in one chain. Because the class is new, nothing needs to be backfilled.
            if (!schema.contains("NewsBannerItem")) {
                schema.create("NewsBannerItem")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("title", String.class)
                        .addField(DataBaseItemsUtils.getNormalizedFieldName("title"), String.class)
                        .addField("deepLink", String.class)
                        .addField("imageFileId", String.class)
                        .addField("orderIndex", Integer.class)
                        .addField("groupIds", String.class)
                        .addIndex("groupIds");
            }
            if (schema.contains("FileAttachment")) {
                RealmObjectSchema realmObjectSchema = schema.get("FileAttachment");
                if (!realmObjectSchema.hasField("url")) {

                    realmObjectSchema.addField("url", String.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 28) {
            // NotificationItem is keyed by id. The title, body, data and deepLink text columns are
            // all nullable Strings.
            if (!schema.contains("NotificationItem")) {
                schema.create("NotificationItem")
                        .addField("id", String.class, PRIMARY_KEY)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("isDeleted", Boolean.class)
                        .addField("type", String.class)
                        .addField("isRead", Boolean.class)
                        .addField("data", String.class)
                        .addField("title", String.class)
                        .addField("body", String.class)
                        .addField("deepLink", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 29) {
            // Versions 29 and 30 make the same two additions. When version 29 has already run,
            // both guards in the version 30 block fail, and only its CollectionManager call has an
            // effect.
            CollectionManager.addRequestForRemoveItemsByType(MessengerRoomItem.class);
            if (schema.contains("MessengerRoomItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("MessengerRoomItem");
                if (!realmObjectSchema.hasField("subtitle")) {
                    realmObjectSchema.addField("subtitle", String.class);
                }
                if (!realmObjectSchema.hasField("membersCount")) {
                    realmObjectSchema.addField("membersCount", Integer.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 30) {
            CollectionManager.addRequestForRemoveItemsByType(MessengerRoomItem.class);
            if (schema.contains("MessengerRoomItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("MessengerRoomItem");
                if (!realmObjectSchema.hasField("subtitle")) {
                    realmObjectSchema.addField("subtitle", String.class);
                }
                if (!realmObjectSchema.hasField("membersCount")) {
                    realmObjectSchema.addField("membersCount", Integer.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 31) {
            // unreadCount is added as a boxed, nullable Integer. MessengerRoomItem is registered
            // on every pass through this version.
            CollectionManager.addRequestForRemoveItemsByType(MessengerRoomItem.class);
            if (schema.contains("MessengerRoomItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("MessengerRoomItem");
                if (!realmObjectSchema.hasField("unreadCount")) {
                    realmObjectSchema.addField("unreadCount", Integer.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 32) {
            // hidden is added and isDeleted removed, but no values are copied. Rooms therefore
            // start with a null hidden flag.
            CollectionManager.addRequestForRemoveItemsByType(MessengerRoomItem.class);
            if (schema.contains("MessengerRoomItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("MessengerRoomItem");
                if (!realmObjectSchema.hasField("hidden")) {
                    realmObjectSchema.addField("hidden", Boolean.class);
                }
                if (realmObjectSchema.hasField("isDeleted")) {
                    realmObjectSchema.removeField("isDeleted");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 33) {
            // ObjectReadEvent and ObjectReadInfo created here are dropped with their rows in the
            // version 44 block, where ObjectViewEvent and ObjectViewInfo replace them.
            if (!schema.contains("ObjectReadEvent")) {
                schema.create("ObjectReadEvent")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("schemaId", String.class)
                        .addField("objectId", String.class)
                        .addField("readAction", String.class)
                        .addField("eventTime", Date.class)
                        .addField("clientKey", String.class);
            }
            if (!schema.contains("ObjectReadInfo")) {
                schema.create("ObjectReadInfo")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("schemaId", String.class)
                        .addField("objectId", String.class)
                        .addField("readCount", Integer.class)
                        .addField("isRead", Boolean.class)
                        .addField("updateTime", Date.class);
            }
            oldVersion++;
        }
        if (oldVersion == 34) {
            // Installation is keyed by id. UTCTimeOffset is a nullable Float and the other columns
            // are Strings; version 88 adds osVersion.
            if (!schema.contains("Installation")) {
                schema.create("Installation")
                        .addField("id", String.class, PRIMARY_KEY)
                        .addField("timeZone", String.class)
                        .addField("deviceType", String.class)
                        .addField("devicePushToken", String.class)
                        .addField("appVersion", String.class)
                        .addField("language", String.class)
                        .addField("UTCTimeOffset", Float.class)
                        .addField("channels", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 35) {
            // Profiles gain isOnboardingUser and mentorId. The version 73 block later replaces
            // mentorId with mentorIds.
            if (schema.contains("UserProfileItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
                if (!realmObjectSchema.hasField("isOnboardingUser")) {
                    realmObjectSchema.addField("isOnboardingUser", Boolean.class);
                }
                if (!realmObjectSchema.hasField("mentorId")) {
                    realmObjectSchema.addField("mentorId", String.class);
                }
            }
            // OnboardingTaskItem is created before OnboardingBlockItem because the block's tasks
            // list links to task rows. Here beginAt and endAt are Integers, unlike the Date
            // columns used elsewhere.
            if (!schema.contains("OnboardingTaskItem")) {
                schema.create("OnboardingTaskItem")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("blockId", String.class)
                        .addField("userId", Integer.class)
                        .addField("title", String.class)
                        .addField("subtitle", String.class)
                        .addField("imageFileId", String.class)
                        .addField("description", String.class)
                        .addField("isRequired", Boolean.class)
                        .addField("beginAt", Integer.class)
                        .addField("endAt", Integer.class)
                        .addField("orderIndex", Integer.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("active", Boolean.class)
                        .addField("completed", Boolean.class)
                        .addField("isDeleted", Boolean.class)
                        .addField("reward", String.class);
            }
            if (!schema.contains("OnboardingBlockItem")) {
                schema.create("OnboardingBlockItem")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("userId", Integer.class)
                        .addField("title", String.class)
                        .addField("orderIndex", Integer.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("active", Boolean.class)
                        .addField("completed", Boolean.class)
                        .addField("icons", String.class)
                        .addRealmListField("tasks", schema.get("OnboardingTaskItem"));
            }
            oldVersion++;
        }
        if (oldVersion == 36) {
            // This version changes no schema. Its only effect is the static call on
            // OnboardingTaskListActor.
            OnboardingTaskListActor.clearCacheOnCreate();
            oldVersion++;
        }
        if (oldVersion == 37) {
            // OnboardingBlockItem gains a nullable isDeleted Boolean. The step is skipped when the
            // class is absent.
            if (schema.contains("OnboardingBlockItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("OnboardingBlockItem");
                if (!realmObjectSchema.hasField("isDeleted")) {
                    realmObjectSchema.addField("isDeleted", Boolean.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 38) {
            // OnboardingTaskItem gains confirmationType and confirmationFormId as nullable
            // Strings.
            if (schema.contains("OnboardingTaskItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("OnboardingTaskItem");
                if (!realmObjectSchema.hasField("confirmationType")) {
                    realmObjectSchema.addField("confirmationType", String.class);
                }
                if (!realmObjectSchema.hasField("confirmationFormId")) {
                    realmObjectSchema.addField("confirmationFormId", String.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 39) {
            // The deeplink column is spelled in lower case here, while NewsBannerItem and
            // NotificationItem use deepLink. Queries must use the exact spelling of each class.
            if (schema.contains("GeneralCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("GeneralCatalogItem");
                if (!realmObjectSchema.hasField("deeplink")) {
                    CollectionManager.addRequestForRemoveItemsByType(GeneralCatalogItem.class);
                    realmObjectSchema.addField("deeplink", String.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 40) {
            // CommentCountInfo pairs a schemaId and objectId with a count and the time it was
            // updated, keyed by compoundKey.
            if (!schema.contains("CommentCountInfo")) {
                schema.create("CommentCountInfo")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("schemaId", String.class)
                        .addField("objectId", String.class)
                        .addField("count", Integer.class)
                        .addField("updateTime", Date.class);
            }
            oldVersion++;
        }
        if (oldVersion == 41) {
            // Only a cacheValidPeriod that is present and non-nullable is relaxed.
            // setNullable(true) keeps the existing values, and DataSettings is dereferenced
            // directly, so that class must exist.
            RealmObjectSchema realmObjectSchema_DataSettings = schema.get("DataSettings");
            if (realmObjectSchema_DataSettings.hasField("cacheValidPeriod") && !realmObjectSchema_DataSettings.isNullable("cacheValidPeriod")) {
                realmObjectSchema_DataSettings.setNullable("cacheValidPeriod", true);
            }

            oldVersion++;
        }
        if (oldVersion == 42) {
            // RemovingFromBaseItem is created with a title and its normalized copy already
            // declared, so no transform is needed.
            if (!schema.contains("RemovingFromBaseItem")) {
                schema.create("RemovingFromBaseItem")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("title", String.class)
                        .addField(DataBaseItemsUtils.getNormalizedFieldName("title"), String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 43) {
            // The NewsCatalogItem change sits inside the SocialFeedPostItem check, so it is made
            // only when SocialFeedPostItem exists. Each class is registered with CollectionManager
            // after its field is added, and only if the field was missing.
            if (schema.contains("SocialFeedPostItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("SocialFeedPostItem");
                if (!realmObjectSchema.hasField("isCommentsUnavailable")){
                    realmObjectSchema.addField("isCommentsUnavailable", Boolean.class);
                    CollectionManager.addRequestForRemoveItemsByType(SocialFeedPostItem.class);
                }
                realmObjectSchema = schema.get("NewsCatalogItem");
                if (!realmObjectSchema.hasField("isCommentsUnavailable")){
                    realmObjectSchema.addField("isCommentsUnavailable", Boolean.class);
                    CollectionManager.addRequestForRemoveItemsByType(NewsCatalogItem.class);
                }
            }

            oldVersion++;
        }

        if (oldVersion == 44) {
            // The read-tracking classes are removed along with their rows and replaced by
            // view-tracking classes of the same shape under new names. Nothing is copied across.
            if (schema.contains("ObjectReadEvent")) {
                schema.remove("ObjectReadEvent");

            }
            if (!schema.contains("ObjectViewEvent")) {
                schema.create("ObjectViewEvent")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("schemaId", String.class)
                        .addField("objectId", String.class)
                        .addField("viewAction", String.class)
                        .addField("eventTime", Date.class)
                        .addField("clientKey", String.class);
            }

            if (schema.contains("ObjectReadInfo")) {
                schema.remove("ObjectReadInfo");
            }
            if (!schema.contains("ObjectViewInfo")) {
                schema.create("ObjectViewInfo")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("schemaId", String.class)
                        .addField("objectId", String.class)
                        .addField("viewCount", Integer.class)
                        .addField("isViewed", Boolean.class)
                        .addField("updateTime", Date.class);
            }
            oldVersion++;
        }

        if (oldVersion == 45) {
            // The rename keeps stored counts; a row with viewCount 5 reads viewsCount 5
            // afterwards.
            if (schema.contains("ObjectViewInfo")) {
                RealmObjectSchema realmObjectSchema = schema.get("ObjectViewInfo");
                if (realmObjectSchema.hasField("viewCount")) {
                    realmObjectSchema.renameField("viewCount", "viewsCount");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 46) {
            // iconFileId is added before the CollectionManager call, and both happen only when the
            // column is missing.
            if (schema.contains("GeneralCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("GeneralCatalogItem");
                if (!realmObjectSchema.hasField("iconFileId")) {
                    realmObjectSchema.addField("iconFileId", String.class);
                    CollectionManager.addRequestForRemoveItemsByType(GeneralCatalogItem.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 47) {
            // relatedUserProfileIds is added as a nullable String, together with the usual pair of
            // profile cache-reset calls.
            if (schema.contains("UserProfileItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
                if (!realmObjectSchema.hasField("relatedUserProfileIds")) {
                    CollectionManager.addRequestForRemoveItemsByType(UserProfileItem.class);
                    UserProfileManager.requestClearCacheUpdateTimeOnInit();
                    realmObjectSchema.addField("relatedUserProfileIds", String.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 48) {
            // ObjectViewEvent's eventTime becomes dateTime and viewAction becomes viewType. Both
            // are renames, so recorded events keep their values.
            if (schema.contains("ObjectViewEvent")) {
                RealmObjectSchema realmObjectSchema = schema.get("ObjectViewEvent");
                if (realmObjectSchema.hasField("eventTime")) {
                    realmObjectSchema.renameField("eventTime", "dateTime");
                }
                if (realmObjectSchema.hasField("viewAction")) {
                    realmObjectSchema.renameField("viewAction", "viewType");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 49) {
            // GembaFeedPostItem is created with normalized copies of title and area, an indexed
            // groupIds, a Date date column and Integer ownerId.
            if (!schema.contains("GembaFeedPostItem")) {
                schema.create("GembaFeedPostItem")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("updatedAt", String.class)
                        .addField("ownerId", Integer.class)
                        .addField("createdAt", String.class)
                        .addField("title", String.class)
                        .addField(DataBaseItemsUtils.getNormalizedFieldName("title"), String.class)
                        .addField("area", String.class)
                        .addField(DataBaseItemsUtils.getNormalizedFieldName("area"), String.class)
                        .addField("date", Date.class)
                        .addField("task", String.class)
                        .addField("report", String.class)
                        .addField("attachments", String.class)
                        .addField("groupIds", String.class)
                        .addIndex("groupIds")
                        .addField("isCommentsUnavailable", Boolean.class);
            }
            oldVersion++;
        }

        if (oldVersion == 50) {
            // text is removed only if present. The layout created in the version 49 block has no
            // text column, so files that took that path pass through unchanged.
            if (schema.contains("GembaFeedPostItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("GembaFeedPostItem");
                if (realmObjectSchema.hasField("text")){
                    realmObjectSchema.removeField("text");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 51) {
            // Once EventCatalogItem exists, it is registered with CollectionManager
            // unconditionally, before any field check.
            if (schema.contains("EventCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("EventCatalogItem");
                if (realmObjectSchema != null) {
                    CollectionManager.addRequestForRemoveItemsByType(EventCatalogItem.class);
                    // The seven new columns follow one pattern: each is added only if missing and
                    // then made to accept null. For Boolean and String types, addField already
                    // creates nullable columns, so the second call acts only if that is not the
                    // case.
                    if (!realmObjectSchema.hasField("isApproximateTime")) {
                        realmObjectSchema.addField("isApproximateTime", Boolean.class);
                        if (!realmObjectSchema.isNullable("isApproximateTime")) {
                            realmObjectSchema.setNullable("isApproximateTime", true);
                        }
                    }
                    if (!realmObjectSchema.hasField("promoDescription")) {
                        realmObjectSchema.addField("promoDescription", String.class);
                        if (!realmObjectSchema.isNullable("promoDescription")) {
                            realmObjectSchema.setNullable("promoDescription", true);
                        }
                    }
                    if (!realmObjectSchema.hasField("imageFileId")) {
                        realmObjectSchema.addField("imageFileId", String.class);
                        if (!realmObjectSchema.isNullable("imageFileId")) {
                            realmObjectSchema.setNullable("imageFileId", true);
                        }
                    }
                    if (!realmObjectSchema.hasField("registrationType")) {
                        realmObjectSchema.addField("registrationType", String.class);
                        if (!realmObjectSchema.isNullable("registrationType")) {
                            realmObjectSchema.setNullable("registrationType", true);
                        }
                    }
                    if (!realmObjectSchema.hasField("organizerEmail")) {
                        realmObjectSchema.addField("organizerEmail", String.class);
                        if (!realmObjectSchema.isNullable("organizerEmail")) {
                            realmObjectSchema.setNullable("organizerEmail", true);
                        }
                    }
                    if (!realmObjectSchema.hasField("isCanceled")) {
                        realmObjectSchema.addField("isCanceled", Boolean.class);
                        if (!realmObjectSchema.isNullable("isCanceled")) {
                            realmObjectSchema.setNullable("isCanceled", true);
                        }
                    }
                    if (!realmObjectSchema.hasField("isCommentsUnavailable")) {
                        realmObjectSchema.addField("isCommentsUnavailable", Boolean.class);
                        if (!realmObjectSchema.isNullable("isCommentsUnavailable")) {
                            realmObjectSchema.setNullable("isCommentsUnavailable", true);
                        }
                    }
                    // participantsIds and its index from version 12 are dropped. This block also
                    // creates the EventMemberships class below.
                    if (realmObjectSchema.hasField("participantsIds")) {
                        realmObjectSchema.removeField("participantsIds");
                    }
                    // beginAt and endAt change from String to Date by dropping and re-adding them.
                    // Unlike versions 13 and 76, no transform copies the old text, so existing
                    // events end up with null dates until they are stored again.
                    if (realmObjectSchema.hasField("beginAt")) {
                        realmObjectSchema.removeField("beginAt");
                        realmObjectSchema.addField("beginAt", Date.class);
                    }
                    if (realmObjectSchema.hasField("endAt")) {
                        realmObjectSchema.removeField("endAt");
                        realmObjectSchema.addField("endAt", Date.class);
                    }
                }
            }
            // EventMemberships stores createdAt and updatedAt as Dates, unlike the String
            // timestamps used by the catalog classes. cacheUpdatedAt holds a Date as well.
            if (!schema.contains("EventMemberships")) {
                schema.create("EventMemberships")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("createdAt", Date.class)
                        .addField("updatedAt", Date.class)
                        .addField("isDeleted", Boolean.class)
                        .addField("updatedBy", Integer.class)
                        .addField("userId", Integer.class)
                        .addField("eventObjectId", String.class)
                        .addField("eventSchemaId", String.class)
                        .addField("status", String.class)
                        .addField("type", String.class)
                        .addField("cacheUpdatedAt", Date.class);
            }
            // participantsIds here is a Realm list of primitive Integer values, not links. The
            // version 52 block replaces it with a list of UserProfileItem links.
            if (!schema.contains("ParticipantsCacheInfo")) {
                schema.create("ParticipantsCacheInfo")
                        .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("userId", Integer.class)
                        .addField("eventObjectId", String.class)
                        .addField("eventSchemaId", String.class)
                        .addField("cacheUpdatedAt", Date.class)
                        .addRealmListField("participantsIds", Integer.class);
            }
            // UserEventsCacheInfo holds a primitive list of event object ids per user and event
            // schema.
            if (!schema.contains("UserEventsCacheInfo")) {
                schema.create("UserEventsCacheInfo")
                        .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("userId", Integer.class)
                        .addField("eventSchemaId", String.class)
                        .addField("cacheUpdatedAt", Date.class)
                        .addRealmListField("eventObjectIds", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 52) {
            // The new participants list is added before the old participantsIds list is removed.
            // No ids are converted into profile links, so cached participant lists start empty.
            if (schema.contains("ParticipantsCacheInfo")){
                RealmObjectSchema realmObjectSchema = schema.get("ParticipantsCacheInfo");
                if (realmObjectSchema != null) {
                    CollectionManager.addRequestForRemoveItemsByType(ParticipantsCacheInfo.class);
                    if (!realmObjectSchema.hasField("participants")){
                        realmObjectSchema.addRealmListField("participants", schema.get("UserProfileItem"));
                    }
                    if (realmObjectSchema.hasField("participantsIds")) {
                        realmObjectSchema.removeField("participantsIds");
                    }
                }
            }
            oldVersion++;
        }
        if (oldVersion == 53) {
            // OnboardingTaskItem drops reward and gains nullable maxRatingPointsCount and
            // earnedRatingPointsCount. OnboardingTaskListActor.clearCacheOnCreate is called
            // whenever the class exists.
            if (schema.contains("OnboardingTaskItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("OnboardingTaskItem");
                if (realmObjectSchema != null) {
                    OnboardingTaskListActor.clearCacheOnCreate();
                    if (realmObjectSchema.hasField("reward")){
                        realmObjectSchema.removeField("reward");
                    }
                    if (!realmObjectSchema.hasField("maxRatingPointsCount")) {
                        realmObjectSchema.addField("maxRatingPointsCount", Integer.class);
                        if (!realmObjectSchema.isNullable("maxRatingPointsCount")) {
                            realmObjectSchema.setNullable("maxRatingPointsCount", true);
                        }
                    }
                    if (!realmObjectSchema.hasField("earnedRatingPointsCount")) {
                        realmObjectSchema.addField("earnedRatingPointsCount", Integer.class);
                        if (!realmObjectSchema.isNullable("earnedRatingPointsCount")) {
                            realmObjectSchema.setNullable("earnedRatingPointsCount", true);
                        }
                    }
                }
            }
            // OnboardingBlockItem drops icons and gains a nullable subtitle, and the cache call is
            // repeated for this class.
            if (schema.contains("OnboardingBlockItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("OnboardingBlockItem");
                if (realmObjectSchema != null) {
                    OnboardingTaskListActor.clearCacheOnCreate();
                    if (realmObjectSchema.hasField("icons")){
                        realmObjectSchema.removeField("icons");
                    }
                    if (!realmObjectSchema.hasField("subtitle")) {
                        realmObjectSchema.addField("subtitle", String.class);
                        if (!realmObjectSchema.isNullable("subtitle")) {
                            realmObjectSchema.setNullable("subtitle", true);
                        }
                    }
                }
            }
            // OnboardingPlanItem is keyed by id and holds a primitive Integer list of user ids.
            if (!schema.contains("OnboardingPlanItem")) {
                schema.create("OnboardingPlanItem")
                        .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("title", String.class)
                        .addField("description", String.class)
                        .addRealmListField("userIds", Integer.class);
            }
            oldVersion++;
        }
        if (oldVersion == 54) {
            // tagsIds is added to photo and video items with the REQUIRED-then-nullable pair. Each
            // class is registered with CollectionManager whenever it exists, whether or not the
            // column was added.
            if (schema.contains("PhotoCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("PhotoCatalogItem");
                if (realmObjectSchema != null) {
                    CollectionManager.addRequestForRemoveItemsByType(PhotoCatalogItem.class);
                    if (!realmObjectSchema.hasField("tagsIds")) {
                        realmObjectSchema.addField("tagsIds", String.class, REQUIRED);
                        realmObjectSchema.setNullable("tagsIds", true);
                    }
                }
            }
            if (schema.contains("VideoCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("VideoCatalogItem");
                if (realmObjectSchema != null) {
                    CollectionManager.addRequestForRemoveItemsByType(VideoCatalogItem.class);
                    if (!realmObjectSchema.hasField("tagsIds")) {
                        realmObjectSchema.addField("tagsIds", String.class, REQUIRED);
                        realmObjectSchema.setNullable("tagsIds", true);
                    }
                }
            }
            oldVersion++;
        }
        if (oldVersion == 55) {
            // AnalyticsEvent is keyed by primaryKey. The abbreviated column names are kept as they
            // stand. v is a primitive int and so cannot hold null, while qt, createTime and ev are
            // boxed Longs; the version 93 block removes several of these columns.
            if (!schema.contains("AnalyticsEvent")) {
                schema.create("AnalyticsEvent")
                        .addField("primaryKey", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("v", int.class)
                        .addField("tid", String.class)
                        .addField("uid", String.class)
                        .addField("cid", String.class)
                        .addField("sr", String.class)
                        .addField("an", String.class)
                        .addField("av", String.class)
                        .addField("ul", String.class)
                        .addField("t", String.class)
                        .addField("cd", String.class)
                        .addField("cd1", String.class)
                        .addField("cd2", String.class)
                        .addField("cd4", String.class)
                        .addField("cd5", String.class)
                        .addField("cd6", String.class)
                        .addField("ec", String.class)
                        .addField("ea", String.class)
                        .addField("el", String.class)
                        .addField("sc", String.class)
                        .addField("qt", Long.class)
                        .addField("createTime", Long.class)
                        .addField("ev", Long.class)
                ;
            }
            oldVersion++;
        }
        if (oldVersion == 56) {
            // planId is added to OnboardingBlockItem, and the cache call happens only when the
            // column is new.
            if (schema.contains("OnboardingBlockItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("OnboardingBlockItem");
                if (!realmObjectSchema.hasField("planId")) {
                    OnboardingTaskListActor.clearCacheOnCreate();
                    realmObjectSchema.addField("planId", String.class);
                }

            }
            oldVersion++;
        }
        if (oldVersion == 57) {
            // OnboardingUpdateCacheInfo keeps updateDate as a String, keyed by compoundKey.
            if (!schema.contains("OnboardingUpdateCacheInfo")) {
                OnboardingTaskListActor.clearCacheOnCreate();
                schema.create("OnboardingUpdateCacheInfo")
                        .addField("compoundKey", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("userId", Integer.class)
                        .addField("planId", String.class)
                        .addField("updateDate", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 58) {
            // DataSettings gains a nullable loadError Boolean. The class is dereferenced without a
            // null check.
            RealmObjectSchema realmObjectSchema = schema.get("DataSettings");
            if (!realmObjectSchema.hasField("loadError")) {
                realmObjectSchema.addField("loadError", Boolean.class);
            }
            oldVersion++;
        }
        if (oldVersion == 59) {
            // OnboardingTaskItem gains planId, matching the column added to OnboardingBlockItem in
            // version 56.
            if (schema.contains("OnboardingTaskItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("OnboardingTaskItem");
                if (!realmObjectSchema.hasField("planId")) {
                    OnboardingTaskListActor.clearCacheOnCreate();
                    realmObjectSchema.addField("planId", String.class);
                }

            }
            oldVersion++;
        }
        if (oldVersion == 60) {
            // OnboardingPlanItem gains an imageFileId String, only when the class exists.
            if (schema.contains("OnboardingPlanItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("OnboardingPlanItem");
                if (!realmObjectSchema.hasField("imageFileId")) {
                    realmObjectSchema.addField("imageFileId", String.class);
                }

            }
            oldVersion++;
        }
        if (oldVersion == 61) {
            // WebviewBasicAuthentication rows are keyed by compoundKey and store a host,
            // basicRealm, page URL, user name, password and an update time as a Long.
            if (!schema.contains("WebviewBasicAuthentication")) {
                schema.create("WebviewBasicAuthentication")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("host", String.class)
                        .addField("basicRealm", String.class)
                        .addField("pageUrl", String.class)
                        .addField("userName", String.class)
                        .addField("password", String.class)
                        .addField("updateTime", Long.class);
            }
            oldVersion++;
        }
        if (oldVersion == 62) {
            // Versions 62 and 63 reshape the same fields. From version 61, step 62 drops completed
            // and adds allRequiredTasksCompleted and allAdditionalTasksCompleted. Step 63 then
            // adds completed back empty and drops allRequiredTasksCompleted, leaving completed and
            // allAdditionalTasksCompleted.
            RealmObjectSchema realmObjectSchema = schema.get("OnboardingBlockItem");
            if (realmObjectSchema != null) {
                OnboardingTaskListActor.clearCacheOnCreate();
                if (realmObjectSchema.hasField("completed")){
                    realmObjectSchema.removeField("completed");
                }
                if (!realmObjectSchema.hasField("allRequiredTasksCompleted")) {
                    realmObjectSchema.addField("allRequiredTasksCompleted", Boolean.class);
                    if (!realmObjectSchema.isNullable("allRequiredTasksCompleted")) {
                        realmObjectSchema.setNullable("allRequiredTasksCompleted", true);
                    }
                }
                if (!realmObjectSchema.hasField("allAdditionalTasksCompleted")) {
                    realmObjectSchema.addField("allAdditionalTasksCompleted", Boolean.class);
                    if (!realmObjectSchema.isNullable("allAdditionalTasksCompleted")) {
                        realmObjectSchema.setNullable("allAdditionalTasksCompleted", true);
                    }
                }
            }
            oldVersion++;
        }
        if (oldVersion == 63) {
            // The completed column recreated here starts empty, because removeField in version 62
            // discarded the earlier values.
            RealmObjectSchema realmObjectSchema = schema.get("OnboardingBlockItem");
            if (realmObjectSchema != null) {
                OnboardingTaskListActor.clearCacheOnCreate();
                if (!realmObjectSchema.hasField("completed")) {
                    realmObjectSchema.addField("completed", Boolean.class);
                }
                if (realmObjectSchema.hasField("allRequiredTasksCompleted")){
                    realmObjectSchema.removeField("allRequiredTasksCompleted");
                }
                if (!realmObjectSchema.hasField("allAdditionalTasksCompleted")) {
                    realmObjectSchema.addField("allAdditionalTasksCompleted", Boolean.class);
                    if (!realmObjectSchema.isNullable("allAdditionalTasksCompleted")) {
                        realmObjectSchema.setNullable("allAdditionalTasksCompleted", true);
                    }
                }
            }
            oldVersion++;
        }
        if (oldVersion == 64) {
            // AgendaItem is created with indexes on areaId, parentId, eventId and groupIds.
            // beginAt and endAt are Dates from the start. The registration call passes
            // EventCatalogItem, not AgendaItem.
            if (!schema.contains("AgendaItem")) {
                CollectionManager.addRequestForRemoveItemsByType(EventCatalogItem.class);
                schema.create("AgendaItem")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("title", String.class)
                        .addField("beginAt", Date.class)
                        .addField("endAt", Date.class)
                        .addField("description", String.class)
                        .addField("areaId", String.class)
                        .addIndex("areaId")
                        .addField("tagsIds", String.class)
                        .addField("parentId", String.class)
                        .addIndex("parentId")
                        .addField("eventId", String.class)
                        .addIndex("eventId")
                        .addField("orderIndex", Integer.class)
                        .addField("isCommentsUnavailable", Boolean.class)
                        .addField("groupIds", String.class)
                        .addIndex("groupIds");
                // The class is fetched again so addNormalizedField can add its lowercase title and
                // description copies. The table is new and empty, so the backfill transform has no
                // rows to fill.
                RealmObjectSchema realmObjectSchema = schema.get("AgendaItem");
                if (realmObjectSchema != null) {
                    addNormalizedField(realmObjectSchema, "title");
                    addNormalizedField(realmObjectSchema, "description");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 65) {
            // viewParams is added as a nullable String, and EventCatalogItem is registered only
            // when the column is new.
            RealmObjectSchema realmObjectSchema = schema.get("EventCatalogItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("viewParams")) {
                    CollectionManager.addRequestForRemoveItemsByType(EventCatalogItem.class);
                    realmObjectSchema.addField("viewParams", String.class);
                    if (!realmObjectSchema.isNullable("viewParams")) {
                        realmObjectSchema.setNullable("viewParams", true);
                    }
                }
            }
            oldVersion++;
        }
        if (oldVersion == 66) {
            // widgetParams follows the same pattern on GeneralCatalogItem.
            RealmObjectSchema realmObjectSchema = schema.get("GeneralCatalogItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("widgetParams")) {
                    CollectionManager.addRequestForRemoveItemsByType(GeneralCatalogItem.class);
                    realmObjectSchema.addField("widgetParams", String.class);
                    if (!realmObjectSchema.isNullable("widgetParams")) {
                        realmObjectSchema.setNullable("widgetParams", true);
                    }
                }
            }
            oldVersion++;
        }
        if (oldVersion == 67) {
            // The index on parentId, added in version 12, is removed before the field itself.
            // removeIndex is called only after hasField confirms the field exists.
            RealmObjectSchema realmObjectSchema = schema.get("EventCatalogItem");
            if (realmObjectSchema != null) {
                if (realmObjectSchema.hasField("parentId")) {
                    CollectionManager.addRequestForRemoveItemsByType(EventCatalogItem.class);
                    realmObjectSchema.removeIndex("parentId");
                    realmObjectSchema.removeField("parentId");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 68) {
            // FileAttachment gains a nullable videoFileId. The step is skipped when the class is
            // absent.
            RealmObjectSchema realmObjectSchema = schema.get("FileAttachment");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("videoFileId")) {
                    realmObjectSchema.addField("videoFileId", String.class);
                    if (!realmObjectSchema.isNullable("videoFileId")) {
                        realmObjectSchema.setNullable("videoFileId", true);
                    }
                }
            }
            oldVersion++;
        }
        if (oldVersion == 69) {
            // isCommentsUnavailable on video items matches the column added to social and news
            // posts in version 43.
            if (schema.contains("VideoCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("VideoCatalogItem");
                if (!realmObjectSchema.hasField("isCommentsUnavailable")) {
                    realmObjectSchema.addField("isCommentsUnavailable", Boolean.class);
                    CollectionManager.addRequestForRemoveItemsByType(VideoCatalogItem.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 70) {
            // addNormalizedField sits outside the hasField guard because it checks for its own
            // column. For a just-added middleName every row reads null, so the normalized copy
            // starts empty instead of filled.
            if (schema.contains("UserProfileItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
                if (!realmObjectSchema.hasField("middleName")) {
                    realmObjectSchema.addField("middleName", String.class);
                }
                addNormalizedField(realmObjectSchema, "middleName");
            }
            oldVersion++;
        }
        if (oldVersion == 71) {
            // agendaSchemaId is added before EventCatalogItem is registered, and both happen only
            // when the column is missing.
            if (schema.contains("EventCatalogItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("EventCatalogItem");
                if (!realmObjectSchema.hasField("agendaSchemaId")) {
                    realmObjectSchema.addField("agendaSchemaId", String.class);
                    CollectionManager.addRequestForRemoveItemsByType(EventCatalogItem.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 72) {
            // branch, direction and workPhoneNumber each get a column and a lowercase copy in the
            // same way as middleName in version 70. On a fresh column the copies start null.
            if (schema.contains("UserProfileItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
                if (!realmObjectSchema.hasField("branch")) {
                    realmObjectSchema.addField("branch", String.class);
                }
                addNormalizedField(realmObjectSchema, "branch");
                if (!realmObjectSchema.hasField("direction")) {
                    realmObjectSchema.addField("direction", String.class);
                }
                addNormalizedField(realmObjectSchema, "direction");
                if (!realmObjectSchema.hasField("workPhoneNumber")) {
                    realmObjectSchema.addField("workPhoneNumber", String.class);
                }
                addNormalizedField(realmObjectSchema, "workPhoneNumber");
            }
            oldVersion++;
        }
        if (oldVersion == 73) {
            // mentorIds is added as a nullable String and mentorId is removed without copying. The
            // cache-reset calls are tied to the removal, so they run only when mentorId was
            // present.
            if (schema.contains("UserProfileItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
                if (!realmObjectSchema.hasField("mentorIds")) {
                    realmObjectSchema.addField("mentorIds", String.class);
                    if (!realmObjectSchema.isNullable("mentorIds")){
                        realmObjectSchema.setNullable("mentorIds", true);
                    }
                }
                if (realmObjectSchema.hasField("mentorId")) {
                    CollectionManager.addRequestForRemoveItemsByType(UserProfileItem.class);
                    UserProfileManager.requestClearCacheUpdateTimeOnInit();
                    realmObjectSchema.removeField("mentorId");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 74) {
            // ownerId, an Integer, gives way to ownerIds, a String, with no conversion. The
            // registration is tied to the removal of ownerId.
            if (schema.contains("SocialFeedPostItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("SocialFeedPostItem");
                if (!realmObjectSchema.hasField("ownerIds")){
                    realmObjectSchema.addField("ownerIds", String.class);
                    if (!realmObjectSchema.isNullable("ownerIds")){
                        realmObjectSchema.setNullable("ownerIds", true);
                    }
                }
                if (realmObjectSchema.hasField("ownerId")){
                    CollectionManager.addRequestForRemoveItemsByType(SocialFeedPostItem.class);
                    realmObjectSchema.removeField("ownerId");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 75) {
            // MessageItem gains a nullable gap Boolean. The step is skipped when the class is
            // absent.
            RealmObjectSchema realmObjectSchema = schema.get("MessageItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("gap")) {
                    realmObjectSchema.addField("gap", Boolean.class);
                    if (!realmObjectSchema.isNullable("gap")) {
                        realmObjectSchema.setNullable("gap", true);
                    }
                }
            }

            oldVersion++;
        }

        if (oldVersion == 76) {
            // Step 76 turns createdAt from String into Date on MessageItem and LastMessageItem.
            // The chained calls must run in this order: add createdAtD, fill it while createdAt
            // still holds text, drop the text column, then give the Date column the original name.
            RealmObjectSchema realmObjectSchema = schema.get("MessageItem");
            if (realmObjectSchema != null){
                realmObjectSchema
                        .addField("createdAtD", Date.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                // Each row's createdAt text is passed to DateUtils.parseDate, and
                                // its result is stored as the row's Date.
                                obj.setDate("createdAtD", DateUtils.parseDate(obj.getString("createdAt")));
                            }
                        })
                        .removeField("createdAt")
                        .renameField("createdAtD", "createdAt");
            }
            // The conversion is repeated for LastMessageItem, because rooms' last messages live in
            // that separate class.
            realmObjectSchema = schema.get("LastMessageItem");
            if (realmObjectSchema != null){
                realmObjectSchema
                        .addField("createdAtD", Date.class)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                obj.setDate("createdAtD", DateUtils.parseDate(obj.getString("createdAt")));
                            }
                        })
                        .removeField("createdAt")
                        .renameField("createdAtD", "createdAt");
            }

            oldVersion++;
        }

        if (oldVersion == 77) {
            // The four nullable flags onlineProvider, isStarted, isClosed and isManualControlled
            // are each added only if missing. AgendaItem is registered once per new column, so it
            // may be registered up to four times.
            if (schema.contains("AgendaItem")){
                RealmObjectSchema realmObjectSchema = schema.get("AgendaItem");
                if (!realmObjectSchema.hasField("onlineProvider")){
                    CollectionManager.addRequestForRemoveItemsByType(AgendaItem.class);
                    realmObjectSchema.addField("onlineProvider", String.class);
                    if (!realmObjectSchema.isNullable("onlineProvider")){
                        realmObjectSchema.setNullable("onlineProvider", true);
                    }
                }
                if (!realmObjectSchema.hasField("isStarted")){
                    CollectionManager.addRequestForRemoveItemsByType(AgendaItem.class);
                    realmObjectSchema.addField("isStarted", Boolean.class);
                    if (!realmObjectSchema.isNullable("isStarted")){
                        realmObjectSchema.setNullable("isStarted", true);
                    }
                }
                if (!realmObjectSchema.hasField("isClosed")){
                    CollectionManager.addRequestForRemoveItemsByType(AgendaItem.class);
                    realmObjectSchema.addField("isClosed", Boolean.class);
                    if (!realmObjectSchema.isNullable("isClosed")){
                        realmObjectSchema.setNullable("isClosed", true);
                    }
                }
                if (!realmObjectSchema.hasField("isManualControlled")){
                    CollectionManager.addRequestForRemoveItemsByType(AgendaItem.class);
                    realmObjectSchema.addField("isManualControlled", Boolean.class);
                    if (!realmObjectSchema.isNullable("isManualControlled")){
                        realmObjectSchema.setNullable("isManualControlled", true);
                    }
                }
            }
            oldVersion++;
        }

        if (oldVersion == 78) {
            // The code field goes to UserProfileItem, which is dereferenced without a check. The
            // cache-reset pair runs only when the field is new.
            RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
            if (!realmObjectSchema.hasField("code")) {
                CollectionManager.addRequestForRemoveItemsByType(UserProfileItem.class);
                UserProfileManager.requestClearCacheUpdateTimeOnInit();
                realmObjectSchema.addField("code", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 79) {
            // OnboardingPlanItem gains a startedAt Date and type and subtitle Strings, all
            // nullable.
            if (schema.contains("OnboardingPlanItem")) {
                RealmObjectSchema realmObjectSchema = schema.get("OnboardingPlanItem");
                if (!realmObjectSchema.hasField("startedAt")) {
                    realmObjectSchema.addField("startedAt", Date.class);
                }
                if (!realmObjectSchema.hasField("type")) {
                    realmObjectSchema.addField("type", String.class);
                }
                if (!realmObjectSchema.hasField("subtitle")) {
                    realmObjectSchema.addField("subtitle", String.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 80) {
            // externalId follows the same profile pattern as code in version 78.
            RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
            if (!realmObjectSchema.hasField("externalId")) {
                CollectionManager.addRequestForRemoveItemsByType(UserProfileItem.class);
                UserProfileManager.requestClearCacheUpdateTimeOnInit();
                realmObjectSchema.addField("externalId", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 81) {
            // OnboardingMentoringRequestItem uses the shared compoundKey layout plus Integer
            // userId and authorId. isReporter is added to profiles with only the CollectionManager
            // call and not the UserProfileManager one.
            if (!schema.contains("OnboardingMentoringRequestItem")) {
                schema.create("OnboardingMentoringRequestItem")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("userId", Integer.class)
                        .addField("authorId", Integer.class)
                        .addField("type", String.class)
                        .addField("status", String.class);
            }
            RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
            if (!realmObjectSchema.hasField("isReporter")) {
                CollectionManager.addRequestForRemoveItemsByType(UserProfileItem.class);
                realmObjectSchema.addField("isReporter", Boolean.class);
            }
            oldVersion++;
        }
        if (oldVersion == 82) {
            // Achievement and AchievementProgress are created as new, empty classes; progress
            // refers to its achievement through the achievementId String.
            if (!schema.contains("Achievement")) {
                schema.create("Achievement")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("title", String.class)
                        .addField("type", String.class)
                        .addField("description", String.class)
                        .addField("iconFileId", String.class)
                        .addField("disabledIconFileId", String.class)
                        .addField("orderIndex", Integer.class)
                        .addField("goal", Integer.class);
            }
            if (!schema.contains("AchievementProgress")) {
                schema.create("AchievementProgress")
                        .addField("compoundKey", String.class, PRIMARY_KEY)
                        .addField("id", String.class)
                        .addField("collectionName", String.class)
                        .addField("externParams", String.class)
                        .addField("createdAt", String.class)
                        .addField("updatedAt", String.class)
                        .addField("achievementId", String.class)
                        .addField("ownerIds", String.class)
                        .addField("amount", Integer.class)
                        .addField("isReached", Boolean.class)
                        .addField("title", String.class)
                        .addField("description", String.class)
                        .addField("iconFileId", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 83) {
            // showOnBirthdayScreen follows the same profile pattern, with both cache-reset calls
            // made only when the column is new.
            RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
            if (!realmObjectSchema.hasField("showOnBirthdayScreen")) {
                CollectionManager.addRequestForRemoveItemsByType(UserProfileItem.class);
                UserProfileManager.requestClearCacheUpdateTimeOnInit();
                realmObjectSchema.addField("showOnBirthdayScreen", Boolean.class);
            }
            oldVersion++;
        }
        if (oldVersion == 84) {
            // userSettings is stored as a single nullable String column.
            RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
            if (!realmObjectSchema.hasField("userSettings")) {
                CollectionManager.addRequestForRemoveItemsByType(UserProfileItem.class);
                UserProfileManager.requestClearCacheUpdateTimeOnInit();
                realmObjectSchema.addField("userSettings", String.class);
            }
            oldVersion++;
        }
        if (oldVersion == 85) {
            // FileAttachment gains id, schemaId, text and beginAt as Strings, each only if
            // missing. NewsCatalogItem gains isPublished and isDeleted Booleans.
            RealmObjectSchema realmObjectSchema = schema.get("FileAttachment");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("id")) {
                    realmObjectSchema.addField("id", String.class);
                }
                if (!realmObjectSchema.hasField("schemaId")) {
                    realmObjectSchema.addField("schemaId", String.class);
                }
                if (!realmObjectSchema.hasField("text")) {
                    realmObjectSchema.addField("text", String.class);
                }
                if (!realmObjectSchema.hasField("beginAt")) {
                    realmObjectSchema.addField("beginAt", String.class);
                }
            }
            realmObjectSchema = schema.get("NewsCatalogItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("isPublished")) {
                    realmObjectSchema.addField("isPublished", Boolean.class);
                }
                if (!realmObjectSchema.hasField("isDeleted")) {
                    realmObjectSchema.addField("isDeleted", Boolean.class);
                }
            }

            oldVersion++;
        }
        if (oldVersion == 86) {
            // personnelNumber follows the same profile pattern as the preceding profile steps.
            RealmObjectSchema realmObjectSchema = schema.get("UserProfileItem");
            if (!realmObjectSchema.hasField("personnelNumber")) {
                CollectionManager.addRequestForRemoveItemsByType(UserProfileItem.class);
                UserProfileManager.requestClearCacheUpdateTimeOnInit();
                realmObjectSchema.addField("personnelNumber", String.class);
            }

            oldVersion++;
        }
        if (oldVersion == 87) {
            // isAwaitingMentorConfirmation is added nullable, and the onboarding cache call
            // happens only when the column is new.
            RealmObjectSchema realmObjectSchema = schema.get("OnboardingTaskItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("isAwaitingMentorConfirmation")) {
                    OnboardingTaskListActor.clearCacheOnCreate();
                    realmObjectSchema.addField("isAwaitingMentorConfirmation", Boolean.class);
                    if (!realmObjectSchema.isNullable("isAwaitingMentorConfirmation")) {
                        realmObjectSchema.setNullable("isAwaitingMentorConfirmation", true);
                    }
                }
            }
            oldVersion++;
        }
        if (oldVersion == 88) {
            // Installation gains osVersion as a nullable String.
            RealmObjectSchema realmObjectSchema = schema.get("Installation");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("osVersion")) {
                    realmObjectSchema.addField("osVersion", String.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 89) {
            // TagItem gains a nullable iconFileId and is registered with CollectionManager only
            // when the column is new.
            RealmObjectSchema realmObjectSchema = schema.get("TagItem");
            if (realmObjectSchema != null) {
                if (!realmObjectSchema.hasField("iconFileId")) {
                    CollectionManager.addRequestForRemoveItemsByType(TagItem.class);
                    realmObjectSchema.addField("iconFileId", String.class);
                    if (!realmObjectSchema.isNullable("iconFileId")) {
                        realmObjectSchema.setNullable("iconFileId", true);
                    }
                }
            }
            oldVersion++;
        }
        if (oldVersion == 90) {
            // SocialFeedPostItem is registered whenever the class exists; tagsIds is added only if
            // missing.
            RealmObjectSchema realmObjectSchema = schema.get("SocialFeedPostItem");
            if (realmObjectSchema != null) {
                CollectionManager.addRequestForRemoveItemsByType(SocialFeedPostItem.class);
                if (!realmObjectSchema.hasField("tagsIds")) {
                    realmObjectSchema.addField("tagsIds", String.class, REQUIRED);
                    realmObjectSchema.setNullable("tagsIds", true);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 91) {
            // OnDemandInfo gains a nullable networkError Boolean. The step is skipped when the
            // class is absent.
            if (schema.contains("OnDemandInfo")) {
                RealmObjectSchema realmObjectSchema = schema.get("OnDemandInfo");
                if (!realmObjectSchema.hasField("networkError")) {
                    realmObjectSchema.addField("networkError", Boolean.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 92) {
            // ObjectViewInfo is registered whenever it exists, then gains totalViewsCount and
            // displayType if they are missing.
            RealmObjectSchema realmObjectSchema = schema.get("ObjectViewInfo");
            if (realmObjectSchema != null) {
                CollectionManager.addRequestForRemoveItemsByType(ObjectViewInfo.class);
                if (!realmObjectSchema.hasField("totalViewsCount")) {
                    realmObjectSchema.addField("totalViewsCount", Integer.class);
                }
                if (!realmObjectSchema.hasField("displayType")) {
                    realmObjectSchema.addField("displayType", String.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 93) {
            // Eight AnalyticsEvent columns are removed and eight String columns added, all under
            // their names as they stand. Removed columns lose their values, and the class is
            // registered with CollectionManager first.
            RealmObjectSchema realmObjectSchema = schema.get("AnalyticsEvent");
            if (realmObjectSchema != null) {
                CollectionManager.addRequestForRemoveItemsByType(AnalyticsEvent.class);
                if (realmObjectSchema.hasField("v")) {
                    realmObjectSchema.removeField("v");
                }
                if (realmObjectSchema.hasField("ul")) {
                    realmObjectSchema.removeField("ul");
                }
                if (realmObjectSchema.hasField("cd1")) {
                    realmObjectSchema.removeField("cd1");
                }
                if (realmObjectSchema.hasField("cd2")) {
                    realmObjectSchema.removeField("cd2");
                }
                if (realmObjectSchema.hasField("cd5")) {
                    realmObjectSchema.removeField("cd5");
                }
                if (realmObjectSchema.hasField("cd6")) {
                    realmObjectSchema.removeField("cd6");
                }
                if (realmObjectSchema.hasField("cd")) {
                    realmObjectSchema.removeField("cd");
                }
                if (realmObjectSchema.hasField("cd4")) {
                    realmObjectSchema.removeField("cd4");
                }
                if (!realmObjectSchema.hasField("cv")) {
                    realmObjectSchema.addField("cv", String.class);
                }
                if (!realmObjectSchema.hasField("cl")) {
                    realmObjectSchema.addField("cl", String.class);
                }
                if (!realmObjectSchema.hasField("ct")) {
                    realmObjectSchema.addField("ct", String.class);
                }
                if (!realmObjectSchema.hasField("sk")) {
                    realmObjectSchema.addField("sk", String.class);
                }
                if (!realmObjectSchema.hasField("sid")) {
                    realmObjectSchema.addField("sid", String.class);
                }
                if (!realmObjectSchema.hasField("oid")) {
                    realmObjectSchema.addField("oid", String.class);
                }
                if (!realmObjectSchema.hasField("stl")) {
                    realmObjectSchema.addField("stl", String.class);
                }
                if (!realmObjectSchema.hasField("stp")) {
                    realmObjectSchema.addField("stp", String.class);
                }
            }
            oldVersion++;
        }
        if (oldVersion == 94) {
            // markAsViewedTime is added as a nullable Date to ObjectViewInfo, which is registered
            // whenever the class exists. This block does not increment oldVersion.
            RealmObjectSchema realmObjectSchema = schema.get("ObjectViewInfo");
            if (realmObjectSchema != null) {
                CollectionManager.addRequestForRemoveItemsByType(ObjectViewInfo.class);
                if (!realmObjectSchema.hasField("markAsViewedTime")) {
                    realmObjectSchema.addField("markAsViewedTime", Date.class);
                    if (!realmObjectSchema.isNullable("markAsViewedTime"))
                        realmObjectSchema.setNullable("markAsViewedTime", true);
                }
            }
        }

    }

    /**
     * Adds a lowercase copy of a text field, under the name
     * DataBaseItemsUtils.getNormalizedFieldName gives for it, and fills that copy for existing
     * rows. If the copy column already exists, the method does nothing, so callers may invoke it
     * again safely.
     */
    @SuppressWarnings("deprecation")
    private void addNormalizedField(RealmObjectSchema realmObjectSchema, final String fieldName) {
        // The target column name comes entirely from DataBaseItemsUtils. The caller passes only
        // the source field name, and that same name must be used when the class is created
        // directly with normalized columns.
        final String normalizedFieldName = DataBaseItemsUtils.getNormalizedFieldName(fieldName);
        // Without this guard, a second call for the same field would try to add a duplicate
        // column.
        if (!realmObjectSchema.hasField(normalizedFieldName)) {
            // addField returns the same schema, so the chained transform runs over every existing
            // row of the class right after the column is created.
            realmObjectSchema.addField(normalizedFieldName, String.class).transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    // The source field must exist in the class, because getString is called on it
                    // for every row.
                    String text = obj.getString(fieldName);
                    // Rows with a null source keep a null copy; an empty string is copied through
                    // as an empty string.
                    if (text != null) {
                        // toLowerCase() with no argument uses the device's default locale; "Open
                        // Day" becomes "open day".
                        text = text.toLowerCase();
                        obj.set(normalizedFieldName, text);
                    }
                }
            });
        }
    }
}
