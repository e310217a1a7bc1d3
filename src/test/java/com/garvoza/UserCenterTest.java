package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class UserCenterTest extends AppTest {

	private static String label(MainActivity main) {
		return ((TextView) main.findViewById(R.id.setPersion)).getText().toString();
	}

	@Test
	public void choosingAProfileSavesItRefreshesTheLabelAndTheFirstPageTiles() {
		MainActivity main = openMain();
		MainActivityTest.tab(main, R.id.radio_4);
		assertEquals("美女", label(main));
		main.findViewById(R.id.set_tableRow1_4).performClick();
		Intent choose = shadowOf(main).getNextStartedActivityForResult().intent;
		PersonActivity person = open(PersonActivity.class, choose);
		assertTrue(((android.widget.RadioButton) person.findViewById(R.id.btn_girl)).isChecked());
		person.findViewById(R.id.btn_man).performClick();
		person.findViewById(R.id.btn_submit).performClick();
		assertTrue(person.isFinishing());
		shadowOf(main).receiveResult(choose, 0, null);
		assertEquals("帅哥", label(main));

		MainActivity next = openMain();
		FirstPageTest.loaded(next);
		assertTrue(next.findViewById(R.id.rlayout_nanzhuang).isShown() && next.findViewById(R.id.rlayout_shuma).isShown());
		assertFalse(next.findViewById(R.id.rlayout_nvzhuang).isShown() || next.findViewById(R.id.rlayout_muying).isShown());
		assertTrue(((android.widget.RadioButton) open(PersonActivity.class, new Intent()).findViewById(R.id.btn_man)).isChecked());
	}

	private static AlertDialog updateDialog(SettingActivitySystem settings) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		settings.findViewById(R.id.set_tableRow1_5).performClick();
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void systemSettingsShowVersionNewBuildCacheClearingAndAbout() {
		SettingActivitySystem settings = open(SettingActivitySystem.class, new Intent());
		assertEquals("1.7", ((TextView) settings.findViewById(R.id.currentVersion)).getText().toString());
		Screens.waitFor(() -> settings.findViewById(R.id.haveNewSoft).isShown());
		assertFalse(settings.findViewById(R.id.currentVersion).isShown());

		AlertDialog dialog = updateDialog(settings);
		assertEquals("系统检测到新版本1.8", shadowOf(dialog).getTitle().toString());
		assertEquals("修复了已知问题", shadowOf(dialog).getMessage().toString());

		settings.findViewById(R.id.set_tableRow1_2).performClick();
		assertEquals("缓存清除完毕!", toast());
		settings.findViewById(R.id.set_tableRow1_3).performClick();
		AboutActivity about = open(AboutActivity.class, nextStarted());
		assertTrue(Screens.texts(about).contains("当前版本：1.7"));
	}

	@Test
	public void aManualCheckOnTheNewestBuildSaysSo() {
		MApplication.currentVesionNumber = 18;
		SettingActivitySystem settings = open(SettingActivitySystem.class, new Intent());
		settings.findViewById(R.id.set_tableRow1_5).performClick();
		waitForToast("已经是最新版本，无需升级！");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(settings.findViewById(R.id.haveNewSoft).isShown());
	}

	@Test
	public void updateNeedsAStorageCardThenDownloadsAndInstallsOnlyABuildSignedAsThisApp() throws Exception {
		SettingActivitySystem settings = open(SettingActivitySystem.class, new Intent());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		updateDialog(settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("在此手机上没有发现存储卡，不能完成下载！");

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
		updateDialog(settings).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/update.apk"));
		Screens.waitFor(() -> apk.length() == served.length);
		assertTrue(Arrays.equals(served, Files.readAllBytes(apk.toPath())));
		idle(500);
		assertNull(nextStarted());
	}
}
