package app.util;

import androidx.annotation.NonNull;

import e.a.a.b.n;
import e.a.a.b.u;
import e.a.a.c.c_2;

import java.util.concurrent.TimeUnit;

public class IntervalTimer {

    /**
     * Only the latest subscription is kept. A second start overwrites it, so cancel() stops only
     * the newest timer.
     */
    public static c_2 disposable;

    public static c_2 setDisposable(c_2 disposable) {
        IntervalTimer.disposable = disposable;
        return disposable;
    }

    /**
     * Does nothing when no timer has started or the timer is already disposed.
     */
    public static void cancel() {
        if (disposable != null) {
            if (!disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }

    /**
     * Emits 0, 1, 2, and so on, once per period. With 1000 ms, tick 0 arrives at 1 s and tick 1 at
     * 2 s. Errors are dropped and a null listener is allowed.
     */
    public static void start(long milliseconds, TickListener listener) {
        n.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(e.a.a.a.b.b_2.b())
                .subscribe(new u<Long>() {
                    @Override
                    public void onSubscribe(@NonNull c_2 d) {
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
