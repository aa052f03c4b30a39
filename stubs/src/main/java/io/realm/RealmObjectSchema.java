// Stand-in for io.realm.RealmObjectSchema (Realm Java 10, see Realm.java): the stored schema of
// one class, edited during a migration. Each change applies to the stored rows at once (a new
// field gets its default value in every row, a renamed field keeps the values, transform runs a
// function over every row). As in Realm, adding what exists or changing what is missing throws.
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class RealmObjectSchema {

    /** Work done by transform on each object of the class. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final RealmStore.State state;
    private final String className;

    RealmObjectSchema(RealmStore.State state, String className) {
        this.state = state;
        this.className = className;
    }

    private RealmStore.Table readTable() {
        RealmStore.Table t = state.tables.get(className);
        if (t == null) {
            throw new IllegalStateException("The class " + className + " has been removed from the schema.");
        }
        return t;
    }

    private RealmStore.Table table() {
        readTable();
        return state.writable(className);
    }

    private RealmStore.FieldDef field(String fieldName) {
        RealmStore.FieldDef f = readTable().fields.get(fieldName);
        if (f == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return f;
    }

    private void checkNewField(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (readTable().fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
    }

    /** Adds the field to the schema and its default value to every row. */
    private void add(RealmStore.FieldDef def) {
        RealmStore.Table t = table();
        t.fields.put(def.name, def);
        for (Map.Entry<Object, Map<String, Object>> e : t.rows.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>(e.getValue());
            row.put(def.name, RealmStore.defaultValue(def));
            e.setValue(row);
        }
    }

    public String getClassName() {
        return className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        checkNewField(fieldName);
        RealmFieldType type = ModelInfo.valueType(fieldType);
        if (type == null) {
            throw new IllegalArgumentException("Realm doesn't support this field type: " + fieldName + "(" + fieldType + ")");
        }
        boolean nullable = !fieldType.isPrimitive();
        boolean indexed = false;
        boolean primaryKey = false;
        if (attributes != null) {
            for (FieldAttribute a : attributes) {
                if (a == FieldAttribute.REQUIRED) {
                    nullable = false;
                } else if (a == FieldAttribute.INDEXED) {
                    indexed = true;
                } else if (a == FieldAttribute.PRIMARY_KEY) {
                    primaryKey = true;
                    indexed = true;
                }
            }
        }
        if (primaryKey) {
            if (type != RealmFieldType.STRING && type != RealmFieldType.INTEGER) {
                throw new IllegalArgumentException("Field '" + fieldName + "' of type " + type + " cannot be a primary key.");
            }
            if (readTable().primaryKey != null) {
                throw new IllegalStateException("A primary key is already defined in '" + className + "'");
            }
        }
        add(new RealmStore.FieldDef(fieldName, type, nullable, indexed, null));
        if (primaryKey) {
            RealmStore.Table t = table();
            t.primaryKey = fieldName;
            t.rekey();
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        checkNewField(fieldName);
        add(new RealmStore.FieldDef(fieldName, RealmFieldType.OBJECT, true, false, objectSchema.getClassName()));
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        checkNewField(fieldName);
        add(new RealmStore.FieldDef(fieldName, RealmFieldType.LIST, false, false, objectSchema.getClassName()));
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        checkNewField(fieldName);
        RealmFieldType element = ModelInfo.valueType(primitiveType);
        if (element == null) {
            throw new IllegalArgumentException("Realm doesn't support primitive lists of this type: " + primitiveType);
        }
        add(new RealmStore.FieldDef(fieldName, element.listType(), !primitiveType.isPrimitive(), false, null));
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        field(fieldName);
        RealmStore.Table t = table();
        t.fields.remove(fieldName);
        for (Map.Entry<Object, Map<String, Object>> e : t.rows.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>(e.getValue());
            row.remove(fieldName);
            e.setValue(row);
        }
        if (fieldName.equals(t.primaryKey)) {
            t.primaryKey = null;
            t.rekey();
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        field(currentFieldName);
        checkNewField(newFieldName);
        RealmStore.Table t = table();
        List<RealmStore.FieldDef> defs = new ArrayList<>(t.fields.values());
        t.fields.clear();
        for (RealmStore.FieldDef d : defs) {
            RealmStore.FieldDef n = d.name.equals(currentFieldName) ? d.renamed(newFieldName) : d;
            t.fields.put(n.name, n);
        }
        for (Map.Entry<Object, Map<String, Object>> e : t.rows.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (Map.Entry<String, Object> v : e.getValue().entrySet()) {
                row.put(v.getKey().equals(currentFieldName) ? newFieldName : v.getKey(), v.getValue());
            }
            e.setValue(row);
        }
        if (currentFieldName.equals(t.primaryKey)) {
            t.primaryKey = newFieldName;
        }
        return this;
    }

    public boolean hasField(String fieldName) {
        return readTable().fields.containsKey(fieldName);
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(readTable().fields.keySet());
    }

    public RealmFieldType getFieldType(String fieldName) {
        return field(fieldName).type;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        if (field(fieldName).indexed) {
            throw new IllegalStateException(fieldName + " already has an index.");
        }
        table().fields.get(fieldName).indexed = true;
        return this;
    }

    public boolean hasIndex(String fieldName) {
        return field(fieldName).indexed;
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        if (!field(fieldName).indexed) {
            throw new IllegalStateException("Field is not indexed: " + fieldName);
        }
        table().fields.get(fieldName).indexed = false;
        return this;
    }

    /** Making a field required turns its stored nulls into the type's default value. */
    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        RealmStore.FieldDef f = field(fieldName);
        // Asking for the state a field already has returns quietly here, whereas Realm throws
        // IllegalStateException ("Field is already required" or "Field is already nullable").
        if (f.nullable == nullable) {
            return this;
        }
        RealmStore.Table t = table();
        RealmStore.FieldDef def = t.fields.get(fieldName);
        // Object and list fields just get the flag changed here, while Realm refuses with
        // IllegalArgumentException to change the required state of object references and lists.
        def.nullable = nullable;
        if (!nullable && def.type != RealmFieldType.OBJECT && def.type != RealmFieldType.LIST) {
            for (Map.Entry<Object, Map<String, Object>> e : t.rows.entrySet()) {
                Object v = e.getValue().get(fieldName);
                if (v == null) {
                    Map<String, Object> row = new LinkedHashMap<>(e.getValue());
                    row.put(fieldName, RealmStore.defaultValue(def));
                    e.setValue(row);
                } else if (v instanceof List && ((List<?>) v).contains(null)) {
                    Map<String, Object> row = new LinkedHashMap<>(e.getValue());
                    List<Object> values = new ArrayList<>((List<?>) v);
                    values.replaceAll(x -> x == null ? RealmStore.requiredDefault(def.type.elementType()) : x);
                    row.put(fieldName, values);
                    e.setValue(row);
                }
            }
        }
        return this;
    }

    public boolean isNullable(String fieldName) {
        return field(fieldName).nullable;
    }

    /** Runs the function on every object of the class. */
    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            for (Object key : new ArrayList<>(readTable().rows.keySet())) {
                function.apply(new DynamicRealmObject(state, className, key));
            }
        }
        return this;
    }
}
