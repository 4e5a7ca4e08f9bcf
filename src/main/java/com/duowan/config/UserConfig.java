/*
 * Holds a user id and picture path in one shared instance and saves the object as JSON. The shared
 * instance is null until setInstance is called elsewhere. SaveConfig serializes the current field
 * values through JsonUtil and overwrites a "userconfig" file in the private "config" directory.
 */
package com.duowan.config;

import android.content.Context;

import com.duowan.utils.FileLoaderUtil;
import com.duowan.utils.JsonUtil;

import java.io.File;
import java.io.IOException;

public class UserConfig {
	private static UserConfig Instance = null;
	private long yyuid = 0;
	private String pathuserpic = "";
	

	/**
	 * A null context skips saving without any signal, and write failures are only printed.
	 */
	public void SaveConfig(Context context) {
		if (context != null) {
			//打开文件 
			File fileConfigDir = context.getDir("config", Context.MODE_PRIVATE);
			File fileConfig = new File(fileConfigDir, "userconfig");
			String strJson = JsonUtil.toString(this);

			try {
				FileLoaderUtil.writeFile(fileConfig, strJson.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static UserConfig getInstance() {
		return Instance;
	}

	public static void setInstance(UserConfig instance) {
		Instance = instance;
	}

	public long getYyuid() {
		return yyuid;
	}

	public void setYyuid(long yyuid) {
		this.yyuid = yyuid;
	}

	public String getPathuserpic() {
		return pathuserpic;
	}

	public void setPathuserpic(String pathuserpic) {
		this.pathuserpic = pathuserpic;
	}

}
