package app.ui.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectWaitEndAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainAdLoader owner;

    public ConnectWaitEndAction(MainAdLoader owner) {
        super(0);
        this.owner = owner;
    }

    public final void proceedToNext() {
        final MainAdLoader adLoader = this.owner;
        MainAdLoader.Companion.log("ConnectFullscreenAd waitingEnd adLogic2Next");
        // The flag is set before checkAndShow so that the check already sees waitEnded as true.
        adLoader.waitEnded.set(true);
        adLoader.checkAndShow();
    }

    @Override
    public Unit invoke() {
        proceedToNext();
        return Unit.INSTANCE;
    }
}
