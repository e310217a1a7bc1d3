package com.zhe.entities;

/**
 * The backend's reply status: errStatus 200 is success, anything else comes with errRemark.
 */
public class ZheStatus<T> {
	public int errStatus;
	public String errRemark;
	public T attchInfo;
}
