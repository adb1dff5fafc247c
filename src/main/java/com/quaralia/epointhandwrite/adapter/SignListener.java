package com.quaralia.epointhandwrite.adapter;

/**
 * Told by the sign pad and the whiteboard when what can be undone or restored changes.
 */
public interface SignListener {
    void onSignChanged(boolean canUndo, boolean canRestore);
}
