package net.sfdev.oplib.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the OpenVPN client library's service interface (the library is not served here),
 * under the names the code calls: stopVPN(replaceConnection) stops the VPN, and
 * Stub.asInterface(binder) gives the interface of a binder. The service and its clients run in one
 * process, so the binder is the service's own object.
 */
public interface IOpenVPNServiceInternal extends IInterface {
    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        public static IOpenVPNServiceInternal asInterface(IBinder binder) {
            // A binder from another process gives null here, while an AIDL stub wraps it in a
            // proxy.
            return binder instanceof IOpenVPNServiceInternal ? (IOpenVPNServiceInternal) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
