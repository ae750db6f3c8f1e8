package t.a.n.e.b;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

/**
 * Stand-in for RxJava's ObservableFromCallable under its obfuscated name; it wraps
 * Observable.fromCallable. f is subscribeOn, b observeOn, c subscribe(consumer).
 */
public final class d<T> {
    public final Observable<T> observable;

    public d(Callable<? extends T> callable) {
        this(Observable.<T>fromCallable(callable));
    }

    private d(Observable<T> observable) {
        this.observable = observable;
    }

    public d<T> f(Scheduler scheduler) {
        return new d<>(observable.subscribeOn(scheduler));
    }

    public d<T> b(Scheduler scheduler) {
        return new d<>(observable.observeOn(scheduler));
    }

    public t.a.k.b c(t.a.m.b<? super T> consumer) {
        return new t.a.k.b(observable.subscribe(consumer::a));
    }
}
