package unnamed;

import de.greenrobot.event.EventBus;

/**
 * The video SDK's event bus: the default bus of greenrobot EventBus 2.x, under both names the SDK
 * asks for it by.
 */
public final class EventBus2 {

    private EventBus2() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
