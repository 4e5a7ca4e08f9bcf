/*
 * Key names for reading the new version number and the APK download link.
 */
package com.duowan.tqyy.constant;

public class Constants {
	
	/** 新版本号信息的key **/
	public static final String APK_NEW_VERSION = "version";
	/** apk下载链接信息的key **/
	public static final String APK_DOWNLOAD_URL = "url";
}
