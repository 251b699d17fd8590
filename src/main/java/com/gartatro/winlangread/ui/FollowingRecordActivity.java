/*
 * Runs a read-after-me screen. It loads a lyric file into a lyric view, plays the reference audio
 * one line at a time, records the user's attempt at the current line, streams that recording to a
 * SpeechEvaluator and animates the four sub-scores it returns as growing bars. Almost all UI
 * changes go through one main-thread Handler, whose what codes switch the bottom panel between
 * idle, playing, recording and waiting states. The same handler is passed to the lyric view, the
 * player and the recorder. The order is fixed: permissions, then initData loads lyrics, then
 * message 3 builds player, recorder and evaluator. Per-line scores live in five lists indexed by
 * the player's current line.
 */
package com.gartatro.winlangread.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.MybaseActivity;
import com.gartatro.winlangread.media.FollowPlayer2;
import com.gartatro.winlangread.media.FollowRecorder;
import com.gartatro.winlangread.util.AppTools;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.util.MyLog;
import com.gartatro.winlangread.view.ScoreWaveView;
import com.gartatro.winlangread.view.dialog.CustomDialog;
import com.gartatro.winlangread.view.dialog.WaitLoadDialog;
import com.gartatro.winlangread.view.lrc.MyLrcView2;
import com.gartatro.winlangread.xml.MyXmlResultParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 跟读评测页面
 */
public class FollowingRecordActivity extends MybaseActivity {

	static {
		// Loads a native library once, when the class is first initialised. A failure does not
		// stop the class from loading: it only sets the flag on ReadingMainActivity.
		try {
			System.loadLibrary("Hello");
		} catch (Throwable e) {
			e.printStackTrace();
			ReadingMainActivity.LOAD_LIBRARY_FAIL = true;
		}
	}

	/**
	 * Matched in onRequestPermissionsResult so that only this screen's own request is handled
	 * there.
	 */
	private final static int MY_PERMISSION_REQUEST_CODE = 10000;

	private FollowingRecordActivity activity;
	private FollowPlayer2 player;
	private MyLrcView2 lrcView;
	private SpeechEvaluator mIse;
	/**
	 * Targets for the bar animation, copied out of the score lists by showScore. slice is the
	 * score added to a bar per animation step.
	 */
	float fluency_score, integrity_score, rhythm_score, tone_score, totalscore, slice;
	int height;
	/**
	 * Two fixed decimals for every score label, so 3.5 shows as "3.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00");

	private TextView loading_article_alert_textview;
	private TextView lrc_textview;
	private TextView score_textview;
	private TextView follow_read_textview;
	private TextView rhythm_textview;
	private TextView tone_textview;
	private TextView fluency_textview;
	private TextView integrity_textview;
	private TextView voice_playing_textview;

	private LinearLayout voice_spectrum_layout;
	private LinearLayout score_layout;
	private LinearLayout recycle_layout;
	private LinearLayout follow_record_layout;
	private LinearLayout next_layout;
	private LinearLayout follow_layout;
	private LinearLayout voice_playing_layout;
	private LinearLayout voice_collection_layout;
	private LinearLayout wait_layout;
	private LinearLayout columnar_layout;
	private LinearLayout single_total_score_layout;
	private RelativeLayout columnar_root_layout;
	private int columnasHeight;

	private View rhythm_view, tone_view, fluency_view, integrity_view;
	private ScoreWaveView wave_view;
	private Dialog waitLoadDialog, countDownDialog;
	private String name, lrcPath, voicePath, readtextId;
	private boolean isDestoryed = false;
	/**
	 * Main-thread dispatcher for the screen's state machine. Code 1 shows a loading hint, 2 a load
	 * failure, 3 the first line plus creation of player, recorder and evaluator, 4 closes the wait
	 * dialog, 5 updates the current line text, 6 starts recording, 7 plays back the recording, 8
	 * starts evaluation, 9 starts the score animation, and 10 returns to the idle controls.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					loading_article_alert_textview.setVisibility(View.VISIBLE);
					lrc_textview.setVisibility(View.GONE);
					// 加载文章提示
					loading_article_alert_textview.setText("别急，正在加载文章内容......");
					break;
				case 2:
					// On a load failure the wait dialog is closed first, so it does not outlive
					// the activity that finish() ends below.
					if (waitLoadDialog != null && waitLoadDialog.isShowing()) waitLoadDialog.dismiss();
					loading_article_alert_textview.setVisibility(View.VISIBLE);
					lrc_textview.setVisibility(View.GONE);
					loading_article_alert_textview.setText("文章内容加载失败，点击重试");
					loading_article_alert_textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retrying reloads the same path and shows a fresh wait dialog. Any
							// old one is dismissed first so that two are never stacked.
							lrcView.loadLrcByPath(lrcPath);
							if (waitLoadDialog != null && waitLoadDialog.isShowing()) waitLoadDialog.dismiss();
							waitLoadDialog = new WaitLoadDialog(activity, R.style.MyDialogStyle);
							waitLoadDialog.show();
						}
					});
					MToast.toast(activity, "加载课文相关模块失败，请重试~");
					activity.finish();
					break;
				case 3:
					loading_article_alert_textview.setVisibility(View.GONE);
					lrc_textview.setVisibility(View.VISIBLE);
					lrc_textview.setText(lrcView.getLrcList().get(0).getLrcStr());
					_init();
					break;
				case 4:
					if (waitLoadDialog != null && waitLoadDialog.isShowing()) waitLoadDialog.dismiss();
					break;
				case 5:
					// Needs player, so this only works after message 3 has run _init.
					lrc_textview.setText(lrcView.getLrcContent(player.getIndex()).getLrcStr());
					break;
				case 6:
					follow_layout.setVisibility(View.GONE);
					voice_playing_layout.setVisibility(View.GONE);
					voice_collection_layout.setVisibility(View.VISIBLE);
					wait_layout.setVisibility(View.GONE);
					// The recording panel is made visible before the recorder starts, so the user
					// sees the state switch at once.
					record();
					break;
				case 7:
					follow_layout.setVisibility(View.GONE);
					voice_playing_textview.setText("录音播放中...");
					voice_playing_layout.setVisibility(View.VISIBLE);
					voice_collection_layout.setVisibility(View.GONE);
					wait_layout.setVisibility(View.GONE);
					String recordDir = FileUtil.getFollowRecordDir();
					// Recordings are stored one file per line, as <record
					// dir>temp/wav/<index>.wav. record, startEvaluate and the replay button all
					// rebuild this same path.
					File f = new File(recordDir + "temp/wav/" + player.getIndex() + ".wav");
					// If the file is missing or cannot be prepared, both buttons are enabled
					// again and message 10 brings the controls back, the player reset for the next
					// playback. Otherwise the page would stay in the playing state with nothing to
					// end it.
					if (f.exists()) {
						try {
							mp.setDataSource(FileUtil.getFollowRecordDir() + "temp/wav/" + player.getIndex() + ".wav");
							mp.prepare();
							mp.start();
						} catch (IOException e) {
							follow_record_layout.setEnabled(true);
							recycle_layout.setEnabled(true);
							mp.reset();
							handler.sendEmptyMessage(10);
							e.printStackTrace();
						}
					} else {
						follow_record_layout.setEnabled(true);
						recycle_layout.setEnabled(true);
						handler.sendEmptyMessage(10);
						MToast.toast(activity, "跟读的文件不存在");
					}
					break;
				case 8:
					follow_layout.setVisibility(View.GONE);
					voice_playing_layout.setVisibility(View.GONE);
					voice_collection_layout.setVisibility(View.GONE);
					wait_layout.setVisibility(View.VISIBLE);
					// The waiting panel stays up until the evaluator listener sends 9 or reports
					// an error.
					startEvaluate();
					break;
				case 9:
					showScore();
					break;
				case 10:
					// Shared idle state. The media player's completion, failed playback and the
					// end of the score animation all return here.
					follow_layout.setVisibility(View.VISIBLE);
					voice_playing_layout.setVisibility(View.GONE);
					voice_collection_layout.setVisibility(View.GONE);
					wait_layout.setVisibility(View.GONE);
					follow_record_layout.setEnabled(true);
					recycle_layout.setEnabled(true);
					break;
				default:
					break;
			}
		}
	};
	//评分相关的数据
	private ArrayList<Float> rhythmList = new ArrayList<>();        // 节奏
	private ArrayList<Float> toneList = new ArrayList<>();            //声调
	private ArrayList<Float> fluencyList = new ArrayList<>();        //流利度
	private ArrayList<Float> integrityList = new ArrayList<>();    //完整度
	private ArrayList<Float> scoreList = new ArrayList<>();        //总分
	/**
	 * Plays back the user's own recording in case 7. It is reset after each use so that
	 * setDataSource can be called again.
	 */
	private MediaPlayer mp = new MediaPlayer();
	/**
	 * Created in _init with the tag "temp", which lines up with the temp/wav/ directory that other
	 * methods read from.
	 */
	private FollowRecorder recorder;
	private View rootView;

	/**
	 * Launch helper. The four extras are read back under the same keys in onCreate, and rerecord
	 * calls it again to restart the screen.
	 */
	public static void start(Context context, String name, String lrcPath, String voicePath, String readtextId) {
		Intent intent = new Intent(context, FollowingRecordActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("lrcPath", lrcPath);
		intent.putExtra("voicePath", voicePath);
		intent.putExtra("readtextId", readtextId);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		lrcPath = intent.getStringExtra("lrcPath");
		voicePath = intent.getStringExtra("voicePath");
		readtextId = intent.getStringExtra("readtextId");
		// The layout is inflated into the base class's content group rather than set directly. The
		// views must exist before initViews looks them up.
		rootView = mInflater.inflate(R.layout.activity_following_record2, getContentGroup(), false);
		setMyContentView(rootView);
		initViews();
		// Data loading waits for permissions, because the recorder and evaluator need audio and
		// storage access.
		grant();
	}

	public void grant() {
		String[] permissions = new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO
		};
		// With every permission already held, the lyrics load at once. Otherwise loading is
		// deferred to onRequestPermissionsResult.
		if (checkPermissionAllGranted(permissions)) {
			initData();
		} else {
            /*
             * 没有权限，向系统申请该权限。
            */
			ActivityCompat.requestPermissions(this, permissions, MY_PERMISSION_REQUEST_CODE);
		}
	}

	/**
	 * 判断是否已获得全部权限
	 *
	 * @param permissions 权限
	 * @return true || false
	 */
	private boolean checkPermissionAllGranted(String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == MY_PERMISSION_REQUEST_CODE) {
			// Used as a flag: it is null once any denial is seen. An empty grantResults array
			// leaves it non-null, so loading proceeds in that case.
			Integer re = 1;
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					re = null;
					break;
				}
			}
			if (re != null) { //允许权限，加载数据。
				initData();
			} else { //拒绝权限，弹出提示框。
				openAppDetails();
			}
		}
	}

	@Override
	public void onDestroy() {

		// Each stage is released in reverse order of creation. player, recorder and mIse are null
		// if message 3 never ran, hence the checks.
		if (player != null) {
			player.onStop();
		}
		if (recorder != null) {
			recorder.stop();
			recorder.release();
		}
		if (mIse != null) {
			mIse.destroy();
		}
		mp.release();
		// Drops pending handler messages and any queued scoreRunnable, so nothing touches views or
		// released players after destroy.
		handler.removeCallbacksAndMessages(null);

		super.onDestroy();
	}

	/**
	 * Shown after a denial. Confirming opens the system app-details settings page for this
	 * package, in a new task kept out of history and recents.
	 */
	private void openAppDetails() {
		final CustomDialog customDialog = new CustomDialog(this, R.style.MyDialogStyle);
		customDialog.setMessage("应用需要访问 存储、系统相机、录音权限，请到 应用信息 - 权限 中授予");
		customDialog.setPositiveButton(
				"确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Intent intent = new Intent();
						intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("package:" + getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						startActivity(intent);
						customDialog.dismiss();
					}
				});
		customDialog.show();
	}

	@Override
	public void initViews() {

		setTitleStr("跟读");
		setLeftButton(R.layout.fh41_backbutton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		// The handler is given to the lyric view before loading, so its load results can arrive as
		// messages 1 to 4.
		lrcView = rootView.findViewById(R.id.lrc_view);
		lrcView.setHandler(handler);
		lrc_textview = rootView.findViewById(R.id.lrc_textview);
		loading_article_alert_textview = rootView.findViewById(R.id.loading_article_alert_textview);
		score_textview = rootView.findViewById(R.id.score_textview);
		follow_read_textview = rootView.findViewById(R.id.follow_read_textview);
		voice_spectrum_layout = rootView.findViewById(R.id.voice_spectrum_layout);

		// The wave view is built in code, 80dp high with 15dp side margins, and added into the
		// spectrum container.
		wave_view = new ScoreWaveView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppTools.dip2px(activity, 80));
		params.leftMargin = AppTools.dip2px(activity, 15);
		params.rightMargin = AppTools.dip2px(activity, 15);
		voice_spectrum_layout.addView(wave_view, params);
		score_layout = rootView.findViewById(R.id.score_layout);
		recycle_layout = rootView.findViewById(R.id.recycle_layout);
		follow_record_layout = rootView.findViewById(R.id.follow_record_layout);
		next_layout = rootView.findViewById(R.id.next_layout);

		follow_layout = rootView.findViewById(R.id.follow_layout);
		voice_playing_layout = rootView.findViewById(R.id.voice_playing_layout);
		voice_collection_layout = rootView.findViewById(R.id.voice_collection_layout);
		wait_layout = rootView.findViewById(R.id.wait_layout);

		columnar_layout = rootView.findViewById(R.id.columnar_layout);
		single_total_score_layout = rootView.findViewById(R.id.single_total_score_layout);
		rhythm_view = rootView.findViewById(R.id.rhythm_view);
		tone_view = rootView.findViewById(R.id.tone_view);
		fluency_view = rootView.findViewById(R.id.fluency_view);
		integrity_view = rootView.findViewById(R.id.integrity_view);
		rhythm_textview = rootView.findViewById(R.id.rhythm_textview);
		tone_textview = rootView.findViewById(R.id.tone_textview);
		fluency_textview = rootView.findViewById(R.id.fluency_textview);
		integrity_textview = rootView.findViewById(R.id.integrity_textview);
		voice_playing_textview = rootView.findViewById(R.id.voice_playing_textview);

		columnar_root_layout = rootView.findViewById(R.id.columnar_root_layout);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) columnar_root_layout.getLayoutParams();
		// The bar area takes whatever height is left after 405dp of fixed content. On a 1920px
		// screen at density 3, that is 1920 - 1215 = 705px.
		layoutParams.height = screenHeight - AppTools.dip2px(activity, 405);
		columnar_root_layout.setLayoutParams(layoutParams);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view == follow_record_layout) {
					// Plays the reference audio for the current line in play model 0. Old score
					// views are hidden, and replay is disabled until the handler returns to idle.
					if (player.isInit && !player.isPlaying()) {
						player.setPlayModel(0);
						player.onPlay();
						single_total_score_layout.setVisibility(View.INVISIBLE);
						wave_view.setVisibility(View.INVISIBLE);
						columnar_layout.setVisibility(View.INVISIBLE);
						voice_playing_textview.setText("原音播放中...");
						voice_playing_layout.setVisibility(View.VISIBLE);
						follow_layout.setVisibility(View.GONE);
						recycle_layout.setEnabled(false);
					}
				} else if (view == next_layout) {
					// At the last line a dialog offers to start over instead of advancing.
					// Confirming calls rerecord, which restarts the whole screen and clears every
					// score list.
					if (player.isLast()) {
						final AlertDialog dlg = new AlertDialog.Builder(activity).create();
						dlg.show();
						dlg.getWindow().setContentView(R.layout.confirm_dialog_layout);
						TextView content_textview = dlg.getWindow().findViewById(R.id.content_textview);
						content_textview.setText("当前已经是最后一句，是否从新再来一遍？");
						Button ok_button = dlg.getWindow().findViewById(R.id.ok_button);
						ok_button.setText("好的");
						ok_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.dismiss();
								rerecord();
							}
						});
						Button cancel_button = dlg.getWindow().findViewById(R.id.cancel_button);
						cancel_button.setText("算了");
						cancel_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.dismiss();
							}
						});
						return;
					}
					player.nextSentence();
					if (player.isLast()) {
						setFollowUpEvent();
					}
					// Moving to a new line hides the previous line's scores, since the lists are
					// read only by index in showScore.
					wave_view.setVisibility(View.INVISIBLE);
					single_total_score_layout.setVisibility(View.INVISIBLE);
					columnar_layout.setVisibility(View.INVISIBLE);
				} else if (view == recycle_layout) {
					// Replay needs a recording of the current line on disk. Without one, the
					// controls stay enabled and the user is told the line has not been read yet.
					if (player.isInit && !player.isPlaying()) {
						String recordDir = FileUtil.getFollowRecordDir();
						File f = new File(recordDir + "temp/wav/" + player.getIndex() + ".wav");
						if (f.exists()) {
							player.setPlayModel(1);
							player.onPlay();
							voice_playing_textview.setText("原音播放中...");
							voice_playing_layout.setVisibility(View.VISIBLE);
							follow_layout.setVisibility(View.GONE);
							follow_record_layout.setEnabled(false);
							recycle_layout.setEnabled(false);
						} else {
							follow_record_layout.setEnabled(true);
							recycle_layout.setEnabled(true);
							MToast.toast(activity, "您还没有跟读此句");
						}
					}
				}
			}
		};
		recycle_layout.setOnClickListener(listener);
		follow_record_layout.setOnClickListener(listener);
		next_layout.setOnClickListener(listener);

		// When playback of a recording ends, the idle state is posted first. stop and reset then
		// return the player to idle, so case 7 can set a new data source.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				handler.sendEmptyMessage(10);
				mp.stop();
				mp.reset();
			}
		});
	}

	private void setFollowUpEvent() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the screen awake only while visible. onPause releases it, so the acquire and
		// release calls stay paired.
		mWakeLock.acquire();
	}

	@Override
	public void onPause() {
		super.onPause();
		mWakeLock.release();
	}

	@Override
	public void initData() {
		// The dialog stays up until the handler gets 2 or 4. The lyric load then reports back
		// through the handler set in initViews.
		waitLoadDialog = new WaitLoadDialog(activity, R.style.MyDialogStyle);
		waitLoadDialog.show();
		lrcView.loadLrcByPath(lrcPath);

	}

	private void _init() {


		// player, recorder and mIse are created here, so any path that uses them needs message 3
		// to have run first. setParams must follow createEvaluator.
		player = new FollowPlayer2(activity, voicePath, wave_view, handler);
		player.setLrcView(lrcView);
		recorder = new FollowRecorder(activity, handler, "temp");
		mIse = SpeechEvaluator.createEvaluator(activity, null);
		setParams();
	}

	private void record() {
		// Guards the index lookups below. With no lyric lines, the screen reports bad data and
		// closes.
		if (lrcView.getLrclistSize() <= 0) {
			MToast.toast(activity, "数据异常");
			finish();
			return;
		}

		// Recording length for the current line is its end time minus its start time from the
		// lyric view. For example, times 12000 and 15500 give 3500. A second start while already
		// recording is ignored.
		if (!recorder.isRecord()) {
			recorder.start(player.getIndex(),
					lrcView.getTimeByIndex(player.getIndex())[1].intValue() - lrcView.getTimeByIndex(player.getIndex())[0].intValue());
		}
	}

	// 语音评测监听接口
	private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
		@Override
		public void onResult(EvaluatorResult result, boolean isLast) {
			if (isLast) {
				MyXmlResultParser evaXmlParser = new MyXmlResultParser();
				evaXmlParser.parse(result.getResultString());

				// Same three-case upsert for every list: append when index equals size, replace
				// when index is below size, and pad with 0f when index is above size. For example,
				// with size 2 and index 4, slots 2 and 3 get 0 and slot 4 gets the score.
				if (player.getIndex() == scoreList.size()) {
					scoreList.add(evaXmlParser.total_score);
				} else if (player.getIndex() < scoreList.size()) {
					scoreList.remove(player.getIndex());
					scoreList.add(player.getIndex(), evaXmlParser.total_score);
				} else if (player.getIndex() > scoreList.size()) {
					for (int i = scoreList.size(); i <= player.getIndex(); i++) {
						if (i == player.getIndex()) {
							scoreList.add(evaXmlParser.total_score);
						} else {
							scoreList.add(0f);
						}
					}
				}
				// The parser's phone_score is what fills the rhythm list shown as the rhythm bar.
				if (player.getIndex() == rhythmList.size()) {
					rhythmList.add(evaXmlParser.phone_score);
				} else if (player.getIndex() < rhythmList.size()) {
					rhythmList.remove(player.getIndex());
					rhythmList.add(player.getIndex(), evaXmlParser.phone_score);
				} else if (player.getIndex() > rhythmList.size()) {
					for (int i = rhythmList.size(); i <= player.getIndex(); i++) {
						if (i == player.getIndex()) {
							rhythmList.add(evaXmlParser.phone_score);
						} else {
							rhythmList.add(0f);
						}
					}
				}
				if (player.getIndex() == toneList.size()) {
					toneList.add(evaXmlParser.tone_score);
				} else if (player.getIndex() < toneList.size()) {
					toneList.remove(player.getIndex());
					toneList.add(player.getIndex(), evaXmlParser.tone_score);
				} else if (player.getIndex() > toneList.size()) {
					for (int i = toneList.size(); i <= player.getIndex(); i++) {
						if (i == player.getIndex()) {
							toneList.add(evaXmlParser.tone_score);
						} else {
							toneList.add(0f);
						}
					}
				}

				if (player.getIndex() == integrityList.size()) {
					integrityList.add(evaXmlParser.integrity_score);
				} else if (player.getIndex() < integrityList.size()) {
					integrityList.remove(player.getIndex());
					integrityList.add(player.getIndex(), evaXmlParser.integrity_score);
				} else if (player.getIndex() > integrityList.size()) {
					for (int i = integrityList.size(); i <= player.getIndex(); i++) {
						if (i == player.getIndex()) {
							integrityList.add(evaXmlParser.integrity_score);
						} else {
							integrityList.add(0f);
						}
					}
				}

				if (player.getIndex() == fluencyList.size()) {
					fluencyList.add(evaXmlParser.fluency_score);
				} else if (player.getIndex() < fluencyList.size()) {
					fluencyList.remove(player.getIndex());
					fluencyList.add(player.getIndex(), evaXmlParser.fluency_score);
				} else if (player.getIndex() > fluencyList.size()) {
					for (int i = fluencyList.size(); i <= player.getIndex(); i++) {
						if (i == player.getIndex()) {
							fluencyList.add(evaXmlParser.fluency_score);
						} else {
							fluencyList.add(0f);
						}
					}
				}
				// Scoring ends on the main thread through message 9, because this callback may not
				// run there.
				handler.sendEmptyMessage(9);
			}
		}

		@Override
		public void onError(SpeechError error) {
			MToast.toast(activity, "打分失败，请重试~");
			single_total_score_layout.setVisibility(View.INVISIBLE);
			wave_view.setVisibility(View.INVISIBLE);
			columnar_layout.setVisibility(View.INVISIBLE);
			follow_layout.setVisibility(View.VISIBLE);
			voice_playing_layout.setVisibility(View.GONE);
			voice_collection_layout.setVisibility(View.GONE);
			wait_layout.setVisibility(View.GONE);
			follow_record_layout.setEnabled(true);
		}

		@Override
		public void onBeginOfSpeech() {
			MyLog.d("com.fasthand.patiread.base.MybaseActivity", "evaluator begin");
		}

		@Override
		public void onEndOfSpeech() {
			MyLog.d("com.fasthand.patiread.base.MybaseActivity", "evaluator stoped");
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			MyLog.d("com.fasthand.patiread.base.MybaseActivity", "eventType " + eventType);
		}
	};

	/**
	 * 参数设置
	 */
	private void setParams() {
		// 语言
		mIse.setParameter("language", "zh_cn");
		// 设置语音评测类型
		mIse.setParameter("category", "read_chapter");
		// 设置编码格式
		mIse.setParameter("text_encoding", "utf-8");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIse.setParameter("vad_bos", "10000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIse.setParameter("vad_eos", "10000");

		// 设置最大录音时间-1 -1:不设置      (单位：秒)
		mIse.setParameter("speech_timeout", "-1");

		//设置语音数据格式,音频保存地址(保存在sd卡需要保存语音的应用名+权限android.permission.WRITE_EXTERNAL_STORAGE)
		mIse.setParameter("audio_format", "wav");
		// The index is read once, when _init runs, so this save path is fixed for the evaluator's
		// lifetime.
		mIse.setParameter("ise_audio_path", Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/" + player.getIndex() + ".wav");
		// 设置采样率
		mIse.setParameter("sample_rate", "16000");

		// 音频源为外部写入的音频数据
		mIse.setParameter("audio_source", "-1");
	}

	// 评测开始
	private void startEvaluate() {
		// Runs off the main thread because it reads a file and sleeps between chunks. The
		// evaluator's results come back through mEvaluatorListener.
		new Thread() {
			@Override
			public void run() {
				super.run();
				String text = lrcView.getLrcContent(player.getIndex()).getLrcStr();
				// An empty line text starts no evaluation, so no listener callback arrives for it.
				if (!TextUtils.isEmpty(text)) {
					mIse.startEvaluating(text, null, mEvaluatorListener);
					try {
						String recordDir = FileUtil.getFollowRecordDir();
						FileInputStream ins = new FileInputStream(recordDir + "temp/wav/" + player.getIndex() + ".wav");
						// Sends the line's recording in 10240-byte chunks with a 50 ms pause
						// before each write. End of file stops evaluation, which leads to the
						// final onResult.
						byte[] buffer = new byte[10240];
						while (true) {
							int len = ins.read(buffer);
							if (len == -1) {
								mIse.stopEvaluating();
								ins.close();
								break;
							}
							Thread.sleep(50);
							mIse.writeAudio(buffer, 0, len);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Current animated values, reset to 0 by showScore before each run.
	 */
	float tempFluency = 0, tempIntegrity = 0, tempRhythm = 0, tempTone = 0, tempTotal = 0;
	/**
	 * One animation frame per post. Each bar below its target gains slice points and 2px of
	 * height, and the runnable reposts itself until all four reach their targets. The total label
	 * is the sum of the four animated values.
	 */
	private Runnable scoreRunnable = new Runnable() {
		@Override
		public void run() {

			if (tempRhythm < rhythm_score || tempTone < tone_score || tempFluency < fluency_score || tempIntegrity < integrity_score) {
				if (tempRhythm + slice < rhythm_score) {
					tempRhythm += slice;

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rhythm_view.getLayoutParams();
					layoutParams.height += 2;
					rhythm_view.setLayoutParams(layoutParams);
				} else {
					// The last step snaps to the exact target, so the label ends on the true score
					// rather than a multiple of slice.
					tempRhythm = rhythm_score;
				}
				if (tempTone + slice < tone_score) {
					tempTone += slice;
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tone_view.getLayoutParams();
					layoutParams.height += 2;
					tone_view.setLayoutParams(layoutParams);
				} else {
					tempTone = tone_score;
				}
				if (tempFluency + slice < fluency_score) {
					tempFluency += slice;
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fluency_view.getLayoutParams();
					layoutParams.height += 2;
					fluency_view.setLayoutParams(layoutParams);
				} else {
					tempFluency = fluency_score;
				}
				if (tempIntegrity + slice < integrity_score) {
					tempIntegrity += slice;
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) integrity_view.getLayoutParams();
					layoutParams.height += 2;
					integrity_view.setLayoutParams(layoutParams);
				} else {
					tempIntegrity = integrity_score;
				}
				tempTotal = tempIntegrity + tempFluency + tempTone + tempRhythm;
				rhythm_textview.setText(df.format(tempRhythm) + "分");
				tone_textview.setText(df.format(tempTone) + "分");
				fluency_textview.setText(df.format(tempFluency) + "分");
				integrity_textview.setText(df.format(tempIntegrity) + "分");
				score_textview.setText(df.format(tempTotal) + "");
				handler.post(scoreRunnable);
			} else {
				// When the animation ends, the idle controls return and the wave view draws the
				// evaluator's total score, truncated to an int.
				follow_layout.setVisibility(View.VISIBLE);
				voice_playing_layout.setVisibility(View.GONE);
				voice_collection_layout.setVisibility(View.GONE);
				wait_layout.setVisibility(View.GONE);
				follow_record_layout.setEnabled(true);
				recycle_layout.setEnabled(true);

				wave_view.setVisibility(View.VISIBLE);
				wave_view.reDraw((int) totalscore);
			}
		}
	};

	/**
	 * Every bar is reset to 20dp wide and 0 high, bottom-aligned and centred, before animating.
	 * This clears the heights left by the previous line.
	 */
	private void showScore() {
		columnar_layout.setVisibility(View.VISIBLE);
		score_textview.setText("0");
		rhythm_textview.setText("0分");
		tone_textview.setText("0分");
		fluency_textview.setText("0分");
		integrity_textview.setText("0分");
		RelativeLayout.LayoutParams parameter = new RelativeLayout.LayoutParams(
				AppTools.dip2px(activity, 20), 0);
		parameter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rhythm_view.setLayoutParams(parameter);

		parameter = new RelativeLayout.LayoutParams(
				AppTools.dip2px(activity, 20), 0);
		parameter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tone_view.setLayoutParams(parameter);

		parameter = new RelativeLayout.LayoutParams(
				AppTools.dip2px(activity, 20), 0);
		parameter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		fluency_view.setLayoutParams(parameter);

		parameter = new RelativeLayout.LayoutParams(
				AppTools.dip2px(activity, 20), 0);
		parameter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		integrity_view.setLayoutParams(parameter);

		single_total_score_layout.setVisibility(View.VISIBLE);
		columnar_layout.setVisibility(View.VISIBLE);
		// Example: 1920px screen at density 3 gives 1920 - 1437 = 483, and slice = 50 / 483 ≈
		// 0.1035. A score of 4.0 then takes about 39 steps, and its bar grows about 78px.
		columnasHeight = screenHeight - AppTools.dip2px(activity, 479);
		slice = 50 / (float) columnasHeight;
		MyLog.i("zhlzhl", "slice = " + slice);
		// Reads the current line's entries, which onResult has just written for this index before
		// sending 9.
		totalscore = scoreList.get(player.getIndex());
		fluency_score = fluencyList.get(player.getIndex());
		tone_score = toneList.get(player.getIndex());
		integrity_score = integrityList.get(player.getIndex());
		rhythm_score = rhythmList.get(player.getIndex());
		tempRhythm = 0;
		tempTone = 0;
		tempFluency = 0;
		tempIntegrity = 0;
		tempTotal = 0;
		handler.post(scoreRunnable);
	}

	public void cancel() {
		MToast.toast(this, "来电中断");
	}

	public void rerecord() {
		// Restarts the screen by launching a new instance with the same extras and no transition
		// animation, then finishing this one. All score state starts empty again.
		start(this, name, lrcPath, voicePath, readtextId);
		overridePendingTransition(R.anim.activity_noanim, R.anim.activity_noanim);
		finish();
	}
}
