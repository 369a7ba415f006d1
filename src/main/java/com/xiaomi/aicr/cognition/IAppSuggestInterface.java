/*
 * Defines a Binder IPC contract with three calls (engine version, set scene message, get scene
 * message) and the marshalling code for both ends. A client wraps a service IBinder with
 * Stub.asInterface. In the same process it gets the local object back; otherwise it gets a Proxy
 * that writes an interface token and the arguments into a Parcel and calls transact. On the
 * serving side, Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes a no-exception marker followed by the result. Proxy falls back to a
 * process-wide default implementation, set once via setDefaultImpl, when transact reports that the
 * code was not handled.
 */
package com.xiaomi.aicr.cognition;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IAppSuggestInterface extends IInterface {
    String getEngineVersion() throws RemoteException;

    /**
     * A Bundle argument crosses the boundary as an int flag, then the parceled bundle only when
     * the flag is 1. A null param therefore arrives as null on the other side.
     */
    int setSceneMessage(int skrId, int ts, int category, Bundle param)
        throws RemoteException;

    Bundle getSceneMessage(int skrId, int ts, int category, Bundle param)
        throws RemoteException;

    abstract class Stub extends Binder implements IAppSuggestInterface {
        /**
         * Each request writes this token first, and the stub checks it with enforceInterface. Both
         * ends must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.xiaomi.aicr.cognition.IAppSuggestInterface";
        /**
         * The transaction code alone selects the method in onTransact. Proxy and Stub must
         * therefore agree on these offsets from FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_getEngineVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setSceneMessage = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getSceneMessage = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // hand it back directly to callers in the same process, so they skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAppSuggestInterface asInterface(IBinder obj) {
            // A null binder yields null, not a proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            } else {
                // queryLocalInterface finds an object only when the binder lives in this process
                // and was attached with the same descriptor. Otherwise a Proxy is built and every
                // call on it goes through transact.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IAppSuggestInterface)
                    ? ((IAppSuggestInterface) iin) :
                    new Stub.Proxy(obj);
            }
        }

        public static IAppSuggestInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * The default can be set only once. A non-null impl is stored and true is returned. A null
         * impl returns false and leaves the slot empty, so a later call can still set it. Any call
         * after a successful set throws IllegalStateException.
         */
        public static boolean setDefaultImpl(IAppSuggestInterface impl) {
            if (Stub.Proxy.sDefaultImpl == null) {
                if (impl != null) {
                    Stub.Proxy.sDefaultImpl = impl;
                    return true;
                }
                return false;
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                // A descriptor query is answered without enforceInterface, because the caller is
                // asking which interface this binder implements.
                case INTERFACE_TRANSACTION:{
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }
                case TRANSACTION_getEngineVersion:{
                        data.enforceInterface(DESCRIPTOR);
                        String _result = this.getEngineVersion();
                        reply.writeNoException();
                        reply.writeString(_result);
                        return true;
                    }
                case TRANSACTION_setSceneMessage:{
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the three readInt calls take
                        // skrId, ts and category in the order the proxy wrote them. The fourth int
                        // is the presence flag that decides whether a Bundle follows.
                        int _result1 = this.setSceneMessage(data.readInt(), data.readInt(),
                            data.readInt(), (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(_result1);
                        return true;
                    }
                // Codes this stub does not recognise go to Binder.onTransact. Where this case sits
                // in the switch does not change dispatch.
                default:{
                        return super.onTransact(code, data, reply, flags);
                    }
                case TRANSACTION_getSceneMessage:{
                        data.enforceInterface(DESCRIPTOR);
                        Bundle _result2 = this.getSceneMessage(data.readInt(), data.readInt(),
                            data.readInt(), (data.readInt() != 0) ? Bundle.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        // The returned Bundle is written as a flag plus body with
                        // PARCELABLE_WRITE_RETURN_VALUE. The proxy's readInt check mirrors this,
                        // so a null result comes back as null.
                        if ((_result2 != null)) {
                            reply.writeInt(1);
                            _result2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }
            }
        }

        private static class Proxy implements IAppSuggestInterface {
            /**
             * This is static, so one fallback is shared by every Proxy in the process.
             */
            public static IAppSuggestInterface sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public String getEngineVersion() throws RemoteException {
                // Both parcels come from the system pool. The finally block recycles them on every
                // path, including the early default-impl return and thrown exceptions.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getEngineVersion,
                        _data, _reply, 0);
                    // A false result from transact means the remote did not handle this code. Only
                    // in that case, and only if a default impl is set, is the call answered
                    // locally. Otherwise readException rethrows any exception the remote wrote,
                    // then the string result is read.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getEngineVersion();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public int setSceneMessage(int skrId, int ts, int category, Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(skrId);
                    _data.writeInt(ts);
                    _data.writeInt(category);
                    // The presence flag 1 or 0 precedes the bundle so the stub knows whether to
                    // unparcel one.
                    if ((param != null)) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_setSceneMessage,
                        _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().setSceneMessage(skrId, ts, category, param);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public Bundle getSceneMessage(int skrId, int ts, int category, Bundle param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Bundle _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(skrId);
                    _data.writeInt(ts);
                    _data.writeInt(category);
                    if ((param != null)) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_getSceneMessage,
                        _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        _result = Stub.getDefaultImpl().getSceneMessage(skrId, ts, category, param);
                        return _result;
                    }

                    _reply.readException();
                    // A flag of 0 means the remote returned null, so no Bundle is read.
                    if ((_reply.readInt() != 0)) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }

    /**
     * Every method returns null or 0, and asBinder returns null. An instance can be passed to
     * setDefaultImpl so that unhandled transactions yield these neutral values.
     */
    class Default implements IAppSuggestInterface {
        public String getEngineVersion() {
            return null;
        }

        public int setSceneMessage(int skrId, int ts, int category, Bundle param) {
            return 0;
        }

        public Bundle getSceneMessage(int skrId, int ts, int category, Bundle param) {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
