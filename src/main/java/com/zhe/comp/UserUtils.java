package com.zhe.comp;

import com.zhe.entities.UserAddress;
import com.zhe.entities.UserInfo;
import com.zhe.entities.UserScoreHistory;
import com.zhe.entities.ZheStatus;

import org.json.JSONObject;

/**
 * Client of the backend's accounts. Every call gives null on a network failure.
 */
public class UserUtils {

	/**
	 * The user's score total, set by GetUserScoreHistory.
	 */
	public int totalScore;

	/**
	 * One page of 20 score entries as a List, or the backend's ZheStatus when it refuses.
	 */
	public Object GetUserScoreHistory(int uId, int page) {
		try {
			JSONObject reply = new JSONObject(ProductUtils.get("scorehistory.aspx?uid=" + uId + "&page=" + page));
			if (reply.getInt("errStatus") != 200) {
				return status(reply, null);
			}
			totalScore = reply.getInt("totalScore");
			return ProductUtils.readList(reply.getJSONArray("list"), UserScoreHistory.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * With an empty captcha this asks for a code to be sent to phone; with one it registers.
	 */
	public ZheStatus<UserInfo> register(String phone, String password, String captcha, String recommend,
			String mCode, String mobileId) {
		return userStatus("register.aspx?phone=" + ProductUtils.encode(phone) + "&password="
				+ ProductUtils.encode(password) + "&captcha=" + ProductUtils.encode(captcha) + "&recommend="
				+ ProductUtils.encode(recommend) + "&mcode=" + ProductUtils.encode(mCode) + "&mobileid="
				+ ProductUtils.encode(mobileId));
	}

	/**
	 * With an empty captcha this asks for a code to be sent to phone; with one it sets password.
	 */
	public ZheStatus<UserInfo> forgotPassword(String phone, String password, String captcha, String mCode) {
		return userStatus("forgotpassword.aspx?phone=" + ProductUtils.encode(phone) + "&password="
				+ ProductUtils.encode(password) + "&captcha=" + ProductUtils.encode(captcha) + "&mcode="
				+ ProductUtils.encode(mCode));
	}

	/**
	 * Adds the address, or saves it when it has an Id; attchInfo is its Id.
	 */
	public ZheStatus<Integer> createUserAddress(UserAddress address, int uId) {
		return idStatus("addresssave.aspx?uid=" + uId + "&id=" + address.Id + "&ContactName="
				+ ProductUtils.encode(address.ContactName) + "&ContactMobile="
				+ ProductUtils.encode(address.ContactMobile) + "&Address=" + ProductUtils.encode(address.Address)
				+ "&PostCode=" + ProductUtils.encode(address.PostCode));
	}

	public ZheStatus<Integer> deleteUserAddress(int id, int uId) {
		return idStatus("addressdelete.aspx?uid=" + uId + "&id=" + id);
	}

	private ZheStatus<UserInfo> userStatus(String query) {
		try {
			JSONObject reply = new JSONObject(ProductUtils.get(query));
			JSONObject info = reply.optJSONObject("attchInfo");
			return status(reply, info == null ? null : ProductUtils.read(info, UserInfo.class));
		} catch (Exception e) {
			return null;
		}
	}

	private ZheStatus<Integer> idStatus(String query) {
		try {
			JSONObject reply = new JSONObject(ProductUtils.get(query));
			return status(reply, reply.optInt("attchInfo"));
		} catch (Exception e) {
			return null;
		}
	}

	private static <T> ZheStatus<T> status(JSONObject reply, T attchInfo) throws Exception {
		ZheStatus<T> status = new ZheStatus<T>();
		status.errStatus = reply.getInt("errStatus");
		status.errRemark = reply.optString("errRemark");
		status.attchInfo = attchInfo;
		return status;
	}
}
