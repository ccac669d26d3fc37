package com.alderen.ip.log;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Prints every level from DEBUG up to the console, with its time, level, logger name (the TAG)
 * and message.
 */
class ConfigureLog4J {
    private static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5p [%c] %m%n";

    static void configure() {
        Logger rootLogger = Logger.getRootLogger();
        rootLogger.setLevel(Level.DEBUG);
        rootLogger.addAppender(new ConsoleAppender(new PatternLayout(PATTERN)));
    }
}
