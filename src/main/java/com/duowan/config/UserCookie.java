/*
 * Plain holder for one set of login cookie strings, reached through the cookie field, which stays
 * null until setCookie supplies a CookieData.
 */
package com.duowan.config;

public class UserCookie {

	/**
	 * Inner (non-static) class, so each instance must be created through an enclosing UserCookie,
	 * e.g. userCookie.new CookieData().
	 */
	public class CookieData {

		/**
		 * Fields start as empty strings rather than null.
		 */
		public String username = "";
		public String password = "";
		public String osinfo = "";
		public String yyuid = "";
		public String oauthCookie = "";

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getOsinfo() {
			return osinfo;
		}

		public void setOsinfo(String osinfo) {
			this.osinfo = osinfo;
		}

		public String getYyuid() {
			return yyuid;
		}

		public void setYyuid(String yyuid) {
			this.yyuid = yyuid;
		}

		public String getOauthCookie() {
			return oauthCookie;
		}

		public void setOauthCookie(String oauthCookie) {
			this.oauthCookie = oauthCookie;
		}

	}

	public CookieData cookie = null;

	public CookieData getCookie() {
		return cookie;
	}

	public void setCookie(CookieData cookie) {
		this.cookie = cookie;
	}
}
