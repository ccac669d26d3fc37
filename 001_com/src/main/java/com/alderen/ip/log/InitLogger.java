/*
 * Sets up log4j by calling ConfigureLog4J's static configure method.
 */
package com.alderen.ip.log;

/**
 * 用于log4j的初始化
 */

class InitLogger {
    static void init(){
        ConfigureLog4J.configure();
    }
}
