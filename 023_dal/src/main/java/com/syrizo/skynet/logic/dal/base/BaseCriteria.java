package com.syrizo.skynet.logic.dal.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared machinery of the MyBatis-generator style *Criteria classes of the logic DAL.
 * tk.mybatis selectByExample / updateByExampleSelective / countByExample read
 * oredCriteria, distinct and orderByClause from it, and valid / criteria from each Criteria.
 * A subclass creates its own Criteria type, whose andXxx methods use the helpers below.
 *
 * @param <C> the Criteria type of the subclass
 */
public abstract class BaseCriteria<C extends BaseCriteria.GeneratedCriteria<C>> {

    protected String orderByClause;

    protected boolean distinct;

    protected List<C> oredCriteria = new ArrayList<>();

    protected abstract C createCriteriaInternal();

    public String getOrderByClause() {
        return orderByClause;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    public C createCriteria() {
        C criteria = createCriteriaInternal();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    public abstract static class GeneratedCriteria<C extends GeneratedCriteria<C>> {

        protected List<Criterion> criteria = new ArrayList<>();

        public boolean isValid() {
            return !criteria.isEmpty();
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        @SuppressWarnings("unchecked")
        protected C self() {
            return (C) this;
        }

        protected void addCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
        }

        /** column = value */
        protected C equalTo(String column, Object value, String property) {
            addCriterion(column + " =", value, property);
            return self();
        }

        /** column in (values) */
        protected C in(String column, List<?> values, String property) {
            addCriterion(column + " in", values, property);
            return self();
        }
    }

    public static class Criterion {
        private final String condition;

        private Object value;

        private Object secondValue;

        private boolean noValue;

        private boolean singleValue;

        private boolean betweenValue;

        private boolean listValue;

        protected Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
            if (value instanceof List<?>) {
                this.listValue = true;
            } else {
                this.singleValue = true;
            }
        }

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
    }
}
