/*
 * Serves both registration and password reset, chosen by the isRegister intent extra, which
 * defaults to true. One background call sends both the captcha request and the final submission:
 * loadData calls register or forgotPassword. An empty captcha routes the reply to parseCaptcha,
 * and a filled one routes it to parseRegister. After a captcha is sent, the handler drives a
 * one-second countdown on the get-captcha button through the shared time field. A successful
 * submission stores the returned user as logged in and returns to MainActivity.
 */
package com.garvoza.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ce.comp.ShowDialog;
import com.ce.entities.User;
import com.garvoza.MainActivity;
import com.garvoza.R;
import com.garvoza.local.UserLocal;
import com.zhe.comp.CFun;
import com.zhe.comp.MainPreferences;
import com.zhe.comp.UserUtils;
import com.zhe.entities.UserInfo;
import com.zhe.entities.ZheStatus;

public class RegisterActivity extends HeaderActivity {
	/**
	 * Message codes for the handler: a submission reply, a captcha reply and one countdown tick.
	 */
	private final static int HANDLER_REGISTER = 1;
	private final static int HANDLER_CAPTCHA = 2;
	private final static int HANDLER_TIME = 3;
	/**
	 * Countdown seconds left. A tick shows the value while it is zero or more, and -1 ends the
	 * countdown at the next tick.
	 */
	private int time;
	private boolean isRegister;
	private String phone;
	private String mCode;
	private String mobileId;
	/**
	 * Read from the form only in register mode; in reset mode it is never set.
	 */
	private String recommedCode;
	private TextView tvGetCaptcha;
	private EditText etPhone;
	private EditText etCaptcha;
	private EditText etPassword;
	private EditText etRecommend;
	private Dialog dialog;

	/**
	 * If the activity is finishing, the reply is discarded and only the dialog is closed. Each
	 * tick with time at 0 or more redraws the button and schedules the next tick. Starting from
	 * 30, the button shows 30, 29 and so on down to 0, then resets on the following tick.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				dialog.dismiss();
			} else {
				switch (msg.what) {
				case HANDLER_REGISTER:
					parseRegister((ZheStatus<UserInfo>) msg.obj);
					break;
				case HANDLER_CAPTCHA:
					parseCaptcha((ZheStatus<UserInfo>) msg.obj);
					break;
				case HANDLER_TIME:
					if (time >= 0) {
						changeCaptchaView(true);
					} else {
						changeCaptchaView(false);
					}
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	private void initViews() {
		MainPreferences mainPreferences = new MainPreferences();
		mainPreferences.initPrefences(this);
		// mCode and mobileId are loaded once here and sent with every register or reset request.
		mCode = mainPreferences.getMCode();
		mobileId = CFun.getUUID(this);
		dialog = ShowDialog.loadingDialog(this);
		isRegister = getIntent().getBooleanExtra("isRegister", true);
		TextView tvHints = (TextView) findView(R.id.tvHints);
		Button btnSubmit = (Button) findView(R.id.btnSubmit);
		etRecommend = (EditText) findView(R.id.etRecommend);
		if (isRegister) {
			getMyTitle().setText(R.string.register);
			tvHints.setText(R.string.register_hint);
			btnSubmit.setText(R.string.register_now_register);
			// The recommend field is shown only in register mode, and onRegister reads it only
			// then.
			etRecommend.setVisibility(View.VISIBLE);
		} else {
			getMyTitle().setText(R.string.forgot);
			tvHints.setText(R.string.forgot_hint);
			btnSubmit.setText(R.string.submit);
		}
		etPhone = (EditText) findView(R.id.etPhone);
		etCaptcha = (EditText) findView(R.id.etCaptcha);
		etPassword = (EditText) findView(R.id.etPassword);
		tvGetCaptcha = (TextView) findView(R.id.tvGetCaptcha);
		tvGetCaptcha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCaptcha();
			}
		});
	}

	/**
	 * @description 完成注册或忘记密码
	 *
	 * @param view
	 */
	public void onRegister(View view) {
		// Checks the fields in order and stops at the first failure. The phone must be exactly 11
		// characters, the captcha exactly 5 and the password 6 to 24. In register mode, the
		// recommend code is optional but must be 11 characters if given. Lengths are measured
		// after trimming, so " 12345 " counts as 5.
		phone = etPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast(R.string.register_input_phone);
		} else {
			if (phone.length() != 11) {
				showToast(R.string.register_check_phone);
			} else {
				String captcha = etCaptcha.getText().toString().trim();
				if (TextUtils.isEmpty(captcha)) {
					showToast(R.string.register_input_captcha);
				} else {
					if (captcha.length() != 5) {
						showToast(R.string.register_check_captcha);
					} else {
						String password = etPassword.getText().toString().trim();
						if (TextUtils.isEmpty(password)) {
							showToast(R.string.register_input_password);
						} else {
							if (password.length() < 6 || password.length() > 24) {
								showToast(R.string.register_check_password);
							} else {
								if (isRegister) {
									recommedCode = etRecommend.getText().toString().trim();
									if (!TextUtils.isEmpty(recommedCode)) {
										if (recommedCode.length() != 11) {
											showToast(R.string.register_check_recommend);
											return;
										}
									}
								}
								loadData(password, captcha);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * @description 获取验证码
	 *
	 */
	private void getCaptcha() {
		// The button is disabled before the request to block repeated taps while it runs.
		// parseCaptcha re-enables it on failure, or the countdown does so when it ends.
		phone = etPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			showToast(R.string.register_input_phone);
		} else {
			tvGetCaptcha.setClickable(false);
			// An empty password and captcha turn the shared request into a captcha request.
			loadData("", "");
		}
	}

	/**
	 * @description 注册、忘记密码或获取验证码请求
	 *
	 * @param password
	 * @param captcha 为空是获取验证码，不为空是注册或忘记密码
	 */
	private void loadData(final String password, final String captcha) {
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ZheStatus<UserInfo> zheStatus;
				// The API call is chosen by mode and the reply handler by whether a captcha was
				// passed, so a captcha request in reset mode goes through forgotPassword.
				if (isRegister) {
					zheStatus = new UserUtils().register(phone, password, captcha, recommedCode, mCode, mobileId);
				} else {
					zheStatus = new UserUtils().forgotPassword(phone, password, captcha, mCode);
				}
				if (TextUtils.isEmpty(captcha)) {
					handler.sendMessage(handler.obtainMessage(HANDLER_CAPTCHA, zheStatus));
				} else {
					handler.sendMessage(handler.obtainMessage(HANDLER_REGISTER, zheStatus));
				}
			}
		}).start();
	}

	/**
	 * @description 改变获取验证码UI
	 *
	 */
	private void changeCaptchaView(boolean isTime) {
		// Countdown mode shows the remaining seconds in grey, keeps the button disabled,
		// decrements time and schedules the next tick one second later. The other mode restores
		// the orange, enabled button.
		if (isTime) {
			tvGetCaptcha.setText(String.format(getString(R.string.register_second), time));
			tvGetCaptcha.setTextColor(getResources().getColor(R.color.black9));
			tvGetCaptcha.setBackgroundResource(R.drawable.bg_border_gray_shpe);
			tvGetCaptcha.setClickable(false);
			time--;
			handler.sendEmptyMessageDelayed(HANDLER_TIME, 1000);
		} else {
			tvGetCaptcha.setText(R.string.register_get_captcha);
			tvGetCaptcha.setTextColor(getResources().getColor(R.color.orange2));
			tvGetCaptcha.setBackgroundResource(R.drawable.bg_border_orange_shpe);
			tvGetCaptcha.setClickable(true);
		}
		tvGetCaptcha.refreshDrawableState();
	}

	/**
	 * @description 请求验证码返回数据
	 *
	 * @param zheStatus
	 */
	private void parseCaptcha(ZheStatus<UserInfo> zheStatus) {
		dialog.dismiss();
		if (zheStatus == null) {
			showToast(R.string.error_network);
		} else {
			// Status 200 starts the countdown from 30 and returns early, so the button stays
			// disabled. Any other outcome falls through and re-enables the button.
			if (zheStatus.errStatus == 200) {
				time = 30;
				handler.sendEmptyMessage(HANDLER_TIME);
				showToast(R.string.register_send_captcha_hint);
				return ;
			} else {
				showToast(zheStatus.errRemark);
			}
		}
		changeCaptchaView(false);
	}

	/**
	 * @description 注册或忘记密码返回数据
	 *
	 * @param zheStatus
	 */
	private void parseRegister(ZheStatus<UserInfo> zheStatus) {
		dialog.dismiss();
		if (zheStatus == null) {
			showToast(R.string.error_network);
		} else {
			if (zheStatus.errStatus == 200) {
				// Setting time to -1 makes any pending countdown tick restore the button instead
				// of continuing.
				time = -1;
				UserInfo userInfo = zheStatus.attchInfo;
				if (userInfo == null) {
					// A 200 reply without user data shows a generic error and keeps the user on
					// this screen.
					showToast(R.string.error_exception);
				} else {
					User user = new User();
					user.setId(userInfo.UId);
					user.setHeadportraitUrl(userInfo.LogoImg);
					user.setNickname(userInfo.NiceName);
					user.setScore(userInfo.ScoreAvailable);
					user.setPhone(phone);
					UserLocal.getInstance().login(user);
					Intent intent = new Intent(this, MainActivity.class);
					// CLEAR_TOP brings an existing MainActivity forward and closes the screens
					// above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			} else {
				showToast(zheStatus.errRemark);
			}
		}
	}

	@Override
	protected void onDestroy() {
		dialog.dismiss();
		// Removing all pending messages stops the countdown loop, which otherwise keeps
		// rescheduling itself through the delayed message.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
