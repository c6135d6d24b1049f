/*
 * Shows a gesture-pattern unlock screen under the account name read from the "loginvalue"
 * preferences, and checks each finished pattern with LockPatternUtils. A correct pattern switches
 * the view to Correct mode and calls login(). The listener counts wrong patterns of at least four
 * cells. The fifth counted failure posts attemptLockout, which disables the view for a 30-second
 * CountDownTimer whose onFinish re-enables it and resets the counter. Below that limit, each wrong
 * pattern is wiped two seconds later by mClearPatternRunnable. Both links at the bottom replace
 * this screen with LoginActivity.
 */
package com.dortalio.manage.rest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lorletro.common.UssApplication;
import com.github.lorletro.response.LoginResponse;
import com.github.lorletro.widget.XProgressDialog;
import com.dortalio.manage.LoginActivity;
import com.dortalio.manage.R;
import com.dortalio.widget.gesture.LockPatternUtils;
import com.dortalio.widget.gesture.LockPatternView;

import java.util.List;

/**
 * 手势密码解锁。没有界面启动本页：IsStartGesture 只被写入（设置为 "1"、关闭为 "0"），启动流程
 * 不读取它；login() 也不发起登录，loginvalue 中的 username/password 没有地方写入。
 */
public class UnlockGesturePasswordActivity extends Activity {
	/**
	 * Counts only wrong patterns of four or more cells. It is reset solely by the lockout timer's
	 * onFinish, so failures add up across attempts until a lockout ends.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private TextView currentAccount;
	private LockPatternView mLockPatternView;
	private Animation mShakeAnim;
	private TextView mHeadTextView;
	/**
	 * Stays null until the first lockout, which is why onDestroy checks it before cancelling.
	 */
	private CountDownTimer mCountdownTimer = null;
	private Toast mToast;
	private static final int sleepTime = 2000;
	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * main looper and attemptLockout runs on the UI thread.
	 */
	private Handler mHandler = new Handler();
	UssApplication app;
	/**
	 * Posted on the view two seconds after a wrong pattern. The listener removes it when a new
	 * stroke starts or the pattern is cleared, so a stale clear cannot wipe a pattern being drawn.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};
	XProgressDialog dialog;
	LoginResponse loginResponse;
	SharedPreferences pre;
	String username;
	String password;

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {
		public void onPatternStart() {
			mLockPatternView
					.removeCallbacks(mClearPatternRunnable);

			patternInProgress();
		}

		public void onPatternCleared() {
			mLockPatternView
					.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {
				return;
			}
			// A new LockPatternUtils is built on the application context for every finished
			// pattern.
			LockPatternUtils mLockPatternUtils = new LockPatternUtils(app);
			if (mLockPatternUtils.checkPattern(pattern)) {
				mLockPatternView
						.setDisplayMode(LockPatternView.DisplayMode.Correct);
				login();
			} else {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// Patterns shorter than four cells only get a toast and do not count toward the
				// five-try limit.
				if (pattern.size() >= 4) {
					mFailedPatternAttemptsSinceLastTimeout++;
					// Example: after the third counted failure, retry = 5 - 3 = 2. On the fifth,
					// retry is 0, and the toast and the header both show. If another failure lands
					// before the lockout runs, retry turns negative and the header is left as it
					// is.
					int retry = 5
							- mFailedPatternAttemptsSinceLastTimeout;
					if (retry >= 0) {
						if (retry == 0)
							showToast("\u8f93\u5165\u9519\u8bef\u6b21\u6570\u8fc7\u591a");
						mHeadTextView.setText("\u8fd8\u53ef\u4ee5\u8f93\u5165" + retry + "\u6b21");
						mHeadTextView.setTextColor(Color.RED);
						mHeadTextView.startAnimation(mShakeAnim);
					}

				} else {
					showToast("\u8f93\u5165\u957f\u5ea6\u4e0d\u591f,\u8bf7\u91cd\u8bd5");
				}

				// The lockout clears the pattern itself, so it replaces the two-second clear
				// instead of running alongside it.
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
					mHandler.postDelayed(attemptLockout, 2000);
				} else {
					mLockPatternView.postDelayed(mClearPatternRunnable,
							2000);
				}
			}
		}

		private void patternInProgress() {
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}
	};
	/**
	 * 失败次数过多线程
	 */
	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// The timer runs 30001 ms and ticks each second, and onTick subtracts one from the
			// whole seconds. The first tick sees about 30001 ms, so it shows 30 - 1 = 29. A tick
			// below 2000 ms yields 0 and restores the prompt in white.
			mCountdownTimer = new CountDownTimer(
					30001L, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining + "\u79d2\u540e\u91cd\u8bd5");

					} else {
						mHeadTextView.setText("\u8bf7\u7ed8\u5236\u624b\u52bf\u5bc6\u7801");
						mHeadTextView.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					// Re-enabling the view and zeroing the counter gives the user five fresh
					// counted attempts.
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	/** 提示信息 */
	private void showToast(CharSequence message) {
		// A single Toast is reused, so a new message replaces the one on screen instead of queuing
		// behind it.
		if (null == mToast) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView; window features cannot be requested once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);

		app = (UssApplication)getApplicationContext();

		mLockPatternView = (LockPatternView) this
				.findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView
				.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);

		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		currentAccount = (TextView)findViewById(R.id.gesturepwd_unlock_currentAccount);

		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		// A missing username falls back to "", which leaves the account label blank.
		pre = getSharedPreferences("loginvalue", Context.MODE_MULTI_PROCESS);
		username = pre.getString("username","");
		currentAccount.setText(username);
		findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent it = new Intent(
								UnlockGesturePasswordActivity.this,
								LoginActivity.class);
						startActivity(it);
						UnlockGesturePasswordActivity.this
								.overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
						// Finishing means Back from LoginActivity does not return to this screen.
						UnlockGesturePasswordActivity.this.finish();
					}
				});

		// Behaves exactly like the forget link: it opens LoginActivity with a fade and finishes
		// this screen.
		findViewById(R.id.gesturepwd_unlock_elseAccout)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent it = new Intent(
								UnlockGesturePasswordActivity.this,
								LoginActivity.class);
						startActivity(it);
						UnlockGesturePasswordActivity.this
								.overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
						UnlockGesturePasswordActivity.this.finish();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	private void login() {
		password = pre.getString("password","");

		password = pre.getString("password", "");
	}

	@Override
	protected void onDestroy() {
		// Cancels a running lockout countdown so its callbacks do not touch views after
		// destruction.
		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
		super.onDestroy();
	}

}
