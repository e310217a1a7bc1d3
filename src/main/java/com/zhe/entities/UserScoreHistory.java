/*
 * One score change: its amount, its class and when it happened.
 */
package com.zhe.entities;

public class UserScoreHistory {
	public int Score;
	public int ScoreClass;
	public String CreateDate;
}
