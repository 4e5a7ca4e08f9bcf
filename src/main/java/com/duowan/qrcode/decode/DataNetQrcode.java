package com.duowan.qrcode.decode;

public class DataNetQrcode {
	public int code = 0;
	public String giftName = "";
	public String giftDesc = "";
}
