/*
 * Turns a BaseQuery description into a Realm query over one model class, runs it and returns the
 * matching objects. getQueryResults drives the path: convert starts from realm.where, adds an
 * optional collection filter and the where conditions, queryOrderedResult applies any field
 * ordering and calls findAll, and the list is then cut by the query's skip and take counts. Where
 * conditions are OR-ed branches of AND-ed ConditionInfo terms, with an optional global condition
 * repeated inside every branch, and appendCondition maps each term's type string to one builder
 * method. Each builder takes the query built so far and returns it with its terms appended, or
 * unchanged when the term does not apply. getQueryCount reuses the same path and returns only the
 * size.
 */
package com.garnetec.core.dal;

import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.ConditionInfo;
import com.garnetec.core.queries.ConditionValue;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.DataBaseItemsUtils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds no state; every method is static and works only on the Realm and query objects passed in.
 */
public class QueryRealmExecutor {
    /**
     * Literal text looked for by appendContainsAnyOrNullOrEmptyCondition, so a field whose text
     * contains "[]" counts there as empty.
     */
    private static final String STRING_EMPTY_ARRAY = "[]";
    /**
     * Literal text looked for by the same method, so a field whose text contains "null" counts
     * there as null.
     */
    private static final String STRING_NULL_VALUE = "null";

    /**
     * Counts the matches in one collection; a null query counts every object of the class in that
     * collection.
     */
    public static <T extends RealmObject> int getQueryCount(
            @Nonnull Class<T> realmClass,
            @Nonnull String collectionName,
            @Nullable BaseQuery query,
            @Nonnull Realm realm) {

        // A present query that is not flagged as a count is swapped for its count() form, while a
        // null or already flagged query passes through as is. getQueryResults pages only while
        // getIsCount is null or false, which is what lets a count query skip the skip/take cut.
        BaseQuery countQuery =
                query != null && (query.getIsCount() == null || !query.getIsCount())
                        ? query.count()
                        : query;
        // The count is the size of the returned list, so it equals the number of matches after
        // whatever paging still applies.
        return getQueryResults(realmClass, collectionName, countQuery, realm).size();
    }

    /**
     * The returned list is the RealmResults itself when there is no query, the count flag is set
     * or nothing matched; otherwise it is a subList view over them or a new empty LinkedList. Its
     * type therefore depends on the case.
     */
    @Nonnull
    public static <T extends RealmObject> List<T> getQueryResults(@Nonnull Class<T> realmClass,
                                                                  @Nullable String collectionName,
                                                                  @Nullable BaseQuery query,
                                                                  @Nonnull Realm realm) {

        // The query is passed both here, where its where conditions are read, and below, where its
        // ordering is read.
        RealmQuery<T> realmQuery = convert(realmClass, collectionName, query, realm);
        // Sorting happens in Realm before paging, so skip and take count positions in the ordered
        // sequence.
        RealmResults<T> result = queryOrderedResult(realmQuery, query);

        List<T> pagedResults = result;
        // With no matches the RealmResults are returned unchanged, so the size arithmetic below
        // never runs on an empty list.
        if (query != null && (query.getIsCount() == null || !query.getIsCount())
                && result.size() != 0) {
            // -1 marks that no take limit is set.
            int takeCount = -1;
            // A stored take count is copied as is; zero or a negative value is turned into "take
            // all remaining" below.
            if (query.getTakeCount() != null && query.getTakeCount() != null) {
                takeCount = query.getTakeCount();
            }
            int skipCount = -1;
            // Negative skip counts are ignored, leaving the -1 marker that the next line turns
            // into 0.
            if (query.getSkipCount() != null && query.getSkipCount() >= 0) {
                skipCount = query.getSkipCount();
            }
            skipCount = (skipCount >= 0) ? skipCount : 0;
            // The take count is kept only if it is at least 1 and fits after the skip; otherwise
            // everything after the skip is taken. Example with 10 results and skip 3: take 5 stays
            // 5, while take 20, 0 or unset becomes 7.
            takeCount = (takeCount >= 1 && takeCount <= result.size() - skipCount)
                    ? takeCount
                    : result.size() - skipCount;

            // subList's end index is exclusive, so skip 3 and take 5 give indices 3 to 7. With 10
            // results and skip 12, takeCount becomes 10 - 12 = -2 and skip is not below the size,
            // so an empty LinkedList is returned instead of an out-of-range subList call.
            pagedResults = (skipCount >= result.size() || takeCount < 1)
                    ? new LinkedList<T>()
                    : result.subList(skipCount, skipCount + takeCount);
        }

        return pagedResults;
    }

    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> convert(
            @Nonnull Class<T> realmClass,
            @Nullable String collectionName,
            @Nullable BaseQuery query,
            @Nonnull Realm realm) {

        // Starts from every object of the model class; each later step narrows this.
        RealmQuery<T> result = realm.where(realmClass);

        // Conditions come from the query itself when it is a WhereQuery, or from the parent of an
        // OrderedQuery when that parent is a WhereQuery; any other query, or none, adds no
        // conditions.
        WhereQuery whereQuery =
                (query instanceof WhereQuery)
                        ? ((WhereQuery) query)
                        : (((query instanceof OrderedQuery)
                        && (query.getParent() instanceof WhereQuery))
                        ? ((WhereQuery) query.getParent())
                        : null);

        if (collectionName != null) {
            // The field name "collectionName" is a fixed literal, so this relies on the model
            // class having a field by that name.
            result = result.equalTo("collectionName", collectionName);
            if (whereQuery != null) {
                // The conditions are wrapped in a group after and() so their inner OR terms stay
                // under the collection filter: collection c with conditions A or B becomes c AND
                // (A OR B), not (c AND A) OR B.
                result =
                        addWhereQueryConditions(result.and().beginGroup(), whereQuery).endGroup();
            }
        } else {
            // Without a collection filter the conditions go in at top level; a null whereQuery
            // leaves the query unchanged.
            result = addWhereQueryConditions(result, whereQuery);
        }

        return result;
    }

    /**
     * Runs the query, sorted when the query carries a field order and in Realm's own order
     * otherwise.
     */
    @Nonnull
    private static <T extends RealmObject> RealmResults<T> queryOrderedResult(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable BaseQuery baseQuery) {

        // Only an OrderedQuery supplies ordering; any other query, including null, falls through
        // to an unsorted findAll.
        if (baseQuery instanceof OrderedQuery) {
            LinkedHashMap fieldsOrder = ((OrderedQuery) baseQuery).getFieldsOrder();
            if (fieldsOrder.size() > 0) {
                // keySet and entrySet of a LinkedHashMap walk the same insertion order, so
                // fieldNames[i] and sorts[i] always describe the same field, and earlier keys take
                // sort priority.
                String[] fieldNames = (String[]) fieldsOrder
                        .keySet()
                        .toArray(new String[fieldsOrder.size()]);
                Sort[] sorts = new Sort[fieldNames.length];

                int i = 0;
                for (Object item : fieldsOrder.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    // Only the exact string "asc" sorts ascending; any other value, such as "desc"
                    // or "ASC", sorts descending. Example: {"date":"desc","title":"asc"} sorts by
                    // date descending, then title ascending.
                    sorts[i++] = ((String) entry.getValue()).equals("asc")
                            ? Sort.ASCENDING
                            : Sort.DESCENDING;
                }

                return realmQuery
                        .sort(fieldNames, sorts)
                        .findAll();
            }
        }

        // An empty order map also ends up here.
        return realmQuery.findAll();
    }

    /**
     * Each inner list of getConditions is one branch whose terms are AND-ed, and the branches are
     * OR-ed. Nested $or terms and global conditions come back through this method recursively.
     */
    private static <T extends RealmObject> RealmQuery<T> addWhereQueryConditions(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable WhereQuery whereQuery) {

        if (whereQuery == null) {
            return realmQuery;
        }

        // No conditions means no filter, so the query is returned untouched.
        if (whereQuery.getConditions() == null || whereQuery.getConditions().isEmpty()) {
            return realmQuery;
        }

        RealmQuery<T> result = realmQuery;

        // i counts branches actually written, not list positions, so or() is placed only between
        // written branches and a skipped empty list leaves no dangling or().
        int i = 0;
        for (List<ConditionInfo> andConditions : whereQuery.getConditions()) {
            // The same global condition is read for each branch and copied into every one, which
            // keeps it in force whichever branch matches.
            WhereQuery globalCondition = whereQuery.getGlobalCondition();
            // An empty AND list is skipped only when there is no global condition; with one, the
            // branch still holds the global terms.
            if (globalCondition != null || !andConditions.isEmpty()) {
                if (i != 0) {
                    result = result.or();
                }
                RealmQuery<T> subQuery = result.beginGroup();
                // A global condition with several branches is added through a nested group, giving
                // (g1 OR g2) AND own terms; with a single branch its terms are appended inline.
                // Example: conditions [[a,b],[c]] with global [[g]] become (g AND a AND b) OR (g
                // AND c).
                if (globalCondition != null && !globalCondition.getConditions().isEmpty()) {
                    if (globalCondition.getConditions().size() > 1) {
                        subQuery = addWhereQueryConditions(
                                subQuery.beginGroup(), globalCondition)
                                .endGroup();
                    } else {
                        for (ConditionInfo condition : globalCondition.getConditions().get(0)) {
                            subQuery = appendCondition(subQuery, condition);
                        }
                    }
                }
                for (ConditionInfo condition : andConditions) {
                    subQuery = appendCondition(subQuery, condition);
                }

                // Closes the branch group opened at beginGroup above, so the next or() joins whole
                // branches.
                result = subQuery.endGroup();
                i++;
            }
        }

        return result;
    }

    /**
     * Dispatches one term to its builder by its exact type string; a null condition or an unlisted
     * type leaves the query unchanged. The strings "like" and "hashtag" carry no "$" prefix and
     * must be matched as written.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        if (condition == null) {
            return realmQuery;
        }

        RealmQuery<T> result = realmQuery;

        // A switch on a String compares with equals, so type strings are case-sensitive.
        switch (condition.getType()) {
            case "$eq":
                result = appendEqualsCondition(result, condition, true);
                break;
            case "$gte":
                result = appendGreaterThanOrEqualCondition(result, condition);
                break;
            case "$gt":
                result = appendGreaterThanCondition(result, condition);
                break;
            case "$lte":
                result = appendLessThanOrEqualCondition(result, condition);
                break;
            case "$lt":
                result = appendLessThanCondition(result, condition);
                break;
            case "$between":
                result = appendBetweenCondition(result, condition);
                break;
            case "$in":
                result = appendInCondition(result, condition, true);
                break;
            case "$nin":
                result = appendInCondition(result, condition, false);
                break;
            case "$ne":
                result = appendEqualsCondition(result, condition, false);
                break;
            case "$contains":
                result = appendContainsCondition(result, condition);
                break;
            case "$containsAny":
                result = appendContainsAnyCondition(result, condition);
                break;
            case "$notContainsAny":
                result = appendNotContainsAnyCondition(result, condition);
                break;
            case "like":
                result = appendLikeCondition(result, condition);
                break;
            case "$exists":
                result = appendExistsCondition(result, condition);
                break;
            case "$or":
                result = appendOrCondition(result, condition);
                break;
            case "$containsAnyOrNullOrEmpty":
                result = appendContainsAnyOrNullOrEmptyCondition(result, condition);
                break;
            case "$regex":
                result = appendRegexCondition(result, condition);
                break;
            case "$search":
                result = appendSearchCondition(result, condition);
                break;
            case "hashtag":
                result = appendHashtagCondition(result, condition);
                break;
        }

        return result;
    }

    /**
     * The value must be a WhereQuery; its branches are wrapped in one group, so they join the
     * other terms of the current branch by AND. Example: a followed by $or [[b],[c]] becomes a AND
     * (b OR c).
     */
    private static <T extends RealmObject> RealmQuery<T> appendOrCondition(
            RealmQuery<T> realmQuery,
            ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null) {
            WhereQuery whereQuery = (WhereQuery) condition.getValue();
            // An $or term with no branches adds nothing, so no empty group is opened.
            if (whereQuery.getConditions().isEmpty()) {
                return result;
            }

            result =
                    addWhereQueryConditions(result.beginGroup(), whereQuery).endGroup();
        }

        return result;
    }

    /**
     * The value must be an Object[] with the lower bound at index 0 and the upper at index 1, each
     * the boxed form of the type named by getValueClass.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendBetweenCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null
                && Object[].class.isInstance(condition.getValue())) {
            Object[] value = (Object[]) condition.getValue();
            // Branches are tried in order and the first match wins: a primitive class such as
            // double.class matches only itself, while the Date branch also accepts any supertype
            // of Date. A value class that matches no branch leaves the query unchanged.
            if (condition.getValueClass().isAssignableFrom(double.class)) {
                result = result.between(condition.getField(), (Double) value[0], (Double) value[1]);
            } else if (condition.getValueClass().isAssignableFrom(int.class)) {
                result = result.between(condition.getField(), (Integer) value[0], (Integer) value[1]);
            } else if (condition.getValueClass().isAssignableFrom(Date.class)) {
                result = result.between(condition.getField(), (Date) value[0], (Date) value[1]);
            } else if (condition.getValueClass().isAssignableFrom(float.class)) {
                result = result.between(condition.getField(), (Float) value[0], (Float) value[1]);
            } else if (condition.getValueClass().isAssignableFrom(long.class)) {
                result = result.between(condition.getField(), (Long) value[0], (Long) value[1]);
            }
        }

        return result;
    }

    /**
     * Adds a strict field < value term, with the same type dispatch as between; the value must be
     * the boxed form of the named type.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendLessThanCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null) {
            Object value = condition.getValue();
            if (condition.getValueClass().isAssignableFrom(double.class)) {
                result = result.lessThan(condition.getField(), (Double) value);
            } else if (condition.getValueClass().isAssignableFrom(int.class)) {
                result = result.lessThan(condition.getField(), (Integer) value);
            } else if (condition.getValueClass().isAssignableFrom(Date.class)) {
                result = result.lessThan(condition.getField(), (Date) value);
            } else if (condition.getValueClass().isAssignableFrom(float.class)) {
                result = result.lessThan(condition.getField(), (Float) value);
            } else if (condition.getValueClass().isAssignableFrom(long.class)) {
                result = result.lessThan(condition.getField(), (Long) value);
            }
        }

        return result;
    }

    /**
     * Same dispatch as lessThan, but the bound itself also matches (field <= value).
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendLessThanOrEqualCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null) {
            Object value = condition.getValue();
            if (condition.getValueClass().isAssignableFrom(double.class)) {
                result = result.lessThanOrEqualTo(condition.getField(), (Double) value);
            } else if (condition.getValueClass().isAssignableFrom(int.class)) {
                result = result.lessThanOrEqualTo(condition.getField(), (Integer) value);
            } else if (condition.getValueClass().isAssignableFrom(Date.class)) {
                result = result.lessThanOrEqualTo(condition.getField(), (Date) value);
            } else if (condition.getValueClass().isAssignableFrom(float.class)) {
                result = result.lessThanOrEqualTo(condition.getField(), (Float) value);
            } else if (condition.getValueClass().isAssignableFrom(long.class)) {
                result = result.lessThanOrEqualTo(condition.getField(), (Long) value);
            }
        }

        return result;
    }

    /**
     * Adds a strict field > value term, using the same ordered type dispatch as the other
     * comparisons.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendGreaterThanCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null) {
            Object value = condition.getValue();
            if (condition.getValueClass().isAssignableFrom(double.class)) {
                result = result.greaterThan(condition.getField(), (Double) value);
            } else if (condition.getValueClass().isAssignableFrom(int.class)) {
                result = result.greaterThan(condition.getField(), (Integer) value);
            } else if (condition.getValueClass().isAssignableFrom(Date.class)) {
                result = result.greaterThan(condition.getField(), (Date) value);
            } else if (condition.getValueClass().isAssignableFrom(float.class)) {
                result = result.greaterThan(condition.getField(), (Float) value);
            } else if (condition.getValueClass().isAssignableFrom(long.class)) {
                result = result.greaterThan(condition.getField(), (Long) value);
            }
        }

        return result;
    }

    /**
     * Same dispatch as greaterThan, but the bound itself also matches (field >= value).
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendGreaterThanOrEqualCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null) {
            Object value = condition.getValue();
            if (condition.getValueClass().isAssignableFrom(double.class)) {
                result = result.greaterThanOrEqualTo(condition.getField(), (Double) value);
            } else if (condition.getValueClass().isAssignableFrom(int.class)) {
                result = result.greaterThanOrEqualTo(condition.getField(), (Integer) value);
            } else if (condition.getValueClass().isAssignableFrom(Date.class)) {
                result = result.greaterThanOrEqualTo(condition.getField(), (Date) value);
            } else if (condition.getValueClass().isAssignableFrom(float.class)) {
                result = result.greaterThanOrEqualTo(condition.getField(), (Float) value);
            } else if (condition.getValueClass().isAssignableFrom(long.class)) {
                result = result.greaterThanOrEqualTo(condition.getField(), (Long) value);
            }
        }

        return result;
    }

    /**
     * Serves both $eq and $ne, chosen by the flag, over numbers, dates, strings, Short, boolean
     * and ConditionValue markers.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendEqualsCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition,
            boolean isEqualsConditionType) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null) {
            // For "not equal", not() is applied right before the comparison, so it negates only
            // that term.
            Object value = condition.getValue();
            // The first branch whose class check passes wins, so the value class must name the
            // intended type; Object, for instance, reaches the Date branch before String.
            if (condition.getValueClass().isAssignableFrom(double.class)) {
                result = negateIf(result, !isEqualsConditionType).equalTo(condition.getField(), (Double) value);
            } else if (condition.getValueClass().isAssignableFrom(int.class)) {
                result = negateIf(result, !isEqualsConditionType).equalTo(condition.getField(), (Integer) value);
            } else if (condition.getValueClass().isAssignableFrom(Date.class)) {
                result = negateIf(result, !isEqualsConditionType).equalTo(condition.getField(), (Date) value);
            } else if (condition.getValueClass().isAssignableFrom(float.class)) {
                result = negateIf(result, !isEqualsConditionType).equalTo(condition.getField(), (Float) value);
            } else if (condition.getValueClass().isAssignableFrom(long.class)) {
                result = negateIf(result, !isEqualsConditionType).equalTo(condition.getField(), (Long) value);
            } else if (condition.getValueClass().isAssignableFrom(String.class)) {
                result = negateIf(result, !isEqualsConditionType).equalTo(condition.getField(), (String) value);
            } else if (condition.getValueClass().isAssignableFrom(Short.class)) {
                result = negateIf(result, !isEqualsConditionType).equalTo(condition.getField(), (Short) value);
            } else if (condition.getValueClass().isAssignableFrom(boolean.class)) {
                result = negateIf(result, !isEqualsConditionType).equalTo(condition.getField(), (Boolean) value);
            } else if (condition.getValueClass().isAssignableFrom(ConditionValue.class)) {
                // Only IS_EMPTY is handled; any other ConditionValue leaves the query unchanged.
                switch ((ConditionValue) value) {
                    case IS_EMPTY:
                        // $eq IS_EMPTY matches a field that is empty or equals the marker's string
                        // form; the group keeps this OR from leaking into the surrounding terms.
                        if (isEqualsConditionType) {
                            result = result
                                    .beginGroup()
                                    .isEmpty(condition.getField())
                                    .or()
                                    .equalTo(condition.getField(), ((ConditionValue) value).getStringConditionValue())
                                    .endGroup();
                        } else {
                            // $ne IS_EMPTY: not() negates only the equalTo, and isNotEmpty is
                            // AND-ed after it, so the field must differ from the string form and
                            // also not be empty.
                            result = result
                                    .not()
                                    .equalTo(condition.getField(), ((ConditionValue) value).getStringConditionValue())
                                    .isNotEmpty(condition.getField());
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        return result;
    }

    /**
     * The value must be a Boolean: true requires the field to hold something, false requires it to
     * be empty or null.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendExistsCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null) {
            if ((Boolean) condition.getValue()) {
                try {
                    // When isNotEmpty throws, the query falls back to the null test alone.
                    result = result
                            .isNotEmpty(condition.getField())
                            .isNotNull(condition.getField());
                } catch (Exception ignore) {
                    // field type does not support emptiness checks
                    result = result.isNotNull(condition.getField());
                }
            } else {
                try {
                    // false matches a field that is empty or null, grouped so the OR stays local.
                    RealmQuery<T> subQuery = result.beginGroup();
                    // The return value is discarded and subQuery is used afterwards, which relies
                    // on RealmQuery builder calls changing and returning the same instance.
                    subQuery
                            .isEmpty(condition.getField())
                            .or()
                            .isNull(condition.getField());
                    result = subQuery.endGroup();
                } catch (Exception ignore) {
                    // beginGroup had already opened a group on this same instance before isEmpty
                    // threw, so endGroup closes it before the null test replaces the empty check.
                    result = result
                            .endGroup()
                            .isNull(condition.getField());
                }
            }
        }

        return result;
    }

    /**
     * $in and $nin: the value class must be one of the boxed array types listed; primitive arrays
     * or other element types match no branch and leave the query unchanged.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendInCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition,
            boolean isInConditionType) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null) {
            Object value = condition.getValue();
            if (condition.getValueClass().isAssignableFrom(Double[].class)) {
                result = negateIf(result, !isInConditionType).in(condition.getField(), (Double[]) value);
            } else if (condition.getValueClass().isAssignableFrom(Integer[].class)) {
                result = negateIf(result, !isInConditionType).in(condition.getField(), (Integer[]) value);
            } else if (condition.getValueClass().isAssignableFrom(Date[].class)) {
                result = negateIf(result, !isInConditionType).in(condition.getField(), (Date[]) value);
            } else if (condition.getValueClass().isAssignableFrom(Float[].class)) {
                result = negateIf(result, !isInConditionType).in(condition.getField(), (Float[]) value);
            } else if (condition.getValueClass().isAssignableFrom(Short[].class)) {
                result = negateIf(result, !isInConditionType).in(condition.getField(), (Short[]) value);
            } else if (condition.getValueClass().isAssignableFrom(String[].class)) {
                result = negateIf(result, !isInConditionType).in(condition.getField(), (String[]) value);
            } else if (condition.getValueClass().isAssignableFrom(Boolean[].class)) {
                result = negateIf(result, !isInConditionType).in(condition.getField(), (Boolean[]) value);
            }
        }

        return result;
    }

    /**
     * Prefixes not() only when asked; since not() negates just the next term, callers must add the
     * comparison directly on the returned query.
     */
    private static <T extends RealmObject> RealmQuery<T> negateIf(
            RealmQuery<T> realmQuery,
            boolean negate) {
        return negate ? realmQuery.not() : realmQuery;
    }

    /**
     * Matches a String value anywhere in the normalized field, ignoring case; any other value type
     * adds nothing.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendLikeCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null
                && condition.getValue().getClass().isAssignableFrom(String.class)) {
            result = result
                    .contains(DataBaseItemsUtils.getNormalizedFieldName(condition.getField()),
                            ((String) condition.getValue()).toLowerCase(), Case.INSENSITIVE);
        }

        return result;
    }

    /**
     * Every non-null entry's toString text must appear in the field, case-sensitively, with the
     * terms AND-ed inside one group. Example: ["x","y"] gives (contains x AND contains y); null
     * entries are skipped and an empty list adds nothing.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendContainsCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null
                && condition.getValue() instanceof List) {
            List expectedValues = (List) condition.getValue();
            if (expectedValues.isEmpty()) {
                return result;
            }

            RealmQuery<T> subQuery = result.beginGroup();
            for (Object expected : expectedValues) {
                if (expected != null) {
                    subQuery = subQuery
                            .contains(condition.getField(), expected.toString(), Case.SENSITIVE);
                }
            }
            result = subQuery.endGroup();
        }

        return result;
    }

    /**
     * Like appendContainsCondition, but the entries are OR-ed, so one appearing entry is enough.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendContainsAnyCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null
                && condition.getValue() instanceof List) {
            List expectedValues = (List) condition.getValue();
            if (expectedValues.isEmpty()) {
                return result;
            }

            RealmQuery<T> subQuery = result.beginGroup();
            int operationIndex = 0;
            for (Object expected : expectedValues) {
                if (expected != null) {
                    // operationIndex counts terms written, so or() goes only before the second and
                    // later terms. Example: [null,"a","b"] gives (contains a OR contains b) with
                    // no or() straight after beginGroup.
                    if (operationIndex > 0) {
                        subQuery = subQuery.or();
                    }
                    subQuery = subQuery
                            .contains(condition.getField(), expected.toString(), Case.SENSITIVE);
                    operationIndex++;
                }
            }
            result = subQuery.endGroup();
        }

        return result;
    }

    /**
     * Matches only when none of the non-null entries appears in the field; an empty list adds
     * nothing.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendNotContainsAnyCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null
                && condition.getValue() instanceof List) {
            List expectedValues = (List) condition.getValue();
            if (expectedValues.isEmpty()) {
                return result;
            }

            RealmQuery<T> subQuery = result.beginGroup();
            for (Object expected : expectedValues) {
                if (expected != null) {
                    // The returned query is discarded, relying on the same-instance behaviour
                    // noted in appendExistsCondition; each not() covers only its own contains and
                    // the terms are AND-ed. Example: ["a","b"] gives (NOT contains a AND NOT
                    // contains b).
                    subQuery
                            .not()
                            .contains(condition.getField(), expected.toString(), Case.SENSITIVE);
                }
            }
            result = subQuery.endGroup();
        }

        return result;
    }

    /**
     * Like appendContainsAnyCondition, but a field that is empty, null or holds the literal
     * markers matches as well.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T>
    appendContainsAnyOrNullOrEmptyCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null
                && condition.getValue() instanceof List) {
            List expectedValues = (List) condition.getValue();
            if (expectedValues.isEmpty()) {
                return result;
            }

            RealmQuery<T> subQuery = result.beginGroup();
            int operationIndex = 0;
            for (Object expected : expectedValues) {
                if (expected != null) {
                    if (operationIndex > 0) {
                        subQuery = subQuery.or();
                    }
                    subQuery = subQuery
                            .contains(condition.getField(), expected.toString(), Case.SENSITIVE);
                    operationIndex++;
                }
            }
            // The extra alternatives are OR-ed after the last contains term, inside the group
            // opened above. Example: ["a"] gives (contains a OR empty OR contains "[]" OR null OR
            // contains "null").
            result = subQuery
                    .or()
                    .isEmpty(condition.getField())
                    .or()
                    .contains(condition.getField(), STRING_EMPTY_ARRAY, Case.SENSITIVE)
                    .or()
                    .isNull(condition.getField())
                    .or()
                    .contains(condition.getField(), STRING_NULL_VALUE, Case.SENSITIVE)
                    .endGroup();
        }

        return result;
    }

    /**
     * Free-text search: matches when any non-null value appears, ignoring case, in any of the
     * given fields. It needs a non-empty fields array and a List value.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendSearchCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getFields() != null
                && condition.getFields().length != 0 && condition.getValue() != null
                && condition.getValue() instanceof List) {

            List expectedValues = (List) condition.getValue();
            if (expectedValues.isEmpty()) {
                return result;
            }

            RealmQuery<T> subQuery = result.beginGroup();

            // The counter runs across both loops, so or() also joins terms of different fields.
            // Example: fields [title, body] with values ["x","y"] give four OR-ed terms, title~x,
            // title~y, body~x and body~y.
            int operationIndex = 0;
            for (String field : condition.getFields()) {
                String normalizedFieldName = DataBaseItemsUtils.getNormalizedFieldName(field);

                for (Object expected : expectedValues) {
                    if (expected != null) {
                        if (operationIndex > 0) {
                            subQuery = subQuery.or();
                        }
                        subQuery =
                                subQuery.contains(
                                        normalizedFieldName, expected.toString().toLowerCase(),
                                        Case.INSENSITIVE);
                        operationIndex++;
                    }
                }
            }

            result = subQuery.endGroup();
        }

        return result;
    }

    /**
     * Matches a String tag inside the normalized field, ignoring case, when the tag is followed by
     * one of the listed delimiters or ends the text.
     */
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendHashtagCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        RealmQuery<T> result = realmQuery;

        if (condition != null && condition.getValue() != null
                && condition.getValue().getClass().isAssignableFrom(String.class)) {
            // Only the text after the tag is checked, never the text before it. Example: value
            // "fun" matches "so much fun", "fun!" and "nofun ", but not "funny".
            String value = ((String) condition.getValue()).toLowerCase();
            String normalizedFieldName = DataBaseItemsUtils.getNormalizedFieldName(condition.getField());

            // the tag must be followed by a delimiter or end the text
            result = result
                    .beginGroup()
                    .contains(normalizedFieldName, value + " ", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "\n", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "#", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + ",", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + ".", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + ":", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + ";", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "?", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "!", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "\"", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "'", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "”", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "'", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "`", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "’", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "@", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "+", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "-", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "—", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "=", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "%", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "^", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "&", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "*", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "(", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + ")", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "~", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "\\", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "/", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "<", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + ">", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "{", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "}", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "[", Case.INSENSITIVE)
                    .or()
                    .contains(normalizedFieldName, value + "]", Case.INSENSITIVE)
                    .or()
                    .endsWith(normalizedFieldName, value, Case.INSENSITIVE)
                    .endGroup();
        }

        return result;
    }

    // regex conditions are not applied to local queries
    @Nonnull
    private static <T extends RealmObject> RealmQuery<T> appendRegexCondition(
            @Nonnull RealmQuery<T> realmQuery,
            @Nullable ConditionInfo condition) {

        // The condition argument is not read; the query comes back exactly as given.
        return realmQuery;
    }
}
