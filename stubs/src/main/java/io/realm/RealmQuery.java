// Stand-in for io.realm.RealmQuery (Realm Java 10, see Realm.java): a query over the rows of one
// model class, built by field name. Every builder method changes this query and returns it.
// Terms are AND-ed; or() joins the next term or group with OR (AND binds tighter, as in Realm's
// query language); not() negates the next term or group; beginGroup()/endGroup() nest, and an
// empty group adds no constraint. Case.INSENSITIVE compares lower-cased text.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Evaluates the query in plain Java, whereas Realm passes it to its native core engine. Each
 * builder call turns a term into a predicate over a stored row map and adds it to the innermost
 * open group, as a list of OR-ed AND-chains. run() tests every row of the class, or only the base
 * keys, against the root group. It then applies the sort, distinct and limit steps in the order
 * they were called.
 */
public class RealmQuery<E> {

    private interface Node {
        boolean test(Map<String, Object> row);
    }

    private static final Node TRUE = row -> true;
    private static final Node FALSE = row -> false;

    /** One group: OR of AND-chains. */
    private static final class Group {
        final boolean negated;
        final List<List<Node>> chains = new ArrayList<>();
        boolean orPending;

        Group(boolean negated) {
            this.negated = negated;
            chains.add(new ArrayList<>());
        }

        void add(Node node) {
            if (orPending) {
                chains.add(new ArrayList<>());
                orPending = false;
            }
            chains.get(chains.size() - 1).add(node);
        }

        boolean lastChainEmpty() {
            return chains.get(chains.size() - 1).isEmpty();
        }

        /** @return the group's condition, or null when it holds no term. */
        Node build() {
            final List<List<Node>> used = new ArrayList<>();
            for (List<Node> chain : chains) {
                if (!chain.isEmpty()) {
                    used.add(new ArrayList<>(chain));
                }
            }
            if (used.isEmpty()) {
                return null;
            }
            return row -> {
                for (List<Node> chain : used) {
                    boolean all = true;
                    for (Node n : chain) {
                        if (!n.test(row)) {
                            all = false;
                            break;
                        }
                    }
                    if (all) {
                        return true;
                    }
                }
                return false;
            };
        }
    }

    private final Realm realm;
    private final ModelInfo info;
    @Nullable
    private final List<Object> baseKeys;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean pendingNot;
    /** Sort, distinct and limit steps, applied in the order they were called. */
    private final List<Object[]> descriptors = new ArrayList<>();

    RealmQuery(Realm realm, ModelInfo info, @Nullable List<Object> baseKeys) {
        this.realm = realm;
        this.info = info;
        this.baseKeys = baseKeys;
        groups.push(new Group(false));
    }

    // region structure

    private RealmQuery<E> add(Node node) {
        if (pendingNot) {
            final Node inner = node;
            node = row -> !inner.test(row);
            pendingNot = false;
        }
        groups.peek().add(node);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(pendingNot));
        pendingNot = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() <= 1) {
            throw new IllegalStateException("endGroup() has no matching beginGroup()");
        }
        Group g = groups.pop();
        Node node = g.build();
        if (node == null) {
            // An empty group adds no constraint.
            node = TRUE;
        } else if (g.negated) {
            final Node inner = node;
            node = row -> !inner.test(row);
        }
        groups.peek().add(node);
        return this;
    }

    public RealmQuery<E> or() {
        Group g = groups.peek();
        if (!g.lastChainEmpty()) {
            g.orPending = true;
        }
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        pendingNot = true;
        return this;
    }

    // endregion

    // region fields and values

    private ModelInfo.Prop field(String name) {
        ModelInfo.Prop p = name == null ? null : info.prop(name);
        if (p == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                    + info.className + "'.");
        }
        return p;
    }

    private static RealmFieldType valueTypeOf(ModelInfo.Prop p) {
        RealmFieldType e = p.type.elementType();
        return e != null ? e : p.type;
    }

    private static void checkValue(ModelInfo.Prop p, Object v) {
        RealmFieldType t = valueTypeOf(p);
        if (t == RealmFieldType.OBJECT || t == RealmFieldType.LIST) {
            throw new IllegalArgumentException("Invalid query: field '" + p.name + "' links to objects and cannot be compared with a value.");
        }
        if (v == null) {
            return;
        }
        boolean ok;
        switch (t) {
            case STRING: ok = v instanceof String; break;
            case BOOLEAN: ok = v instanceof Boolean; break;
            case DATE: ok = v instanceof Date; break;
            case BINARY: ok = v instanceof byte[]; break;
            default: ok = v instanceof Number; break;
        }
        if (!ok) {
            throw new IllegalArgumentException("Field '" + p.name + "': type mismatch. Was " + t + ", got "
                    + v.getClass().getSimpleName() + ".");
        }
    }

    /** Tests the stored value; for a list of values, any element. */
    private static boolean any(ModelInfo.Prop p, Map<String, Object> row, Predicate<Object> test) {
        Object v = row.get(p.name);
        if (p.type.elementType() != null) {
            if (v instanceof List) {
                for (Object e : (List<?>) v) {
                    if (test.test(e)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return test.test(v);
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static boolean integral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    static boolean same(Object stored, Object value, Case casing) {
        if (stored == null || value == null) {
            return stored == value;
        }
        if (stored instanceof String && value instanceof String) {
            return casing == Case.INSENSITIVE ? lower((String) stored).equals(lower((String) value))
                    : stored.equals(value);
        }
        if (stored instanceof Number && value instanceof Number) {
            if (integral(stored) && integral(value)) {
                return ((Number) stored).longValue() == ((Number) value).longValue();
            }
            return Double.compare(((Number) stored).doubleValue(), ((Number) value).doubleValue()) == 0;
        }
        if (stored instanceof Date && value instanceof Date) {
            return ((Date) stored).getTime() == ((Date) value).getTime();
        }
        if (stored instanceof byte[] && value instanceof byte[]) {
            return Arrays.equals((byte[]) stored, (byte[]) value);
        }
        return stored.equals(value);
    }

    /** Orders two non-null values of the same stored type. */
    static int order(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (integral(a) && integral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }
        if (a instanceof String && b instanceof String) {
            int c = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        return 0;
    }

    // endregion

    // region equality and membership

    private RealmQuery<E> equal(String fieldName, final Object value, final Case casing, boolean negate) {
        final ModelInfo.Prop p = field(fieldName);
        checkValue(p, value);
        Node node = row -> any(p, row, v -> same(v, value, casing));
        if (negate) {
            final Node inner = node;
            node = row -> !inner.test(row);
        }
        return add(node);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable String value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable String value, Case casing) {
        return equal(fieldName, value, casing, false);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable Byte value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable byte[] value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable Short value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable Integer value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable Long value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable Double value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable Float value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable Boolean value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> equalTo(String fieldName, @Nullable Date value) {
        return equal(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, @Nullable String value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, @Nullable String value, Case casing) {
        return equal(fieldName, value, casing, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, @Nullable Byte value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, @Nullable Short value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, @Nullable Integer value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, @Nullable Long value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, @Nullable Double value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, @Nullable Float value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, @Nullable Boolean value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, @Nullable Date value) {
        return equal(fieldName, value, Case.SENSITIVE, true);
    }

    private RealmQuery<E> in(String fieldName, @Nullable Object[] values, final Case casing) {
        final ModelInfo.Prop p = field(fieldName);
        if (values == null || values.length == 0) {
            // Nothing is a member of an empty set.
            return add(FALSE);
        }
        for (Object v : values) {
            checkValue(p, v);
        }
        final Object[] set = values.clone();
        return add(row -> any(p, row, v -> {
            for (Object candidate : set) {
                if (same(v, candidate, casing)) {
                    return true;
                }
            }
            return false;
        }));
    }

    public RealmQuery<E> in(String fieldName, @Nullable String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, @Nullable String[] values, Case casing) {
        return in(fieldName, (Object[]) values, casing);
    }

    public RealmQuery<E> in(String fieldName, @Nullable Byte[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, @Nullable Short[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, @Nullable Integer[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, @Nullable Long[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, @Nullable Double[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, @Nullable Float[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, @Nullable Boolean[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, @Nullable Date[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    // endregion

    // region ordering comparisons

    private RealmQuery<E> compare(String fieldName, final Object value, final Predicate<Integer> accept) {
        final ModelInfo.Prop p = field(fieldName);
        RealmFieldType t = valueTypeOf(p);
        if (t != RealmFieldType.INTEGER && t != RealmFieldType.FLOAT && t != RealmFieldType.DOUBLE
                && t != RealmFieldType.DATE) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of type " + t + " cannot be compared by order.");
        }
        checkValue(p, value);
        return add(row -> any(p, row, v -> v != null && value != null && accept.test(order(v, value))));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, float value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, float value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    private RealmQuery<E> range(String fieldName, Object from, Object to) {
        beginGroup();
        compare(fieldName, from, c -> c >= 0);
        compare(fieldName, to, c -> c <= 0);
        return endGroup();
    }

    public RealmQuery<E> between(String fieldName, int from, int to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, double from, double to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, float from, float to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return range(fieldName, from, to);
    }

    // endregion

    // region text

    private RealmQuery<E> text(String fieldName, final String value, final Case casing, final int kind) {
        final ModelInfo.Prop p = field(fieldName);
        if (valueTypeOf(p) != RealmFieldType.STRING) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String field.");
        }
        if (value == null) {
            return add(FALSE);
        }
        final boolean insensitive = casing == Case.INSENSITIVE;
        final String needle = insensitive ? lower(value) : value;
        final Pattern pattern = kind == 3 ? likePattern(value, insensitive) : null;
        return add(row -> any(p, row, v -> {
            if (!(v instanceof String)) {
                return false;
            }
            String s = insensitive ? lower((String) v) : (String) v;
            switch (kind) {
                case 0: return s.contains(needle);
                case 1: return s.startsWith(needle);
                case 2: return s.endsWith(needle);
                default: return pattern.matcher((String) v).matches();
            }
        }));
    }

    /** '*' matches any text, '?' one character. */
    private static Pattern likePattern(String value, boolean insensitive) {
        StringBuilder re = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '*' || c == '?') {
                if (literal.length() > 0) {
                    re.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                re.append(c == '*' ? ".*" : ".");
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            re.append(Pattern.quote(literal.toString()));
        }
        return Pattern.compile(re.toString(), Pattern.DOTALL
                | (insensitive ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, 0);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, 0);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, 1);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, 1);
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, 2);
    }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, 2);
    }

    public RealmQuery<E> like(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, 3);
    }

    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, 3);
    }

    // endregion

    // region null and empty

    public RealmQuery<E> isNull(String fieldName) {
        final ModelInfo.Prop p = field(fieldName);
        final boolean list = p.type == RealmFieldType.LIST || p.type.elementType() != null;
        return add(row -> !list && row.get(p.name) == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        final ModelInfo.Prop p = field(fieldName);
        final boolean list = p.type == RealmFieldType.LIST || p.type.elementType() != null;
        return add(row -> list || row.get(p.name) != null);
    }

    private Node emptyTest(String fieldName) {
        final ModelInfo.Prop p = field(fieldName);
        boolean list = p.type == RealmFieldType.LIST || p.type.elementType() != null;
        if (!list && p.type != RealmFieldType.STRING && p.type != RealmFieldType.BINARY) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type " + p.type
                    + " is not supported by isEmpty()/isNotEmpty().");
        }
        return row -> {
            Object v = row.get(p.name);
            if (v instanceof String) {
                return ((String) v).isEmpty();
            }
            if (v instanceof byte[]) {
                return ((byte[]) v).length == 0;
            }
            if (v instanceof List) {
                return ((List<?>) v).isEmpty();
            }
            return false;
        };
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return add(emptyTest(fieldName));
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        final Node empty = emptyTest(fieldName);
        return add(row -> !empty.test(row));
    }

    // endregion

    // region sort, distinct, limit

    private void checkSortable(String fieldName) {
        ModelInfo.Prop p = field(fieldName);
        if (p.type == RealmFieldType.OBJECT || p.type == RealmFieldType.LIST || p.type.elementType() != null
                || p.type == RealmFieldType.BINARY) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of type " + p.type + " cannot be sorted.");
        }
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length == 0
                || fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (String f : fieldNames) {
            checkSortable(f);
        }
        descriptors.add(new Object[]{"sort", fieldNames.clone(), sortOrders.clone()});
        return this;
    }

    public RealmQuery<E> distinct(String fieldName, String... remainingFieldNames) {
        List<String> names = new ArrayList<>();
        names.add(fieldName);
        Collections.addAll(names, remainingFieldNames);
        for (String f : names) {
            checkSortable(f);
        }
        descriptors.add(new Object[]{"distinct", names.toArray(new String[0])});
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        descriptors.add(new Object[]{"limit", limit});
        return this;
    }

    private static Comparator<Object[]> comparator(String[] fields, Sort[] orders) {
        return (a, b) -> {
            for (int i = 0; i < fields.length; i++) {
                Object x = ((Map<?, ?>) a[1]).get(fields[i]);
                Object y = ((Map<?, ?>) b[1]).get(fields[i]);
                int c;
                if (x == null || y == null) {
                    // Nulls come first in ascending order.
                    c = x == y ? 0 : (x == null ? -1 : 1);
                } else {
                    c = order(x, y);
                }
                if (c != 0) {
                    return orders[i] == Sort.DESCENDING ? -c : c;
                }
            }
            return 0;
        };
    }

    private static Object distinctValue(Object v) {
        return v instanceof Date ? (Object) ((Date) v).getTime() : v;
    }

    // endregion

    // region running

    /** @return the matching rows as {key, row} in result order. */
    @SuppressWarnings("unchecked")
    private List<Object[]> run(RealmStore.State state) {
        realm.checkOpen();
        if (groups.size() != 1) {
            throw new IllegalStateException("The query has a beginGroup() without a matching endGroup().");
        }
        Node root = groups.peek().build();
        List<Object[]> out = new ArrayList<>();
        RealmStore.Table t = state.tables.get(info.className);
        if (t == null) {
            return out;
        }
        Iterable<Object> keys = baseKeys != null ? baseKeys : new ArrayList<>(t.rows.keySet());
        for (Object key : keys) {
            Map<String, Object> row = t.rows.get(key);
            if (row != null && (root == null || root.test(row))) {
                out.add(new Object[]{key, row});
            }
        }
        for (Object[] d : descriptors) {
            switch ((String) d[0]) {
                case "sort":
                    out.sort(comparator((String[]) d[1], (Sort[]) d[2]));
                    break;
                case "distinct": {
                    Set<List<Object>> seen = new HashSet<>();
                    List<Object[]> kept = new ArrayList<>();
                    for (Object[] r : out) {
                        List<Object> values = new ArrayList<>();
                        for (String f : (String[]) d[1]) {
                            values.add(distinctValue(((Map<String, Object>) r[1]).get(f)));
                        }
                        if (seen.add(values)) {
                            kept.add(r);
                        }
                    }
                    out = kept;
                    break;
                }
                default: {
                    long limit = (Long) d[1];
                    if (out.size() > limit) {
                        out = new ArrayList<>(out.subList(0, (int) limit));
                    }
                    break;
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // Runs the whole query at once and builds every matching object before returning, whereas
        // Realm's findAll gives results whose objects are loaded only when accessed.
        RealmStore.State state = realm.readState();
        List<Object[]> rows = run(state);
        RealmStore.Reading reading = new RealmStore.Reading(state, realm);
        List<Object> keys = new ArrayList<>();
        List<E> items = new ArrayList<>();
        for (Object[] r : rows) {
            keys.add(r[0]);
            items.add((E) realm.store.materialize(info, r[0], (Map<String, Object>) r[1], reading));
        }
        return new RealmResults<>(realm, info, keys, items);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public E findFirst() {
        RealmStore.State state = realm.readState();
        List<Object[]> rows = run(state);
        if (rows.isEmpty()) {
            return null;
        }
        Object[] r = rows.get(0);
        return (E) realm.store.materialize(info, r[0], (Map<String, Object>) r[1],
                new RealmStore.Reading(state, realm));
    }

    public long count() {
        return run(realm.readState()).size();
    }

    private List<Object> values(String fieldName, boolean numeric) {
        ModelInfo.Prop p = field(fieldName);
        RealmFieldType t = p.type;
        boolean ok = numeric ? (t == RealmFieldType.INTEGER || t == RealmFieldType.FLOAT || t == RealmFieldType.DOUBLE)
                : t == RealmFieldType.DATE;
        if (!ok) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of type " + t + " is not supported here.");
        }
        List<Object> out = new ArrayList<>();
        for (Object[] r : run(realm.readState())) {
            Object v = ((Map<?, ?>) r[1]).get(fieldName);
            if (v != null) {
                out.add(v);
            }
        }
        return out;
    }

    private Number extreme(String fieldName, boolean max) {
        Object best = null;
        for (Object v : values(fieldName, true)) {
            if (best == null || (max ? order(v, best) > 0 : order(v, best) < 0)) {
                best = v;
            }
        }
        return (Number) best;
    }

    @Nullable
    public Number max(String fieldName) {
        return extreme(fieldName, true);
    }

    @Nullable
    public Number min(String fieldName) {
        return extreme(fieldName, false);
    }

    public Number sum(String fieldName) {
        boolean integer = field(fieldName).type == RealmFieldType.INTEGER;
        long l = 0;
        double d = 0;
        for (Object v : values(fieldName, true)) {
            l += ((Number) v).longValue();
            d += ((Number) v).doubleValue();
        }
        return integer ? (Number) l : (Number) d;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    // endregion
}
