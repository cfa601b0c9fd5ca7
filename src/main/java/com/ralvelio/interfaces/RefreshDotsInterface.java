/*
 * One callback that receives the current page number from its caller.
 */
package com.ralvelio.interfaces;

public interface RefreshDotsInterface {
    void refershDots(int currentPage);
}
