package com.duowan.tqyy.bean;

public class ModifyUserNameResult {
	private int status;

	public int getStatus() {
		return status;
	}
}
