/*
 * Runs a repeating RxJava tick that is delivered on the Android main thread and passes the tick
 * count to a TickListener. The subscription is kept in one static field so cancel() can stop it.
 * Each start replaces the stored Disposable, so only the most recently started timer can be
 * cancelled through this class.
 */
package app.util;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class IntervalTimer {

    public static Disposable disposable;

    public static Disposable setDisposable(Disposable disposable) {
        IntervalTimer.disposable = disposable;
        return disposable;
    }

    public static void cancel() {
        // The field is null until the first start. A handle that is already disposed is left as it
        // is.
        if (disposable != null) {
            if (!disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }

    public static void start(long milliseconds, TickListener listener) {
        // The first tick arrives after one period, not immediately. n starts at 0 and grows by one
        // each period.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // onSubscribe stores the handle before any tick, so cancel() can stop the
                        // timer as soon as start returns.
                        setDisposable(d);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onNext(@NonNull Long n) {
                        if (listener != null)
                            listener.onTick(n);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface TickListener {
        void onTick(long n);
    }
}
