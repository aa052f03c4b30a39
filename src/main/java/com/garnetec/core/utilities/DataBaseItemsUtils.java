/*
 * Builds DataBaseItem objects from string maps and JSON by calling matching setters through
 * reflection. Each map entry is converted from its string to the setter's parameter type. Entries
 * with no usable setter are kept as a JSON string of extra parameters, unless the caller supplies
 * that JSON itself. Setter lookups are cached per class in a static map, and the Gson deserializer
 * returned here runs the same path for each JSON object.
 */
package com.garnetec.core.utilities;

import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DataBaseItemsUtils {

    private static final String NORMALIZED_SUFFIX = "Normalized";

    private static final String TAG = DataBaseItemsUtils.class.getSimpleName();

    /**
     * Cache from class to its declared methods by name, filled once per class on first lookup and
     * never cleared.
     */
    private static HashMap<Class, HashMap<String, Method>> classMethodsMap = new HashMap<>();

    @Nonnull
    public static String getCompoundKeyValue(@Nonnull String collectionName,
                                             @Nonnull String objectId) {
        // Plain concatenation with no separator, so "users" and "42" give "users42".
        return String.format("%s%s", collectionName, objectId);
    }

    @Nonnull
    public static JsonDeserializer<DataBaseItem> getDeserializer(final CollectionType collectionType, final String collectionName) {
        return new JsonDeserializer<DataBaseItem>() {
            @Override
            public DataBaseItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                DataBaseItem dataBaseItem = CollectionType.getObjectInstance(collectionType);
                // The whole JSON object is passed as externParams, so it is stored in full,
                // including fields that setters also consumed.
                String externParams = json.toString();
                DataBaseItemsUtils.initializeDataBaseItem(dataBaseItem, JsonUtilities.toMap(externParams), externParams);
                dataBaseItem.setCollectionName(collectionName);
                // Runs after setCollectionName, so the collection name is already set on the item.
                dataBaseItem.generateCompoundKey();

                return dataBaseItem;
            }
        };
    }

    public static void updateExternParamsMap(@Nonnull DataBaseItem dataBaseItem) {
        // A null or empty externParams string leaves the existing map untouched.
        if (dataBaseItem.getExternParams() != null && !dataBaseItem.getExternParams().isEmpty()) {
            Map externParamsMap = JsonUtilities.toMap(dataBaseItem.getExternParams());
            dataBaseItem.setExternParamsMap((HashMap<String, String>) externParamsMap);
        }
    }

    public static void initializeDataBaseItem(@Nonnull DataBaseItem dataBaseItem, @Nullable Map<String, String> map, @Nullable String externParams) {
        // A null map returns early and leaves the item, including its externParams, unchanged.
        if (map == null) {
            return;
        }

        Map<String, String> externParamsMap = new HashMap<>();
        boolean isFieldSet;

        for (Map.Entry<String, String> entry : map.entrySet()) {
            isFieldSet = setObjectField(dataBaseItem, entry.getKey(), entry.getValue());
            // Unmatched entries are collected only when no externParams were supplied, because
            // supplied JSON replaces them below.
            if (!isFieldSet && null == externParams) {
                addExternParam(externParamsMap, entry, null);
            }
        }


        String parameters;
        if (null == externParams) {
            // For example, {"title":"A","color":"red"} on a class with only setTitle produces
            // externParams holding {"color":"red"}.
            parameters = JsonUtilities.mapStringToJsonString(externParamsMap);
        } else {
            parameters = externParams;
        }

        dataBaseItem.setExternParams(parameters);
    }

    public static void initializeDataBaseItem(@Nonnull DataBaseItem dataBaseItem, @Nonnull Map<String, String> map) {
        initializeDataBaseItem(dataBaseItem, map, null);
    }

    public static String getNormalizedFieldName(@Nonnull String fieldName) {
        return fieldName + NORMALIZED_SUFFIX;
    }

    /**
     * Returns true only when a one-parameter setter exists, the value converts, and the call
     * succeeds; any false result routes the entry to extern params.
     */
    private static boolean setObjectField(DataBaseItem targetObject, String fieldName, String fieldValue) {
        try {
            Method setMethod = getSetMethod(targetObject.getClass(), fieldName);
            if (setMethod == null) {
                return false;
            }

            Class<?>[] paramArray = setMethod.getParameterTypes();
            if (paramArray.length != 1) {
                return false;
            }
            Class<?> fieldClass = paramArray[0];
            Object objValue = fieldValue;

            // isAssignableFrom also matches supertypes of String, so a setter taking Object or
            // CharSequence gets the raw string too.
            if (fieldClass.isAssignableFrom(String.class)) {
                setNormalizedFieldValue(targetObject, fieldName, fieldValue);
            } else if (fieldClass.isAssignableFrom(Integer.class)) {
                // An empty, missing or "null" orderIndex becomes Integer.MAX_VALUE, while any
                // other Integer field becomes null.
                Integer defaultIntValue = fieldName.equals("orderIndex") ? Integer.MAX_VALUE : null;
                // A non-numeric value such as "abc" throws NumberFormatException, which the catch
                // below turns into false.
                objValue = fieldValue == null || fieldValue.isEmpty() || fieldValue.equals("null") ? defaultIntValue : Integer.valueOf(fieldValue);
            } else if (fieldClass.isAssignableFrom(int.class)) {
                objValue = fieldValue == null || fieldValue.isEmpty() || fieldValue.equals("null") ? 0 : Integer.parseInt(fieldValue);
            } else if (fieldClass.isAssignableFrom(Boolean.class)) {
                // Boolean.valueOf is true only for "true" in any case, so "yes" or "1" gives
                // false.
                objValue = fieldValue == null || fieldValue.isEmpty() || fieldValue.equals("null") ? false : Boolean.valueOf(fieldValue);
            } else if (fieldClass.isAssignableFrom(boolean.class)) {
                objValue = fieldValue == null || fieldValue.isEmpty() || fieldValue.equals("null") ? false : Boolean.valueOf(fieldValue);
            } else if (fieldClass.isAssignableFrom(Date.class)) {
                objValue = fieldValue == null || fieldValue.isEmpty() || fieldValue.equals("null") ? null : DateUtils.parseDate(fieldValue);
            } else {
                return false;
            }
            setMethod.invoke(targetObject, objValue);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /**
     * For "title" this calls setTitleNormalized with the lowercased value, if such a String setter
     * exists; a null value sets nothing.
     */
    private static void setNormalizedFieldValue(DataBaseItem targetObject, String fieldName, String fieldValue) {
        if (fieldValue == null) {
            return;
        }

        try {
            Method setMethod = getSetMethod(targetObject.getClass(), getNormalizedFieldName(fieldName));
            if (setMethod == null) {
                return;
            }

            Class<?>[] paramArray = setMethod.getParameterTypes();
            if (paramArray.length != 1) {
                return;
            }
            Class<?> fieldClass = paramArray[0];
            if (!fieldClass.isAssignableFrom(String.class)) {
                return;
            }

            Object objValue = fieldValue.toLowerCase();
            // Only reflection access and invocation errors are ignored; any other exception
            // reaches setObjectField's catch, which returns false before the main setter runs.
            setMethod.invoke(targetObject, objValue);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // normalized value is optional - ignore
        }
    }

    private static Method getSetMethod(Class targetClass, String fieldName) {
        HashMap<String, Method> methodsMap = classMethodsMap.get(targetClass);
        if (methodsMap == null) {
            methodsMap = new HashMap<>();
            // getDeclaredMethods lists only methods declared on the class itself, not inherited
            // ones, and overloads sharing a name overwrite each other so only one is kept.
            Method[] methodsArr = targetClass.getDeclaredMethods();
            for (Method method : methodsArr) {
                methodsMap.put(method.getName(), method);
            }
            classMethodsMap.put(targetClass, methodsMap);
        }

        // "orderIndex" becomes "setOrderIndex"; an empty field name makes substring throw, which
        // setObjectField catches and reports as false.
        String methodName = "set" + fieldName.substring(0, 1).toUpperCase(Locale.ROOT) + fieldName.substring(1, fieldName.length());
        return methodsMap.get(methodName);
    }

    /**
     * Any failure in put is logged and swallowed, so one bad entry does not stop the loop in
     * initializeDataBaseItem.
     */
    private static void addExternParam(@Nonnull Map<String, String> externParamsMap, @Nonnull Map.Entry<String, String> entry, @Nullable Exception ex) {
        if (ex != null) {
            GarnetecLogger.logError(TAG, ("Item constructor exception: " + ex.getMessage()));
        }

        try {
            externParamsMap.put(entry.getKey(), entry.getValue());
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, ("externParamsMap JSONObject creation failure: " + e.getMessage()));
        }
    }
}
