/*
 * Defines a three-method remote interface carried over Android Binder. A caller gets a Proxy from
 * Stub.asInterface, and the Proxy writes the interface token and each call's arguments into a
 * Parcel. On the service side, Stub.onTransact reads them back in the same order, calls the
 * concrete method and writes the result into the reply. A nullable Bundle travels as an int marker
 * (1 present, 0 absent) followed by its contents. When transact reports the code unhandled, the
 * Proxy falls back to one process-wide default registered through setDefaultImpl.
 */
package com.xiaomi.aicr.cognition;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Each of the three methods maps to one transaction code in Stub, and its argument order is the
 * order written to and read from the Parcel.
 */
public interface ISceneRecognitionInterface extends IInterface {
    String getEngineVersion() throws RemoteException;
    int setSceneMessage(int engineType, int sceneId, int msgToken, Bundle bun) throws RemoteException;
    Bundle getSceneMessage(int engineType, int sceneId, int requestToken, Bundle bun)
        throws RemoteException;

    /**
     * Does nothing: asBinder is null, so it is tied to no Binder object, and each call returns
     * null or 0 without throwing.
     */
    class Default implements ISceneRecognitionInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getEngineVersion() {
            return null;
        }

        @Override
        public int setSceneMessage(int engineType, int sceneId, int token, Bundle bun) {
            return 0;
        }

        @Override
        public Bundle getSceneMessage(int engineType, int sceneId, int requestToken, Bundle bun) {
            return null;
        }
    }

    abstract class Stub extends Binder implements ISceneRecognitionInterface {
        /**
         * Proxy calls write this as the interface token, onTransact checks it with
         * enforceInterface, and asInterface uses it as the key for queryLocalInterface, so both
         * sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.xiaomi.aicr.cognition.ISceneRecognitionInterface";

        /**
         * The codes are FIRST_CALL_TRANSACTION plus 0, 1 and 2; Proxy and onTransact must agree on
         * them, so renumbering changes the wire protocol.
         */
        static final int TRANSACTION_getEngineVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setSceneMessage = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getSceneMessage = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, or the local object itself with no parceling when it
         * lives in this process; otherwise it returns a new Proxy that sends each call across the
         * binder.
         */
        public static ISceneRecognitionInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISceneRecognitionInterface))) {
                return ((ISceneRecognitionInterface) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Succeeds only once per process: a call with a default already set throws
         * IllegalStateException. A null argument returns false and leaves the slot empty, so a
         * later call can still set it.
         */
        public static boolean setDefaultImpl(ISceneRecognitionInterface impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if ((impl != null)) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISceneRecognitionInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                // Answers the platform's descriptor query with DESCRIPTOR without checking any
                // token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getEngineVersion: {
                    // Throws SecurityException if the token at the head of data is not DESCRIPTOR,
                    // so calls written for another interface never reach the method.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getEngineVersion();
                    // writeNoException must come before the result, because the Proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setSceneMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    int engineType = data.readInt();
                    int sceneId = data.readInt();
                    int msgToken = data.readInt();
                    Bundle msgData;
                    // Reads the presence marker written by the Proxy; a 0 means the Bundle is null
                    // and no Bundle bytes follow.
                    if (0 != data.readInt()) {
                        msgData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        msgData = null;
                    }
                    int _result = this.setSceneMessage(engineType, sceneId, msgToken, msgData);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSceneMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    int engineType = data.readInt();
                    int sceneId = data.readInt();
                    int requestToken = data.readInt();
                    Bundle msgData;
                    if (0 != data.readInt()) {
                        msgData = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        msgData = null;
                    }
                    Bundle _result = this.getSceneMessage(engineType, sceneId, requestToken, msgData);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // The flag marks the Bundle as a return value; the leading int 1 tells the
                        // reader it is not null.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default: {
                    // Codes not listed go to Binder's own handling; a false result there is what
                    // can make the Proxy's transact report failure and try the default
                    // implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ISceneRecognitionInterface {
            /**
             * Every call from this Proxy is sent through this binder, and asBinder returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * All Proxies in the process share this field, which is set only through
             * Stub.setDefaultImpl and read after each failed transact.
             */
            public static ISceneRecognitionInterface sDefaultImpl;

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getEngineVersion() throws RemoteException {
                // Both Parcels come from the platform pool and are recycled in finally, also when
                // transact or readException throws or the default implementation answers.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Flag 0 makes this a two-way call that blocks until the reply arrives.
                    boolean _status = mRemote.transact(TRANSACTION_getEngineVersion, _data, _reply, 0);
                    // A false status with a registered default redirects the call; a false status
                    // with no default still goes on to readException and reads whatever the reply
                    // holds.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEngineVersion();
                    }
                    // Rethrows on this side an exception that the service recorded in the reply
                    // header.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setSceneMessage(int engineType, int sceneId, int msgToken, Bundle msgData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(engineType);
                    _data.writeInt(sceneId);
                    _data.writeInt(msgToken);
                    // Writes 1 and then the Bundle, or only 0, to match the marker onTransact
                    // reads; flags 0 mark the Bundle as a call argument.
                    if ((msgData != null)) {
                        _data.writeInt(1);
                        msgData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_setSceneMessage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setSceneMessage(engineType, sceneId, msgToken, msgData);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Bundle getSceneMessage(int engineType, int sceneId, int requestToken, Bundle msgData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Bundle _result = null;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(engineType);
                    _data.writeInt(sceneId);
                    _data.writeInt(requestToken);
                    if ((msgData != null)) {
                        _data.writeInt(1);
                        msgData.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_getSceneMessage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSceneMessage(engineType, sceneId, requestToken, msgData);
                    }
                    _reply.readException();
                    // Mirrors the marker written in onTransact: 1 means a Bundle follows, and 0
                    // means the service returned null.
                    if (0 != _reply.readInt()) {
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
}
