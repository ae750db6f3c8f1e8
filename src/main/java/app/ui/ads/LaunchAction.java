/*
 * Zero-argument function that, when invoked, applies the captured scope's request to its activity
 * through setProtocol$default, passing false and 2, and returns Unit.
 */
package app.ui.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ralvidor.connect.freevpn.key.ui.activity.MainActivity;

public final class LaunchAction extends Lambda<Unit> implements Function0<Unit> {
    public final LaunchScope outer;

    public LaunchAction(LaunchScope outer) {
        super(0);
        this.outer = outer;
    }

    @Override
    public Unit invoke() {
        MainActivity.setProtocol$default(outer.activity, outer.request, false, 2);
        return Unit.INSTANCE;
    }
}
