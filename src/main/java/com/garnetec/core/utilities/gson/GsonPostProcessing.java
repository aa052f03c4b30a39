package com.garnetec.core.utilities.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import io.realm.RealmList;

/**
 * Runs after Gson has read an object: list fields that the JSON left out or set to null get an
 * empty list, so a stored model never holds a null list (callers add to them directly).
 */
public class GsonPostProcessing implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final Class<? super T> rawType = type.getRawType();
        if (rawType.isPrimitive() || rawType.isArray() || rawType.isInterface()
                || rawType.getName().startsWith("java.")) {
            return null;
        }
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                T result = delegate.read(in);
                if (result != null) {
                    fillNullLists(result);
                }
                return result;
            }
        };
    }

    private static void fillNullLists(Object object) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || !List.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(object) == null) {
                        field.set(object, RealmList.class.isAssignableFrom(field.getType())
                                ? new RealmList<>() : new ArrayList<>());
                    }
                } catch (IllegalAccessException | IllegalArgumentException ignore) {
                    // a list type that cannot be created this way is left as it is
                }
            }
        }
    }
}
