/*
 * Callbacks telling listeners a database entry was added or renamed.
 */
package com.lordavia.soundrecorder.listeners;

public interface OnDatabaseChangedListener {
    void onNewDatabaseEntryAdded();

    void onDatabaseEntryRenamed();
}
