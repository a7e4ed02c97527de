package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiver extends IInterface {
    void onReceiveResult(int i, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements ResultReceiver {

        public static class Proxy implements ResultReceiver {
            public static ResultReceiver defaultImpl;
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Transaction flag 1 is one-way. No reply parcel is used, so no remote exception is
             * read and the call does not wait for the receiver.
             */
            public void onReceiveResult(int code, Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    // Write order is code, presence flag, then bundle. onTransact reads them in
                    // the same order.
                    obtain.writeInt(code);
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(1, obtain, (Parcel) null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onReceiveResult(code, bundle);
                } finally {
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            // Attaching the descriptor lets asInterface find this object locally instead of
            // wrapping it in a Proxy.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle bundle;
            if (code != 1) {
                // 1598968902 is Binder's interface-query code. The reply is the descriptor.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            // Rejects parcels written with another interface token before anything is read.
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            int readInt = data.readInt();
            // A zero flag means the sender had no bundle, so null is passed on.
            if (data.readInt() != 0) {
                bundle = Bundle.CREATOR.createFromParcel(data);
            } else {
                bundle = null;
            }
            onReceiveResult(readInt, bundle);
            return true;
        }

        public static ResultReceiver getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static ResultReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ResultReceiver)) {
                return new Proxy(iBinder);
            }
            return (ResultReceiver) queryLocalInterface;
        }
    }
}
