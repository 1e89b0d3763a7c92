/*
 * Settings screen that shows the account's name, level, storage use and avatar, and keeps four
 * per-user switches: photo, sharing, video sync and music sync. Each switch is stored in AppPrefs
 * under a prefix plus the user id, with "1" for on and "2" for off. onCreate reads each one into a
 * boolean, and onClick flips that boolean together with the button background. Replies from
 * AccountRequest and AppRequest arrive through handleMessage. The avatar flow runs from the camera
 * or gallery, through the system cropper, to saving, uploading and showing a 77-pixel image.
 */
package com.galronia.qjwm.view.activity.more;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.api.AsyncImageLoader;
import com.galronia.qjwm.request.AccountRequest;
import com.galronia.qjwm.request.AppRequest;
import com.galronia.qjwm.service.AppUpdateService;
import com.galronia.qjwm.service.SyncFileService;
import com.galronia.qjwm.service.SyncMeidaService;
import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.FileListManager;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.account.LoginRegContainer;
import com.galronia.qjwm.view.activity.file.FileList;
import com.galronia.qjwm.view.activity.sync.ContactSync;
import com.galronia.qjwm.view.activity.sync.PictureBackup;
import com.galronia.qjwm.view.widget.LittleRedButton;
import com.galronia.qjwm.view.widget.NavTitle;
import com.galronia.qjwm.view.widget.UpdateInfoDialog;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreSet extends BaseActivity implements View.OnClickListener,
		NavTitle.OnNavBackClickListener {
	
	private NavTitle titleBar;
	private Button logoutButton;
	private RelativeLayout emailLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout contactSyncLayout;
	private RelativeLayout pictureSyncLayout;
	private RelativeLayout weiboLayout;
	private RelativeLayout versionCheckLayout;
	private Button photoSwitch;
	private Button shareSwitch;
	private Button syncVideoSwitch;
	private Button syncMusicSwitch;
	private TextView userNameView;
	private TextView levelView;
	private TextView versionView;
	private RelativeLayout avatarLayout;
	/**
	 * Set only by showVersionDialog from the "address" field and read by startAppUpdate. It stays
	 * null until a version reply has been shown.
	 */
	private String downloadUrl;
	private LittleRedButton emailBadge;
	private LittleRedButton weiboBadge;
	private LittleRedButton versionBadge;
	/**
	 * These mirror the stored switch states: onCreate sets them from AppPrefs, and onClick keeps
	 * them in step with what it writes.
	 */
	private boolean photoEnabled = false;
	private boolean shareEnabled = false;
	private boolean syncVideoEnabled = false;
	private boolean syncMusicEnabled = false;
	private AccountRequest accountRequest;
	private AppRequest appRequest;
	/**
	 * Local path of <uid>_big.jpg under the avatar folder, reassigned after each camera or crop
	 * save.
	 */
	private String avatarPath = "";
	private boolean avatarChanged = false;
	ImageView avatarView;
	private final String imageMimeType = "image/*";
	/**
	 * REQUEST_GALLERY and GALLERY_OPTION are also the picker options 0 and 1 in startAvatarPicker.
	 * REQUEST_CAMERA and REQUEST_CROP serve only as request codes for onActivityResult.
	 */
	private final int REQUEST_CAMERA = 2;
	private final int REQUEST_GALLERY = 0;
	private final int GALLERY_OPTION = 1;
	private final int REQUEST_CROP = 3;
	private ProgressBar capacityBar;
	private TextView capacityText;
	private AsyncImageLoader requester;
	private Bitmap avatarBitmap;
	private NavTitle navTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_set);

		ActivityStack.getInstance().addActivity(this);
		// navTitle and titleBar both bind R.id.title, so the back listener and the "设置" text land
		// on the same widget.
		navTitle = (NavTitle) findViewById(R.id.title);
		navTitle.setOnNavBackClickListener(this);

		//获取控件
		titleBar = (NavTitle) findViewById(R.id.title);
		feedbackLayout = (RelativeLayout) findViewById(R.id.linearlayout8);
		feedbackLayout.setOnClickListener(this);
		
		emailLayout =  (RelativeLayout) findViewById(R.id.linearlayout9);
		emailLayout.setOnClickListener(this);

		weiboLayout = (RelativeLayout) findViewById(R.id.linearlayout10);
		weiboLayout.setOnClickListener(this);

		contactSyncLayout = (RelativeLayout) findViewById(R.id.linearlayout_sync);
		contactSyncLayout.setOnClickListener(this);

		pictureSyncLayout = (RelativeLayout) findViewById(R.id.linearlayout_picsync);
		pictureSyncLayout.setOnClickListener(this);

		avatarLayout = (RelativeLayout) findViewById(R.id.avatarLayout);
		avatarLayout.setOnClickListener(this);

		avatarView = (ImageView) findViewById(R.id.imageView1);
		avatarView.setOnClickListener(this);

		logoutButton = (Button) findViewById(R.id.logout);
		logoutButton.setOnClickListener(this);

		capacityBar = (ProgressBar) findViewById(R.id.capacity_progressbar);
		capacityText = (TextView) findViewById(R.id.textview_capacity);

		photoSwitch = (Button) findViewById(R.id.paizhao_switch);
		shareSwitch = (Button) findViewById(R.id.gongxiang_switch);
		syncVideoSwitch = (Button) findViewById(R.id.syncvideo_switch);
		syncMusicSwitch = (Button) findViewById(R.id.syncmusic_switch);

		// Any stored value other than "2", including an unset key, shows the photo switch as on.
		// The share switch below uses the same default.
		String key = "takePicConfig" + UserSession.getInstance().getUid();
		if (AppPrefs.getInstance(MoreSet.this).getString(key).equals("1")) {
			photoSwitch.setBackgroundResource(R.drawable.btn_on);
			photoEnabled = true;
		} else if (AppPrefs.getInstance(MoreSet.this).getString(key)
				.equals("2")) {
			photoSwitch.setBackgroundResource(R.drawable.btn_off);
			photoEnabled = false;
		} else {
			photoSwitch.setBackgroundResource(R.drawable.btn_on);
			photoEnabled = true;
		}
		photoSwitch.setOnClickListener(this);

		String shareKey = "gxConfig" + UserSession.getInstance().getUid();
		if (AppPrefs.getInstance(MoreSet.this).getString(shareKey).equals("1")) {
			shareSwitch.setBackgroundResource(R.drawable.btn_on);
			shareEnabled = true;
		} else if (AppPrefs.getInstance(MoreSet.this).getString(shareKey)
				.equals("2")) {
			shareSwitch.setBackgroundResource(R.drawable.btn_off);
			shareEnabled = false;
		} else {
			shareSwitch.setBackgroundResource(R.drawable.btn_on);
			shareEnabled = true;
		}
		shareSwitch.setOnClickListener(this);

		// Unlike the two switches above, video and music default to off when the key holds neither
		// "1" nor "2".
		String videoKey = "syncvideo" + UserSession.getInstance().getUid();
		if (AppPrefs.getInstance(MoreSet.this).getString(videoKey).equals("1")) {
			syncVideoSwitch.setBackgroundResource(R.drawable.btn_on);
			syncVideoEnabled = true;
		} else if (AppPrefs.getInstance(MoreSet.this).getString(videoKey).equals("2")) {
			syncVideoSwitch.setBackgroundResource(R.drawable.btn_off);
			syncVideoEnabled = false;
		} else {
			syncVideoSwitch.setBackgroundResource(R.drawable.btn_off);
			syncVideoEnabled = false;
		}
		syncVideoSwitch.setOnClickListener(this);

		String musicKey = "syncmusic" + UserSession.getInstance().getUid();
		if (AppPrefs.getInstance(MoreSet.this).getString(musicKey).equals("1")) {
			syncMusicSwitch.setBackgroundResource(R.drawable.btn_on);
			syncMusicEnabled = true;
		} else if (AppPrefs.getInstance(MoreSet.this).getString(musicKey).equals("2")) {
			syncMusicSwitch.setBackgroundResource(R.drawable.btn_off);
			syncMusicEnabled = false;
		} else {
			syncMusicSwitch.setBackgroundResource(R.drawable.btn_off);
			syncMusicEnabled = false;
		}
		syncMusicSwitch.setOnClickListener(this);

		userNameView = (TextView) findViewById(R.id.user_name);
		userNameView.setText(UserSession.getInstance().getUsername());

		levelView = (TextView) findViewById(R.id.textView1);


		versionCheckLayout = (RelativeLayout) findViewById(R.id.linearlayout7);
		versionCheckLayout.setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.currentVersion);
		versionView.setText("v" + FileUtil.apiVersion);

		// Both request objects post their replies to the same handler, which handleMessage
		// dispatches by what.
		appRequest = new AppRequest(handler);
		accountRequest = new AccountRequest(handler);
		accountRequest.requestCapacityCheck();

		titleBar.setText("设置");
		emailBadge = (LittleRedButton) findViewById(R.id.littleRedButton1);
		weiboBadge = (LittleRedButton) findViewById(R.id.littleRedButton2);
		versionBadge = (LittleRedButton) findViewById(R.id.LittleRedButton01);

		// An email status of "0" puts a one-dot badge on the email row; any other value clears it.
		if (UserSession.getInstance().getEmailStatus().equals("0")) {
			emailBadge.setNumber(1);
			emailBadge.setToSimpleMode(true) ;
		} else {
			emailBadge.setNumber(0);
		}

		// The weibo badge counts how many of the two weibo statuses are "0", so it shows 0, 1 or
		// 2. For example, Sina "0" and Tencent "1" gives 1.
		int badgeNum = 0;
		if (UserSession.getInstance().getSinaWbStatus().equals("0")) {
			badgeNum += 1;
		}
		if (UserSession.getInstance().getTencentWbStatus().equals("0")) {
			badgeNum += 1;
		}
		weiboBadge.setNumber(badgeNum);
		weiboBadge.setToSimpleMode(true) ;
		// The static flag is read once here, so the version badge shows its value at the moment
		// this screen opens.
		if (FileList.updateAvailable) {
			versionBadge.setNumber(1);
			versionBadge.setToSimpleMode(true) ;
		}

		// The loader must exist before loadAvatar runs, because loadAvatar uses it.
		requester = new AsyncImageLoader();
		loadAvatar();
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void handleMessage(Message message) {

		super.handleMessage(message);

		// Code 3 opens the update dialog, code 4 fills the capacity bar and code 5 confirms an
		// avatar upload. Any other code is ignored here after the base class has handled it.
		switch (message.what) {

		case 3: {
            JSONObject response = (JSONObject)message.obj;
            
			showVersionDialog(response);
			break;
		}
			
		case 4: {
			JSONObject response = (JSONObject)message.obj;
            
			updateCapacity(response);
			break;
		}
			
		case 5: {
			FileUtil.showToast(this, "更新头像成功", Toast.LENGTH_SHORT);
			break;
		}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// The navigation branches share this one Intent, and each sets its own target class and
		// flags.
		Intent i = new Intent();

		switch (v.getId()) {

		case R.id.linearlayout9:

			i.setClass(this, MoreBindEmail.class);
			startActivity(i);

			break;


		case R.id.linearlayout10:

			i.setClass(this, MoreBindWeibo.class);
			startActivity(i);

			break;

		case R.id.linearlayout8:

			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setClass(this, MoreFeedBack.class);
			startActivity(i);

			break;

		case R.id.logout: {

			// Logout runs in this order: finish the main container and clear its static instance,
			// close this screen, stop SyncFileService, and save the file list cache. Then the
			// login screen starts with the logout and fromlogout extras set to 1.
			MainActivityGroup.instance.finish();
			MainActivityGroup.instance = null;
			finish();
			
			//退出服务
			Intent logoutIntent = new Intent(MoreSet.this, SyncFileService.class) ;
			stopService(logoutIntent) ;

			// 文件资源管理中有缓存文件记录，退出前，相当于缓存一下该文件
			Log.d("filelist", "-------------保存缓存文件并退出--------------") ;
			FileListManager.getInstance().save() ;
			

			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("logout", 1);
			i.putExtra("fromlogout", 1);
			// Resets this user's autoLogin preference to "0" before the login screen opens.
			String key = "autoLogin" + UserSession.getInstance().getUid();
			AppPrefs.getInstance(this).putString(key, "0");
			i.setClass(this, LoginRegContainer.class);
			startActivity(i);

			break;
		}

		case R.id.linearlayout7:
			// This only sends the check; the dialog is shown from handleMessage when code 3
			// arrives.
			appRequest.checkVersion();
			break;
			
		case R.id.paizhao_switch: {

			String key = "takePicConfig" + UserSession.getInstance().getUid();
			// 默认此功能打开
			if (photoEnabled) {
				AppPrefs.getInstance(MoreSet.this).putString(key, "2");
				photoEnabled = false;
				photoSwitch.setBackgroundResource(R.drawable.btn_off);
			} else {
				AppPrefs.getInstance(MoreSet.this).putString(key, "1");
				photoSwitch.setBackgroundResource(R.drawable.btn_on);
				photoEnabled = true;
			}

			break;
		}

		case R.id.gongxiang_switch: {

			String key = "gxConfig" + UserSession.getInstance().getUid();
			// 默认此功能打开
			if (shareEnabled) {
				AppPrefs.getInstance(MoreSet.this).putString(key, "2");
				shareEnabled = false;
				shareSwitch.setBackgroundResource(R.drawable.btn_off);
			} else {
				AppPrefs.getInstance(MoreSet.this).putString(key, "1");
				shareSwitch.setBackgroundResource(R.drawable.btn_on);
				shareEnabled = true;
			}

			break;
		}
		
		case R.id.syncvideo_switch: {
			String key = "syncvideo" + UserSession.getInstance().getUid();
			// Switching video off stops the whole SyncMeidaService, the same service the music
			// switch starts.
			if (syncVideoEnabled) {
				AppPrefs.getInstance(MoreSet.this).putString(key, "2");
				syncVideoEnabled = false;
				syncVideoSwitch.setBackgroundResource(R.drawable.btn_off);
				
				Intent syncServiceIntent = new Intent(this, SyncMeidaService.class) ;
				stopService(syncServiceIntent);
				
			} else {
				// Video checks login only when switching on, whereas music checks before either
				// direction.
				if(!FileUtil.ensureLoggedIn(MoreSet.this)) {
					return ;
				}
				AppPrefs.getInstance(MoreSet.this).putString(key, "1");
				syncVideoSwitch.setBackgroundResource(R.drawable.btn_on);
				syncVideoEnabled = true;
				
				//判断网络，只有在wifi环境下
				boolean isConnect = FileUtil.isNetworkConnected(MoreSet.this);
				
				// With no network, the "1" just written is replaced by "2" and the button returns
				// to off, so the switch ends as it was before the tap.
				if(!isConnect) {
					Toast.makeText(MoreSet.this, "提示：请在Wi-Fi环境下执行此操作。", Toast.LENGTH_SHORT).show() ;
					AppPrefs.getInstance(MoreSet.this).putString(key, "2");
					syncVideoSwitch.setBackgroundResource(R.drawable.btn_off);
					syncVideoEnabled = false;
					break;
				}
				
				Intent syncServiceIntent = new Intent(this, SyncMeidaService.class) ;
				// The from extra is 2 for video here and 1 for music below, so SyncMeidaService
				// can tell which switch started it.
				syncServiceIntent.putExtra("from", 2);
				startService(syncServiceIntent);
				Toast.makeText(MoreSet.this, "视频备份已经开启", Toast.LENGTH_SHORT).show() ;
			}

			break;
		}
		
		case R.id.syncmusic_switch: {
			
			// Because this check runs before either direction, a logged-out user cannot switch
			// music off either.
			if(!FileUtil.ensureLoggedIn(MoreSet.this)) {
				return ;
			}
			String key = "syncmusic" + UserSession.getInstance().getUid();
			if (syncMusicEnabled) {
				AppPrefs.getInstance(MoreSet.this).putString(key, "2");
				syncMusicEnabled = false;
				syncMusicSwitch.setBackgroundResource(R.drawable.btn_off);
				
				Intent syncServiceIntent = new Intent(this, SyncMeidaService.class) ;
				stopService(syncServiceIntent);
				
			} else {
				AppPrefs.getInstance(MoreSet.this).putString(key, "1");
				syncMusicSwitch.setBackgroundResource(R.drawable.btn_on);
				syncMusicEnabled = true;
				
				//判断网络，只有在wifi环境下
				boolean isConnect = FileUtil.isNetworkConnected(MoreSet.this);
				
				if(!isConnect) {
					Toast.makeText(MoreSet.this, "提示：请在Wi-Fi环境下执行此操作。", Toast.LENGTH_SHORT).show() ;
					AppPrefs.getInstance(MoreSet.this).putString(key, "2");
					syncMusicSwitch.setBackgroundResource(R.drawable.btn_off);
					syncMusicEnabled = false;
					break;
				}
				
				Intent syncServiceIntent = new Intent(this, SyncMeidaService.class) ;
				syncServiceIntent.putExtra("from", 1);
				startService(syncServiceIntent);
				Toast.makeText(MoreSet.this, "音乐备份已经开启", Toast.LENGTH_SHORT).show() ;
			}

			break;
		}

		case R.id.linearlayout_sync:
			startActivity(new Intent(MoreSet.this, ContactSync.class));
			break;

		case R.id.linearlayout_picsync:
			// Picture backup and the avatar dialog both require a login; contact sync does not.
			if(!FileUtil.ensureLoggedIn(MoreSet.this)) {
				return ;
			}
			startActivity(new Intent(MoreSet.this, PictureBackup.class));
			break;

		case R.id.imageView1:
			
			if(!FileUtil.ensureLoggedIn(this)) {
				return ;
			}
			
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("选择方式");
			// Item 0, taking a photo, is preselected.
			dialog.setSingleChoiceItems(new String[] { "拍照获取", "相册获取" }, 0,
					new MoreSetDialogListener(this));
			dialog.create().show();
			break;

		}

	}
	
	/**
	 * Reads version, then address, then info. If a key is missing, the fields after it stay unset
	 * and info stays empty, but the dialog still opens. The address is kept in downloadUrl for
	 * startAppUpdate.
	 */
	public void showVersionDialog(JSONObject response) {

		String info = "";
		try {
			String version = response.getString("version");			
			downloadUrl = response.getString("address");
			info = response.getString("info");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UpdateInfoDialog dialog = new UpdateInfoDialog(this);
		dialog.setWhatsNew(info);
		dialog.setDialogListener(new MoreSetCallbackListener(this, dialog));
		dialog.show();
		

	}
	
/**
 * maxCapacity is multiplied by 1024*1024 before formatting and dividing, while capacity is used as
 * is; that gives both values the same unit. A maxCapacity of 0 shows 无限 and leaves the bar at 0.
 */
private void updateCapacity(JSONObject info) {
	
	try {
		long currentSize = info.getLong("capacity");
		long maxSize = info.getLong("maxCapacity");
		
		int percent = 0;
		FileUtil.highlightText(levelView, 0xff2222ff, 5,
				"用户等级:" + info.getString("grouptitle"), false);
		
		if (maxSize == 0) {
			capacityText.setText("容量（" + FileUtil.formatSize(currentSize)
					+ "/无限）");
		} else {
			
			capacityText.setText("容量（" + FileUtil.formatSize(currentSize)
					+ "/" + FileUtil.formatSize(maxSize * 1024 * 1024) + "）");
			// Long arithmetic keeps currentSize*100 from overflowing. For example, 52428800 used
			// of 100 gives 5242880000 / 104857600 = 50 percent.
			percent = (int) (currentSize * 100 / (maxSize * 1024 * 1024));
		}
		capacityBar.setProgress(percent);
	} catch (JSONException e) {
		
		e.printStackTrace();
	}

}
	
	
	/**
	 * Hands the app's title resource, its name and downloadUrl to AppUpdateService. downloadUrl is
	 * null unless showVersionDialog has run first.
	 */
	public void startAppUpdate() {
		
		Intent updateIntent = new Intent(this, AppUpdateService.class) ;
		updateIntent.putExtra("titleId", R.string.app_name) ;
		updateIntent.putExtra("appname", "千军万马") ;
		updateIntent.putExtra("downurl", downloadUrl) ;
		startService(updateIntent) ;
		
	}

	/**
	 * Closes the screen, then stops SyncMeidaService and starts it again with an intent that
	 * carries no from extra.
	 */
	@Override
	public void onNavBack(int id) {
		finish();
		
		Intent syncServiceIntent = new Intent(this, SyncMeidaService.class) ;
		stopService(syncServiceIntent);
		
		startService(syncServiceIntent) ;
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ContentResolver resolver = getContentResolver();
		if (resultCode != RESULT_OK) {
			Log.e("Slbw", "ActivityResult resultCode error");
		} else if (requestCode == REQUEST_CAMERA) {
			// The camera result is read from the static CamApp.lastBitmap, not from the result
			// Intent. It is saved as <uid>_big.jpg so the cropper can open it as a file Uri.
			avatarBitmap = CamApp.lastBitmap;
			
			try {
				FileUtil.saveAvatar(avatarBitmap, UserSession.getInstance().getUid()+"_big"+".jpg");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			avatarPath = FileUtil.sdcardPath +"avatar/"+UserSession.getInstance().getUid()+"_big"+".jpg";
			
			// Cropping runs only when the camera produced a bitmap; the cropper opens the file
			// saved above.
			if (avatarBitmap != null) {
				cropImage(Uri.fromFile(new File(avatarPath)));
			}
		} else if (requestCode == REQUEST_GALLERY) {
			Uri originalUri = null;

			String[] projection = { MediaStore.Images.Media.DATA };
			try {
					// When the picker returns no Intent, data is null and this throws. The empty
					// catch below absorbs it, so nothing happens.
					originalUri = data.getData();
					Cursor actualimagecursor = managedQuery(originalUri, projection,
							null, null, null);
					if (actualimagecursor != null) {
						int actual_image_column_index = actualimagecursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						actualimagecursor.moveToFirst();
						String img_path = actualimagecursor
								.getString(actual_image_column_index);
						// Only paths ending in jpg or png go to the cropper. A .gif file, or a row
						// with no DATA path, gets the wrong-file toast instead.
						if (img_path != null && (img_path.endsWith("jpg") || img_path.endsWith("png"))) {
							cropImage(originalUri);
						} else {
							Toast.makeText(MoreSet.this, "请选择正确的图片文件！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(MoreSet.this, "请选择正确的图片文件！",
								Toast.LENGTH_SHORT).show();
					}
				
			} catch (Exception e) {
			}
		} else if (requestCode == REQUEST_CROP && data != null) {
			// The cropper returns the image inline in the "data" extra because cropImage sets
			// return-data.
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				
				try {
					FileUtil.saveAvatar(photo, UserSession.getInstance().getUid()+"_big"+".jpg");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				avatarPath = FileUtil.sdcardPath +"avatar/"+UserSession.getInstance().getUid()+"_big"+".jpg";
				// handleMessage shows the success toast when code 5 arrives.
				accountRequest.uploadFile(new File(avatarPath));
				
				// The on-screen copy is cut again to a rounded 77x77 square, separate from the
				// uploaded file.
				photo = toAvatarBitmap(photo);
				
				avatarView.setImageBitmap(photo);
				avatarChanged = true;
			}
		}
	}

	/**
	 * Asks the system cropper for a 1:1 cut scaled to 77x77 pixels, with the bitmap returned
	 * inline. It starts under REQUEST_CROP so onActivityResult can save and upload the result.
	 */
	public void cropImage(Uri uri) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, imageMimeType);
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", 77);
		cropIntent.putExtra("outputY", 77);
		cropIntent.putExtra("return-data", true);
		startActivityForResult(cropIntent, REQUEST_CROP);

	}
	
	/**
	 * Option 0 opens CamApp under REQUEST_CAMERA, and option 1 opens the system content picker for
	 * images under REQUEST_GALLERY. Any other value does nothing.
	 */
	void startAvatarPicker(int option) {
		if (option == REQUEST_GALLERY) {
			Intent intent = new Intent();
			intent.setClass(MoreSet.this, CamApp.class);

			startActivityForResult(intent, REQUEST_CAMERA);

		} else if (option == GALLERY_OPTION) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType(imageMimeType);
			startActivityForResult(intent, REQUEST_GALLERY);
		}
	}
	
	/**
	 * Scales the shorter side to 77, centre-crops the longer side, and passes the square to
	 * FileUtil.toRoundedCorners with 6. For a 200x100 source, scaling gives 154x77 and the x
	 * offset is (154-77)/2 = 38, which yields a 77x77 square; a square source takes the else
	 * branch with offset 0.
	 */
	Bitmap toAvatarBitmap(Bitmap source) {
		Bitmap newBitmap = null ;
		int width = source.getWidth() ;
		int height = source.getHeight() ;
		if(width>height) {
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(source, 77*width/height, 77, true) ;
			newBitmap = Bitmap.createBitmap(scaleBitmap, (scaleBitmap.getWidth()-77)/2, 0, 77, 77);
		} else {
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(source, 77, 77*height/width, true) ;
			newBitmap = Bitmap.createBitmap(scaleBitmap, 0, (scaleBitmap.getHeight()-77)/2, 77, 77);
		}
		return FileUtil.toRoundedCorners(newBitmap, 6) ;
	}
	
	/**
	 * Builds <host>/avatar/data/<uid>_big.jpg. The host comes from the qjwm.imagehost system
	 * property, or, when that is unset, from a default built on the username. The URL then goes to
	 * the loader with MoreSetImageCallback.
	 */
	private void loadAvatar() {
		String avatarUrl = System.getProperty("qjwm.imagehost", "http://"+UserSession.getInstance().getUsername() + ".files.example") + "/avatar" + "/data"+"/"+UserSession.getInstance().getUid()+"_big.jpg";
		requester.loadImage(avatarUrl, 0, new MoreSetImageCallback(this));
	}

}
