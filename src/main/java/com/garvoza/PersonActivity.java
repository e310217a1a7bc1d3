/*
 * Lets the user choose one of three profile types (girl, woman, man) and saves the choice as a
 * number in the app preferences and in MApplication.currentUserSex. The three buttons are kept
 * mutually exclusive by hand: every click first resets all of them through clearGroup, then checks
 * one and gives it its selected background. The stored value 1 selects woman, 2 selects man, and
 * anything else selects girl. Saving maps the checked button back to 1, 2 or 0.
 */
package com.garvoza;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.zhe.comp.MainPreferences;

public class PersonActivity extends Activity {

	private MainPreferences mPreferences;
	RadioButton btnGirl, btnWomen, btnMan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_select_id);

		mPreferences = new MainPreferences();
		mPreferences.initPrefences(this);

		// The stored preference decides the starting selection. Any value other than 1 or 2 falls
		// through to girl.
		int mPersion = mPreferences.getUserSex();
		btnGirl = (RadioButton) findViewById(R.id.btn_girl);
		btnWomen = (RadioButton) findViewById(R.id.btn_woman);
		btnMan = (RadioButton) findViewById(R.id.btn_man);

		// Resets all three buttons first, so that exactly one ends up checked and highlighted.
		clearGroup();
		if (mPersion == 1) {
			btnWomen.setChecked(true);
			btnWomen.setBackgroundResource(R.drawable.id_woman);
		} else if (mPersion == 2) {
			btnMan.setChecked(true);
			btnMan.setBackgroundResource(R.drawable.id_man);
		} else {
			btnGirl.setChecked(true);
			btnGirl.setBackgroundResource(R.drawable.id_girl);
		}

		btnGirl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearGroup();
				btnGirl.setChecked(true);
				btnGirl.setBackgroundResource(R.drawable.id_girl);
			}
		});

		btnMan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearGroup();
				btnMan.setChecked(true);
				btnMan.setBackgroundResource(R.drawable.id_man);
			}
		});

		btnWomen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearGroup();
				btnWomen.setChecked(true);
				btnWomen.setBackgroundResource(R.drawable.id_woman);
			}
		});

		Button btnSave = (Button) findViewById(R.id.btn_submit);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Girl is the default, so it is saved as 0 whenever neither man nor woman is
				// checked.
				int sex = 0;
				if (btnMan.isChecked()) {
					sex = 2;
				} else if (btnWomen.isChecked()) {
					sex = 1;
				}
				mPreferences.setUserSex(sex);
				MApplication.currentUserSex = sex;
				// The result code is RESULT_CANCELED even after a save. Callers learn of the
				// choice from the preference and the static field, not from the result.
				setResult(RESULT_CANCELED);
				PersonActivity.this.finish();
			}
		});
	}

	/**
	 * Unchecks all three buttons and restores their unselected backgrounds. It must run before a
	 * button is checked, or two buttons could show as selected.
	 */
	private void clearGroup() {
		btnGirl.setChecked(false);
		btnWomen.setChecked(false);
		btnMan.setChecked(false);
		btnGirl.setBackgroundResource(R.drawable.id_girl_nor_bg);
		btnWomen.setBackgroundResource(R.drawable.id_woman_nor_bg);
		btnMan.setBackgroundResource(R.drawable.id_man_nor_bg);
	}
}
