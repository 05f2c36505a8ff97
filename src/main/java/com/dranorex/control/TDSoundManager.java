/*
 * Sound playback for the activity. Twelve short effects are preloaded into a SoundPool at
 * construction, and one looping background track plays through a MediaPlayer created on first use.
 * Both load their files through getSoundFile, which copies each asset into the cache directory
 * once. Every play call checks the activity's sound switches, and clearMediaPlayer releases both
 * players.
 */
package com.dranorex.control;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 音效与背景音乐。音效 0-11 取自 assets 的 sound/0.ogg ~ sound/11.ogg，由 SoundPool 播放，
 * 仅在 activity.isGameSound() 为真时播放；背景音乐 sound/bg.ogg 由 MediaPlayer 循环播放，
 * 仅在 activity.isGameBgSound() 为真时播放。声音文件先从assets复制到缓存目录（同样的相对路径），
 * 再按文件路径加载。声音文件缺失或无法播放时只是没有声音。
 */
public class TDSoundManager {
	private static final int SOUND_COUNT = 12; //音效数量
	private static final String SOUND_PATH = "sound/"; //音效在assets中的目录
	private static final String BG_SOUND = "sound/bg.ogg"; //背景音乐

	private TDActivity activity;
	private SoundPool soundPool;
	private int[] soundIds = new int[SOUND_COUNT]; //SoundPool中的音效id，0为未加载
	private MediaPlayer mediaPlayer = null;

	public TDSoundManager(TDActivity activity) {
		this.activity = activity;
		// At most four effect streams play at the same time.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < SOUND_COUNT; i++) {
			try {
				soundIds[i] = soundPool.load(getSoundFile(SOUND_PATH + i + ".ogg"), 1);
			} catch (Exception e) {
				// A failed load leaves id 0, which playGameSound treats as a missing sound.
				soundIds[i] = 0;
			}
		}
	}

	/**
	 * 播放音效
	 * @param id - 音效编号 0-11
	 */
	public void playGameSound(int id) {
		// soundPool is null after clearMediaPlayer, so later effects stay silent instead of
		// failing.
		if (!activity.isGameSound() || soundPool == null || id < 0 || id >= SOUND_COUNT || soundIds[id] == 0) {
			return;
		}
		soundPool.play(soundIds[id], 1f, 1f, 1, 0, 1f);
	}

	/**
	 * 播放（或继续播放）背景音乐，背景音乐关闭时不播放
	 */
	public void playBgSound() {
		if (!activity.isGameBgSound()) {
			return;
		}
		try {
			if (mediaPlayer == null) {
				MediaPlayer player = new MediaPlayer();
				try {
					player.setDataSource(getSoundFile(BG_SOUND));
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setLooping(true);
					player.prepare();
				} catch (Exception e) {
					// A player that failed to prepare is released and not stored, so the next call
					// starts over.
					player.release();
					throw e;
				}
				mediaPlayer = player;
			}
			// Calling this while the track is already playing does nothing, so first start and
			// resume share this path.
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		} catch (Exception e) {
			System.out.println("背景音乐无法播放：" + e);
		}
	}

	/**
	 * 暂停背景音乐
	 */
	public void pauseBgSound() {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
			System.out.println("背景音乐无法暂停：" + e);
		}
	}

	/**
	 * 释放背景音乐与音效（Activity销毁时调用）
	 */
	public void clearMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	/**
	 * 返回声音文件在缓存目录中的路径，缓存中没有时从assets复制
	 * @param asset - 声音在assets中的路径
	 */
	private String getSoundFile(String asset) throws IOException {
		// The cache path mirrors the asset path, for example sound/3.ogg, so each file is copied
		// only once.
		File file = new File(activity.getCacheDir(), asset);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			InputStream is = activity.getAssets().open(asset);
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} catch (IOException e) {
				// A partial copy is deleted so that the exists() check does not later accept a
				// truncated file.
				file.delete();
				throw e;
			} finally {
				is.close();
				os.close();
			}
		}
		return file.getAbsolutePath();
	}
}
