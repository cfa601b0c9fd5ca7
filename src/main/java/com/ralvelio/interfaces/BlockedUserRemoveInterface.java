/*
 * Callback that receives one user id to remove.
 */
package com.ralvelio.interfaces;

public interface BlockedUserRemoveInterface {
    void removeUser(String userId);
}
