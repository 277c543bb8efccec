/*
 * Shows an alarm reminder. The Alert passed as the "alarm_alert" extra supplies the dialog
 * message, and the default alarm ringtone loops on the alarm stream. Pressing 确定 dismisses the
 * dialog, stops the sound, closes this screen and opens Clock; every other dismiss also ends in
 * onDismiss. stopAlarmSound nulls the player, so of the paths that reach it (button, dismiss
 * listener, onDestroy) only the first stops and releases it.
 */
package com.galdavio.knowbaby.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.Alert;

public class AlarmAlert extends BaseActivity {

	private Alert alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The alert must be present, since its message is read as soon as the dialog is built.
		alert = (Alert) getIntent().getSerializableExtra("alarm_alert");
		mPlayer = new MediaPlayer();
		showActionDialog();
		playAlarmSound();
	}

	MediaPlayer mPlayer;

	private void playAlarmSound() {
		Uri url = RingtoneManager
				.getActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_ALARM);
		// Bit mask of the streams that silent mode affects; the alarm stream's bit is tested
		// below.
		int silentModeStreams = Settings.System.getInt(
				getContentResolver(),
				Settings.System.MODE_RINGER_STREAMS_AFFECTED, 0);

		if ((silentModeStreams & (1 << AudioManager.STREAM_ALARM)) != 0) {
					mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		} else {
					mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		}
		// Any exception while loading or preparing the ringtone is only printed, leaving the
		// dialog up with no sound.
		try {
			mPlayer.setDataSource(this, url);
			mPlayer.prepare();
			// The sound loops until stopAlarmSound runs: the dialog closes or the screen is destroyed.
			mPlayer.setLooping(true);
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showActionDialog() {
		AlertDialog dialog = new AlertDialog(this);
		dialog.setTitle(getResources().getString(R.string.app_name));
		dialog.setMessage(alert.getMsg());
		dialog.registerButton1("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dismiss listener also reaches onDismiss; whichever call runs second finds
				// the player null and only calls finish again.
				dialog.dismiss();
				onDismiss();
				Intent intent = new Intent(AlarmAlert.this, Clock.class);
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// The close icon dismisses without the button's listener: any dismiss stops the sound and closes.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				AlarmAlert.this.onDismiss();
			}
		});
		dialog.show();
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {

		}
	}

	public void onDismiss() {
		stopAlarmSound();
		finish();
	}

	@Override
	protected void onDestroy() {
		// A screen destroyed with the dialog up (e.g. turned) stops its sound; a new one rings again.
		stopAlarmSound();
		super.onDestroy();
	}

	private void stopAlarmSound() {
		// The null check makes every call after the first release do nothing to the player.
		if (mPlayer != null) {
 			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

}
