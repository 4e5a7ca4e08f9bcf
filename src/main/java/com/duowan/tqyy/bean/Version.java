package com.duowan.tqyy.bean;

public class Version {
	private int versionId;
	private String versionDesc;
	private String ext1;
	private String downloadUrl;

	public int getVersionId() {
		return versionId;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public String getExt1() {
		return ext1;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
