/*
 * Binder interface for delivering a result code and an optional Bundle under the
 * "android.support.v4.os.IResultReceiver" descriptor. Stub is the receiving side: it registers
 * under the descriptor and unpacks transaction 1 into onReceiveResult. Proxy is the sending side
 * and writes the same layout: interface token, code, presence flag, then the bundle. asInterface
 * returns the local object when the binder lives in this process and a Proxy otherwise.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiver extends IInterface {
    void onReceiveResult(int resultCode, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements ResultReceiver {

        public static class Proxy implements ResultReceiver {
            /**
             * Shared static fallback used when a transaction returns false. It stays null until
             * something assigns it.
             */
            public static ResultReceiver defaultImpl;
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * The transaction is one-way. No reply parcel is used, so no remote exception is
             * read and the call does not wait for the receiver.
             */
            public void onReceiveResult(int code, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(code);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A false return with no fallback set also returns silently, so an undelivered
                    // result is not reported to the caller.
                    if (this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onReceiveResult(code, bundle);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Attaching the interface lets queryLocalInterface on this binder return the object
         * itself, so asInterface skips the proxy within the same process.
         */
        public Stub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Any code other than 1 or INTERFACE_TRANSACTION goes to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle;
            if (code != 1) {
                // The interface query's reply is the descriptor.
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            // enforceInterface checks the token written by the proxy and throws SecurityException
            // on a mismatch, before any field is read.
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            int resultCode = data.readInt();
            // Fields are read in the proxy's write order: result code, then flag, then the bundle
            // only when the flag is nonzero. For example, code 0 with flag 0 delivers a null
            // bundle.
            if (data.readInt() != 0) {
                bundle = Bundle.CREATOR.createFromParcel(data);
            } else {
                bundle = null;
            }
            onReceiveResult(resultCode, bundle);
            // Returning true tells the binder framework that this transaction was handled.
            return true;
        }

        public static ResultReceiver getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static ResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (local == null || !(local instanceof ResultReceiver)) {
                return new Proxy(binder);
            }
            return (ResultReceiver) local;
        }
    }
}
