/*
 * Client-side Binder proxy for the IVEditor interface. Each call writes the interface token into a
 * pooled Parcel and sends a transaction code to the remote binder: 1 for progress, 2 to set the
 * callback, 3 for processing state. It then rethrows any remote exception and reads the reply. The
 * codes and the token must match RemoteServiceBase.onTransact.
 */
package com.elberio.utils;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IVEditorProxy implements IVEditorInterface
{
    private IBinder remote;

    IVEditorProxy(IBinder remote)
    {
        this.remote = remote;
    }

    public int getProgress() throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        int rc;
        try
        {
            _data.writeInterfaceToken("com.elberio.utils.IVEditor");
            this.remote.transact(1, _data, _reply, 0);
            // readException rethrows an exception that the service wrote into the reply, before
            // any result is read.
            _reply.readException();
            rc = _reply.readInt();
        }
        finally
        {
            // The finally block recycles both parcels even when the transaction throws.
            _reply.recycle();
            _data.recycle();
        }

        return rc;
    }

    public void setResultCallback(ServiceCallback cb) throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try
        {
            _data.writeInterfaceToken("com.elberio.utils.IVEditor");
            // A null callback is sent as a null binder, which IVEditorResultStub.asInterface on
            // the service side turns back into null.
            _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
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

    @Override
    public boolean isProcessing() throws RemoteException
    {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        boolean result;
        try
        {
            _data.writeInterfaceToken("com.elberio.utils.IVEditor");
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
            // The boolean travels as an int, and any nonzero value reads as true. This matches the
            // 1 or 0 that RemoteServiceBase writes.
            result = _reply.readInt() != 0;
        }
        finally
        {
            _reply.recycle();
            _data.recycle();
        }

        return result;
    }

}
