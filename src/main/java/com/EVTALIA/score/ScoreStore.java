/*
 * Keeps a string in the app-private file score.set and passes score values on to one static
 * ScoreCallback. register stores the callback and starts a ScoreSubmitTask against
 * DeviceInfo.registerUrl, and fetchScores starts another against DeviceInfo.fetchUrl. onScore
 * forwards each value to the callback registered last.
 */
package com.EVTALIA.score;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.EVTALIA.device.DeviceInfo;

/**
 * 把积分相关数据保存在本地
 */
public class ScoreStore implements ScoreCallback{

	private Context context;
	/**
	 * Static, so a callback registered through any instance is used by every instance.
	 */
	public static ScoreCallback callback;

	/**
	 * 构造器
	 */
	public ScoreStore(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * 读取文件
	 */
	public String readSecret() 
	{
		FileInputStream is;
		ByteArrayOutputStream bos;
		byte[] bytes = null;
		String secret = null;
		// Any failure, including a missing file, leaves the result null.
		try {
			is = context.openFileInput("score.set");
			bos = new ByteArrayOutputStream();
			bytes = new byte[1024];
			int i = -1;
			while ((i = is.read(bytes)) != -1) {
				bos.write(bytes, 0, i);
			}
			// Decoded with the default charset, which matches getBytes in saveSecret.
			secret = bos.toString();
			is.close();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secret;
	}
	
	/**
	 * 重写委托方法
	 */
	@Override
	public void onScore(double score) 
	{
		System.out.println("回调a=" + score);
		if (callback != null) {
			callback.onScore(score);
		} else {
			System.out.println("2scoreManager 为空");
		}
	}

	/**
	 * 注册回调
	 */
	public void register(ScoreCallback s) 
	{
		callback = s;
		System.out.println("注册回调成功!");
		new ScoreSubmitTask(context, true).execute(new String[] { DeviceInfo.registerUrl });

		if (s == null) {
			System.out.println("S为空!");
		} else if (callback == null) {
			System.out.println("ScoreManagers为空!");
		}
	}
	
	/**
	 * 保存文件
	 */
	public void saveSecret(String secret) 
	{
		FileOutputStream fos;
		try {
			// MODE_PRIVATE overwrites any earlier content of the file.
			fos = context.openFileOutput("score.set", Context.MODE_PRIVATE);
			fos.write(secret.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取分数
	 */
	public void fetchScores() 
	{
		new ScoreSubmitTask(context, false).execute(new String[] { DeviceInfo.fetchUrl });
	}
}
