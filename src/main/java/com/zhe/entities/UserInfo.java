/*
 * A user's id, name, image and available score, as plain fields.
 */
package com.zhe.entities;

public class UserInfo {
	public int UId;
	public String NiceName;
	public String LogoImg;
	public int ScoreAvailable;
}
