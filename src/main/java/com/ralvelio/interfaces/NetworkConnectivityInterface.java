package com.ralvelio.interfaces;

/**
 * Retry from the network popup: methodName says which call to run again.
 */
public interface NetworkConnectivityInterface {
    void checkConnectivityChild(String methodName);
}
