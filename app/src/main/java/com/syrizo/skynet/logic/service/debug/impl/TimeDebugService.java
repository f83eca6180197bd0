/*
 * Handles the "time" command: it returns the server's current time as a string, formatted with the
 * pattern given by -f or with DEFAULT_FORMAT. Options are set up once in the constructor, and each
 * call parses its own arguments and builds its own formatter.
 */
package com.syrizo.skynet.logic.service.debug.impl;

import com.syrizo.skynet.logic.service.debug.DebugService;
import com.syrizo.skynet.logic.service.debug.dto.DebugResult;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TimeDebugService implements DebugService {
    private static final Logger log = LoggerFactory.getLogger(TimeDebugService.class);
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Filled only by the constructor, and shared by parsing and help output.
     */
    private final Options options = new Options();

    @Override
    public String getCmd() {
        return "time";
    }

    public TimeDebugService() {
        options.addOption("h", "help", false, "帮助");
        options.addOption("f", "format", true, "时间格式, 默认" + DEFAULT_FORMAT);
    }

    @Override
    public DebugResult process(String wechatId, String talkerId, String... args) {
        log.info("query time with wechatId={}, args={}", wechatId, Arrays.toString(args));

        DefaultParser parser = new DefaultParser();
        CommandLine cmd;
        try {
            // Unlike the keyword command, this parse does not stop at non-options, so an unknown
            // flag such as -x raises ParseException and returns error 2.
            cmd = parser.parse(options, args);
        } catch (ParseException e) {
            return DebugResult.error(2, e.getMessage());
        }

        if (cmd.hasOption("h")) {
            return DebugResult.help(getCmd(), options);
        }

        // For example, "-f HH:mm" prints only hours and minutes, and with no -f the default
        // pattern is used.
        String format = DEFAULT_FORMAT;
        if (cmd.hasOption("f")) {
            format = cmd.getOptionValue("f");
        }

        // A new formatter is made per call because SimpleDateFormat is not thread-safe. A bad -f
        // pattern throws IllegalArgumentException here, which is returned as error 2.
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat(format);
        } catch (IllegalArgumentException e) {
            return DebugResult.error(2, e.getMessage());
        }
        // The time comes from the JVM clock and is formatted in the default time zone and locale.
        return DebugResult.ok(sdf.format(new Date()));
    }
}
