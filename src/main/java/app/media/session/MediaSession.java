/*
 * Binder glue for a media session under the "android.support.v4.media.session.IMediaSession"
 * descriptor. asInterface returns a same-process implementation directly, or wraps a remote binder
 * in Proxy. Proxy marshals each call into a Parcel and sends it with a transaction code. When a
 * transaction returns false and a static defaultImpl is set, the call goes to that implementation.
 */
package app.media.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface MediaSession extends IInterface {
    void registerCallback(MediaCallback mediaCallback) throws RemoteException;

    boolean sendKeyEvent(KeyEvent keyEvent) throws RemoteException;

    public static abstract class Stub extends Binder implements MediaSession {
        public static MediaSession getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * A local object that fails the instanceof check is wrapped in a Proxy as well, so callers
         * get either a MediaSession or null.
         */
        public static MediaSession asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
            if (local == null || !(local instanceof MediaSession)) {
                return new Proxy(binder);
            }
            return (MediaSession) local;
        }

        /**
         * defaultImpl is static and shared by all proxies. It stays null until some code assigns
         * it, and while it is null the fallback branches are skipped.
         */
        public static class Proxy implements MediaSession {
            public static MediaSession defaultImpl;
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends transaction 3 carrying the callback's binder, or a null binder when the
             * callback is null.
             */
            public void registerCallback(MediaCallback mediaCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    data.writeStrongBinder(mediaCallback != null ? mediaCallback.asBinder() : null);
                    // If transact returns false and a fallback is present, the reply parcel is
                    // never read.
                    if (!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerCallback(mediaCallback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Both parcels are recycled in finally, also when readException rethrows a
                    // remote failure.
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean sendKeyEvent(KeyEvent keyEvent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // The leading 1 or 0 tells the receiving side whether a KeyEvent follows.
                    if (keyEvent != null) {
                        data.writeInt(1);
                        keyEvent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The reply starts with the exception header, so readException must come
                    // first. The result is the int after it, where nonzero means true.
                    if (this.remote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt() != 0;
                    }
                    return Stub.getDefaultImpl().sendKeyEvent(keyEvent);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
