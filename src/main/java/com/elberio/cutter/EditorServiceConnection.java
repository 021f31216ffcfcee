/*
 * Links the bind to the editor service with ProcessActivity. On connect it stores the service
 * interface in activity.binder and registers the result callback on it. On disconnect it sets
 * binder back to null, so code using it must check for null.
 */
package com.elberio.cutter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.elberio.utils.IVEditorResultStub;
import com.elberio.utils.RemoteServiceBase;

/**
 * 
 * Connection to the editor service; registers the result callback once
 * the service is connected.
 * 
 */
public class EditorServiceConnection implements ServiceConnection {

	final ProcessActivity activity;
	private IVEditorResultStub callback;

	public EditorServiceConnection(ProcessActivity activity,
			IVEditorResultStub callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.binder = RemoteServiceBase.asInterface(service);
		try {
			// A RemoteException is only logged, so no progress or results arrive, yet binder stays
			// set.
			activity.binder.setResultCallback(callback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.binder = null;
	}
}
