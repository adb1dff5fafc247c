package com.quaralia.epointhandwrite.view;

/**
 * Told when the sign pad becomes empty or gets its first stroke.
 */
public interface ISignPadStateListener {
    void onEmptyChanged(boolean empty);
}
