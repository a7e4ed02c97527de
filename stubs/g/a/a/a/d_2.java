package g.a.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the OpenVPN client library's service interface (the library is not served here),
 * under the names the code calls: a(replaceConnection) stops the VPN; a_2.p(binder) is asInterface.
 * The service and its clients run in one process, so the binder is the service's own object.
 */
public interface d_2 extends IInterface {
    boolean a(boolean replaceConnection) throws RemoteException;

    abstract class a_2 extends Binder implements d_2 {
        public static d_2 p(IBinder binder) {
            return binder instanceof d_2 ? (d_2) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
