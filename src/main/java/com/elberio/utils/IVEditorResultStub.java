/*
 * Receiving side of the service callback. Subclasses implement onResult and onResultWithPath.
 * onTransact unpacks transaction 1 (progress int and message) and transaction 2 (error code,
 * message, path) into those calls. asInterface turns a received binder into a ServiceCallback: it
 * uses the local object when the binder lives in this process and an IVEditorResultProxy
 * otherwise.
 */
package com.elberio.utils;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IVEditorResultStub extends Binder implements ServiceCallback
{
    public IVEditorResultStub()
    {
        super();
        // Registers this object under the descriptor so that queryLocalInterface in asInterface
        // finds it for in-process binders.
        this.attachInterface(this, "com.elberio.utils.IVEditorResult");
    }

    public static ServiceCallback asInterface(IBinder obj)
    {
        if (obj == null)
        {
            return null;
        }
        else
        {
            IInterface iin = obj.queryLocalInterface("com.elberio.utils.IVEditorResult");
            // A local object that does not implement ServiceCallback is still wrapped in a proxy.
            return iin != null && iin instanceof ServiceCallback ? (ServiceCallback) iin : new IVEditorResultProxy(obj);
        }
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply,
                              int flags) throws RemoteException
    {
        switch (code)
        {
            case 1:
                // enforceInterface throws if the parcel's interface token does not match this
                // descriptor.
                data.enforceInterface("com.elberio.utils.IVEditorResult");
                // Fields are read in the order the sender wrote them. Changing the order on one
                // side breaks the other.
                int progress = data.readInt();
                String progressMessage = data.readString();
                this.onResult(progress, progressMessage);
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.elberio.utils.IVEditorResult");
                int errorCode = data.readInt();
                String message = data.readString();
                String path = data.readString();
                this.onResultWithPath(errorCode, message, path);
                reply.writeNoException();
                return true;

            // Replies with the descriptor.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.elberio.utils.IVEditorResult");
                return true;
            default:
                // Unknown codes fall through to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }

}
