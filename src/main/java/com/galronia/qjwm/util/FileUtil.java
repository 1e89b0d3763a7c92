/*
 * Static helpers shared across the app: size, date and number formatting, file-type classification
 * by extension, file-name checks, signed API query strings, the double-back-to-exit rule, badge
 * counting, text highlighting and avatar bitmap handling. Several helpers read global state such
 * as UserSession, FileList's update and unread flags, and the static paths held here. exitApp is
 * the only method that keeps state between calls, in lastBackPressTime.
 */
package com.galronia.qjwm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.service.SyncFileService;
import com.galronia.qjwm.service.SyncMeidaService;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.file.FileList;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtil {

	/**
	 * Time of the previous exitApp call in ms; starting at 0 makes the first press show the hint.
	 */
	private static long lastBackPressTime = 0;
	public static String appDir = "/7958";
	public static String apiVersion = "";
	public static String appCode = "43";
	/**
	 * Computed once when the class loads, from the external storage root plus appDir; later
	 * changes to appDir do not update it.
	 */
	public static String storageDir = Environment.getExternalStorageDirectory()
			+ appDir;
	public static String sdcardPath = "/mnt/sdcard/";
	public static String clientId = null;
	public static boolean offlineMode = false;

	
	static public String apiUrl = System.getProperty("qjwm.apiUrl", "http://203.0.113.1:8080/api/");
	public static String uploadUrl = System.getProperty("qjwm.uploadUrl", "http://203.0.113.1:9999/upload");
	public static String downloadUrl = System.getProperty("qjwm.downloadUrl", "http://203.0.113.1:10000/download");

	/**
	 * Rows are file-type groups; getFileType reports a match in row i as type i + 1, so the apk
	 * row gives 6.
	 */
	private static String[][] extensionGroups = new String[][] {
			new String[] { "", "", "", "", "", "", "",
					"", "", "", "", "", "", "" },
			new String[] { "", "", "", "", "",
					"", "", "", "", "", "", "", "", "",
					"", "" },
			new String[] { "", "", "", "", "", "",
					"", "", "", "", "", "", "" },
			new String[] { "", "", "" },
			new String[] { "", "", "", "", "", "", "" },
			new String[] { "", "apk" } };

	/**
	 * Scales by 1024 into the largest fitting unit but returns only the number, with no unit
	 * suffix: 512 gives "512", 1536 gives "1.50", 3 MiB gives "3.00".
	 */
	public static String formatSize(long file_size) {
		String temp_str = "";
		DecimalFormat df = new DecimalFormat(".00");
		if (file_size < 1024) {
			temp_str = file_size + "";
		} else if (file_size < 1024 * 1024) {
			temp_str = df.format(((double) file_size / 1024)) + "";
		} else if (file_size < 1024 * 1024 * 1024) {
			temp_str = df.format(((double) file_size / (1024 * 1024))) + "";
		} else if (file_size >= 1024 * 1024 * 1024) {
			temp_str = df.format(((double) file_size / (1024 * 1024 * 1024)))
					+ "";
		}
		return temp_str;
	}

	/**
	 * Expects an extension or the word "folder", compared case-insensitively, and the first
	 * matching branch wins: "PNG" gives the image icon, and anything unmatched gives the unknown
	 * icon.
	 */
	public static int getIconRes(String filename) {

		if (filename.equalsIgnoreCase("folder")) {
			return R.drawable.icon_list_folder;
		} else if (filename.equalsIgnoreCase("pdf")) {
			return R.drawable.icon_list_pdf;
		} else if (filename.equalsIgnoreCase("txt")) {
			return R.drawable.icon_list_txtfile;
		} else if (filename.equalsIgnoreCase("doc")
				|| filename.equalsIgnoreCase("")) {
			return R.drawable.icon_list_doc;
		} else if (filename.equalsIgnoreCase("")
				|| filename.equalsIgnoreCase("")) {
			return R.drawable.icon_list_excel;
		} else if (filename.equalsIgnoreCase("apk")) {
			return R.drawable.icon_list_apk;
		} else if (filename.equalsIgnoreCase("")
				|| filename.equalsIgnoreCase("wav")) {
			return R.drawable.icon_list_audiofile;
		} else if (filename.equalsIgnoreCase("jpg")
				|| filename.equalsIgnoreCase("png")
				|| filename.equalsIgnoreCase("bmp")
				|| filename.equalsIgnoreCase("gif")) {
			return R.drawable.icon_list_image;
		} else if (filename.equalsIgnoreCase("")
				|| filename.equalsIgnoreCase("")) {
			return R.drawable.icon_list_ppt;
		} else if (filename.equalsIgnoreCase("html")) {
			return R.drawable.icon_list_html;
		} else if (filename.equalsIgnoreCase("")
				|| filename.equalsIgnoreCase("avi")
				|| filename.equalsIgnoreCase("")
				|| filename.equalsIgnoreCase("")
				|| filename.equalsIgnoreCase("")) {
			return R.drawable.icon_list_videofile;
		} else if (filename.equalsIgnoreCase("")
				|| filename.equalsIgnoreCase("zip")
				|| filename.equalsIgnoreCase("")
				|| filename.equalsIgnoreCase("jar")) {
			return R.drawable.icon_list_compressfile;
		} else {
			return R.drawable.icon_list_unknown;
		}
	}

	/**
	 * Checks the extension against every group in order and returns the 1-based row of the first
	 * hit, e.g. "setup.apk" gives 6; with no hit it returns the row count plus one, i.e. 7.
	 */
	public static int getFileType(String filename) {
		String extension = getExtension(filename);

		for (int i = 0; i < extensionGroups.length; ++i) {
			for (int j = 0; j < extensionGroups[i].length; ++j) {
				if (extension.equalsIgnoreCase(extensionGroups[i][j]))
					return i + 1;
			}
		}
		return extensionGroups.length + 1;
	}

	/**
	 * Returns the text after the last dot, e.g. "a.tar.gz" gives "gz"; with no dot, or a dot at
	 * the very end as in "a.", the input comes back unchanged.
	 */
	public static String getExtension(String input) {
		String output = input;
		if (input != null && input.length() > 0) {
			int index = input.lastIndexOf('.');
			if (index > -1 && index < input.length() - 1) {
				output = input.substring(index + 1);
			}
		}
		return output;
	}

	/**
	 * Cuts at the last dot wherever it is: "a.tar.gz" gives "a.tar", "a." gives "a", and ".rc"
	 * leaves nothing; text without a dot is returned as it is.
	 */
	public static String removeExtension(String input) {
		String output = input;
		if (input != null && input.length() > 0) {
			int index = input.lastIndexOf('.');
			if (index > -1 && index < input.length()) {
				output = input.substring(0, index);
			}
		}
		return output;
	}

	/**
	 * Adds timestamp, version, app_key and, when needSession is set, session_id to the caller's
	 * map, which stays changed after the call.
	 */
	public static String buildSignedParams(HashMap<String, String> params,
			boolean needSession) {
		params.put("timestamp", currentTimestamp());
		params.put("version", apiVersion);
		params.put("app_key", "");
		if (needSession) {
			params.put("session_id", UserSession.getInstance().getSession());
		}
		params.put("app_secret", "");
		// The signature covers every key as key+value pairs in sorted key order (a=1 and b=2
		// contribute "a1b2"); app_secret is part of it but is removed before the query is built.
		Object[] objs = params.keySet().toArray();
		// 针对key的array进行按字典顺序排序
		Arrays.sort(objs);
		// 将排序后的key，value拼成key1value1key2value2这样的字符串
		StringBuilder keySign = new StringBuilder();
		for (int i = 0; i < objs.length; i++)
			keySign.append(objs[i].toString() + params.get(objs[i].toString()));
		// MD5签名算法，惟一，用于验证
		String sign = Md5Util.getInstance().md5(keySign.toString());
		params.remove("app_secret");
		String real_params = "?";
		// Query pairs follow HashMap order, not the sorted signing order, each value URL-encoded;
		// the string starts with "?" and ends with sign=<hex digest>.
		Iterator<String> i = params.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();
			real_params += (key + "=" + Uri.encode(params.get(key)) + "&");
		}
		real_params = real_params + "sign=" + sign;
		return real_params;
	}

	private static String currentTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * A press more than 1350 ms after the previous one only shows a hint; a press within that
	 * window finishes the activity, stops both sync services and saves the file-list cache. E.g.
	 * presses 900 ms apart exit, while presses 2000 ms apart only show the hint again.
	 */
	public static void exitApp(Activity activity) {
		long currentTime = System.currentTimeMillis();
		if ((currentTime - lastBackPressTime) > 1350) {
			Toast.makeText(activity, "再按一次退出千军万马", Toast.LENGTH_SHORT)
					.show();
		} else { // 点击间隔在允许范围内
			activity.finish();

			MainActivityGroup.instance = null;
			activity.stopService(new Intent(activity, SyncFileService.class));
			activity.stopService(new Intent(activity, SyncMeidaService.class));
			
			Log.d("filelist", "-------------保存缓存文件并退出--------------");
			FileListManager.getInstance().save();

		}
		lastBackPressTime = currentTime;
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	/**
	 * 检查文件是否存在错误，0无错误
	 */
	public static int checkFileError(File file) {
		// Checks run in order and the first failure wins; 0 means no error. indexOf finds the
		// first dot: "notes" gives 10002, ".env" gives 10003, "a." gives 10004, while "a.b."
		// passes that check.
		if (file.length() == 0) {
			return 10001;
		}
		String name = file.getName();
		if (name.indexOf(".") == -1) {
			return 10002;
		}
		if (name.indexOf(".") == 0) {
			return 10003;
		}
		if (name.indexOf(".") == (name.length() - 1)) {
			return 10004;
		}
		if (FileUtil.hasIllegalChars(name)) {
			return 10005;
		}
		if (FileUtil.hasSpecialChars(name)) {
			return 10006;
		}
		return 0;
	}

	/**
	 * 保留三位小数
	 */
	public static String formatThreeDecimals(double d) {
		// The 0 before the point keeps a leading zero: 0.5 gives "0.500", and 1.23456 gives
		// "1.235".
		DecimalFormat df = new DecimalFormat("0.000");
		return df.format(d);
	}

	public static String formatDate(int timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Multiplying by 1000L widens to long first; in int arithmetic, present-day second counts
		// would overflow.
		Date date = new Date(timestamp * 1000L);
		return sdf.format(date);
	}

	/**
	 * Looks at the first byte of each character's default-charset encoding, unsigned, and returns
	 * true once one exceeds 128.
	 */
	public static boolean containsNonAscii(String inputStr) {
		boolean isNonAscii = false;
		int strLen = inputStr.length();
		for (int k = 0; k < strLen; k++) {
			int newChar = inputStr.substring(k).getBytes()[0] & 0xff;
			if (newChar > 128) {
				isNonAscii = true;
				break;
			}
		}
		return isNonAscii;
	}

	/**
	 * 动态设置文字高亮显示
	 * 
	 * @param tv
	 *            TextView对象
	 * @param color
	 *            文字颜色
	 *            
	 * @param index
	 *            分隔点，从此分隔点高亮
	 * @param content
	 *            文字内容
	 * @param isHighLightHead
	 *            高亮部分是否在头部，true是，false否
	 */
	public static void highlightText(TextView tv, int color, int index,
			String content, boolean isHighLightHead) {
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		// Colours [0, index) when the head is highlighted, otherwise [index, end): "Hello" with
		// index 2 colours "He" or "llo".
		if (isHighLightHead) {
			builder.setSpan(colorSpan, 0, index,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			builder.setSpan(colorSpan, index, content.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(builder);
	}

	public static int getBadgeCount() {

		// Each of the three account statuses equal to "0" adds one, as does a pending update, plus
		// the unread count: one "0" status, an update and 3 unread give 5.
		int count = 0;

		if (UserSession.getInstance().getEmailStatus().equals("0")) {
			count++;
		}

		if (UserSession.getInstance().getTencentWbStatus().equals("0")) {
			count++;
		}

		if (UserSession.getInstance().getSinaWbStatus().equals("0")) {
			count++;
		}
		if (FileList.updateAvailable) {
			count++;
		}

		if (FileList.unreadCount != 0) {
			count += FileList.unreadCount;
		}

		return count;

	}

	/**
	 * 是否包含非法字符
	 */
	public static boolean hasIllegalChars(String str) {
		boolean r = false;
		// True when the name holds any of these nine characters, e.g. "a:b.txt".
		String[] symbols = new String[] { "/", "\\", ":", "*", "?", "\"", "<",
				">", "|" };
		for (int i = 0; i < symbols.length; i++) {
			if (str.indexOf(symbols[i]) != -1) {
				r = true;
				break;
			}
		}
		return r;
	}

	/**
	 * 是否包含特殊字符
	 */
	public static boolean hasSpecialChars(String str) {
		String regEx = "";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 实现string with delimiter
	 */
	public static String joinWithUnderscore(String prefix, String[] elements) {
		// Prefix followed by "_" and each element: ("p", ["a","b"]) gives "p_a_b"; an empty array
		// gives just the prefix.
		StringBuilder builder = new StringBuilder();
		builder.append(prefix);
		for (int i = 0; i < elements.length; i++) {
			builder.append("_" + elements[i]);
		}
		return builder.toString();
	}

	/**
	 * 头像处理成圆角位图
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, int pixels) {
		// Draws an opaque rounded rectangle of radius pixels, then paints the source with SRC_IN
		// so only pixels inside that shape survive; the corners of the new same-size bitmap are
		// transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		float roundPixels = pixels;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);

		canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * 保存位图到头像文件夹
	 */
	public static void saveAvatar(Bitmap bitmap, String filename)
			throws IOException {

		// mkdir creates only the last folder level, so sdcardPath must already exist.
		File dir = new File(sdcardPath + "avatar");
		if (!dir.exists()) {
			dir.mkdir();
		}

		File filePic = new File(sdcardPath + "avatar/" + filename);

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(filePic));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();

	}

	public static boolean hasBadChars(String str) {
		String regEx = "";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 判断当前用户是否登录，未登录返回 false
	 */
	public static boolean ensureLoggedIn(Context context) {
		// Treats user permission "1" as logged in; anything else shows a toast and returns false.
		if (!UserSession.getInstance().getUserPermission().equals("1")) {
			FileUtil.showToast(context, "", Toast.LENGTH_SHORT);
			return false;
		} else {
			return true;
		}

	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return true;
	}

}
