// Stand-in for io.realm.RealmFieldType (Realm Java 10): the stored type of a field.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING,
    BINARY,
    DATE,
    FLOAT,
    DOUBLE,
    OBJECT,
    LIST,
    INTEGER_LIST,
    BOOLEAN_LIST,
    STRING_LIST,
    BINARY_LIST,
    DATE_LIST,
    FLOAT_LIST,
    DOUBLE_LIST;

    /**
     * @return the element type of a list of values, or null for any other type.
     */
    RealmFieldType elementType() {
        switch (this) {
            case INTEGER_LIST: return INTEGER;
            case BOOLEAN_LIST: return BOOLEAN;
            case STRING_LIST: return STRING;
            case BINARY_LIST: return BINARY;
            case DATE_LIST: return DATE;
            case FLOAT_LIST: return FLOAT;
            case DOUBLE_LIST: return DOUBLE;
            default: return null;
        }
    }

    /**
     * @return the list type whose elements have this type, or null when there is none.
     */
    RealmFieldType listType() {
        switch (this) {
            case INTEGER: return INTEGER_LIST;
            case BOOLEAN: return BOOLEAN_LIST;
            case STRING: return STRING_LIST;
            case BINARY: return BINARY_LIST;
            case DATE: return DATE_LIST;
            case FLOAT: return FLOAT_LIST;
            case DOUBLE: return DOUBLE_LIST;
            default: return null;
        }
    }
}
