package com.garrinex.event.util;

import org.apache.log4j.Logger;

public class ProgramLog4j {
    /**
     * The log4j logger of that name, configured by the log4j configuration on the classpath.
     */
    public static Logger getLogger(String name) {
        // Calls with the same name return the same logger instance.
        return Logger.getLogger(name);
    }
}
