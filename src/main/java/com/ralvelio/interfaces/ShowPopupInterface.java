/*
 * One no-argument callback; the implementer decides what showing means.
 */
package com.ralvelio.interfaces;

public interface ShowPopupInterface {
    void showPopup();
}
