/*
 * Drives ShippingAddressActivity, which adds an address when started without a userAddress extra
 * and edits or deletes the one it is given otherwise. screen first signs in a user with the given
 * id, since the backend keeps addresses per user, and save fills the four fields, taps the button
 * labelled 保存 and returns the latest toast. Results are checked against backend.addressesOf, a map
 * from address id to that address's stored fields.
 */
package com.garvoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ce.entities.User;
import com.garvoza.activity.ShippingAddressActivity;
import com.garvoza.local.UserLocal;
import com.zhe.entities.UserAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class AddressTest extends AppTest {

	private static ShippingAddressActivity screen(int uId, Intent intent) {
		User user = new User();
		user.setId(uId);
		UserLocal.getInstance().login(user);
		return open(ShippingAddressActivity.class, intent);
	}

	private static String save(ShippingAddressActivity screen, String name, String phone, String address, String postcode) {
		((EditText) screen.findViewById(R.id.etName)).setText(name);
		((EditText) screen.findViewById(R.id.etPhone)).setText(phone);
		((EditText) screen.findViewById(R.id.etAddress)).setText(address);
		((EditText) screen.findViewById(R.id.etPostcode)).setText(postcode);
		Screens.withText(screen.getWindow().getDecorView(), "保存").performClick();
		return toast();
	}

	@Test
	public void addEditAndDeleteGoThroughTheBackend() {
		ShippingAddressActivity add = screen(3, new Intent());
		// In add mode the delete button is hidden.
		assertFalse(add.findViewById(R.id.btnDelete).isShown());
		save(add, "张三", "13800000003", "北京市海淀区1号", "100080");
		waitForToast("收货地址添加成功");
		assertTrue(add.isFinishing());
		// A successful save finishes the screen with RESULT_CODE.
		assertEquals(ShippingAddressActivity.RESULT_CODE, shadowOf(add).getResultCode());
		Map<Integer, Map<String, String>> saved = backend.addressesOf(3);
		assertEquals(1, saved.size());
		// The id is the one the backend assigned; it is copied into the address handed to the edit
		// and delete screens.
		int id = saved.keySet().iterator().next();
		assertEquals("北京市海淀区1号", saved.get(id).get("Address"));

		UserAddress address = new UserAddress("张三", "13800000003", "北京市海淀区1号", "100080");
		address.Id = id;
		ShippingAddressActivity edit = screen(3, new Intent().putExtra("userAddress", address));
		// The edit screen starts with the given address in its fields.
		assertEquals("张三", ((EditText) edit.findViewById(R.id.etName)).getText().toString());
		save(edit, "李四", "13800000003", "上海市2号", "200000");
		waitForToast("收货地址修改成功");
		assertEquals("李四", backend.addressesOf(3).get(id).get("ContactName"));
		// Editing changes the stored address in place, so the count stays 1.
		assertEquals(1, backend.addressesOf(3).size());

		ShippingAddressActivity delete = screen(3, new Intent().putExtra("userAddress", address));
		delete.findViewById(R.id.btnDelete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// btnLeft of the confirm dialog cancels: nothing is deleted and the screen stays; btnRight
		// confirms and finishes with RESULT_CODE.
		confirm.findViewById(R.id.btnLeft).performClick();
		idle(500);
		assertEquals(1, backend.addressesOf(3).size());
		assertFalse(delete.isFinishing());
		delete.findViewById(R.id.btnDelete).performClick();
		confirm.findViewById(R.id.btnRight).performClick();
		waitForToast("收货地址已删除");
		assertTrue(backend.addressesOf(3).isEmpty());
		assertEquals(ShippingAddressActivity.RESULT_CODE, shadowOf(delete).getResultCode());
	}

	@Test
	public void fieldChecksAndAnotherUsersAddressAreRefused() {
		ShippingAddressActivity add = screen(1, new Intent());
		// A name of only a space is refused like an empty one; the other bounds are an 11-digit
		// phone and a 6-digit postcode.
		assertEquals("请输入收货人姓名", save(add, " ", "13800000001", "北京", "100080"));
		assertEquals("请输入收货人手机号", save(add, "张三", "", "北京", "100080"));
		assertEquals("手机号必须是11位", save(add, "张三", "1380000000", "北京", "100080"));
		assertEquals("请输入详细地址", save(add, "张三", "13800000001", "", "100080"));
		assertEquals("请输入邮编", save(add, "张三", "13800000001", "北京", ""));
		assertEquals("邮编必须是6位", save(add, "张三", "13800000001", "北京", "10008"));
		// After idling the backend still has no address for user 1, so every refusal above
		// happened before any request.
		idle(500);
		assertTrue(backend.addressesOf(1).isEmpty());

		// Address 77 is not among user 1's, so the backend refuses the edit with its not-found
		// toast and the screen stays open.
		UserAddress other = new UserAddress("王五", "13800000003", "广州", "510000");
		other.Id = 77;
		ShippingAddressActivity edit = screen(1, new Intent().putExtra("userAddress", other));
		save(edit, "王五", "13800000003", "广州", "510000");
		waitForToast("收货地址不存在");
		assertFalse(edit.isFinishing());
	}
}
