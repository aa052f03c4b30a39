package com.garnetec.core.utilities;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.navigationactors.FallbackActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Class based on {@link com.garnetec.core.configuration.dto.ActorConfiguration}
 * Provide instances and init for {@link com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor}
 */
public final class NavigationActorUtils {
    private static final String TAG = NavigationActorUtils.class.getSimpleName();

    /**
     * Get {@link BaseNavigationActor} instance based on {@link com.garnetec.core.configuration.dto.ActorConfiguration} name and paramsString.
     *
     * @param actorId id of the target {@link com.garnetec.core.configuration.dto.ActorConfiguration}
     * @return Configured {@link BaseNavigationActor} instance. If instance can't be created or was incorrect initialized,
     * returns {@link FallbackActor} instance.
     */
    @Nonnull
    public static BaseNavigationActor getNavigationActor(int actorId) {
        ActorConfiguration actorConfiguration = getActorConfiguration(actorId);

        // An unregistered or non-instantiable name yields null, which falls back to FallbackActor
        // before init.
        BaseNavigationActor actorInstance = getActorInstance(actorConfiguration.getName());
        if (actorInstance == null) {
            GarnetecLogger.logError(TAG, "Actor instance is null");
            actorInstance = new FallbackActor();
        }

        return initActor(actorId, actorInstance, actorConfiguration.getParamsString());
    }

    @Nonnull
    public static BaseNavigationActor getNavigationActor(ActorConfiguration configuration) {
        BaseNavigationActor actorInstance = getActorInstance(configuration.getName());
        if (actorInstance == null) {
            GarnetecLogger.logError(TAG, "Actor instance is null");
            actorInstance = new FallbackActor();
        }

        // No id is passed, so the actor keeps its default id.
        return initActor(null, actorInstance, configuration.getParamsString());
    }

    /**
     * If user in runtime will changed navigation, for determine, which class now should have actor, use this.
     *
     * @param actor target {@link BaseNavigationActor}, that can be replaced in runtime
     * @return true, if actor should be other class
     */
    public static boolean isActorClassChanged(BaseNavigationActor actor) {
        ActorConfiguration actorConfiguration = getActorConfiguration(actor.getActorId());

        // Configurations store the simple class name, as the fallback configuration below does, so
        // the simple names are compared.
        return !actor.getClass().getSimpleName().equals(actorConfiguration.getName());
    }

    /**
     * Method, that compare actor hash with the hash of its configuration stored in db
     *
     * @param actor target {@link BaseNavigationActor}
     * @return true, if actor params was changed
     */
    public static boolean isActorConfigurationChanged(BaseNavigationActor actor) {
        if (actor == null) {
            return false;
        }

        ActorConfiguration actorConfiguration = getActorConfiguration(actor.getActorId());
        String actorHash = actor.getActorHash();
        // This uses the fully qualified class name, the same one initActor hashes with. A simple
        // name here would never match.
        String configHash = generateNavigationActorHash(actor.getClass().getName(), generateNavigationActorDictionary(actorConfiguration.getParamsString()));

        // An actor that has no hash yet is never reported as changed.
        return actorHash != null && !actorHash.equals(configHash);
    }

    public static BaseNavigationActor updateActorParams(BaseNavigationActor actor) {
        ActorConfiguration actorConfiguration = getActorConfiguration(actor.getActorId());
        if (actorConfiguration == null) {
            GarnetecLogger.logError(TAG, "Actor not found");

            actorConfiguration = new ActorConfiguration() {{
                setName(FallbackActor.class.getSimpleName());
                setParamsString("");
            }};
        }

        // The same instance is initialised again with the stored params. The result may be a new
        // FallbackActor if init fails.
        return initActor(actor.getActorId(), actor, actorConfiguration.getParamsString());
    }

    /**
     * Init {@link BaseNavigationActor} instance, based on targetActorId and it paramsString.
     * If instance can't be created or was incorrect initialized, returns {@link FallbackActor} instance.
     *
     * @param actorId      id of the target {@link BaseNavigationActor}. Can be null
     * @param actor        target {@link BaseNavigationActor}
     * @param paramsString {@link com.garnetec.core.configuration.dto.ActorConfiguration}
     *                     json paramsString, that will be passed as json param to method {@link BaseNavigationActor#init(String)}
     * @return Initialised {@link BaseNavigationActor} instance.
     * If instance can't be created or was incorrect initialized, returns {@link FallbackActor} instance.
     */
    @Nonnull
    public static BaseNavigationActor initActor(@Nullable Integer actorId, @Nonnull BaseNavigationActor actor, @Nonnull String paramsString) {
        if (actorId != null) {
            actor.setActorId(actorId);
        }

        boolean initSuccess = false;
        try {
            // An exception from init counts as a failed init, the same as a false result.
            initSuccess = actor.init(paramsString);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, "Actor initialise exception");
        }

        if (!initSuccess) {
            // On failure a new FallbackActor replaces the given one, so callers must use the
            // returned instance. The id is applied again and the fallback init result is not
            // checked.
            actor = new FallbackActor();

            if (actorId != null) {
                actor.setActorId(actorId);
            }

            actor.init("");
        }

        // The hash covers the class name plus the actor's own dictionary after init.
        // isActorConfigurationChanged rebuilds it from the stored params string, so the two must
        // be built the same way to match.
        actor.setActorHash(generateNavigationActorHash(actor.getClass().getName(), actor.getJsonDictionary()));
        return actor;
    }

    /**
     * Method for get Actor configuration, based on type id. Force return not empty actorConfiguration
     *
     * @param targetActorId - actorConfiguration id
     * @return instance of ActorConfiguration or new ActorConfiguration for {@link FallbackActor}
     */
    @Nonnull
    public static ActorConfiguration getActorConfiguration(int targetActorId) {
        // The first configuration whose key equals the id is used. If none matches, a
        // FallbackActor configuration with empty params is returned.
        ActorConfiguration actorConfiguration = IterableUtils.find(DataBaseManager.getInstance().getItems(ActorConfiguration.class), new Predicate<ActorConfiguration>() {
            @Override
            public boolean evaluate(ActorConfiguration item) {
                return item.getKey() == targetActorId;
            }
        });
        if (actorConfiguration == null) {
            GarnetecLogger.logError(TAG, "Actor not found");

            actorConfiguration = new ActorConfiguration() {{
                setName(FallbackActor.class.getSimpleName());
                setParamsString("");
            }};
        }

        return actorConfiguration;
    }

    @Nonnull
    public static String generateNavigationActorHash(@Nonnull String className, @Nullable Map<String, String> map) {
        StringBuilder stringBuffer = new StringBuilder();

        stringBuffer.append(className);

        if (map != null) {
            // Keys are sorted so the hash does not depend on map iteration order.
            // {"b":"2","a":"1"} and {"a":"1","b":"2"} both feed "a1b2" after the class name.
            TreeMap<String, String> sortedMap = new TreeMap<>(map);
            for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                // "isUseInheritance" is left out of the hash, so changing only that key never
                // marks an actor's configuration as changed.
                if (!entry.getKey().equals("isUseInheritance")) {
                    stringBuffer.append(entry.getKey());
                    stringBuffer.append(entry.getValue());
                }

            }
        }

        MessageDigest md5Digest;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            GarnetecLogger.logError(TAG, e);
            // Without MD5 a random value is returned, so hashes from separate calls will not match
            // and the actor is treated as changed.
            return UUID.randomUUID().toString();
        }

        md5Digest.reset();

        String stringForHash = stringBuffer.toString();
        md5Digest.update(stringForHash.getBytes());

        byte[] digest = md5Digest.digest();

        //Create Hex String
        BigInteger bigInt = new BigInteger(1, digest);
        String md5Hash = bigInt.toString(16);
        // BigInteger drops leading zeros. A digest starting with byte 0x0a gives 31 hex digits,
        // and padding restores "0a…" to the full 32.
        while (md5Hash.length() < 32) {
            md5Hash = "0" + md5Hash;
        }

        return md5Hash;
    }

    @Nonnull
    public static Map<String, String> generateNavigationActorDictionary(@Nonnull String paramsString) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new JsonDeserializer<String>() {
                    @Override
                    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // Nested arrays and objects are kept as raw JSON text so every value fits
                        // a String map. {"a":[1,2]} gives "a" -> "[1,2]".
                        if (json.isJsonArray() || json.isJsonObject())
                            return json.toString();
                        else
                            return json.getAsString();
                    }
                })
                .create();
        Map<String, String> map = gson.fromJson(paramsString, new TypeToken<Map<String, String>>() {
        }.getType());

        // Gson returns null for an empty params string, so an empty map is returned instead.
        if (map == null) {
            map = new HashMap<>();
        }

        return map;
    }

    public static String getJsonParamsFromNavigationActorDictionary(Map<String, String> dict) {
        Gson gson = new Gson();
        return gson.toJson(dict);
    }


    /**
     * Get {@link com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor} instance, based on actorName
     *
     * @param actorName name of BaseNavigationActor
     * @return new BaseNavigationActor instance or null, if instance cant be created
     */
    @Nullable
    private static BaseNavigationActor getActorInstance(@Nonnull String actorName) {
        BaseNavigationActor instance = null;

        List<String> allTags = GarnetecIoC.getAllTags(actorName);

        String className = null;
        if (allTags != null && allTags.size() > 0) {
            for (String tag : allTags) {
                // Tags are treated as dot-separated class names, and only the last segment is
                // compared with actorName. "x.y.MenuActor" matches "MenuActor", and the first
                // match wins.
                String[] classArray = tag.split("\\.");
                String registeredComponentName = classArray[classArray.length - 1];

                if (registeredComponentName.equals(actorName)) {
                    className = tag;
                    break;
                }
            }
        }

        if (className == null || className.isEmpty()) {
            GarnetecLogger.logError(TAG, "Actor not registered");
        } else {
            try {
                Class classInstance = Class.forName(className);
                // This needs an accessible no-argument constructor. Any failure is logged and null
                // is returned, and callers swap null for FallbackActor.
                instance = (BaseNavigationActor) classInstance.newInstance();
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        return instance;
    }

    /**
     * Class for Actor and NavigationActorView(optional for Actor) communications
     */
    public static final class ActorViewTuple {
        /**
         * Target actor
         */
        private BaseNavigationActor actor;
        /**
         * NavigationActorView, that is connected to actor. Can be null.
         */
        private NavigationActorView actorView;

        public ActorViewTuple(BaseNavigationActor actor, NavigationActorView actorView) {
            this.actor = actor;
            this.actorView = actorView;
        }

        public BaseNavigationActor getActor() {
            return actor;
        }

        @Nullable
        public NavigationActorView getActorView() {
            return actorView;
        }

        public void setActorView(NavigationActorView actorView) {
            this.actorView = actorView;
        }
    }
}
