/*
 * Records and plays back a single voice memo through Recorder and MediaPlayer, driven by a
 * three-state machine of idle, recording and playing. Every button click, resume and pause goes
 * through setState. That method updates both buttons, starts or tears down the recorder, player
 * and timer, and then refreshes which panels are visible. A CountDownTimer drives the progress bar
 * and, when it finishes, returns the screen to Idle. This caps recording at 30 seconds and ends
 * playback at the clip's duration. Because onPause forces Idle, leaving the screen always stops
 * recording and playback and frees the player.
 */
package com.syreren.ui.parking;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syreren.R;
import com.syreren.ui.DefaultGeneralActivity;
import com.syreren.utils.Recorder;
import com.dorvofen.core.PwLog;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class RecordMemoActivity extends DefaultGeneralActivity {
	
	/**
	 * Idle is the only state from which recording or playback can start. Each button click in a
	 * non-Idle state returns to Idle.
	 */
	private enum MemoState {
		Idle, Recording, Playing
	}
	
	private MemoState mState;
	private Recorder mRecorder;
	private MediaPlayer mPlayer;
	/**
	 * Kept so that a move to Idle can cancel a timer that is still running. It is set to null in
	 * onFinish before that method itself calls setState.
	 */
	private CountDownTimer mTimer;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRecorder = new Recorder(this);
		setContentView(R.layout.activity_record_memo);

		setBackButtonWithTitle(getResources().getString(R.string.title_activity_record_memo));
		setupUI();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setState(MemoState.Idle);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		setState(MemoState.Idle);
	}
	
	private void setupUI() {
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		findViewById(R.id.record_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setState(mState == MemoState.Idle ? MemoState.Recording : MemoState.Idle);
			}
		});
		findViewById(R.id.play_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setState(mState == MemoState.Idle ? MemoState.Playing : MemoState.Idle);
			}
		});
		findViewById(R.id.close_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the stored recording and hides the info panel, because
				// updateContainersInfo shows it only while a recording exists.
				mRecorder.deleteRecord();
				updateContainersInfo();
			}
		});
	}
	
	/**
	 * Sets mState first, because the switch and updateContainersInfo both read the field rather
	 * than the argument.
	 */
	private void setState(MemoState newState) {
		mState = newState;
		
		ImageButton recordButton = (ImageButton) findViewById(R.id.record_button);
		ImageButton playButton = (ImageButton) findViewById(R.id.play_button);
		
		switch (mState) {
		case Idle:
			recordButton.setImageResource(R.drawable.parking_record);
			playButton.setImageResource(R.drawable.parking_play);
			recordButton.setEnabled(true);
			playButton.setEnabled(false);
			
			// Stops any running timer so its onFinish cannot later force Idle over a new state.
			if (mTimer != null) {
				mTimer.cancel();	
			}
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				mPlayer.release();
				mPlayer = null;
			}
			if (mRecorder.isRecording()) {
				mRecorder.stopRecord();
			}
			// The play button stays disabled unless a recording file exists. When one does, its
			// modification time is shown as the last recorded time.
			if (mRecorder.existRecord()) {
				File f = mRecorder.getRecordFile();
				if (f != null) {
					Date d = new Date(f.lastModified());
					((TextView) findViewById(R.id.last_recorded_time)).setText(d.toString());
					playButton.setEnabled(true);
				}
			}
			break;
		case Recording:
			recordButton.setImageResource(R.drawable.parking_stop);
			playButton.setImageResource(R.drawable.parking_play);
			recordButton.setEnabled(true);
			playButton.setEnabled(false);
			mRecorder.startRecord();
			// Caps a recording at 30000 ms. With a 100 ms interval the progress bar gets 300
			// steps, and onFinish stops recording by returning to Idle.
			setUpCountDawnTimer(30000L, 100);
			break;
		case Playing:
			recordButton.setImageResource(R.drawable.parking_record);
			playButton.setImageResource(R.drawable.parking_pause);
			recordButton.setEnabled(false);
			playButton.setEnabled(true);
			
			try {
				mPlayer = new MediaPlayer();
				mPlayer.reset();
				mPlayer.setDataSource(mRecorder.getRecordFile().getAbsolutePath());
				mPlayer.prepare();
				mPlayer.start();
				// Playback uses the clip's own duration, so the bar and the return to Idle track
				// the memo's length.
				setUpCountDawnTimer(mPlayer.getDuration(), 100);
			} catch (IOException e) {
				PwLog.d("RecordMemo", "Exception Playing Memo", e);
				// On a failed load the recursive call releases the player and restores the Idle
				// buttons. Because mState is then Idle, the outer updateContainersInfo also shows
				// the Idle layout.
				setState(MemoState.Idle);
			}
			break;
		}
		
		updateContainersInfo();
	}
	
	private void updateContainersInfo() {
		findViewById(R.id.recording_container).setVisibility(mState != MemoState.Idle ? View.VISIBLE : View.GONE);
		findViewById(R.id.info_container).setVisibility(mState == MemoState.Idle && mRecorder.existRecord() ? View.VISIBLE : View.GONE);
		((TextView)findViewById(R.id.progress_msg)).setText(mState == MemoState.Playing ? R.string.playing : R.string.recording);
	}
	
	private void setUpCountDawnTimer(long millisInFuture, long countDownInterval) {
		if (mProgressBar != null) {
			mProgressBar.setProgress(0);
			// The maximum is the tick count. For example, 30000 ms / 100 ms gives 300, and each
			// onTick adds one up to that cap.
			mProgressBar.setMax((int)(millisInFuture / countDownInterval));
		}
		
		mTimer = new CountDownTimer(millisInFuture, countDownInterval) {

		     public void onTick(long millisUntilFinished) {
		    	 if (mProgressBar != null) {
		    		 int p = mProgressBar.getProgress();
		    		 if (p < mProgressBar.getMax()) {
		    			 mProgressBar.setProgress(p + 1);
		    		 }
		    	 }
		     }

		     public void onFinish() {
		    	 mTimer = null;
		    	 if (mProgressBar != null) {
		    		 // Fills the bar completely, because ticks can fall short of the maximum
		    		 // before the timer ends.
		    		 mProgressBar.setProgress(mProgressBar.getMax());
		    	 }
		    	 setState(MemoState.Idle);
		     }
		};
		
		mTimer.start();
	}
	
}
