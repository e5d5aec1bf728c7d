/*
 * Holds one EventBus for the whole process, created along with the class, so events posted through
 * post or getEventBus reach the subscribers registered on that same bus.
 */
package com.talbeto.android.helper;

import de.greenrobot.event.EventBus;

/**
 * The one event bus that screens, fragments and helpers share.
 */
public class EventBusHolder {

    private static final EventBusHolder instance = new EventBusHolder();

    private final EventBus eventBus = new EventBus();

    public static EventBusHolder getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void post(Object event) {
        eventBus.post(event);
    }
}
