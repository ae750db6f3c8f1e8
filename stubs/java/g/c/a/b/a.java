package g.c.a.b;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Stand-in for RxHttpUtils' observer base under its obfuscated name: onNext hands the value to
 * onResponse; onError turns the throwable into an ApiException (g.c.a.d.a), which goes through
 * onError(ApiException) to the error hook b.
 */
public abstract class a<T> implements Observer<T> {

    public abstract void onResponse(T data);

    /**
     * Error hook.
     */
    public void b(g.c.a.d.a error) {
    }

    public void onError(g.c.a.d.a error) {
        b(error);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(g.c.a.d.a.a(e));
    }

    @Override
    public void onComplete() {
    }
}
