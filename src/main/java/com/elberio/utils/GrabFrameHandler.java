/*
 * Service-side handler for GrabFrameService's messenger. It records the client's reply messenger.
 * On MSG_PROCESS_PATH it stores the path and position on the service and posts the FrameGrabber to
 * the service handler. On MSG_STOP it clears the client and kills its own process. The codes must
 * match those used by ExtractConnection and ExtractResultHandler.
 */
package com.elberio.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class GrabFrameHandler extends Handler
{
    final GrabFrameService service;
    static final int MSG_STOP = 0;
    static final int MSG_PROCESS_PATH = 1;
    static final int MSG_REGISTER_CLIENT = 2;
    /**
     * Reply code, handled by ExtractResultHandler.
     */
    static final int MSG_ACTIVITY_MESSAGE = 3;

    GrabFrameHandler(GrabFrameService service)
    {
        // The no-argument Handler constructor binds to the looper of the thread that creates it.
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_STOP:
            {
                service.clientMessenger = null;
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }
            case MSG_PROCESS_PATH:
            {
                Bundle bundle = (Bundle) msg.obj;
                service.videoPath = bundle.getString("com.elberio.utils.EXTRA_PATH");
                service.position = bundle.getFloat("com.elberio.utils.EXTRA_POSITION");

                // The grabber is posted rather than run here, so handling of this message finishes
                // first and the grabber runs afterwards on the service handler's thread.
                service.handler.post(service.frameGrabber);

                break;
            }
            default:
                super.handleMessage(msg);
                // falls through: other messages also set the reply messenger
            case MSG_REGISTER_CLIENT:
            {
                // FrameGrabber sends its result to this replyTo. If replyTo is null, no client
                // will be notified.
                service.clientMessenger = msg.replyTo;
                break;
            }
        }
    }
}
