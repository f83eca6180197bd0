package com.syrizo.skynet.tests.manager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

import com.syrizo.skynet.manager.common.utils.LoginUtils;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * Helpers of the manager tests: rows made with jdbc, a unique suffix, and the login context cleared after each test.
 */
abstract class ManagerTest extends ProgramTest {

    protected final long run = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);

    /** Inserts one row (column, value, column, value...) and returns its generated ID. */
    protected long insertRow(String table, Object... columnsAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingColumns(row.keySet().toArray(new String[0]))
                .usingGeneratedKeyColumns("ID").executeAndReturnKey(row).longValue();
    }

    @AfterEach
    void clearLogin() {
        LoginUtils.currentUser.remove();
        LoginUtils.currentBusinessCustomerId.remove();
    }
}
