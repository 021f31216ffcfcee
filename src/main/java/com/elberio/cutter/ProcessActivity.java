/*
 * Shows the progress and the outcome of an edit job that runs in VEditorService. The activity is
 * launched either with job arguments, which it forwards to the service in a start intent, or with
 * a result intent, which switches the screen from the progress layout to the completed layout.
 * While in the foreground it binds to the service through an EditorServiceConnection that carries
 * a ProcessCallback, and it unbinds on pause. The outcome fields are saved to and restored from
 * the instance state, so a recreated activity shows the same result without starting the job
 * again.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.muicv.videotools.R;
import com.elberio.utils.IVEditorInterface;
import com.elberio.utils.IVEditorResultStub;
import com.elberio.utils.MediaUtils;
import com.elberio.utils.ProgressWheel;
import com.elberio.utils.VEditorService;

public class ProcessActivity extends BaseActivity implements View.OnClickListener {
    TextView progressText;
    TextView messageText;
    ProgressWheel progressWheel;
    Button cancelButton;

    /**
     * A value of -1 means no operation type; any other value is used as an index into the
     * menu_titles array for the toolbar title.
     */
    private int editType = -1;

    private String inputFile;
    private int duration;
    private View progressLayout;
    private View completedLayout;
    private TextView completedText;

    boolean isError = false;
    /**
     * Starts as true, so showResult leaves the progress layout visible until a result says
     * otherwise.
     */
    boolean isProcessing = true;
    String finalMessage = "";

    private Button playButton;
    private Button menuButton;

    String outputFile;

    private String[] extraArgs;
    
    protected EditorServiceConnection connection = null;
    protected IVEditorInterface binder = null;
    protected boolean bound = false;
    /**
     * Created once per activity instance and passed to each new connection that bindEditorService
     * makes.
     */
    private IVEditorResultStub serviceCallback=new ProcessCallback(this);

    /**
     * Job arguments take precedence: an intent with extra_comm starts the service and its result
     * extras are ignored. An intent with actionResult only updates the display. An intent with
     * neither sets only editType.
     */
    private void handleIntent(Intent intent) {
        editType = intent.getIntExtra("com.elberio.cutter.editType", -1);
        if (intent.hasExtra("com.elberio.cutter.extra_comm")) {
            extraArgs = intent.getStringArrayExtra("com.elberio.cutter.extra_comm");
            inputFile = intent.getStringExtra("com.elberio.cutter.iFile");
            outputFile = intent.getStringExtra("com.elberio.cutter.oFile");
            duration = intent.getIntExtra("com.elberio.cutter.duration", 0);
            // Reads the fields assigned just above, so they must be set before this call.
            startEditorService();
        } else if (intent.hasExtra("com.elberio.cutter.actionResult")) {
            isError = intent.getBooleanExtra("com.elberio.cutter.isError", false);
            // Defaults to true, so a result intent without this flag keeps the progress layout
            // showing.
            isProcessing = intent.getBooleanExtra("com.elberio.cutter.isProcessing", true);
            finalMessage = intent.getStringExtra("com.elberio.cutter.actionResult");
            outputFile = intent.getStringExtra("com.elberio.cutter.oFile");
            showResult();
        }
    }

    /**
     * Does nothing while processing. It runs both from intent handling and from state restore, so
     * the views must already be found in onCreate. The play button is enabled only for a result
     * that is not an error.
     */
    final void showResult() {
        if (!isProcessing) {
            progressLayout.setVisibility(View.GONE);
            completedLayout.setVisibility(View.VISIBLE);
            completedText.setText(finalMessage);
            playButton.setEnabled(!isError);
        }
    }

    private void showStopConfirmDialog() {
        AlertDialog alert = new AlertDialog.Builder(this).setMessage(R.string.confirm_stop_process)
          .setPositiveButton(android.R.string.yes, new StopConfirmListener(this))
          .setNegativeButton(android.R.string.no, null).create();
        alert.show();
    }

    final void goToMenu() {
        Intent intent = new Intent(this, MenuActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MenuActivity is brought forward and the
        // activities above it are cleared, instead of a second menu being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        MediaUtils.showInterstitialAd(this);
        finish();
    }

    /**
     * Stopping goes through a service intent with the stop action, not through the binder.
     */
    public void stopEditorService() {
        Intent serviceIntent = new Intent(this, VEditorService.class);
        serviceIntent.setAction("com.elberio.cutter.ACTION_STOP");
        startService(serviceIntent);
    }
    

    /**
     * Passes every job field under the same keys that the incoming intent used.
     */
    public void startEditorService() {
        Intent serviceIntent = new Intent(this, VEditorService.class);
        serviceIntent.setAction("com.elberio.cutter.ACTION_START");
        serviceIntent.putExtra("com.elberio.cutter.extra_comm", extraArgs);
        serviceIntent.putExtra("com.elberio.cutter.iFile", inputFile);
        serviceIntent.putExtra("com.elberio.cutter.oFile", outputFile);
        serviceIntent.putExtra("com.elberio.cutter.duration", duration);
        serviceIntent.putExtra("com.elberio.cutter.editType", editType);
        startService(serviceIntent);
    }
    
    /**
     * An existing connection is reused. bound is set to true whatever bindService returns.
     */
    protected void bindEditorService() {
		if (connection == null) {
			connection = new EditorServiceConnection(this, serviceCallback);
		}
		bindService(new Intent(this, VEditorService.class), connection,
				Context.BIND_AUTO_CREATE);
		bound = true;
	}

	protected void unbindEditorService() {
		if (connection != null) {
			unbindService(connection);
		}

		// Cleared so that the next bind creates a fresh connection with the same callback.
		connection = null;
		bound = false;
	}

    /* Overriding methods */
    @Override
    public void onBackPressed() {
        // Can't go back from here
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBgProcess:
                // Sends the user to the launcher. This activity is not finished, so it stays where
                // it was while the service keeps working.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btnMenu:
                goToMenu();
                break;
            case R.id.btnPlay:
                MediaUtils.showInterstitialAd(this);
                MediaHelper.playVideo(this, outputFile);
                break;
            case R.id.btnCancel:
                showStopConfirmDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        MediaUtils.loadInterstitialAd(this);

        // Get UI
        progressLayout = findViewById(R.id.progressLayout);
        completedLayout = findViewById(R.id.completedLayout);
        progressWheel = (ProgressWheel) findViewById(R.id.progressBar);
        completedText = (TextView) findViewById(R.id.txtCompleted);
        messageText = (TextView) findViewById(R.id.txtMessage);
        progressText = (TextView) findViewById(R.id.txtProgress);

        Button bgButton = (Button) findViewById(R.id.btnBgProcess);
        bgButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        playButton = (Button) findViewById(R.id.btnPlay);
        menuButton = (Button) findViewById(R.id.btnMenu);
        cancelButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        // A fresh start reads the intent. Recreation restores only the result fields, and the job
        // arguments are not saved, so the service is not started a second time after a rotation.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        } else {
            // Restore state
            outputFile = savedInstanceState.getString("com.elberio.cutter.oFile");
            isError = savedInstanceState.getBoolean("com.elberio.cutter.isError");
            isProcessing = savedInstanceState.getBoolean("com.elberio.cutter.isProcessing");
            finalMessage = savedInstanceState.getString("com.elberio.cutter.finalMsg");
            editType = savedInstanceState.getInt("com.elberio.cutter.editType", -1);
            showResult();
        }

        // Title
        if (editType != -1) {
            String[] opTitles = getResources().getStringArray(R.array.menu_titles);
            // An editType outside the bounds of the array would throw here.
            setToolbarTitle(opTitles[editType]);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user on this screen, together with the empty
            // onBackPressed.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents are handled the same way as the first one, for example a result that
        // arrives while this screen is shown.
        handleIntent(intent);
    }

	@Override
	public void onPause() {
		super.onPause();
		// Binding lasts only while the activity is in the foreground. It is paired with the bind
		// in onResume.
		unbindEditorService();
	}

	@Override
	public void onResume() {
		super.onResume();
		bindEditorService();
	}

	/**
	 * Only the fields needed to redraw the result and the title are saved.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save state
        outState.putBoolean("com.elberio.cutter.isError", isError);
        outState.putBoolean("com.elberio.cutter.isProcessing", isProcessing);
        outState.putString("com.elberio.cutter.finalMsg", finalMessage);
        outState.putString("com.elberio.cutter.oFile", outputFile);
        outState.putInt("com.elberio.cutter.editType", editType);

        super.onSaveInstanceState(outState);
    }

}
