/*
 * Static methods that match each DefaultLifecycleObserver callback, each taking an observer and an
 * owner and doing nothing with them. Since none of them touches either argument, they can be
 * called in any order at any time.
 */
package app.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * No-op lifecycle callbacks.
 */
public final class LifecycleHelper {

  /**
   * The observer is annotated non-null and the owner is not, and since the body is empty any owner
   * value, including null, is accepted.
   */
  public static void onCreate(@NonNull DefaultLifecycleObserver observer, LifecycleOwner
      lifecycleOwner) {

  }

  public static void onStart(@NonNull DefaultLifecycleObserver observer, LifecycleOwner
      lifecycleOwner) {

  }

  public static void onResume(@NonNull DefaultLifecycleObserver observer, LifecycleOwner
      lifecycleOwner) {

  }

  public static void onPause(@NonNull DefaultLifecycleObserver observer, LifecycleOwner
      lifecycleOwner) {

  }

  public static void onStop(@NonNull DefaultLifecycleObserver observer, LifecycleOwner
      lifecycleOwner) {

  }

  public static void onDestroy(@NonNull DefaultLifecycleObserver observer,
                               LifecycleOwner lifecycleOwner) {
  }
}
