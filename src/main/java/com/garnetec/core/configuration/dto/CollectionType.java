/*
 * Maps each collection type to the DataBaseItem class whose instances hold its records, and every
 * constant overrides getObjectClass with one class literal. Lookups run both ways:
 * getCollectionType scans the constants in declaration order for one whose class accepts a given
 * class, and getObjectInstance builds an empty record of the mapped class by reflection.
 * DataSettings turns its stored type text into a constant with valueOf, so the constant names also
 * serve as the stored values.
 */
package com.garnetec.core.configuration.dto;

import com.garnetec.core.dal.dto.Achievement;
import com.garnetec.core.dal.dto.AchievementProgress;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.BaseItem;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.dal.dto.HtmlPageItem;
import com.garnetec.core.dal.dto.Item;
import com.garnetec.core.dal.dto.NewsBannerItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.dal.dto.OnboardingMentoringRequestItem;
import com.garnetec.core.dal.dto.PhotoCatalogItem;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.utilities.GarnetecLogger;

import io.realm.RealmObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum CollectionType {

    htmlPage() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return HtmlPageItem.class;
        }
    },

    userProfile() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return UserProfileItem.class;
        }
    },

    baseItem() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return BaseItem.class;
        }
    },

    videoCatalogItem() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return VideoCatalogItem.class;
        }
    },

    eventCatalogItem() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return EventCatalogItem.class;
        }
    },

    tag() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return TagItem.class;
        }
    },

    areaCatalogItem() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return AreaCatalogItem.class;
        }
    },

    photoCatalogItem() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return PhotoCatalogItem.class;
        }
    },

    newsCatalogItem() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return NewsCatalogItem.class;
        }
    },

    generalCatalogItem() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return GeneralCatalogItem.class;
        }
    },

    socialFeedPost() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return SocialFeedPostItem.class;
        }
    },

    newsBannerItem() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return NewsBannerItem.class;
        }
    },

    /**
     * feedbackMessage, conference and DEFAULT all map to Item. Because feedbackMessage is declared
     * first, getCollectionType returns it for any class that Item accepts, so that lookup never
     * yields conference or DEFAULT.
     */
    feedbackMessage() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return Item.class;
        }
    },

    conference() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return Item.class;
        }
    },

    gembaFeedPost() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return GembaFeedPostItem.class;
        }
    },

    agendaItem() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return AgendaItem.class;
        }
    },

    onboardingMentoringRequests() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return OnboardingMentoringRequestItem.class;
        }
    },

    achievementProgressRequests() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return AchievementProgress.class;
        }
    },

    achievementRequests() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return Achievement.class;
        }
    },

    /**
     * Fallback for a null type in the static getObjectInstance, and, in DataSettings, for type
     * text that names no constant.
     */
    DEFAULT() {
        @Override
        Class<? extends DataBaseItem> getObjectClass() {
            return Item.class;
        }
    };

    private static String TAG = CollectionType.class.getSimpleName();

    /**
     * Abstract and package-private, so every constant must supply its own class body, and only
     * this package can read the mapping directly.
     */
    abstract Class<? extends DataBaseItem> getObjectClass();

    /**
     * A null type falls back to DEFAULT, which gives a new Item; the result can still be null if
     * reflection fails.
     */
    public static DataBaseItem getObjectInstance(@Nullable CollectionType collectionType) {
        return collectionType != null ? collectionType.getObjectInstance() : DEFAULT.getObjectInstance();
    }

    /**
     * The first match in declaration order wins, not the closest type. isAssignableFrom holds when
     * the constant's class equals the argument or is a supertype of it, so an earlier constant
     * with a broader class would shadow a later exact one. Null input, or a class that no constant
     * accepts, returns null.
     */
    public static @Nullable CollectionType getCollectionType(@Nullable Class objectClass) {
        if (objectClass == null) {
            return null;
        }

        for (CollectionType collectionType : CollectionType.values()) {
            if (collectionType.getObjectClass().isAssignableFrom(objectClass)) {
                return collectionType;
            }
        }

        return null;
    }

    /**
     * The cast through raw Class is unchecked and does nothing at runtime. The returned object is
     * the same one getObjectClass gives, so it works as a Realm type only when the mapped class
     * extends RealmObject.
     */
    public @Nonnull Class<? extends RealmObject> getObjectType() {
        return (Class<? extends RealmObject>) (Class) getObjectClass();
    }

    /**
     * Class.newInstance needs an accessible no-argument constructor on a concrete class. When it
     * throws InstantiationException or IllegalAccessException, the error is logged under TAG and
     * null is returned, so callers must check for null.
     */
    public @Nullable DataBaseItem getObjectInstance() {
        try {
            return getObjectClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            GarnetecLogger.logError(TAG, e);
        }
        return null;
    }
}
