package com.elberio.utils;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL interface to bind with the VEditorService.
 */
public interface IVEditorInterface extends IInterface
{

    /**
     * @return current progress of the process.
     * @throws RemoteException
     */
    public int getProgress() throws RemoteException;

    /**
     * @param callback an implementation of ServiceCallback stub
     * @throws RemoteException
     */
    public void setResultCallback(ServiceCallback callback) throws RemoteException;

    /**
     * @return whether this service is running.
     * @throws RemoteException
     */
    public boolean isProcessing() throws RemoteException;

}
