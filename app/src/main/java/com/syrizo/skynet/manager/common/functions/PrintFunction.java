/*
 * Functional interface for a print action that takes no argument and returns nothing.
 */
package com.syrizo.skynet.manager.common.functions;

@FunctionalInterface
public interface PrintFunction {
    void print();
}
