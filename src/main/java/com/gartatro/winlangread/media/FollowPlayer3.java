/*
 * Plays reading-practice audio sentence by sentence, using a MyLrcView2 timeline for each
 * sentence's start and end times. The constructor resets a MediaPlayer and chooses a cached file
 * or the remote URL, starting a background-posted download when the cache cannot be used. It then
 * posts setDataSource and prepareAsync to the handler. onPrepared sets isInit and the timeline
 * duration. onPlay seeks to sentence index and polls every 20 ms, pausing and sending message 6 or
 * 7 when the timeline moves on. Callers learn of progress through handler messages 4 to 7 and must
 * call setLrcView before preparation completes.
 */
package com.gartatro.winlangread.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
public class FollowPlayer3 implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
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
	 * Zero-based sentence position in the lrc list, read by onPlay for the seek target and by
	 * mRunnable as the sentence to stay inside.
	 */
	private int index = 0;

	private String currentVoiceUrl;// 当前播放的音频地址
	private String homework_id;
	/**
	 * End time of lrc entry size minus 2, set in onPrepared and handed to lrcView.lrcIndex instead
	 * of the media length.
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
	public FollowPlayer3(Context context, String currentVoiceUrl,
			ScoreWaveView waveView, Handler handler) {
		this.context = context;
		this.currentVoiceUrl = currentVoiceUrl;
		this.waveView = waveView;
		this.handler = handler;
		requestHeader.clear();
		requestHeader.put(HEADER_REFERER, "http://static.example");
		onInit();
	}

	/**
	 * Runs on the handler's thread. While lrcIndex for the current position equals index, it
	 * reposts itself after 20 ms. Otherwise it pauses and sends message 6 for PLAY_AND_RECORD or
	 * message 7 for PLAY_AND_PLAY. An empty lrc list ends it on the first run.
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
			// The player is created once, and reset() puts it back in the idle state that
			// setDataSource requires.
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
				// gartatro/voice/ + homework_id + /, and a null homework_id is concatenated as the
				// text null.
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
					// The cached file is played only if it exists and its name is absent from
					// FileUtil.downloads. Otherwise the remote URL is streamed while downloadVoice
					// saves a copy to the same folder.
					if(currentBookVoiceFile.exists() && !FileUtil.downloads.contains(remoteChildVoiceUrl)){// 本地存在这个文件
						newVoiceUrl = theVoicePath+remoteChildVoiceUrl;
					}else{// 本地没有，就去下载
						downloadVoice(newVoiceUrl);
					}
					MyLog.i("zhl", "确定播放的音频文件地址 = "+newVoiceUrl);
					final String theUrl = newVoiceUrl;
					// setDataSource(String) runs later on the handler's thread and the audio is
					// prepared in the background. A failure leaves isInit false.
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								MyLog.i("zhl", "onStart...确定后的音频地址 = "+theUrl);
								// setDataSource(String) accepts both the local file path and the
								// http URL, so both choices go through this call.
								mediaPlayer.setDataSource(theUrl);
								mediaPlayer.prepareAsync();
							} catch (Exception e) {
								e.printStackTrace();
								MyLog.e("zhl", "onStart..."+"开始播放音频出错！");
							}
						}
					});
				}else{//无法检测到SD卡或存储路径，不进行下载，直接播放在线音频地址
					// Warns the user, then streams the original URL with no caching or download.
					MToast.toast(context, "无法检测到SD卡");
					final String theLastUrl = currentVoiceUrl;
					MyLog.i("zhl", "无法检测到SD卡 的时候   确定播放的音频文件地址 = "+theLastUrl);
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								MyLog.i("zhl", "无法检测到SD卡 的时候   "+"onStart..."+"确定后的音频地址 = "+theLastUrl);
								mediaPlayer.setDataSource(theLastUrl);
								mediaPlayer.prepareAsync();
							} catch (Exception e) {
								e.printStackTrace();
								MyLog.e("zhl", "无法检测到SD卡 的时候   "+"onStart..."+"开始播放音频出错！");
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
		// seekTo receives getTimeByIndex(index)[0] as a millisecond start, so lrcView must be set
		// first. The posted mRunnable pauses playback when the sentence ends.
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
		if (null != mediaPlayer) {
			mediaPlayer.pause();
		}
		// Removing callbacks outside the null check also stops polling after onStop has released
		// the player.
		handler.removeCallbacks(mRunnable);
	}

	public void onResume() {
		if (null != mediaPlayer) {
			// Continues from where playback paused, without seeking. Polling ends at once if that
			// position is past sentence index.
			mediaPlayer.start();
			handler.post(mRunnable);
		}
	}

	public void onStop() {
		handler.removeCallbacks(mRunnable);
		if (null != mediaPlayer) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// The nulled field makes onPlay, onResume and onPause skip the player. The private
			// onInit runs only from the constructor, so a stopped instance stays silent.
			mediaPlayer = null;
			isInit = false;
		}
	}

	// 下一句
	public void nextSentence() {
		// Sentences run up to size minus 2. With 10 entries, index 8 triggers the toast and stays,
		// while index 7 becomes 8 and message 5 is sent.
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
		// Same size minus 2 bound as nextSentence.
		if (index >= lrcView.getLrclistSize() - 2) {
			islast = true;
		}
		return islast;
	}
	// 重听
	public void again() {
		// Plays the current sentence again from its start, then sends message 4.
		onPlay();
		handler.sendEmptyMessage(4);
	}

	public void setLrcView(MyLrcView2 lrcView) {
		this.lrcView = lrcView;
		// The lrc view receives the current handler, and a later setHandler call leaves it
		// unchanged.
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
			// Posted as a Runnable, so run() executes on the handler's thread after 100 ms.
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
		// A position of 0 returns early. The stop check passes once position plus 1000 ms reaches
		// the duration: with a duration of 30000, position 29100 gives 30100.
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
		// Set only after asynchronous preparation succeeds, and cleared by onStop.
		isInit = true;
		handler.sendEmptyMessage(4);

		// Requires lrcView. With 10 entries, this reads element [1], the end time, of entry 8, the
		// last sentence nextSentence can reach.
		duration = lrcView.getTimeByIndex(lrcView.getLrclistSize() - 2)[1];

	}
	public void setHomework_id(String homework_id) {
		this.homework_id = homework_id;
	}

	public String getBookId() {
		return homework_id;
	}
}
