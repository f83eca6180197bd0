/*
 * Builds a Spring TransactionTemplate bound to the given transaction manager, with the given
 * isolation level, name and propagation behaviour.
 */
package com.syrizo.skynet.manager.common.utils;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class TransactionTemplateUtils {
    public static TransactionTemplate createTransactionTemplate(PlatformTransactionManager platformTransactionManager,
                                                                int isolationLevel, String name, int progationBehavior){
        TransactionTemplate transactionTemplate = new TransactionTemplate();
        transactionTemplate.setTransactionManager(platformTransactionManager);
        // Isolation and propagation take TransactionDefinition int constants; Spring rejects any
        // other value with IllegalArgumentException.
        transactionTemplate.setIsolationLevel(isolationLevel);
        transactionTemplate.setName(name);
        transactionTemplate.setPropagationBehavior(progationBehavior);
        return transactionTemplate;
    }
}
