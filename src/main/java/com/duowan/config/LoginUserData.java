package com.duowan.config;

public class LoginUserData {

	public class UserData {
		private long yyUid = 0;
		private String nickName = "";
		private String mobile = "";
		private long yyNumber = 0;
		private String email = "";
		private String customLogoUrl = "";

		public long getYyUid() {
			return yyUid;
		}

		public void setYyUid(long yyUid) {
			this.yyUid = yyUid;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getMobile() {
			return mobile;
		}

		public long getYyNumber() {
			return yyNumber;
		}

		public String getEmail() {
			return email;
		}

		public String getCustomLogoUrl() {
			return customLogoUrl;
		}
	}

	public UserData data = null;
	private String strPicName = "";

	public UserData getData() {
		return data;
	}

	/** The user's picture file name, from the yyuid. */
	public void CalFileName() {
		strPicName = "userpic_" + data.getYyUid() + ".png";
	}

	public String getStrPicName() {
		return strPicName;
	}
}
