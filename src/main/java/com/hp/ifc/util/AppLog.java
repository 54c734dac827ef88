package com.hp.ifc.util;

/**
 * The framework's log: log(category, message) writes to the log file that ApiLog.setLogFile names.
 */
public class AppLog extends ApiLog {
}
