/*
 * Two callbacks, each handed an int position chosen by the caller.
 */
package com.ralvelio.interfaces;

public interface OpenPopupToSendMessageInterface {
    void sendMessagePopup(int position);

    void viewUserProfile(int position);
}
