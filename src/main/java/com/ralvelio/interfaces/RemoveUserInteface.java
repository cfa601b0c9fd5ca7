package com.ralvelio.interfaces;

/**
 * Called when the top card is liked (accept) or passed (decline).
 */
public interface RemoveUserInteface {
    void removeAcceptUser();

    void removeDeclineUser();
}
