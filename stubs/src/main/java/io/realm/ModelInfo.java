// Part of the stand-in for Realm Java 10's runtime (see Realm.java): what Realm's annotation
// processor would have generated per model class, read here by reflection from the class's own
// fields. Stored fields are the non-static, non-transient fields without @Ignore; @PrimaryKey,
// @Index and @Required come from the real realm-annotations jar.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ModelInfo {

    /** One stored field of a model class. */
    static final class Prop {
        final Field field;
        final String name;
        final RealmFieldType type;
        final boolean nullable;
        final boolean indexed;
        /** The model class of an OBJECT or LIST field. */
        final Class<?> linkClass;
        /** The Java element class of a list of values. */
        final Class<?> elementClass;

        Prop(Field field, RealmFieldType type, boolean nullable, boolean indexed,
             Class<?> linkClass, Class<?> elementClass) {
            this.field = field;
            // The stored name is always the Java field name, so @RealmField and a @RealmClass
            // field naming policy, which give stored fields other names in Realm Java, are not
            // read here.
            this.name = field.getName();
            this.type = type;
            this.nullable = nullable;
            this.indexed = indexed;
            this.linkClass = linkClass;
            this.elementClass = elementClass;
        }

        Object get(Object instance) {
            try {
                return field.get(instance);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object instance, Object value) {
            try {
                field.set(instance, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final Map<Class<?>, ModelInfo> CACHE = new ConcurrentHashMap<>();

    final Class<?> type;
    final String className;
    final List<Prop> props;
    final Map<String, Prop> propsByName;
    final Prop primaryKey;
    private final Constructor<?> constructor;

    private ModelInfo(Class<?> type) {
        this.type = type;
        this.className = classNameOf(type);
        List<Prop> list = new ArrayList<>();
        Prop pk = null;
        // Fields of superclasses below RealmObject count too (Realm itself allows no model
        // inheritance, so normally this is the class's own fields only).
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class && c != RealmObject.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                Prop p = propOf(f);
                if (p == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(p);
                // If several fields carry @PrimaryKey, the last one found becomes the key here,
                // whereas Realm's annotation processor rejects such a class at compile time.
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    pk = p;
                }
            }
        }
        this.props = Collections.unmodifiableList(list);
        Map<String, Prop> byName = new LinkedHashMap<>();
        for (Prop p : list) {
            byName.put(p.name, p);
        }
        this.propsByName = Collections.unmodifiableMap(byName);
        this.primaryKey = pk;
        try {
            // Any no-argument constructor is used, a private one too through setAccessible, while
            // Realm's annotation processor asks for a public one.
            constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + type.getName()
                    + " must declare a public constructor with no arguments");
        }
    }

    static ModelInfo of(Class<?> type) {
        // As Realm's getOriginalModelClass: an anonymous subclass (new X() {{ ... }}) is stored as X.
        if (type != null && type.isAnonymousClass()) {
            type = type.getSuperclass();
        }
        // Every concrete RealmModel class is accepted here, whereas in Realm Java only the classes
        // of the configuration's modules form the schema and any other gives this error.
        if (!isModel(type)) {
            throw new IllegalArgumentException("Class " + type + " is not part of the schema for this Realm");
        }
        ModelInfo info = CACHE.get(type);
        if (info == null) {
            info = new ModelInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    static boolean isModel(Class<?> type) {
        return type != null && RealmModel.class.isAssignableFrom(type) && !type.isInterface()
                && !Modifier.isAbstract(type.getModifiers());
    }

    static String classNameOf(Class<?> type) {
        RealmClass rc = type.getAnnotation(RealmClass.class);
        if (rc != null) {
            if (!rc.name().isEmpty()) {
                return rc.name();
            }
            if (!rc.value().isEmpty()) {
                return rc.value();
            }
        }
        return type.getSimpleName();
    }

    Object newInstance() {
        try {
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + type.getName(), e);
        }
    }

    Prop prop(String name) {
        return propsByName.get(name);
    }

    /**
     * @return this class and every model class reachable through its links.
     */
    Set<ModelInfo> reachable() {
        Set<ModelInfo> out = new LinkedHashSet<>();
        collect(this, out);
        return out;
    }

    private static void collect(ModelInfo info, Set<ModelInfo> out) {
        if (!out.add(info)) {
            return;
        }
        for (Prop p : info.props) {
            if (p.linkClass != null) {
                collect(of(p.linkClass), out);
            }
        }
    }

    /**
     * A field of any other type yields null and is left out of the schema without error, unlike
     * Realm's annotation processor, which fails the build on an unsupported field type.
     */
    private static Prop propOf(Field f) {
        Class<?> c = f.getType();
        boolean required = f.isAnnotationPresent(Required.class);
        boolean indexed = f.isAnnotationPresent(Index.class) || f.isAnnotationPresent(PrimaryKey.class);
        RealmFieldType t = valueType(c);
        if (t != null) {
            boolean nullable = !c.isPrimitive() && !required;
            return new Prop(f, t, nullable, indexed, null, null);
        }
        if (isModel(c)) {
            return new Prop(f, RealmFieldType.OBJECT, true, false, c, null);
        }
        if (List.class.isAssignableFrom(c)) {
            Type g = f.getGenericType();
            if (g instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) g).getActualTypeArguments();
                if (args.length == 1 && args[0] instanceof Class) {
                    Class<?> e = (Class<?>) args[0];
                    if (isModel(e)) {
                        return new Prop(f, RealmFieldType.LIST, false, false, e, null);
                    }
                    RealmFieldType et = valueType(e);
                    if (et != null && !e.isPrimitive()) {
                        // @Required is not read for lists of values, so null elements pass,
                        // whereas in Realm it makes the elements of such a list non-null.
                        return new Prop(f, et.listType(), false, false, null, e);
                    }
                }
            }
        }
        // Not a type Realm can store.
        return null;
    }

    /**
     * @return the stored type of a single value of Java class c, or null if it is no value type.
     */
    static RealmFieldType valueType(Class<?> c) {
        // Types that Realm Java 10 also stores, such as ObjectId, Decimal128 and UUID, give null
        // here, so propOf drops fields of those types.
        if (c == String.class) {
            return RealmFieldType.STRING;
        }
        if (c == int.class || c == Integer.class || c == long.class || c == Long.class
                || c == short.class || c == Short.class || c == byte.class || c == Byte.class) {
            return RealmFieldType.INTEGER;
        }
        if (c == boolean.class || c == Boolean.class) {
            return RealmFieldType.BOOLEAN;
        }
        if (c == float.class || c == Float.class) {
            return RealmFieldType.FLOAT;
        }
        if (c == double.class || c == Double.class) {
            return RealmFieldType.DOUBLE;
        }
        if (c == Date.class) {
            return RealmFieldType.DATE;
        }
        if (c == byte[].class) {
            return RealmFieldType.BINARY;
        }
        return null;
    }

    /**
     * Converts a stored value of a single-value type to the Java class c (primitive classes give
     * their boxed value). Returns null when the value cannot be converted.
     */
    static Object toJava(Object v, Class<?> c) {
        if (v == null) {
            return null;
        }
        if (c == String.class) {
            return v instanceof String ? v : null;
        }
        if (c == Date.class) {
            return v instanceof Date ? new Date(((Date) v).getTime()) : null;
        }
        if (c == byte[].class) {
            return v instanceof byte[] ? ((byte[]) v).clone() : null;
        }
        if (c == boolean.class || c == Boolean.class) {
            return v instanceof Boolean ? v : null;
        }
        if (!(v instanceof Number)) {
            return null;
        }
        Number n = (Number) v;
        if (c == int.class || c == Integer.class) {
            return n.intValue();
        }
        if (c == long.class || c == Long.class) {
            return n.longValue();
        }
        if (c == short.class || c == Short.class) {
            return n.shortValue();
        }
        if (c == byte.class || c == Byte.class) {
            return n.byteValue();
        }
        if (c == float.class || c == Float.class) {
            return n.floatValue();
        }
        if (c == double.class || c == Double.class) {
            return n.doubleValue();
        }
        return null;
    }

    /**
     * Converts a Java value to its stored form for a field of type t (integers are stored as Long,
     * dates and byte arrays as copies). Throws when the value does not fit the type.
     */
    static Object toStored(Object v, RealmFieldType t, String fieldName) {
        if (v == null) {
            return null;
        }
        switch (t) {
            case STRING:
                if (v instanceof String) return v;
                break;
            case INTEGER:
                if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    return ((Number) v).longValue();
                }
                break;
            case BOOLEAN:
                if (v instanceof Boolean) return v;
                break;
            case FLOAT:
                if (v instanceof Number) return ((Number) v).floatValue();
                break;
            case DOUBLE:
                if (v instanceof Number) return ((Number) v).doubleValue();
                break;
            case DATE:
                if (v instanceof Date) return new Date(((Date) v).getTime());
                break;
            case BINARY:
                if (v instanceof byte[]) return ((byte[]) v).clone();
                break;
            default:
                break;
        }
        throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Value "
                + v.getClass().getSimpleName() + " does not fit " + t);
    }
}
