/*
 * Same single callback as RefreshDotsInterface, declared as a separate type.
 */
package com.ralvelio.interfaces;

public interface RefreshUserDotsInterface {
    void refershDots(int currentPage);
}
