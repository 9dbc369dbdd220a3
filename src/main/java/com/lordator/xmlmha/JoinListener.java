/*
 * Callback that JoinToHandler invokes once the server confirms a join.
 */
package com.lordator.xmlmha;

public interface JoinListener {
    void onJoinSuccess();
}
