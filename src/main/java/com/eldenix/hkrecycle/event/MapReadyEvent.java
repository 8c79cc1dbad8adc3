/*
 * Carries no data; only its type tells receivers what happened.
 */
package com.eldenix.hkrecycle.event;

public class MapReadyEvent {
    public MapReadyEvent() {
    }
}
