/*
 * Minimal contract of start and stop, each returning an int status code.
 */
package com.alderen.ip.sdk.service;

public interface ExampleService {
    int start();
    int stop();
}
