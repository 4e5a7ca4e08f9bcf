package com.duowan.tqyy.bean;

public class CheckForUpdateResult {
	private Version result;

	public Version getResult() {
		return result;
	}
}
