/*
 * A shipping address, Serializable so it can be put in an intent extra; the constructor leaves Id
 * at 0, so callers set it for an existing address.
 */
package com.zhe.entities;

import java.io.Serializable;

public class UserAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	public int Id;
	public String ContactName;
	public String ContactMobile;
	public String Address;
	public String PostCode;

	public UserAddress(String name, String phone, String address, String postcode) {
		ContactName = name;
		ContactMobile = phone;
		Address = address;
		PostCode = postcode;
	}
}
