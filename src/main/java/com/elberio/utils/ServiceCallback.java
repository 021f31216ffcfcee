package com.elberio.utils;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * AIDL callback through which VEditorService reports progress and results.
 */
public interface ServiceCallback extends IInterface
{

    /**
     * @param progress progress in percent
     * @param extra    message describing the running operation
     * @throws RemoteException
     */
    public void onResult(int progress, String extra) throws RemoteException;

    /**
     * @param errorCode 1 on success, 0 on failure
     * @param message   result message
     * @param path      output file path
     * @throws RemoteException
     */
    public void onResultWithPath(int errorCode, String message, String path) throws RemoteException;

}
