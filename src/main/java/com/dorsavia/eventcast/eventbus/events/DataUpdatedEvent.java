/*
 * Fieldless marker event; InfoFragment reloads its list when one arrives.
 */
package com.dorsavia.eventcast.eventbus.events;

public class DataUpdatedEvent {
}
