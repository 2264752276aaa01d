/*
 * Lock-screen playback screen that shows over the keyguard and controls the shared
 * CourseAudioManager. onCreate sets the window flags, then initView announces the lock state by
 * broadcast, registers this activity as an audio callback listener, wires the buttons and starts a
 * self-repeating clock update. Player events reach onCurrentPlay and onPlayStatus, and onResume
 * calls both directly with the current audio to refresh the screen. Swiping or leaving the app
 * finishes the activity. onDestroy broadcasts that the lock has ended, unregisters the listener
 * and stops the clock loop.
 */
package com.calmetia.readstudy.main.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.jaeger.library.StatusBarUtil;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.common.utils.image.DrawableRequestListener;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.base.BaseTidoActivity;
import com.calmetia.readstudy.main.audio.CourseAudioManager;
import com.calmetia.readstudy.main.audio.ICourseAudioCallBack;
import com.calmetia.readstudy.main.audio.bean.AudioBean;
import com.calmetia.readstudy.main.course.bean.audio.Lesson;
import com.calmetia.readstudy.main.course.bean.audio.LessonItemBean;
import com.calmetia.readstudy.main.view.SildingFinishLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 锁屏播放控制界面
 */
public class LockActivity extends BaseTidoActivity implements ICourseAudioCallBack<AudioBean>, View.OnClickListener,
		IHandlerMessage {
	private static final String TAG = "LockActivity";

	private SildingFinishLayout sildingFinishLayout;
	private ImageView mBackground;
	private TextView lockTimeTv, lockDateTv, courseNameTv, lessonNameTv;
	private ImageView previousImg, playOrPauseImg, nextImg;

	/**
	 * Created in initView. It runs updateRunnable and must have that runnable removed in
	 * onDestroy, or the loop keeps re-posting itself.
	 */
	private WeakHandler commonHandler;
	/**
	 * Formats the time as "HH:mm-MM月dd日 E" and splits it on the single dash: the part before it
	 * goes to the time view, and the month, day and weekday go to the date view. The runnable
	 * re-posts itself every 300 ms so the clock stays current.
	 */
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			String time = new SimpleDateFormat("HH:mm-MM月dd日 E", Locale.CHINESE).format(new Date());
			String[] s = time.split("-");
			lockTimeTv.setText(s[0]);
			lockDateTv.setText(s[1]);
			commonHandler.postDelayed(updateRunnable,300);
		}
	};

	/**
	 * A zero transition turns off the exit animation, so the screen disappears without sliding.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean enabledVisibleToolBar() {
		return false;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_lock;
	}

	/**
	 * Registering with CourseAudioManager here pairs with removeCallBackListener in onDestroy;
	 * without the removal, the manager would keep calling a destroyed activity.
	 */
	@Override
	public void initView(View view, @Nullable Bundle savedInstanceState) {
		super.initView(view, savedInstanceState);
		sendIsLockBroadcast(true);
		CourseAudioManager.getInstance().addCallBackListener(this);

		StatusBarUtil.i(this, getResources().getColor(R.color.color_B30D0E15));

		sildingFinishLayout = findViewById(R.id.lock_root);
		mBackground = findViewById(R.id.iv_lock_background);
		lockTimeTv = findViewById(R.id.lock_time);
		lockDateTv = findViewById(R.id.lock_date);
		courseNameTv = findViewById(R.id.lock_course_name);
		lessonNameTv = findViewById(R.id.lock_lesson_name);
		previousImg = findViewById(R.id.lock_music_pre);
		playOrPauseImg = findViewById(R.id.lock_music_play);
		nextImg = findViewById(R.id.lock_music_next);

		commonHandler = new WeakHandler(this);
		// Posting right away fills the clock on the first frame instead of waiting 300 ms.
		commonHandler.post(updateRunnable);
		previousImg.setOnClickListener(this);
		nextImg.setOnClickListener(this);
		playOrPauseImg.setOnClickListener(this);

		// A completed swipe on the sliding layout finishes the activity, which takes the place of
		// the blocked back key.
		sildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				finish();
			}
		});
		sildingFinishLayout.setTouchView(getWindow().getDecorView());
	}

	/**
	 * Each button only forwards to CourseAudioManager. Icons change in onPlayStatus, not here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lock_music_pre :
				CourseAudioManager.getInstance().playPrevious();
				break;
			case R.id.lock_music_play :
				CourseAudioManager.getInstance().togglePlayPause();
				break;
			case R.id.lock_music_next :
				CourseAudioManager.getInstance().playNext();
				break;
			default :
				break;
		}
	}

	@Override
	public void handlerCallback(Message msg) {

	}

	/**
	 * The flags are added before the super call, so they are already set when the base activity's
	 * onCreate runs. They let this window show above the lock screen and dismiss the keyguard.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		//解除锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		//在锁屏之上显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Broadcasts that the lock has ended and unregisters the listener. Removing updateRunnable
	 * stops the 300 ms loop from touching views after destroy. The null check covers a destroy
	 * that happens before initView created the handler.
	 */
	@Override
	protected void onDestroy() {
		sendIsLockBroadcast(false);
		CourseAudioManager.getInstance().removeCallBackListener(this);

		if (commonHandler != null) {
			commonHandler.removeCallbacks(updateRunnable);
		}
		super.onDestroy();
		Log.e("lock", " on destroy");
	}


	/**
	 * Back and Menu are consumed by returning true, so they do nothing here. The screen is left by
	 * swiping or leaving the app; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int eventKeyCode = event.getKeyCode();
		LogUtil.printDebug(TAG, "onKeyDown key = " + eventKeyCode);
		if (eventKeyCode == KeyEvent.KEYCODE_BACK || eventKeyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Pulls the current audio and runs both callbacks by hand, so the screen matches the player
	 * each time it returns to the front without waiting for the next event.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("lock", " on resume");
		AudioBean currentAudio = CourseAudioManager.getInstance().getCurrentAudio();
		onCurrentPlay(currentAudio);
		onPlayStatus(currentAudio);

	}

	/**
	 * When the user leaves, for example with the Home key, the activity broadcasts that the lock
	 * has ended and finishes so it does not linger. onDestroy will broadcast false a second time.
	 */
	@Override
	protected void onUserLeaveHint() {
		Log.d("lock", "onUserLeaveHint");
		super.onUserLeaveHint();
		sendIsLockBroadcast(false);
		finish();
	}

	/**
	 * Sends an implicit broadcast with action "com.wm.remusic.lock" and a boolean "islock" extra.
	 * It is called with true on start and with false on leave and on destroy.
	 */
	public void sendIsLockBroadcast(boolean isLock) {
		Intent intent = new Intent();
		intent.setAction("com.wm.remusic.lock");
		intent.putExtra("islock", isLock);
		sendBroadcast(intent);
	}

	/**
	 * Ignores null and anything that is not a LessonItemBean. The cover loads with a default
	 * placeholder, and a failure resets it to that default. For example, a lesson with sort 3
	 * shows "第3集  " followed by its name.
	 */
	@Override
	public void onCurrentPlay(AudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		LogUtil.printDebug(TAG, "onCurrentPlay id = " + audioBean.getId());
		if (!(audioBean instanceof LessonItemBean)) {
			return;
		}
		LessonItemBean lessonItemBean = (LessonItemBean) audioBean;
		Lesson lesson = lessonItemBean.getLesson();
		ImageLoader2.loadWithListener(this, mBackground, lesson.getCoverUrl(), R.drawable.bg_course_audio_default, new DrawableRequestListener(){
			@Override
			public void handleLoadFailed(Exception e, Object model, Target<Drawable> target, boolean isFirstResource) {
				mBackground.setImageResource(R.drawable.bg_course_audio_default);
			}
		});
		courseNameTv.setText(lessonItemBean.getCourseName());
		lessonNameTv.setText("第" + lesson.getSort() + "集  " + lesson.getLessonName());
	}

	@Override
	public void onPlayProgress(AudioBean audioBean) {
		// Only logs the progress value; no view is updated.
		LogUtil.printDebug(TAG, "onPlayProgress progress = " + audioBean.getProgress());
	}

	@Override
	public void onPlayStatus(AudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		LogUtil.printDebug(TAG, "onPlayStatus state =  "+ audioBean.getPlayerState());
		if (!(audioBean instanceof LessonItemBean)){
			return;
		}

		// At either end of the list the arrows switch to their "no" icons; the click handlers
		// still call playPrevious and playNext either way.
		boolean hasNext = CourseAudioManager.getInstance().hasNext();
		boolean hasPrevious = CourseAudioManager.getInstance().hasPrevious();

		nextImg.setImageResource(hasNext ? R.drawable.icon_lock_next : R.drawable.icon_lock_no_next);
		previousImg.setImageResource(hasPrevious ? R.drawable.icon_lock_pre : R.drawable.icon_lock_no_pre);

		// Player state 0 shows the play icon, and any other state shows the pause icon.
		if (((LessonItemBean) audioBean).getPlayerState() == 0) {
			playOrPauseImg.setImageResource(R.drawable.icon_lock_play);
		} else {
			playOrPauseImg.setImageResource(R.drawable.icon_lock_pause);
		}
	}

	/**
	 * Play-mode changes are ignored on this screen.
	 */
	@Override
	public void onPlayMode(int model) {

	}
}
