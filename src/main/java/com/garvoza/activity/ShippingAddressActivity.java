/*
 * Adds, edits or deletes one shipping address for the locally stored user. An intent carrying a
 * serialized userAddress selects edit mode and prefills the form; without it, the screen is in add
 * mode and hides the delete button. Save and delete each run a UserUtils call on a background
 * thread and post the ZheStatus to one handler. On status 200 the handler shows the matching
 * toast, sets result code 200 and finishes.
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
import android.widget.EditText;

import com.ce.comp.ShowDialog;
import com.garvoza.R;
import com.garvoza.local.UserLocal;
import com.garvoza.widget.MyAlertDialog;
import com.zhe.comp.UserUtils;
import com.zhe.entities.UserAddress;
import com.zhe.entities.ZheStatus;

/**
* @description 添加/修改/删除收货地址
*
*/
public class ShippingAddressActivity extends HeaderActivity {
	/**
	 * Message codes that tell the handler which toast to show; the save code covers both add and
	 * edit.
	 */
	public static final int HANDLER_PARSE_SAVE = 1;
	public static final int HANDLER_PARSE_DELETE = 2;
	/**
	 * Result code set on any successful save or delete, for the activity that started this one.
	 */
	public static final int RESULT_CODE = 200;

	private int uId;
	private boolean isAdd;
	private UserAddress userAddress;
	private MyAlertDialog myAlertDialog;
	private EditText etName;
	private EditText etPhone;
	private EditText etAddress;
	private EditText etPostcode;
	private Dialog dialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			if (!isFinishing()) {
				if (msg.obj == null) {
					showToast(R.string.error_network);
				} else {
					ZheStatus<Integer> zheStatus = (ZheStatus<Integer>) msg.obj;
					if (zheStatus.errStatus == 200) {
						if (msg.what == HANDLER_PARSE_DELETE) {
							showToast(R.string.shipping_address_delete_success);
						} else if (isAdd){
							showToast(R.string.shipping_address_add_success);
						} else {
							showToast(R.string.shipping_address_edit_success);
						}
						setResult(RESULT_CODE);
						finish();
					} else {
						showToast(zheStatus.errRemark);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipping_address);
		initViews();
	}

	private void initViews() {
		uId = UserLocal.getInstance().getUser().getId();
		getMyTitle().setText(R.string.shipping_address);
		dialog = ShowDialog.loadingDialog(this);
		etName = (EditText) findView(R.id.etName);
		etPhone = (EditText) findView(R.id.etPhone);
		etAddress = (EditText) findView(R.id.etAddress);
		etPostcode = (EditText) findView(R.id.etPostcode);
		Intent intent = getIntent();
		// Edit mode keeps the deserialized object, and onAdd later overwrites its fields.
		if (intent.hasExtra("userAddress")) {
			isAdd = false;
			userAddress = (UserAddress) intent.getSerializableExtra("userAddress");
			etName.setText(userAddress.ContactName);
			etPhone.setText(userAddress.ContactMobile);
			etAddress.setText(userAddress.Address);
			etPostcode.setText(userAddress.PostCode);
		} else {
			findView(R.id.btnDelete).setVisibility(View.GONE);
			isAdd = true;
		}
	}

	/**
	 * @description 添加/保存地址
	 *
	 * @param view
	 */
	public void onAdd(View view) {
		// Validation stops at the first problem. The name and address are required, the phone must
		// be exactly 11 characters and the postcode exactly 6. All values are trimmed first.
		String name = etName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast(R.string.shipping_address_name_check);
		} else {
			String phone = etPhone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast(R.string.shipping_address_phone_check);
			} else {
				if (phone.length() != 11) {
					showToast(R.string.register_check_phone);
				} else {
					String address = etAddress.getText().toString().trim();
					if (TextUtils.isEmpty(address)) {
						showToast(R.string.shipping_address_address_check);
					} else {
						String postcode = etPostcode.getText().toString().trim();
						if (TextUtils.isEmpty(postcode)) {
							showToast(R.string.shipping_address_postcode_check);
						} else {
							if (postcode.length() != 6) {
								showToast(R.string.shipping_address_postcode_check2);
							} else {
								dialog.show();
								// Add builds a new address, while edit changes the existing object
								// in place. Fields this method does not set, such as the Id used
								// by delete, keep their values. Both modes go through
								// createUserAddress.
								if (isAdd) {
									userAddress = new UserAddress(name, phone, address, postcode);
								} else {
									userAddress.ContactName = name;
									userAddress.ContactMobile = phone;
									userAddress.PostCode = postcode;
									userAddress.Address = address;
								}
								new Thread(new Runnable() {
									@Override
									public void run() {
										ZheStatus<Integer> zheStatus = new UserUtils().createUserAddress(userAddress, uId);
										handler.sendMessage(handler.obtainMessage(HANDLER_PARSE_SAVE, zheStatus));
									}
								}).start();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * @description 删除地址
	 *
	 * @param view
	 */
	public void onDelete(View view) {
		// The confirm dialog is built once and reused on later taps. Only a click on btnRight
		// starts the delete; any other button just closes the dialog.
		if (myAlertDialog == null) {
			myAlertDialog = new MyAlertDialog(this);
			myAlertDialog.setTitle("确定删除该收货地址？");
			myAlertDialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myAlertDialog.dismiss();
					if (v.getId() == R.id.btnRight) {
						dialog.show();
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Uses userAddress.Id from the intent extra. The delete button is
								// shown only in edit mode, when that object exists.
								ZheStatus<Integer> zheStatus = new UserUtils().deleteUserAddress(userAddress.Id, uId);
								handler.sendMessage(handler.obtainMessage(HANDLER_PARSE_DELETE, zheStatus));
							}
						}).start();
					}
				}
			});
		}
		myAlertDialog.show();
	}

	@Override
	protected void onDestroy() {
		dialog.dismiss();
		// Clears pending replies so none is handled after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
