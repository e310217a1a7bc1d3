package com.garvoza.local;

import com.ce.entities.User;

/**
 * The signed-in user of this run, null until one signs in.
 */
public class UserLocal {
	private static final UserLocal instance = new UserLocal();
	private User user;

	public static UserLocal getInstance() {
		return instance;
	}

	public void login(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}

	public void setScore(int score) {
		user.setScore(score);
	}
}
