/*
 * Holds one user's id, score, portrait URL, nickname and phone; only id and score have getters, so
 * the other three can be set but not read back.
 */
package com.ce.entities;

/**
 * The signed-in user as UserLocal keeps it.
 */
public class User {
	private int id;
	private int score;
	private String headportraitUrl;
	private String nickname;
	private String phone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getScore() {
		return score;
	}

	/**
	 * UserLocal.setScore writes through here on the user it holds.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	public void setHeadportraitUrl(String headportraitUrl) {
		this.headportraitUrl = headportraitUrl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
