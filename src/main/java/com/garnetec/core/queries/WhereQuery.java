package com.garnetec.core.queries;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Filter part of a query. Conditions are kept as OR-ed groups of AND-ed conditions: each builder
 * method adds to the current (last) group and {@link #or()} starts a new one. A global condition
 * applies to every group. The query starts with one empty group, so a query that has only a
 * global condition still yields a group to hold it.
 */
public class WhereQuery extends BaseQuery {
    private final List<List<ConditionInfo>> conditions = new ArrayList<>();
    @Nullable
    private WhereQuery globalCondition;

    public WhereQuery() {
        conditions.add(new ArrayList<ConditionInfo>());
    }

    /**
     * Copies the conditions, global condition, paging, count flag and included fields of the given
     * query; a null query gives an empty one. Later changes to the copy leave the original as is.
     */
    public WhereQuery(@Nullable WhereQuery query) {
        if (query == null) {
            conditions.add(new ArrayList<ConditionInfo>());
            return;
        }
        for (List<ConditionInfo> group : query.conditions) {
            conditions.add(new ArrayList<>(group));
        }
        if (conditions.isEmpty()) {
            conditions.add(new ArrayList<ConditionInfo>());
        }
        globalCondition = query.globalCondition;
        parent = query.parent;
        skipCount = query.skipCount;
        takeCount = query.takeCount;
        isCount = query.isCount;
        includeFields = query.includeFields;
    }

    @Nonnull
    private WhereQuery addCondition(@Nonnull ConditionInfo condition) {
        conditions.get(conditions.size() - 1).add(condition);
        return this;
    }

    @Nonnull
    public WhereQuery equals(@Nonnull String field, int value) {
        return addCondition(new ConditionInfo("$eq", field, value, int.class));
    }

    @Nonnull
    public WhereQuery equals(@Nonnull String field, @Nullable String value) {
        return addCondition(new ConditionInfo("$eq", field, value, String.class));
    }

    @Nonnull
    public WhereQuery equals(@Nonnull String field, boolean value) {
        return addCondition(new ConditionInfo("$eq", field, value, boolean.class));
    }

    @Nonnull
    public WhereQuery equals(@Nonnull String field, @Nonnull ConditionValue value) {
        return addCondition(new ConditionInfo("$eq", field, value, ConditionValue.class));
    }

    @Nonnull
    public WhereQuery notEquals(@Nonnull String field, int value) {
        return addCondition(new ConditionInfo("$ne", field, value, int.class));
    }

    @Nonnull
    public WhereQuery notEquals(@Nonnull String field, @Nullable String value) {
        return addCondition(new ConditionInfo("$ne", field, value, String.class));
    }

    @Nonnull
    public WhereQuery notEquals(@Nonnull String field, boolean value) {
        return addCondition(new ConditionInfo("$ne", field, value, boolean.class));
    }

    @Nonnull
    public WhereQuery greaterThanOrEqual(@Nonnull String field, @Nonnull Date value) {
        return addCondition(new ConditionInfo("$gte", field, value, Date.class));
    }

    @Nonnull
    public WhereQuery lessThanOrEqual(@Nonnull String field, @Nonnull Date value) {
        return addCondition(new ConditionInfo("$lte", field, value, Date.class));
    }

    /**
     * The field's value is one of the given values (String[], Integer[] ...).
     */
    @Nonnull
    public WhereQuery in(@Nonnull String field, @Nonnull Object[] values) {
        return addCondition(new ConditionInfo("$in", field, values, values.getClass()));
    }

    @Nonnull
    public WhereQuery notIn(@Nonnull String field, @Nonnull Object[] values) {
        return addCondition(new ConditionInfo("$nin", field, values, values.getClass()));
    }

    /**
     * The field is set and not empty.
     */
    @Nonnull
    public WhereQuery exists(@Nonnull String field) {
        return addCondition(new ConditionInfo("$exists", field, true, boolean.class));
    }

    @Nonnull
    public WhereQuery notExists(@Nonnull String field) {
        return addCondition(new ConditionInfo("$exists", field, false, boolean.class));
    }

    /**
     * The array field holds every one of the given values.
     */
    @Nonnull
    public WhereQuery contains(@Nonnull String field, @Nonnull Object[] values) {
        return addCondition(new ConditionInfo("$contains", field, Arrays.asList(values), List.class));
    }

    /**
     * The array field holds at least one of the given values.
     */
    @Nonnull
    public WhereQuery containsAny(@Nonnull String field, @Nonnull Object[] values) {
        return addCondition(new ConditionInfo("$containsAny", field, Arrays.asList(values), List.class));
    }

    @Nonnull
    public WhereQuery notContainsAny(@Nonnull String field, @Nonnull Object[] values) {
        return addCondition(new ConditionInfo("$notContainsAny", field, Arrays.asList(values), List.class));
    }

    /**
     * The array field holds one of the given values, or is missing or empty.
     */
    @Nonnull
    public WhereQuery containsAnyOrNullOrEmpty(@Nonnull String field, @Nonnull Object[] values) {
        return addCondition(new ConditionInfo("$containsAnyOrNullOrEmpty", field, Arrays.asList(values), List.class));
    }

    /**
     * Full-text search: every word must occur in one of the fields.
     */
    @Nonnull
    public WhereQuery search(@Nonnull String[] fields, @Nonnull String[] words) {
        return addCondition(new ConditionInfo("$search", null, fields, Arrays.asList(words), List.class));
    }

    @Nonnull
    public WhereQuery like(@Nonnull String field, @Nonnull String value) {
        return addCondition(new ConditionInfo("like", field, value, String.class));
    }

    @Nonnull
    public WhereQuery regex(@Nonnull String field, @Nonnull String pattern) {
        return addCondition(new ConditionInfo("$regex", field, pattern, String.class));
    }

    @Nonnull
    public WhereQuery hashtag(@Nonnull String field, @Nonnull String hashtag) {
        return addCondition(new ConditionInfo("hashtag", field, hashtag, String.class));
    }

    /**
     * Starts a new AND group; the groups are OR-ed.
     */
    @Nonnull
    public WhereQuery or() {
        conditions.add(new ArrayList<ConditionInfo>());
        return this;
    }

    /**
     * Adds the given query as one condition of the current group, keeping its own OR groups
     * inside. A null query adds nothing.
     */
    @Nonnull
    public WhereQuery and(@Nullable WhereQuery query) {
        if (query == null) {
            return this;
        }
        return addCondition(new ConditionInfo("$or", null, query, WhereQuery.class));
    }

    @Nonnull
    public WhereQuery setGlobalCondition(@Nullable WhereQuery globalCondition) {
        this.globalCondition = globalCondition;
        return this;
    }

    @Nullable
    public WhereQuery getGlobalCondition() {
        return globalCondition;
    }

    /**
     * The outer list is OR-ed, each inner list AND-ed.
     */
    @Nonnull
    public List<List<ConditionInfo>> getConditions() {
        return conditions;
    }

    @Nonnull
    public OrderedQuery orderBy(@Nonnull String field) {
        return new OrderedQuery(this).thenBy(field);
    }

    @Nonnull
    @Override
    public WhereQuery skip(int skipCount) {
        super.skip(skipCount);
        return this;
    }

    @Nonnull
    @Override
    public WhereQuery take(int takeCount) {
        super.take(takeCount);
        return this;
    }

    @Nonnull
    @Override
    public WhereQuery include(@Nonnull String... fields) {
        super.include(fields);
        return this;
    }
}
