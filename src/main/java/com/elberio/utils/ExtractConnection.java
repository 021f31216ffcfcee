/*
 * Service connection for ExtractController. When GrabFrameService is bound, it stores the service
 * messenger on the controller and registers the controller's reply messenger. It then sends the
 * video path and seek position that extractFrame left pending. On disconnect it clears the stored
 * messenger.
 */
package com.elberio.utils;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class ExtractConnection implements ServiceConnection
{
    final ExtractController controller;

    ExtractConnection(ExtractController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onServiceConnected(ComponentName component, IBinder service)
    {
        controller.serviceMessenger = new Messenger(service);

        try
        {
            // register client with the service
            Message msg = Message.obtain(null, GrabFrameHandler.MSG_REGISTER_CLIENT);
            msg.replyTo = controller.replyMessenger;
            // Registration is sent before the process request so the service's clientMessenger is
            // set by the time FrameGrabber runs. FrameGrabber reports its result only when a
            // client messenger is present.
            controller.serviceMessenger.send(msg);

            // send video path and position
            msg = Message.obtain(null, GrabFrameHandler.MSG_PROCESS_PATH);
            Bundle bundle = new Bundle();
            // These keys must match the ones GrabFrameHandler reads from the Bundle.
            bundle.putString("com.elberio.utils.EXTRA_PATH", controller.pendingPath);
            bundle.putFloat("com.elberio.utils.EXTRA_POSITION", controller.pendingPosition);

            msg.obj = bundle;
            controller.serviceMessenger.send(msg);
        }
        catch (RemoteException ignored)
        {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName component)
    {
        controller.serviceMessenger = null;
    }
}
