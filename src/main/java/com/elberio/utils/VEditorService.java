/*
 * Started service that runs one video edit job in the background. ACTION_START reads the input,
 * output, duration, edit type and extra arguments from the intent, shows an ongoing foreground
 * notification, and sends message 0 to an EncodeHandler on its own background HandlerThread.
 * ACTION_STOP deletes the output and ends the service. updateProgressNotification refreshes the
 * notification and informs any registered ServiceCallback. finishProcessing posts a result
 * notification that opens ProcessActivity, then stops the service and kills its process.
 */
package com.elberio.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.muicv.videotools.R;
import com.elberio.cutter.ProcessActivity;

import java.io.File;
import java.util.Random;

/**
 * A service that processes video files in the background.
 */
public class VEditorService extends Service
{
    /* wake lock to keep service live while processing */
    PowerManager.WakeLock wakeLock = null;

    /* notification utilities */
    private NotificationManager notificationManager;
    /**
     * Built by showForegroundNotification and replaced by finishProcessing. While it is null,
     * updateProgressNotification leaves the notification alone and only informs the callback.
     */
    private NotificationCompat.Builder notificationBuilder;

    /* binder that support IVEditor AIDL */
    private final RemoteServiceBase binder = new ServiceBinder(this);

    /* some specific configuration for provided command */
    String[] extraArgs = null;

    /* whether this service is currently running */
    boolean running = false;

    /* whether process succeeded or failed */
    boolean failed = false;

    /* progress in percent and its label shown in the notification */
    int progress = 0;
    /**
     * Shown after the action text in the notification. For example, progress 40 with label "step"
     * gives the content text "<action> : step (40%)".
     */
    String progressLabel = "";
    /**
     * Read from the start intent; 0 when the extra is absent.
     */
    int duration;

    LogcatReader logcatReader = new LogcatReader(this);

    /**
     * When null, progress and results reach only the notifications.
     */
    ServiceCallback resultCallback = null;

    /* command arguments */
    private String inputFile;
    String outputFile;

    /**
     * -1 when the start intent lacks the extra. Like any unlisted value, -1 selects the default
     * texts.
     */
    private int editType;

    private EncodeHandler workerHandler;

    /**
     * Caches the progress text for the current edit type. It is cleared on each start because the
     * type may change.
     */
    private String cachedMessage = null;

    /**
     * Besides stopping the service, this kills the whole process, so the worker thread and
     * anything else in the process end with it.
     */
    private void stopService()
    {
        running = false;
        stopForeground(true);
        notificationManager.cancel(100);
        stopSelf();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The random request code between 0 and 99 makes it likely that each notification gets its own
     * PendingIntent, rather than FLAG_UPDATE_CURRENT overwriting an earlier one with the same
     * code.
     */
    private int randomId()
    {
        Random random = new Random();
        return random.nextInt(100);
    }

    /**
     * Destroys the given process if it is still running
     *
     * @param process process to destroy
     */
    static void destroyProcess(Process process)
    {
        if (process != null)
        {
            try
            {
                // exitValue throws IllegalThreadStateException while the process is still running,
                // so destroy is reached only for a live process.
                process.exitValue();
            }
            catch (IllegalThreadStateException e)
            {
                process.destroy();
            }
        }
    }

    private void showForegroundNotification()
    {
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(getString(R.string.app_name) + " - " + getProgressMessage())
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getProgressMessage())
                .setWhen(System.currentTimeMillis())
                .setProgress(100, 0, false);

        /* open ProcessActivity when the notification is tapped */
        Intent resultIntent = createResultIntent();

        PendingIntent pIntent = PendingIntent.getActivity(this, randomId(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pIntent);

        Notification notification = notificationBuilder.build();
        // The ongoing and no-clear flags keep the user from swiping the progress notification
        // away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        // Id 100 is shared with updateProgressNotification and every cancel call. The result
        // notification uses 101, so it survives the cancellation of 100.
        startForeground(100, notification);
    }

    private Intent createResultIntent()
    {
        Intent resultIntent = new Intent(this, ProcessActivity.class);
        resultIntent.putExtra("com.elberio.cutter.editType", editType);
        // CLEAR_TOP with SINGLE_TOP brings an existing ProcessActivity forward instead of stacking
        // a new one. NEW_TASK is required to start an activity from a service.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return resultIntent;
    }

    final void updateProgressNotification()
    {
        if (notificationBuilder != null)
        {
            // The maximum is fixed at 100, so progress is read as a percentage: a value of 40
            // fills 40% of the bar.
            notificationBuilder
                    .setProgress(100, progress, false)
                    .setContentText(getProgressMessage() + " : " + progressLabel + " (" + progress + "%)");
            notificationManager.notify(100, notificationBuilder.build());
        }

        if (resultCallback != null)
        {
            try
            {
                // A RemoteException from a client that has gone away is logged and does not stop
                // the job.
                resultCallback.onResult(progress, getProgressMessage());
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    final void finishProcessing()
    {
        // The progress notification is removed before the result notification is posted.
        stopForeground(true);
        notificationManager.cancel(100);

        // The success text is a format string that takes the output path as its argument.
        String message = failed ? getFailMessage() : String.format(getSuccessMessage(), outputFile);

        Intent resultIntent = createResultIntent();
        // These extras tell ProcessActivity that the job has ended and carry the message, the
        // error flag and the output path.
        resultIntent.putExtra("com.elberio.cutter.isProcessing", false);
        resultIntent.putExtra("com.elberio.cutter.actionResult", message);
        resultIntent.putExtra("com.elberio.cutter.isError", failed);
        resultIntent.putExtra("com.elberio.cutter.oFile", outputFile);

        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(message)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(this, randomId(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Notification notification = notificationBuilder.build();
        // Auto-cancel removes the result notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(101, notification);

        if (resultCallback != null)
        {
            try
            {
                // The code follows ServiceCallback's convention: 1 for success, 0 for failure.
                resultCallback.onResultWithPath(failed ? 0 : 1, message, outputFile);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }

        // Called last because stopService kills the process.
        stopService();
    }

    final void deleteOutputFile()
    {
        try
        {
            File output = new File(outputFile);
            // Only an existing regular file is deleted. A null outputFile makes the File
            // constructor throw inside the try, and that exception is ignored.
            if (output.isFile() && output.exists())
                output.delete();
        }
        catch (Exception exc)
        {
        }
    }

    private String getProgressMessage()
    {
        if (cachedMessage != null)
        {
            return cachedMessage;
        }
        else
        {
            // Edit type 7 has no case here. Like any unlisted type, it gets the generic text.
            switch (editType)
            {
                case 0:
                    cachedMessage = getString(R.string.msg_trimming);
                    break;
                case 1:
                    cachedMessage = getString(R.string.msg_merging);
                    break;
                case 2:
                    cachedMessage = getString(R.string.msg_removing);
                    break;
                case 3:
                    cachedMessage = getString(R.string.msg_extracting);
                    break;
                case 4:
                    cachedMessage = getString(R.string.msg_rotating);
                    break;
                case 5:
                    cachedMessage = getString(R.string.msg_speeding);
                    break;
                case 6:
                    cachedMessage = getString(R.string.msg_converting_gif);
                    break;
                case 8:
                    cachedMessage = getString(R.string.msg_compressing);
                    break;
                case 9:
                    cachedMessage = getString(R.string.msg_effecting);
                    break;

                default:
                    cachedMessage = "Processing...";
                    break;
            }
	        return cachedMessage;
        }
    }

    /**
     * Uses the same edit-type codes as getProgressMessage. finishProcessing formats the result
     * with the output path as the argument.
     */
    private String getSuccessMessage()
    {
        switch (editType)
        {
            case 0:
                return getString(R.string.msg_trimmed);

            case 1:
                return getString(R.string.msg_merged);

            case 2:
                return getString(R.string.msg_removed);

            case 3:
                return getString(R.string.msg_extracted_audio);

            case 4:
                return getString(R.string.msg_rotated);

            case 5:
                return getString(R.string.msg_speeded);

            case 6:
                return getString(R.string.msg_converted_gif);

            case 8:
                return getString(R.string.msg_compressed);

            case 9:
                return getString(R.string.msg_effected_video);

            default:
                return "Success";
        }
    }

    /**
     * Failure texts follow the same edit-type codes and are used without formatting.
     */
    private String getFailMessage()
    {
        switch (editType)
        {
            case 0:
                return getString(R.string.msg_error_trim_video);

            case 1:
                return getString(R.string.msg_error_merge);

            case 2:
                return getString(R.string.msg_error_remove);

            case 3:
                return getString(R.string.msg_error_extract);

            case 4:
                return getString(R.string.msg_error_rotate);

            case 5:
                return getString(R.string.msg_error_speed);

            case 6:
                return getString(R.string.msg_error_convert_gif);

            case 8:
                return getString(R.string.msg_error_compress);

            case 9:
                return getString(R.string.msg_error_effect);

            default:
                return "Fail";
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returns the IVEditor binder, through which clients query progress and state and register
        // a ServiceCallback.
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Once acquired, a partial wake lock keeps the CPU running while the screen is off.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VideoProcess");
        // Ensures the service starts outside the foreground state.
        stopForeground(true);

        // A background-priority thread keeps encoding off the main thread, and its looper feeds
        // EncodeHandler.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        workerHandler = new EncodeHandler(this, thread.getLooper());
    }

    @Override
    public void onDestroy()
    {
        running = false;
        stopForeground(true);
        notificationManager.cancel(100);
        // Quitting the looper ends the worker thread.
        workerHandler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Only intents that carry an action are acted on. Both known and unknown actions return
        // START_STICKY, except a start that arrives while a job is running, which returns
        // START_NOT_STICKY.
        if (intent != null && intent.getAction() != null)
        {
            if (intent.getAction().equals("com.elberio.cutter.ACTION_START"))
            {
                /* if already running, return immediately */
                if (running)
                    return START_NOT_STICKY;

                /* get extra arguments and input file information from the Intent */
                extraArgs = intent.getStringArrayExtra("com.elberio.cutter.extra_comm");
                inputFile = intent.getStringExtra("com.elberio.cutter.iFile");
                outputFile = intent.getStringExtra("com.elberio.cutter.oFile");
                duration = intent.getIntExtra("com.elberio.cutter.duration", 0);
                editType = intent.getIntExtra("com.elberio.cutter.editType", -1);
                // Cleared so that getProgressMessage recomputes the text for the new edit type.
                cachedMessage = null;
                // Set before the notification and the worker message, so a second start that
                // arrives in the meantime is ignored.
                running = true;

                // The service enters the foreground before the work begins.
                showForegroundNotification();

                /* start processing on the worker thread */
                workerHandler.sendEmptyMessage(0);

            }
            else if (intent.getAction().equals("com.elberio.cutter.ACTION_STOP"))
            {
                // Partial output is deleted first, then stopService ends the job and kills the
                // process.
                deleteOutputFile();
                stopService();
            }

            /* restart if terminated */
            return START_STICKY;
        }

        // A null intent or one without an action is not restarted.
        return START_NOT_STICKY;
    }

}
