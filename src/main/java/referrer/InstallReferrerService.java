/*
 * Client-side Binder interface for the Play install referrer service. asInterface turns an IBinder
 * into an InstallReferrerService, and Proxy forwards getInstallReferrer across the binder, sending
 * a request Bundle and returning the Bundle read from the reply.
 */
package referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import wh.a_2;
import wh.b_2;
import wh.c_2;

/**
 * Basic interface for talking to the referrer service in Google Play.
 */
public interface InstallReferrerService extends IInterface {

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class Stub extends b_2 implements InstallReferrerService {

        public static InstallReferrerService asInterface(IBinder iBinder) {
            // A null binder yields null.
            if (iBinder == null)
                return null;
            // In the same process, queryLocalInterface returns the implementation directly;
            // otherwise the binder is wrapped in a Proxy under the same descriptor string.
            IInterface iInterface = iBinder.queryLocalInterface(
                    "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            return iInterface instanceof InstallReferrerService ?
                    (InstallReferrerService) iInterface : new Proxy(iBinder);
        }

        /**
         * Basic proxy class for talking to the Play referrer service.
         */
        public static class Proxy extends a_2 implements InstallReferrerService {

            Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel _parcel = z0();
                c_2.b(_parcel, bundle);
                Parcel parcel = A0(_parcel);
                Bundle bundle1 = c_2.a(parcel, Bundle.CREATOR);
                // The reply parcel is recycled once the Bundle has been read from it.
                parcel.recycle();
                return bundle1;
            }
        }
    }
}
