/*
 * Holds one version number, fixed when the event is built.
 */
package com.eldenix.hkrecycle.event;

public class NewVersionEvent {
    public long mVersion;

    public NewVersionEvent(long version) {
        this.mVersion = version;
    }
}
