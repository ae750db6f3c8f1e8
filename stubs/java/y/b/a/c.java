package y.b.a;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for org.greenrobot.eventbus.EventBus under its obfuscated name: b() is getDefault(),
 * f(event) is post(event).
 */
public final class c {
    public final EventBus bus;

    public c(EventBus bus) {
        this.bus = bus;
    }

    public static c b() {
        return new c(EventBus.getDefault());
    }

    public void f(Object event) {
        bus.post(event);
    }
}
