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

    /**
     * Binder plumbing for the media session interface. The descriptor string must match the remote
     * side exactly, or the remote side rejects the call.
     */
    public static abstract class Stub extends Binder implements MediaSession {
        public static MediaSession getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Returns the object itself when the binder is local and implements MediaSession, so
         * same-process calls skip parceling. Otherwise it wraps the binder in a Proxy. A null
         * binder gives null.
         */
        public static MediaSession asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof MediaSession)) {
                return new Proxy(iBinder);
            }
            return (MediaSession) queryLocalInterface;
        }

        public static class Proxy implements MediaSession {
            public static MediaSession defaultImpl;
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends transaction code 3. A null callback goes out as a null binder.
             */
            public void registerCallback(MediaCallback mediaCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    obtain.writeStrongBinder(mediaCallback != null ? mediaCallback.asBinder() : null);
                    // Falls back to defaultImpl only when transact returns false and one is set.
                    // Otherwise readException rethrows any exception the remote side wrote.
                    if (!this.remote.transact(3, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerCallback(mediaCallback);
                    } else {
                        obtain2.readException();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean sendKeyEvent(KeyEvent keyEvent) throws RemoteException {
                boolean z = true;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // A 1/0 presence flag comes before the KeyEvent, so the receiver knows whether
                    // to read one.
                    if (keyEvent != null) {
                        obtain.writeInt(1);
                        keyEvent.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // Any nonzero reply int means true.
                        if (obtain2.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    boolean sendKeyEvent = Stub.getDefaultImpl().sendKeyEvent(keyEvent);
                    return sendKeyEvent;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
