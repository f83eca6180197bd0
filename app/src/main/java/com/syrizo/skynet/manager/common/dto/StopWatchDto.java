/*
 * Times named steps with a Spring StopWatch and prints the result through three function objects
 * built by StopWatchUtils. When logTime is false no StopWatch is created and null is handed to
 * those builders, so what start, stop and print do then depends on StopWatchUtils. Callers pair
 * each start with a stop and call print at the end.
 */
package com.syrizo.skynet.manager.common.dto;

import com.syrizo.skynet.manager.common.functions.PrintFunction;
import com.syrizo.skynet.manager.common.functions.StartFunction;
import com.syrizo.skynet.manager.common.functions.StopFunction;
import com.syrizo.skynet.manager.common.utils.StopWatchUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

public class StopWatchDto implements StartFunction<String>,  StopFunction, PrintFunction{

    private static final Logger log = LoggerFactory.getLogger(StopWatchDto.class);

    private StopWatch stopWatch;

    /**
     * Decides at construction whether a StopWatch exists; it cannot be switched later.
     */
    private final boolean logTime;

    private StartFunction<String> startFunction;
    private StopFunction stopFunction;
    private PrintFunction printFunction;

    /**
     * id names the StopWatch and log is passed on to the print function.
     */
    public StopWatchDto(String id, boolean logTime, Logger log) {
        this.logTime = logTime;
        if (logTime) {
            stopWatch = new StopWatch(id);
        }
        // All three functions share the one StopWatch, which is how stop and print see the tasks
        // that start began.
        startFunction = StopWatchUtils.getStartConsumer(stopWatch, logTime);
        stopFunction = StopWatchUtils.getStopFunction(stopWatch, logTime);
        printFunction = StopWatchUtils.getPrintFunction(stopWatch, logTime, log);
    }


    @Override
    public void start(String name) {
        if(this == null) {
            return;
        }
        startFunction.start(name);
    }

    @Override
    public void stop() {
        if(this == null) {
            return;
        }
        stopFunction.stop();
    }

    @Override
    public void print() {
        if(this == null) {
            return;
        }
        printFunction.print();
    }



    /**
     * Times three two-second steps named 1, 2 and 3, passing a null logger, and then prints the
     * timings.
     */
    public static void main(String[] args) {

        StopWatchDto dto = new StopWatchDto("aaaa", true, null);

        dto.start("1");

        try {
            Thread.sleep(2 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        dto.stop();

        dto.start("2");
        try {
            Thread.sleep(2 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        dto.stop();

        dto.start("3");
        try {
            Thread.sleep(2 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        dto.stop();

        dto.print();

    }

}
