// Stand-in for io.realm.DynamicRealmObject (Realm Java 10, see Realm.java): one stored object
// addressed by field names, as RealmObjectSchema.transform hands it to a migration. Reads and
// writes go straight to the stored row.
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class DynamicRealmObject {

    private final RealmStore.State state;
    private final String className;
    private Object key;

    DynamicRealmObject(RealmStore.State state, String className, Object key) {
        this.state = state;
        this.className = className;
        this.key = key;
    }

    private RealmStore.Table table() {
        RealmStore.Table t = state.tables.get(className);
        if (t == null) {
            throw new IllegalStateException("The class " + className + " has been removed from the schema.");
        }
        return t;
    }

    private Map<String, Object> row() {
        Map<String, Object> row = table().rows.get(key);
        if (row == null) {
            throw new IllegalStateException("The object has been deleted.");
        }
        return row;
    }

    private RealmStore.FieldDef field(String fieldName, RealmFieldType expected) {
        RealmStore.FieldDef f = table().fields.get(fieldName);
        if (f == null) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        if (expected != null && f.type != expected) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is of type " + f.type + ", not " + expected + ".");
        }
        return f;
    }

    private Object value(String fieldName, RealmFieldType expected) {
        field(fieldName, expected);
        return row().get(fieldName);
    }

    private void put(String fieldName, Object stored) {
        RealmStore.FieldDef f = field(fieldName, null);
        if (stored == null && !f.nullable) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not nullable.");
        }
        RealmStore.Table t = state.writable(className);
        Map<String, Object> row = new LinkedHashMap<>(row());
        row.put(fieldName, stored);
        if (fieldName.equals(t.primaryKey)) {
            if (!java.util.Objects.equals(stored, key) && t.rows.containsKey(stored)) {
                throw new IllegalArgumentException("Primary key value already exists: " + stored);
            }
            t.rows.remove(key);
            key = stored;
        }
        t.rows.put(key, row);
    }

    public String getType() {
        return className;
    }

    public boolean hasField(String fieldName) {
        return table().fields.containsKey(fieldName);
    }

    public RealmFieldType getFieldType(String fieldName) {
        return field(fieldName, null).type;
    }

    public boolean isNull(String fieldName) {
        field(fieldName, null);
        return row().get(fieldName) == null;
    }

    @Nullable
    public String getString(String fieldName) {
        return (String) value(fieldName, RealmFieldType.STRING);
    }

    /** A null value reads as 0; test isNull first for nullable fields. */
    public long getLong(String fieldName) {
        Object v = value(fieldName, RealmFieldType.INTEGER);
        return v == null ? 0L : ((Number) v).longValue();
    }

    public int getInt(String fieldName) {
        return (int) getLong(fieldName);
    }

    public boolean getBoolean(String fieldName) {
        Object v = value(fieldName, RealmFieldType.BOOLEAN);
        return v != null && (Boolean) v;
    }

    public float getFloat(String fieldName) {
        Object v = value(fieldName, RealmFieldType.FLOAT);
        return v == null ? 0f : ((Number) v).floatValue();
    }

    public double getDouble(String fieldName) {
        Object v = value(fieldName, RealmFieldType.DOUBLE);
        return v == null ? 0d : ((Number) v).doubleValue();
    }

    @Nullable
    public Date getDate(String fieldName) {
        Object v = value(fieldName, RealmFieldType.DATE);
        return v == null ? null : new Date(((Date) v).getTime());
    }

    /** Sets a value; a String given for a field of another value type is parsed. */
    public void set(String fieldName, @Nullable Object value) {
        RealmStore.FieldDef f = field(fieldName, null);
        if (value == null) {
            setNull(fieldName);
            return;
        }
        if (value instanceof String && f.type != RealmFieldType.STRING) {
            String s = ((String) value).trim();
            switch (f.type) {
                case INTEGER: value = Long.parseLong(s); break;
                case FLOAT: value = Float.parseFloat(s); break;
                case DOUBLE: value = Double.parseDouble(s); break;
                case BOOLEAN: value = Boolean.parseBoolean(s); break;
                default: break;
            }
        }
        if (f.type == RealmFieldType.OBJECT) {
            // Only the linked class name is checked here, whereas Realm Java also throws
            // IllegalArgumentException for an object that belongs to another Realm instance.
            if (!(value instanceof DynamicRealmObject) || !((DynamicRealmObject) value).className.equals(f.linkedClass)) {
                throw new IllegalArgumentException("Field '" + fieldName + "' links to " + f.linkedClass + ".");
            }
            put(fieldName, ((DynamicRealmObject) value).key);
            return;
        }
        RealmFieldType element = f.type.elementType();
        if (element != null && value instanceof List) {
            List<Object> values = new ArrayList<>();
            for (Object e : (List<?>) value) {
                values.add(ModelInfo.toStored(e, element, fieldName));
            }
            put(fieldName, values);
            return;
        }
        // A list of links cannot be set in this stub, whereas Realm Java's set accepts a RealmList
        // of DynamicRealmObject for such a field.
        if (f.type == RealmFieldType.LIST) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is a list of objects.");
        }
        put(fieldName, ModelInfo.toStored(value, f.type, fieldName));
    }

    public void setNull(String fieldName) {
        RealmStore.FieldDef f = field(fieldName, null);
        put(fieldName, f.type == RealmFieldType.LIST || f.type.elementType() != null ? new ArrayList<>() : null);
    }

    public void setString(String fieldName, @Nullable String value) {
        field(fieldName, RealmFieldType.STRING);
        put(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        field(fieldName, RealmFieldType.INTEGER);
        put(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        setLong(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        field(fieldName, RealmFieldType.BOOLEAN);
        put(fieldName, value);
    }

    public void setFloat(String fieldName, float value) {
        field(fieldName, RealmFieldType.FLOAT);
        put(fieldName, value);
    }

    public void setDouble(String fieldName, double value) {
        field(fieldName, RealmFieldType.DOUBLE);
        put(fieldName, value);
    }

    public void setDate(String fieldName, @Nullable Date value) {
        field(fieldName, RealmFieldType.DATE);
        put(fieldName, value == null ? null : new Date(value.getTime()));
    }
}
