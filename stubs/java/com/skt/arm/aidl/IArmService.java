/*
 * Stand-in for the T store ARM licence service interface (com.skt.arm.aidl.IArmService, an AIDL
 * interface of the T store app), which cannot be had. Hand-written, as there is no AIDL step in
 * this build. Whatever binder it is given, the interface it hands out refuses the licence.
 */
package com.skt.arm.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IArmService extends IInterface {

	int executeArm(String aid) throws RemoteException;

	public static abstract class Stub extends Binder implements IArmService {

		/** Answer of executeArm when the licence is refused (no T store licence service here). */
		private static final int ARM_REFUSED = 0xF0000004;

		public IBinder asBinder() {
			return this;
		}

		public static IArmService asInterface(final IBinder binder) {
			if (binder == null) {
				return null;
			}
			// AIDL's generated asInterface returns the binder's local interface or a proxy calling
			// transact; this one never touches the binder.
			return new IArmService() {
				public int executeArm(String aid) {
					return ARM_REFUSED;
				}

				public IBinder asBinder() {
					return binder;
				}
			};
		}
	}
}
