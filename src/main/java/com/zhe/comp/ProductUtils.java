package com.zhe.comp;

import com.ce.comp.DownLoadHelper;
import com.zhe.entities.AdInfo;
import com.zhe.entities.ProductList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the backend's product lists. Like the other clients of this package it asks the app's
 * own host, the one UpdateManager names, and gives null on a network failure.
 */
public class ProductUtils {
	static final String HOST = "http://www.app-vendor.example/apptools/";

	/**
	 * How many of the products found were added after the preDate sent.
	 */
	public int totalNew;

	public List<ProductList> SearchProduct(int page, int bigClass, int smlClass, String sorts, int channel,
			String searchKey, String dayNews, int lPrice, int hPrice, int tbClass, int actId, int brandId,
			String preDate) {
		String body = get("productlist.aspx?page=" + page + "&bigclass=" + bigClass + "&smlclass=" + smlClass
				+ "&sorts=" + encode(sorts) + "&channel=" + channel + "&key=" + encode(searchKey) + "&daynews="
				+ encode(dayNews) + "&lprice=" + lPrice + "&hprice=" + hPrice + "&tbclass=" + tbClass + "&actid="
				+ actId + "&brandid=" + brandId + "&predate=" + encode(preDate));
		try {
			JSONObject reply = new JSONObject(body);
			totalNew = reply.getInt("totalNew");
			return readList(reply.getJSONArray("list"), ProductList.class);
		} catch (Exception e) {
			return null;
		}
	}

	public List<ProductList> SearchProductNewWorth(int page, int bigClass) {
		return readList(get("worthlist.aspx?page=" + page + "&bigclass=" + bigClass), ProductList.class);
	}

	public List<AdInfo> GetIndexAdInfo() {
		return readList(get("indexad.aspx"), AdInfo.class);
	}

	static String encode(String value) {
		return value == null ? "" : URLEncoder.encode(value);
	}

	/**
	 * The body of the backend's reply to HOST + query, or null when it can't be had.
	 */
	static String get(String query) {
		try {
			return new DownLoadHelper().DownLoad(HOST + query);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A JSON array of objects read into type; null when body is null or no such array.
	 */
	static <T> List<T> readList(String body, Class<T> type) {
		try {
			return readList(new JSONArray(body), type);
		} catch (Exception e) {
			return null;
		}
	}

	static <T> List<T> readList(JSONArray array, Class<T> type) throws Exception {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(read(array.getJSONObject(i), type));
		}
		return list;
	}

	/**
	 * Fills type's public fields from the keys of the same names; a missing key leaves the field
	 * at its default.
	 */
	static <T> T read(JSONObject object, Class<T> type) throws Exception {
		T item = type.newInstance();
		for (Field field : type.getFields()) {
			String name = field.getName();
			if (Modifier.isStatic(field.getModifiers()) || object.isNull(name)) {
				continue;
			}
			Class<?> fieldType = field.getType();
			if (fieldType == int.class) {
				field.setInt(item, object.getInt(name));
			} else if (fieldType == Double.class) {
				field.set(item, object.getDouble(name));
			} else if (fieldType == String.class) {
				field.set(item, object.getString(name));
			} else if (fieldType == List.class) {
				Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType())
						.getActualTypeArguments()[0];
				field.set(item, readList(object.getJSONArray(name), element));
			} else {
				throw new JSONException("no reader for " + name);
			}
		}
		return item;
	}
}
