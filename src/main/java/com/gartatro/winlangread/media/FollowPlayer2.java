/*
 * Plays a reading-practice audio track one sentence at a time, using a MyLrcView2 timeline to find
 * where each sentence starts and ends. The constructor resets a MediaPlayer and picks a cached
 * local file or the remote URL, starting a download when no cache can be used. It then posts
 * setDataSource and prepareAsync to the handler. onPrepared marks the player ready and reads the
 * timeline's end time. onPlay seeks to the current sentence and starts a 20 ms polling loop that
 * pauses once the timeline index no longer equals index. Progress is reported only through handler
 * messages 4 to 7, and setLrcView must run before preparation finishes.
 */
package com.gartatro.winlangread.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.util.MyLog;
import com.gartatro.winlangread.view.ScoreWaveView;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

import java.io.File;
import java.util.HashMap;

/**
 * 跟读播放器
 */
public class FollowPlayer2 implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener {
	public static final String TAG = "com.fasthand.patiread.media.FollowPlayer";
	public static final String HEADER_REFERER = "Referer";

	private MediaPlayer mediaPlayer;
	public boolean isInit = false;// 是否初始化
	private boolean isPlay = false;// 是否已经播放或者播放过
	private Context context;
	private Handler handler;
	private MyLrcView2 lrcView;
	private ScoreWaveView waveView;
	/**
	 * Zero-based position of the sentence being practised in the lrc view's list. onPlay seeks to
	 * its start, and mRunnable stops playback when the position leaves it.
	 */
	private int index;

	private String currentVoiceUrl;// 当前播放的音频地址
	private String homework_id;
	/**
	 * Set in onPrepared to the end time of the lrc entry at size minus 2, not to the media length,
	 * and passed to lrcView.lrcIndex on every poll.
	 */
	private int duration;

	private int currentTime;

	// 播放模式，播放后录音或播放后播放下一句
	public static final int PLAY_AND_RECORD = 0;
	public static final int PLAY_AND_PLAY = 1;
	private int playModel = PLAY_AND_RECORD;

	// 请求头
	private HashMap<String, String> requestHeader = new HashMap<String, String>();

	/**
	 * 
	 * @param context
	 *            activity
	 * @param currentVoiceUrl
	 *            音频地址
	 * @param handler
	 *            handler
	 */
	public FollowPlayer2(Context context, String currentVoiceUrl,
			ScoreWaveView waveView, Handler handler) {
		this.context = context;
		this.currentVoiceUrl = currentVoiceUrl;
		this.waveView = waveView;
		this.handler = handler;
		requestHeader.clear();
		requestHeader.put(HEADER_REFERER, "http://static.example");
		onInit();
	}

	public FollowPlayer2(Context context, String currentVoiceUrl,
			String homework_id, ScoreWaveView waveView, Handler handler) {
		this.context = context;
		this.currentVoiceUrl = currentVoiceUrl;
		this.homework_id = homework_id;
		this.waveView = waveView;
		this.handler = handler;
		requestHeader.clear();
		requestHeader.put(HEADER_REFERER, "http://static.example");
		onInit();
	}

	/**
	 * Polling loop that runs on the handler's thread. While the lrc index for the current position
	 * still equals index, it reposts itself after 20 ms. Otherwise it pauses and sends message 6
	 * in PLAY_AND_RECORD mode or message 7 in PLAY_AND_PLAY mode. An empty lrc list ends the loop
	 * on the first run.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			currentTime = mediaPlayer.getCurrentPosition();
			MyLog.i("zhlzhl", "duration = " + duration);
			MyLog.i("zhlzhl", "currentTime = " + currentTime);
			MyLog.i("zhlzhl",
					"lrcIndex = " + lrcView.lrcIndex(currentTime, duration));
			if ((null != mediaPlayer && currentTime >= 0
					&& lrcView.getLrclistSize() > 0 && lrcView.lrcIndex(
					currentTime, duration) == index)) {
				handler.postDelayed(mRunnable, 20);
			} else {
				onPause();
				handler.removeCallbacks(mRunnable);
				if (playModel == PLAY_AND_RECORD) {
					handler.sendEmptyMessage(6);
				} else if (playModel == PLAY_AND_PLAY) {
					handler.sendEmptyMessage(7);
				}
			}

		}
	};

	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

	}

	public void setIndex(int currentIndex) {
		index = currentIndex;
	}

	public int getIndex() {
		return index;
	}

	// 设置播放后行为模式
	public void setPlayModel(int model) {
		playModel = model;
	}

	/**
	 * 初始化
	 * 
	 */
	private void onInit() {
		try {
			// The player is built once per instance, and reset() returns it to the idle state,
			// where setDataSource is allowed.
			if (null == mediaPlayer) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnPreparedListener(this);
			}

			mediaPlayer.reset();
			MyLog.i("zhl", "currentVoiceUrl ：" + currentVoiceUrl);
			if (!TextUtils.isEmpty(currentVoiceUrl)) {
				/*
				 * 确定播放地址
				 */
				String newVoiceUrl = currentVoiceUrl;
				// Caching needs external storage and a non-empty base path. The folder is base +
				// gartatro/voice/ + homework_id + /. With the four-argument constructor
				// homework_id is still null here, so that segment is the text null.
				if (FileUtil.hasSDcard() && !TextUtils.isEmpty(FileUtil.getFilePath(context))) {
					String theVoicePath = FileUtil.getFilePath(context)
							+ "gartatro/voice/" + getBookId()
							+ "/";
					File voiceFile = new File(theVoicePath);
					if (!voiceFile.exists()) {
						voiceFile.mkdirs();
					}
					String[] voiceUrls = newVoiceUrl.split("\\?");
					String remoteChildVoiceUrl = voiceUrls[0].substring(voiceUrls[0].lastIndexOf("/")+1);
					MyLog.i("zhl", "远程音频文件地址 ：" + newVoiceUrl);
					MyLog.i("zhl", "本地音频文件地址 ："+ theVoicePath+remoteChildVoiceUrl);
					File currentBookVoiceFile = new File(theVoicePath+remoteChildVoiceUrl);
					// The local copy is used only when it exists and its name is not in
					// FileUtil.downloads. In every other case this run streams the remote URL
					// while downloadVoice saves a copy into the same folder.
					if(currentBookVoiceFile.exists() && !FileUtil.downloads.contains(remoteChildVoiceUrl)){// 本地存在这个文件
						newVoiceUrl = theVoicePath+remoteChildVoiceUrl;
					}else{// 本地没有，就去下载
						downloadVoice(newVoiceUrl);
					}
					MyLog.i("zhl", "确定播放的音频文件地址 = "+newVoiceUrl);
					final String theVoiceUrl = newVoiceUrl;
					// setDataSource runs later on the handler's thread and the audio is prepared in
					// the background. A failure leaves isInit false.
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								MyLog.i("zhl", "onStart...确定后的音频地址 = "+theVoiceUrl);
								mediaPlayer.setDataSource(context,Uri.parse(theVoiceUrl));
								mediaPlayer.prepareAsync();
							} catch (Exception e) {
								e.printStackTrace();
								MyLog.e("zhl", "onStart..."+"开始播放音频出错！");
							}
						}
					});
				}else{//无法检测到SD卡或存储路径，不进行下载，直接播放在线音频地址
				
					final String theLastUrl = currentVoiceUrl;

					MyLog.i("zhl", "确定播放的音频文件地址 = "+theLastUrl);
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								MyLog.i("zhl", "无法检测到SD卡"+"onStart..."+"确定后的音频地址 = "+theLastUrl);
								mediaPlayer.setDataSource(context,Uri.parse(theLastUrl));
								mediaPlayer.prepareAsync();
							} catch (Exception e) {
								e.printStackTrace();
								MyLog.e("zhl", "无法检测到SD卡"+"onStart..."+"开始播放音频出错！");
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 跟读：播放； 录音跟读：播放+录音
	 */
	public void onPlay() {
		// getTimeByIndex(index)[0] is the sentence start that seekTo takes in milliseconds, so
		// lrcView must already be set. Posting mRunnable starts the polling that pauses at the
		// sentence's end.
		if (null != mediaPlayer) {
			MyLog.i("zhlzhl", "----index = " + index);
			MyLog.i("zhlzhl",
					"-----time = " + lrcView.getTimeByIndex(index)[0]);
			mediaPlayer.seekTo(lrcView.getTimeByIndex(index)[0]);
			mediaPlayer.start();
			handler.post(mRunnable);
		}
	}

	public void onPause() {
		if (null != mediaPlayer ) {
			mediaPlayer.pause();
		}
		// Callbacks are removed outside the null check, so polling stops even after onStop has
		// released the player.
		handler.removeCallbacks(mRunnable);
	}

	public void onResume() {
		if (null != mediaPlayer ) {
			// Starts again from the paused position without seeking. Polling ends on its first run
			// if that position is already outside sentence index.
			mediaPlayer.start();
			handler.post(mRunnable);
		}
	}

	public void onStop() {
		handler.removeCallbacks(mRunnable);
		if (null != mediaPlayer ) {
			mediaPlayer.stop();
			// Once the field is null, onPlay, onResume and onPause skip the player. onInit is
			// private and is called only from the constructors, so a stopped instance does not
			// play again.
			mediaPlayer.release();
			mediaPlayer = null;
			isInit = false;
		}
	}

	// 下一句
	public void nextSentence() {
		// The last playable sentence is at size minus 2. With 10 entries, index 8 shows the toast
		// and stays at 8, while index 7 moves to 8 and sends message 5.
		if (index >= lrcView.getLrclistSize() - 2) {
			MToast.toast(context, "已经是最后一句了");
			return;
		}
		index += 1;
		handler.sendEmptyMessage(5);
	}

	// 是否是最后一句
	public boolean isLast() {
		boolean islast = false;
		// Uses the same size minus 2 bound as nextSentence.
		if (index >= lrcView.getLrclistSize() - 2) {
			islast = true;
		}
		return islast;
	}
	// 重听
	public void again() {
		// Replays the current sentence from its start, then sends message 4.
		onPlay();
		handler.sendEmptyMessage(4);
	}

	public void setLrcView(MyLrcView2 lrcView) {
		this.lrcView = lrcView;
		// The lrc view keeps the handler held at this moment, and a later setHandler call does not
		// reach it.
		this.lrcView.setHandler(handler);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	// 是否正在播放
	public boolean isPlaying() {
		return null != mediaPlayer && mediaPlayer.isPlaying();
	}

	// ---下载音频文件---- //
	private void downloadVoice(final String strUrl) {
		// The folder is the one just looked in, even if setHomework_id comes before the download.
		final String voicePath = FileUtil.getFilePath(context) + "gartatro/voice/" + getBookId() + "/";

		// 下载任务
		Thread myThread = new Thread(new Runnable(){
			@Override
			public void run() {

				//下载音频文件到本地目录
				FileUtil.download(context,strUrl,voicePath);

			}
		});
		//延迟100毫秒执行
		handler.postDelayed(myThread, 100);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A position of 0 is ignored. The next check passes whenever position plus 1000 ms reaches
		// the duration. For example, with a duration of 60000, position 59200 gives 60200, so the
		// player stops.
		if(mp.getCurrentPosition()==0){
			return;
		}
		if(((mp.getCurrentPosition()+ 1*1000) >= mp.getDuration())// 提前一秒算作播完
				||((mp.getCurrentPosition()- 1*1000) >= mp.getDuration())){
			//不是从头播放并且是正常播放完毕
			handler.removeCallbacks(mRunnable);
			onStop();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		MyLog.i("zhl", "onPrepared..."+"开始播放...");
		MyLog.i("zhl", "准备好网络音频时获取的音频时长 = "+mediaPlayer.getDuration());
		// isInit is set only here, after asynchronous preparation succeeds, and onStop clears it.
		isInit = true;
		handler.sendEmptyMessage(4);

		// Needs lrcView already set. With 10 entries, this takes the end time, element [1], of
		// entry 8, the last playable sentence.
		duration = lrcView.getTimeByIndex(lrcView.getLrclistSize() - 2)[1];

	}
	public void setHomework_id(String homework_id) {
		this.homework_id = homework_id;
	}

	public String getBookId() {
		return homework_id;
	}
}
