/*
 * The constructor stores appId statically, starts loading the app list and builds the storage
 * helpers. It then resets the saved secret to "0". Next it reads the app.set count if that file
 * exists on external storage, or writes "s" to it if not. startInit runs InitTask, which replaces
 * the secret when the server answers.
 */
package com.EVTALIA.ads;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.EVTALIA.device.DeviceInfo;
import com.EVTALIA.score.AppListLoader;
import com.EVTALIA.score.AppSetStorage;
import com.EVTALIA.score.ScoreStore;
import com.EVTALIA.score.StoragePaths;

import java.io.File;

public class AdManager2 {
	
	private Context context;
	public static String appId;
	public static String secret;
	private String osVersion = DeviceInfo.getOsVersion().replace(".", "");
	public ScoreStore keyStore;
	public AppSetStorage fileStore;
	public StoragePaths storagePaths;
	
	public AdManager2(Context context, String appId) {
		this.context = context;
		AdManager2.appId = appId;
		new AppListLoader(context).load(appId);
		// 初始化读写器
		storagePaths = new StoragePaths(context);
		// 初始化key写入器
		keyStore = new ScoreStore(context);
		//初始化app文件读写器
		fileStore = new AppSetStorage(context);
		
        Log.i("!!!", context.getFilesDir() + "/score.set");
        
        // Tasks built before init completes read "0" as their sign.
        keyStore.saveSecret("0");
		boolean isExist =  new File(Environment.getExternalStorageDirectory()+"/app.set").exists();
		if(isExist)
		{
			int count;
			count = fileStore.readAppSet();
			Log.i("1","i="+count);
		}
		else
		{
			System.out.println("Success!" + "s");
			fileStore.writeAppSet("s");
		}
		
	}
	
	public void startInit() {
		 // Passes the static secret, which stays null until an InitTask has stored one.
		 new InitTask(context, appId, secret).execute(new String[] { DeviceInfo.initUrl });
	}
	
	
	
}
