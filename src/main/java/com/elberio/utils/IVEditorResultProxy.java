/*
 * Delivers result callbacks across a Binder. Each call packs its arguments into a Parcel after the
 * interface token and makes a blocking transact with its own code. It then rethrows any exception
 * that the receiving side wrote into the reply.
 */
package com.elberio.utils;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of the callback; codes 1, 2 and the descriptor must match
 * IVEditorResultStub.onTransact.
 */
class IVEditorResultProxy implements ServiceCallback
{
    /**
     * The receiver's binder; asBinder returns this same object.
     */
    private IBinder remote;

    IVEditorResultProxy(IBinder remote)
    {
        this.remote = remote;
    }

    public void onResult(int progress, String extra) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try
        {
            _data.writeInterfaceToken("com.elberio.utils.IVEditorResult");
            // The argument order here is the order in which the stub must read them: progress,
            // then extra.
            _data.writeInt(progress);
            _data.writeString(extra);
            // Flag 0 makes this a two-way call that waits for the reply, so the reply can carry an
            // exception back.
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            // Both parcels come from the pool and are recycled on every path, including a failed
            // transact.
            _reply.recycle();
            _data.recycle();
        }
    }

    public void onResultWithPath(int errorCode, String message, String path) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try
        {
            _data.writeInterfaceToken("com.elberio.utils.IVEditorResult");
            _data.writeInt(errorCode);
            _data.writeString(message);
            _data.writeString(path);
            // Code 2 carries three values, in this order: error code, message, path.
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }
    }

    public IBinder asBinder()
    {
        return this.remote;
    }
}
