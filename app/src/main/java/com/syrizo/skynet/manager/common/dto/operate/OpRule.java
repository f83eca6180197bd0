/*
 * Holds an operation rule with a numeric name, a command name and a list of Rule entries; per the
 * field comments, each entry limits either the interval between sends or the number of messages
 * sent. The string constants are key names declared alongside. validate checks the outer fields
 * and then each entry in list order.
 */
package com.syrizo.skynet.manager.common.dto.operate;

import com.google.common.base.Preconditions;

import java.util.List;

import lombok.Data;

@Data
public class OpRule {

    public static final String  COUNT_KEY = "count";

    public static final String ALL_COUNT_KEY = "total";

    public static final String  LAST_OP_TIME_KEY = "lastOpTime";

    public static final String SEND_FREQUENTLY_KEY = "sendFrequently";

    private Integer name;

    private String commandName;

    private List<Rule> rules;

    public void validate() {
        // name is unboxed here, so it must be set and non-zero.
        Preconditions.checkArgument(name != 0);
        // At least one rule is required, and entries are checked until the first failure.
        Preconditions.checkArgument(rules != null && rules.size() > 0);
        rules.forEach(OpRule.Rule::validate);
    }

    @Data
    public static class Rule {
        private int type; // 0.间隔 / 1.发送条数
        private int limit; // 间隔 / 条数
        private boolean fixed; // 是否启用固定间隔
        private int fixedUp;
        private int fixedLow;
        private boolean random; // 是否启用随机间隔
        private int randomUp;
        private int randomLow;
        private int randomNumber; // 随机若干条

        public void validate() {
            // Only type is checked; limit and the fixed and random bounds accept any int.
            Preconditions.checkArgument(type == 0 || type == 1, "type 必须是 0 or 1");
        }
    }
}
