package com.garnetec.core.queries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Ordering on top of a {@link WhereQuery} (its parent, which holds the conditions). Skip, take,
 * count and included fields set on this query take precedence; unset ones are read from the
 * parent, so paging set on the WhereQuery before wrapping still applies. Similarity operations
 * rank search results and are applied by the server only.
 */
public class OrderedQuery extends BaseQuery {
    private final LinkedHashMap<String, String> fieldsOrder = new LinkedHashMap<>();
    private final List<SimilarityOperation> similarityOperations = new ArrayList<>();

    /**
     * Wraps a WhereQuery, or copies another OrderedQuery (its parent, order, similarity, paging,
     * count flag and included fields).
     */
    public OrderedQuery(@Nullable BaseQuery query) {
        if (query instanceof OrderedQuery) {
            OrderedQuery orderedQuery = (OrderedQuery) query;
            parent = orderedQuery.parent;
            fieldsOrder.putAll(orderedQuery.fieldsOrder);
            similarityOperations.addAll(orderedQuery.similarityOperations);
            skipCount = orderedQuery.skipCount;
            takeCount = orderedQuery.takeCount;
            isCount = orderedQuery.isCount;
            includeFields = orderedQuery.includeFields;
        } else {
            parent = query;
        }
    }

    @Nonnull
    public OrderedQuery thenBy(@Nonnull String field) {
        fieldsOrder.put(field, "asc");
        return this;
    }

    @Nonnull
    public OrderedQuery thenByDescending(@Nonnull String field) {
        fieldsOrder.put(field, "desc");
        return this;
    }

    @Nonnull
    public OrderedQuery addSimilarityOperation(@Nonnull String direction, @Nonnull String[] fields,
                                               @Nonnull Integer[] weights, @Nullable String text) {
        similarityOperations.add(new SimilarityOperation(direction, fields, weights, text));
        return this;
    }

    /**
     * Field name to "asc" or "desc", in sort priority order.
     */
    @Nonnull
    public LinkedHashMap<String, String> getFieldsOrder() {
        return fieldsOrder;
    }

    @Nonnull
    public List<SimilarityOperation> getSimilarityOperations() {
        return similarityOperations;
    }

    @Nullable
    @Override
    public Integer getSkipCount() {
        return skipCount != null || parent == null ? skipCount : parent.getSkipCount();
    }

    @Nullable
    @Override
    public Integer getTakeCount() {
        return takeCount != null || parent == null ? takeCount : parent.getTakeCount();
    }

    @Nullable
    @Override
    public Boolean getIsCount() {
        return isCount != null || parent == null ? isCount : parent.getIsCount();
    }

    @Nullable
    @Override
    public String[] getIncludeFields() {
        return includeFields != null || parent == null ? includeFields : parent.getIncludeFields();
    }

    /**
     * Server-side ranking by text similarity over the given fields with the given weights.
     */
    public static class SimilarityOperation {
        private final String direction;
        private final String[] fields;
        private final Integer[] weights;
        private final String text;

        SimilarityOperation(@Nonnull String direction, @Nonnull String[] fields,
                            @Nonnull Integer[] weights, @Nullable String text) {
            this.direction = direction;
            this.fields = fields;
            this.weights = weights;
            this.text = text;
        }

        @Nonnull
        public String getDirection() {
            return direction;
        }

        @Nonnull
        public String[] getFields() {
            return fields;
        }

        @Nonnull
        public Integer[] getWeights() {
            return weights;
        }

        @Nullable
        public String getText() {
            return text;
        }
    }
}
