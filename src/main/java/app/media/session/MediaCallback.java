package app.media.session;

import android.os.IInterface;

/**
 * The callback that MediaSession.registerCallback hands to the session, as a binder.
 */
public interface MediaCallback extends IInterface {
}
