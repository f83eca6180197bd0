/*
 * Functional interface for a start action that consumes one typed argument.
 */
package com.syrizo.skynet.manager.common.functions;

@FunctionalInterface
public interface StartFunction<T> {
    void start(T t);
}
