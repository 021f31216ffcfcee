package com.elberio.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

public class GrabFrameService extends Service
{
	final Messenger messenger;
	Messenger clientMessenger = null;

	FrameGrabber frameGrabber;
	Handler handler;

	String videoPath = null;
	float position = 0;

	/**
	 * A Service is created on the main thread, so handler and the messenger's handler both run on the
	 * main looper.
	 */
	public GrabFrameService()
	{
		super();

		frameGrabber = new FrameGrabber(this);
		handler = new Handler();
		messenger = new Messenger(new GrabFrameHandler(this));
	}


	/**
	 * Returned as text because it goes straight into ffmpeg's -threads argument.
	 */
	final String getCpuCount()
	{
		int numCore = Runtime.getRuntime().availableProcessors();
		return String.valueOf(numCore);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return messenger.getBinder();
	}

}
