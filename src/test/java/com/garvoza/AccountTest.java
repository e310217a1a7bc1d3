/*
 * Drives RegisterActivity, which serves both registering (isRegister true) and password reset
 * (false, titled 忘记密码), against AppTest's in-process backend. Each case fills the four fields
 * through fill, presses submit and reads the latest toast, so a local refusal comes back as the
 * returned text. Captchas are asked for with askCaptcha and read back from the backend with
 * captchaFor, so a test never guesses one. Field checks, the captcha countdown, backend refusals
 * and the sign-in after a success are covered in turn.
 */
package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garvoza.activity.RegisterActivity;
import com.garvoza.local.UserLocal;

import org.junit.Test;

public class AccountTest extends AppTest {

	private static RegisterActivity screen(boolean isRegister) {
		return open(RegisterActivity.class, new Intent().putExtra("isRegister", isRegister));
	}

	private static void fill(RegisterActivity screen, String phone, String captcha, String password, String recommend) {
		((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
		((EditText) screen.findViewById(R.id.etCaptcha)).setText(captcha);
		((EditText) screen.findViewById(R.id.etPassword)).setText(password);
		((EditText) screen.findViewById(R.id.etRecommend)).setText(recommend);
	}

	/**
	 * Returns the latest toast right after the click, so it only reflects checks that toast before
	 * the click returns; replies from the backend arrive later and need waitForToast.
	 */
	private static String submit(RegisterActivity screen, String phone, String captcha, String password, String recommend) {
		fill(screen, phone, captcha, password, recommend);
		screen.findViewById(R.id.btnSubmit).performClick();
		return toast();
	}

	private static void askCaptcha(RegisterActivity screen, String phone) {
		((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
		screen.findViewById(R.id.tvGetCaptcha).performClick();
	}

	private static String captchaButton(RegisterActivity screen) {
		return ((TextView) screen.findViewById(R.id.tvGetCaptcha)).getText().toString();
	}

	@Test
	public void registeringWithTheSentCaptchaSignsTheUserInAndOpensTheFirstPage() {
		RegisterActivity screen = screen(true);
		askCaptcha(screen, "13912345678");
		waitForToast("验证码已发送，请查收短信");
		// The countdown starts at 30 s and makes the button unclickable; after 30.5 s it reads 0,
		// and one more second restores the label and the click.
		assertEquals("30秒后重新获取", captchaButton(screen));
		assertFalse(screen.findViewById(R.id.tvGetCaptcha).isClickable());
		idle(30500);
		assertEquals("0秒后重新获取", captchaButton(screen));
		idle(1000);
		assertEquals("获取验证码", captchaButton(screen));
		assertTrue(screen.findViewById(R.id.tvGetCaptcha).isClickable());

		// The captcha is read from the backend's record for this phone, as if it had come by SMS.
		String captcha = backend.captchaFor("13912345678");
		submit(screen, "13912345678", captcha, "secret123", "");
		Screens.waitFor(screen::isFinishing);
		// Registering signs in the new user, id 4 with 100 score, and opens MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP set.
		assertEquals(4, UserLocal.getInstance().getUser().getId());
		assertEquals(100, UserLocal.getInstance().getUser().getScore());
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void eachFieldIsCheckedBeforeAnythingIsSent() {
		RegisterActivity screen = screen(true);
		// Each case breaks one field; the bounds are 11 phone digits, 5 captcha digits, a password
		// of 6 to 24 characters (5 and 25 fail) and an 11-digit recommender phone when one is
		// given.
		assertEquals("请输入11位手机号", submit(screen, "", "12345", "secret1", ""));
		assertEquals("手机号必须是11位", submit(screen, "1391234567", "12345", "secret1", ""));
		assertEquals("请输入验证码", submit(screen, "13912345678", "", "secret1", ""));
		assertEquals("验证码必须是5位", submit(screen, "13912345678", "1234", "secret1", ""));
		assertEquals("请输入密码", submit(screen, "13912345678", "12345", "", ""));
		assertEquals("密码长度为6到24位", submit(screen, "13912345678", "12345", "12345", ""));
		assertEquals("密码长度为6到24位", submit(screen, "13912345678", "12345", "1234567890123456789012345", ""));
		assertEquals("推荐人手机号必须是11位", submit(screen, "13912345678", "12345", "secret1", "138"));
		// A short phone is refused before any request, and after idling the backend holds no
		// captcha for either number, so none of the checks above reached it.
		askCaptcha(screen, "139");
		assertEquals("请输入11位手机号", toast());
		idle(500);
		assertNull(backend.captchaFor("13912345678"));
		assertNull(backend.captchaFor("139"));
	}

	@Test
	public void backendRefusalsAreShownAndAResetWithTheRightCodeSignsIn() {
		RegisterActivity register = screen(true);
		// This phone is already registered at the backend, so registering is refused and the
		// captcha button stays clickable with its label.
		askCaptcha(register, "13800000001");
		waitForToast("该手机号已注册");
		assertEquals("获取验证码", captchaButton(register));
		assertTrue(register.findViewById(R.id.tvGetCaptcha).isClickable());

		RegisterActivity reset = screen(false);
		assertEquals("忘记密码", ((TextView) reset.findViewById(R.id.tvTitle)).getText().toString());
		askCaptcha(reset, "13800000001");
		waitForToast("验证码已发送，请查收短信");
		String captcha = backend.captchaFor("13800000001");
		// Picks a code that differs from the real one, whatever the real one is.
		String wrong = captcha.equals("11111") ? "22222" : "11111";
		submit(reset, "13800000001", wrong, "newsecret", "");
		waitForToast("验证码错误");
		// A wrong code keeps the screen open; the right one finishes it and signs in user 1.
		assertFalse(reset.isFinishing());
		submit(reset, "13800000001", captcha, "newsecret", "");
		Screens.waitFor(reset::isFinishing);
		assertEquals(1, UserLocal.getInstance().getUser().getId());
	}
}
