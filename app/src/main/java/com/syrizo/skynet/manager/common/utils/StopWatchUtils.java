/*
 * Wraps Spring StopWatch start, stop and pretty-print behind guards that do nothing when the watch
 * is null or logTime is false, so callers can time code without branching. The get* methods
 * capture the watch and flag in lambdas for later calls, while start and stop act at once. Starts
 * and stops must alternate, because StopWatch throws IllegalStateException on a start while a task
 * runs or a stop while none runs.
 */
package com.syrizo.skynet.manager.common.utils;

import com.syrizo.skynet.manager.common.functions.PrintFunction;
import com.syrizo.skynet.manager.common.functions.StartFunction;
import com.syrizo.skynet.manager.common.functions.StopFunction;

import org.slf4j.Logger;
import org.springframework.util.StopWatch;
import org.springframework.util.StringUtils;

public class StopWatchUtils {

    public static StartFunction<String> getStartConsumer(StopWatch watch, boolean logTime) {

        StartFunction<String> startFunction = (name) -> {
            if (watch == null) {
                return;
            }

            if (!logTime) {
                return;
            }
            // A null or empty name starts an unnamed task.
            if (StringUtils.isEmpty(name)) {
                watch.start();
            } else {
                watch.start(name);
            }
        };

        return startFunction;
    }

    public static StopFunction getStopFunction(StopWatch watch, boolean logTime) {

        StopFunction stopFunction = () -> {
            if (watch == null) {
                return;
            }
            if (!logTime) {
                return;
            }
            watch.stop();
        };

        return stopFunction;
    }


    public static PrintFunction getPrintFunction(StopWatch watch, boolean logTime, Logger log) {

        return () -> {
            if (watch == null) {
                return;
            }
            if (!logTime) {
                return;
            }
            // With no logger, the timing summary goes to standard output instead.
            if(log == null){
                System.out.println(watch.prettyPrint());
            }else{
                log.info(watch.prettyPrint());
            }
        };
    }


    public static void start(StopWatch stopWatch, String name, final boolean logTime) {
        if (stopWatch == null) {
            return;
        }
        if (!logTime) {
            return;
        }
        if (StringUtils.isEmpty(name)) {
            stopWatch.start();
        } else {
            stopWatch.start(name);
        }
    }

    public static void stop(StopWatch stopWatch, final boolean logTime) {
        if (stopWatch == null) {
            return;
        }
        if (!logTime) {
            return;
        }
        stopWatch.stop();
    }
}
