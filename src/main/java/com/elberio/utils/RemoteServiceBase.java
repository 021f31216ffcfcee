/*
 * Service-side stub for IVEditor. onTransact checks the interface token, calls the abstract
 * getProgress, setResultCallback or isProcessing for codes 1 to 3, and writes a no-exception
 * marker followed by any result. asInterface gives callers the local object when the binder is in
 * their process and an IVEditorProxy otherwise. VEditorService returns a subclass of this class
 * from onBind.
 */
package com.elberio.utils;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteServiceBase extends Binder implements IVEditorInterface
{
    public RemoteServiceBase()
    {
        // Lets queryLocalInterface return this object to callers in the same process, so their
        // calls skip parceling.
        this.attachInterface(this, "com.elberio.utils.IVEditor");
    }

    public static IVEditorInterface asInterface(IBinder obj)
    {
        if (obj == null)
        {
            return null;
        }
        else
        {
            IInterface iin = obj.queryLocalInterface("com.elberio.utils.IVEditor");
            return iin != null && iin instanceof IVEditorInterface ? (IVEditorInterface) iin : new IVEditorProxy(obj);
        }
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch (code)
        {
            case 1:
            {
                data.enforceInterface("com.elberio.utils.IVEditor");
                int progress = this.getProgress();
                // The marker must come before the value because IVEditorProxy calls readException
                // before readInt.
                reply.writeNoException();
                reply.writeInt(progress);
                return true;
            }
            case 2:
            {
                data.enforceInterface("com.elberio.utils.IVEditor");
                // Wraps the received binder as a callback; a null binder gives a null callback.
                ServiceCallback callback = IVEditorResultStub.asInterface(data.readStrongBinder());
                this.setResultCallback(callback);
                reply.writeNoException();
                return true;
            }
            case 3:
            {
                data.enforceInterface("com.elberio.utils.IVEditor");
                boolean processing = this.isProcessing();
                reply.writeNoException();
                // Encoded as 1 or 0 to suit IVEditorProxy's nonzero test.
                reply.writeInt(processing ? 1 : 0);
                return true;
            }
            // Answers with the descriptor string.
            case IBinder.INTERFACE_TRANSACTION:
            {
                // Answers descriptor queries so the calling side can identify the interface.
                reply.writeString("com.elberio.utils.IVEditor");
                return true;
            }
            default:
            {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
