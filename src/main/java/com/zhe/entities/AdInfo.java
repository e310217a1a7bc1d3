package com.zhe.entities;

/**
 * A slideshow ad; ClassId is the promotion it opens.
 */
public class AdInfo {
	public String imgUrl;
	public String className;
	public int ClassId;
}
