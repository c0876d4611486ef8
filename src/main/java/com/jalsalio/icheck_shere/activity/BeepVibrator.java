/*
 * Plays a short beep from a raw resource and vibrates the device. The constructor calls
 * updateSettings, which turns the beep on only in normal ringer mode, always turns vibration on,
 * and builds one prepared MediaPlayer when needed. playBeepOrVibrate then uses those flags and
 * that player. The player is shared state guarded by this object's monitor: updateSettings,
 * onError, playBeepOrVibrate and close are synchronized, and close releases it.
 */
package com.jalsalio.icheck_shere.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jalsalio.icheck_shere.R;

import java.io.Closeable;
import java.io.IOException;

final class BeepVibrator implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Closeable {

  private static final String TAG = BeepVibrator.class.getSimpleName();

  private final Activity activity;
  /**
   * Null until createPlayer succeeds; a failed createPlayer or close leaves it null, and
   * playBeepOrVibrate then skips the sound.
   */
  private MediaPlayer player;
  private boolean vibrate;
  private boolean playBeep;

  BeepVibrator(Activity activity) {
    this.activity = activity;
    this.player = null;
    updateSettings();
  }

  private MediaPlayer createPlayer(Context context) {
	  MediaPlayer mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
    try {
      // The raw resource is passed as a descriptor plus start offset and length, so setDataSource
      // reads only that slice; finally closes the descriptor even if setDataSource throws.
      AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.beep);
      try {
        mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
      } finally {
        file.close();
      }
      mediaPlayer.setVolume(0.30F, 0.30F);
      // prepare runs synchronously, so the returned player can start at once; on IOException the
      // half-built player is released and null is returned.
      mediaPlayer.prepare();
      return mediaPlayer;
    } catch (IOException ioe) {
			Log.w(BeepVibrator.TAG, ioe);
      mediaPlayer.release();
      return null;
    }
  }

  /**
   * When the beep has finished playing, rewind to queue up another one.
   */
  @Override
  public void onCompletion(MediaPlayer player) {
    player.seekTo(0);
  }

  @Override
  public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
    // Returning true marks the error as handled. A dead media server finishes the activity; any
    // other error drops the player, and updateSettings rebuilds it if the beep is still on.
    if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
      // the media server died, so finish
      this.activity.finish();
    } else {
      // possibly media player error, so release and recreate
      mp.release();
      this.player = null;
      updateSettings();
    }
    return true;
  }

  private static boolean isVibrateMode(SharedPreferences sharedPref, Context context) {
    AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // True only for RINGER_MODE_NORMAL, so silent and vibrate ringer modes both turn the beep off.
    return audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
  }

  synchronized void updateSettings() {
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);

    this.playBeep = isVibrateMode(prefs, this.activity);
    this.vibrate = true;

    // Building only when player is null keeps a single instance; the volume stream call ties the
    // hardware volume keys to STREAM_MUSIC, the stream the beep uses.
    if (this.playBeep && this.player == null) {
      this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
      this.player = createPlayer(this.activity);
    }
  }

  synchronized void playBeepOrVibrate() {
    if (this.playBeep && this.player != null) {
      this.player.start();
    }

    if (this.vibrate) {
      Vibrator vibrator = (Vibrator) this.activity.getSystemService(Context.VIBRATOR_SERVICE);
      vibrator.vibrate(VIBRATE_DURATION);
    }
  }

  @Override
  public synchronized void close() {
    if (player != null) {
      player.release();
      player = null;
    }
  }

  /**
   * Milliseconds, as Vibrator.vibrate(long) expects.
   */
  private static final long VIBRATE_DURATION = 200L;
}
