package app.ui.ads;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

/**
 * An action of the main screen that remembers what to start afterwards: the screen and the
 * requested protocol, which LaunchAction applies once the VPN has stopped.
 */
public abstract class LaunchScope extends Lambda implements Function0 {
    public final MainActivity activity;
    public final String request;

    public LaunchScope(MainActivity activity, String request) {
        super(0);
        this.activity = activity;
        this.request = request;
    }
}
