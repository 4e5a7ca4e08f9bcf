/*
 * Fixed server addresses: the version-check API, the nickname-update API and the mobile website
 * that the about screen opens.
 */
package com.duowan.tqyy.constant;

public class UrlConstants {

	/** 检测版本接口 **/
	public static final String CheckForUpdate = "http://api.tq.example/tqappApi/getNewestTqappVersion";	
	/** 修改用户昵称 **/
	public static final String UPDATE_NICK_NAME = "http://api.tq.example/tqappApi/updateNickName";
	/** 官网**/
	public static final String TQ_WEBSIT = "http://m.tq.example/";
	
}
