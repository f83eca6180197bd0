/*
 * Holds the condition groups, ordering and distinct flag of a generated example. Subclasses supply
 * a new group through createCriteriaInternal, and groups are filled through addCriterion, which
 * throws on null values. Each stored Criterion records which value shape it carries, so the SQL
 * renderer can choose the right form.
 */
package com.syrizo.skynet.manager.dal.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * MyBatis-generator style example base: the *Criteria classes of the manager DAL extend it and
 * add their own and*() conditions. tk.mybatis selectByExample/updateByExampleSelective read
 * oredCriteria, distinct and orderByClause from it (groups joined by "or", conditions by "and").
 *
 * @param <C> the concrete criteria (condition group) class
 */
public abstract class BaseCriteria<C extends BaseCriteria.GeneratedCriteria<C>> {

    protected String orderByClause;

    protected boolean distinct;

    protected List<C> oredCriteria = new ArrayList<>();

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    public void or(C criteria) {
        // Appends a group the caller built, so a group built elsewhere joins the query only
        // through this call.
        oredCriteria.add(criteria);
    }

    public C or() {
        // Always appends a new, still empty group and returns it for chaining.
        C criteria = createCriteriaInternal();
        oredCriteria.add(criteria);
        return criteria;
    }

    public C createCriteria() {
        C criteria = createCriteriaInternal();
        // Only the first group is registered. After createCriteria().andX(), a second
        // createCriteria().andY() returns a detached group, and the query still holds only X.
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected abstract C createCriteriaInternal();

    public void clear() {
        // Drops all groups and resets ordering and distinct so the same example can be reused.
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
    }

    /**
     * One group of conditions joined by "and".
     */
    public abstract static class GeneratedCriteria<C extends GeneratedCriteria<C>> {

        protected List<Criterion> criteria = new ArrayList<>();

        public boolean isValid() {
            // False for a group with no conditions, such as one just returned by or().
            return criteria.size() > 0;
        }

        public List<Criterion> getAllCriteria() {
            // Both getters return the live list, so anything added through it joins this group.
            return criteria;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        @SuppressWarnings("unchecked")
        protected C self() {
            return (C) this;
        }

        protected C addCriterion(String condition) {
            // For conditions that take no value, such as a null test.
            if (condition == null) {
                throw new RuntimeException("Value for condition cannot be null");
            }
            criteria.add(new Criterion(condition));
            return self();
        }

        protected C addCriterion(String condition, Object value, String property) {
            // The property name only feeds the message: addCriterion("ID =", null, "id") throws
            // "Value for id cannot be null".
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
            return self();
        }

        protected C addCriterion(String condition, Object value1, Object value2, String property) {
            // Used for two-bound conditions; either bound being null throws.
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Between values for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value1, value2));
            return self();
        }
    }

    /**
     * One condition: "COLUMN op" plus none, one, two or a list of values.
     */
    public static class Criterion {
        private String condition;

        private Object value;

        private Object secondValue;

        private boolean noValue;

        private boolean singleValue;

        private boolean betweenValue;

        private boolean listValue;

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        public Object getSecondValue() {
            return secondValue;
        }

        public boolean isNoValue() {
            return noValue;
        }

        public boolean isSingleValue() {
            return singleValue;
        }

        public boolean isBetweenValue() {
            return betweenValue;
        }

        public boolean isListValue() {
            return listValue;
        }

        protected Criterion(String condition) {
            this.condition = condition;
            // Each constructor sets exactly one of noValue, singleValue, betweenValue and
            // listValue.
            this.noValue = true;
        }

        protected Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
            // A Collection value, even an empty one, marks an "in"-style list; List.of(1, 2) gives
            // listValue, while 5 gives singleValue.
            if (value instanceof Collection<?>) {
                this.listValue = true;
            } else {
                this.singleValue = true;
            }
        }

        protected Criterion(String condition, Object value, Object secondValue) {
            this.condition = condition;
            this.value = value;
            this.secondValue = secondValue;
            this.betweenValue = true;
        }
    }
}
