/*
 * Hosts the sign-in and sign-up forms as two pages of a ViewPager, with a cursor image under the
 * two tabs that slides on each page change. onCreate measures the cursor, wires the tabs and
 * inflates both pages. initViews may instead skip straight to MainActivityGroup when the current
 * uid is flagged for auto login; otherwise it may request a version check. Button clicks and the
 * third-party login view send requests through one UserRequest, and handleMessage routes the
 * replies by what code: sign-in paths fill the UserSession singleton and open MainActivityGroup,
 * sign-up refills the sign-in form, and code 12 shows an update dialog. The picPath, activityType
 * and param extras are carried to MainActivityGroup on every path that opens it.
 */
package com.galronia.qjwm.view.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galronia.qjwm.R;
import com.galronia.qjwm.request.AppRequest;
import com.galronia.qjwm.request.UserRequest;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.FileUtil;
import com.galronia.qjwm.util.Md5Util;
import com.galronia.qjwm.util.UpdateHelper;
import com.galronia.qjwm.util.UserDao;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.BaseActivity;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.file.FileList;
import com.galronia.qjwm.view.widget.ThirdPartyLoginView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRegContainer extends BaseActivity implements
        View.OnClickListener, ThirdPartyLoginView.OnThirdPartyLoginListener {

    //登录和注册页面
    private Button loginButton;

    private EditText loginUserNameEdit;

    EditText loginPwdEdit;

    private Button regButton;

    private EditText regUserNameEdit;

    private EditText regPwdEdit;

    private EditText regRepeatPwdEdit;

    // 忘记密码
    private TextView forgetPwdText;

    private CheckBox showPwdCheck;

    private CheckBox rememberPwdCheck;

    /**
     * Set in onCreate and cleared in finish, so other screens such as CompleteUserInfo can close
     * the live instance; it reads null after that instance has finished itself.
     */
    public static LoginRegContainer instance;

    private List<View> pageViews;

    /**
     * Left margin that centers the cursor bitmap inside a half-screen-wide tab, computed in
     * initCursor.
     */
    private int cursorOffset = 0;

    /**
     * Index of the page last selected; onPageSelected reads it to choose where the slide starts,
     * and autoLogin reads it as well.
     */
    private int currentPage = 0;

    private ImageView cursorImage;

    private ViewPager viewPager;

    private TextView regTabText;

    private TextView loginTabText;

    private int cursorWidth;

    /**
     * Static, so it is shared across instances; onStart attempts autoLogin only while this is true
     * and the screen was not opened with a logout flag.
     */
    public static boolean autoLoginEnabled = false;

    private ThirdPartyLoginView thirdPartyLoginView;

    private UserRequest loginService;

    /**
     * Opened and closed around each use in handleMessage.
     */
    private UserDao userDao;

    /**
     * Replaced by a new request object each time initViews or onNewIntent asks for a version
     * check.
     */
    private AppRequest appRequest;

    @Override
    public void finish() {
        // Clears the static reference whenever this activity finishes itself, so later readers of
        // instance see null.
        super.finish();
        instance = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset before autoLogin runs, because autoLogin refuses to log in while stopped is true.
        stopped = false;
        if (autoLoginEnabled && logoutFlag == 0)
            autoLogin();
    }

    /**
     * Value of the "logout" extra, 0 when absent; a non-zero value suppresses both auto login and
     * the startup version check.
     */
    private int logoutFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        logoutFlag = intent.getIntExtra("logout", 0);
        picPath = intent.getStringExtra("picPath");
        activityType = intent.getStringExtra("activityType");
        param = intent.getStringExtra("param");
        System.out.println("LoginRegContainer:" + picPath);
        LoginRegContainer.instance = this;

        this.setContentView(R.layout.activity_login_reg_container);
        // initCursor must run before initViews, because the PageChangeListener built there reads
        // cursorOffset and cursorWidth when it is constructed.
        initCursor();

        initTabs();

        initViews();

        // Created after initViews; the auto login in onStart runs later and finds it already set.
        loginService = new UserRequest(handler);

        userDao = new UserDao(this);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the forwarding extras, so a later open of MainActivityGroup uses the newest
        // values instead of those from onCreate.
        picPath = intent.getStringExtra("picPath");
        activityType = intent.getStringExtra("activityType");
        param = intent.getStringExtra("param");

        updateParam = intent.getStringExtra("update");
        // A non-null "update" extra on a reused instance starts a fresh version check.
        if (updateParam != null) {
            appRequest = new AppRequest(handler);
            appRequest.requestVersionCheck();
        }
    }

    private void initTabs() {
        loginTabText = (TextView) this.findViewById(R.id.btn_login);
        regTabText = (TextView) this.findViewById(R.id.btn_reg);
        // Tab indices match the order in which initViews adds the pages: 0 is sign-in, 1 is
        // sign-up.
        loginTabText.setOnClickListener(new PageTabClickListener(0));
        regTabText.setOnClickListener(new PageTabClickListener(1));
    }

    private void initViews() {

        View view;
        LayoutInflater layoutInflater;

        // The session needs a context before getUid, whose value forms the per-user key
        // "autoLogin" plus uid.
        UserSession.getInstance().setContext(getApplication());
        String autoLoginKey = "autoLogin" + UserSession.getInstance().getUid();
        //判断是否自动登录
        if (AppPrefs.getInstance(getApplication()).getString(autoLoginKey).equals(
                "1")) {
            // A stored "1" for this uid skips the form: this screen finishes and MainActivityGroup
            // opens, carrying picPath if set and otherwise activityType with param. The views
            // below are still built on the finishing activity.
            finish();
            Intent intent = new Intent();
            if (picPath != null) {
                intent.putExtra("picPath", picPath);
            } else if (activityType != null) {
                intent.putExtra("activityType", activityType);
                intent.putExtra("param", param);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, MainActivityGroup.class);
            startActivity(intent);
        } else {
            // 登录状态已经失效或没登陆过
            if (logoutFlag == 0) {
                // Only a start without a logout flag checks for an app update.
                this.appRequest = new AppRequest(handler);
                this.appRequest.requestVersionCheck();
            }
        }

        viewPager = (ViewPager) this
                .findViewById(R.id.vpager);

        pageViews = new ArrayList<View>();

        layoutInflater = this.getLayoutInflater();
        // Inflated with a null parent because PageViewAdapter attaches each page to the ViewPager
        // itself.
        view = layoutInflater.inflate(R.layout.fragment_login, null);

        //登陆页面
        loginUserNameEdit = (EditText) view
                .findViewById(R.id.edit_login_user_name);
        loginPwdEdit = (EditText) view.findViewById(R.id.edit_login_user_pwd);
        loginButton = (Button) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        thirdPartyLoginView = (ThirdPartyLoginView) view
                .findViewById(R.id.thirdPartyLoginView1);
        thirdPartyLoginView.setOnThirdPartyLoginListener(this);
        rememberPwdCheck = (CheckBox) view
                .findViewById(R.id.check_remeber_pwd);
        showPwdCheck = (CheckBox) view.findViewById(R.id.check_show_pwd);
        showPwdCheck
                .setOnCheckedChangeListener(new PasswordVisibilityListener(this));

        forgetPwdText = (TextView) view.findViewById(R.id.txt_forget_pwd);
        forgetPwdText.setOnClickListener(this);

        // Position in this list fixes the page index, so sign-in is page 0 and sign-up, added
        // next, is page 1.
        pageViews.add(view);

        view = layoutInflater.inflate(R.layout.fragment_reg, null);

        regUserNameEdit = (EditText) view
                .findViewById(R.id.edit_reg_user_name);
        regPwdEdit = (EditText) view.findViewById(R.id.edit_reg_user_pwd);
        regRepeatPwdEdit = (EditText) view
                .findViewById(R.id.edit_repeat_reg_uesr_pwd);
        regButton = (Button) view.findViewById(R.id.btn_reg);
        regButton.setOnClickListener(this);
        pageViews.add(view);

        String rememberPassword = AppPrefs.getInstance(this).getString("is_remember_passowold");
        // The stored username is always prefilled, the password only when "is_remember_passowold"
        // is "1"; any value other than "1" or "0" leaves the checkbox at its layout default.
        loginUserNameEdit.setText(UserSession.getInstance().getUsername());
        if (rememberPassword.equals("1")) {
            loginPwdEdit.setText(UserSession.getInstance().getPassword());
            rememberPwdCheck.setChecked(true);
        } else if (rememberPassword.equals("0")) {
            rememberPwdCheck.setChecked(false);
        }

        PageViewAdapter pageViewAdapter = new PageViewAdapter(pageViews);

        viewPager.setAdapter(pageViewAdapter);

        viewPager.setCurrentItem(0);
        // The listener's pageOffset is computed at this construction, after initCursor has set the
        // cursor values.
        viewPager.setOnPageChangeListener(new PageChangeListener());

    }

    String picPath = null;
    String activityType = null;
    String param = null;
    private String updateParam = null;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            // Sign-in reply: obj is a JSONObject whose uid, session_id, username, email,
            // emailstatus and permission fill the UserSession.
            case 3: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    UserSession.getInstance().setUid(jsonObject.getString("uid"));
                    UserSession.getInstance().setSession(jsonObject.getString("session_id"));
                    UserSession.getInstance().setUsername(jsonObject.getString("username"));
                    UserSession.getInstance().setEmail(jsonObject.getString("email"));
                    UserSession.getInstance().setEmailStatus(jsonObject.getString("emailstatus"));
                    UserSession.getInstance().setUserPermission(jsonObject.getString("permission"));

                    // The checkbox sets both the remember flag and the per-uid auto-login flag
                    // that initViews reads on the next start; the plain password goes into the
                    // session only when it is checked.
                    if (rememberPwdCheck.isChecked()) {
                        AppPrefs.getInstance(this).putString("is_remember_passowold", "1");
                        UserSession.getInstance().setPassword(loginPwdEdit.getText().toString());
                        String autoLoginKey = "autoLogin" + UserSession.getInstance().getUid();
                        AppPrefs.getInstance(this).putString(autoLoginKey, "1");

                    } else {
                        AppPrefs.getInstance(this).putString("is_remember_passowold", "0");
                        String autoLoginKey = "autoLogin" + UserSession.getInstance().getUid();
                        AppPrefs.getInstance(this).putString(autoLoginKey, "0");
                    }

                    userDao.open();
                    // A local user row is added only when the username is not yet known, so
                    // repeated logins do not duplicate it; uid must parse as an int.
                    if (userDao.queryUserId(UserSession.getInstance().getUsername()) == -1) {
                        userDao.insertUser(Integer.parseInt(UserSession.getInstance().getUid()), UserSession.getInstance().getUsername());
                    }
                    userDao.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Navigation sits outside the try, so it still happens after a JSONException, with
                // whatever session fields were set before it.
                finish();
                FileList.skipVersionCheck = true;
                Intent intent = new Intent();
                if (picPath != null) {
                    intent.putExtra("picPath", picPath);
                } else if (activityType != null) {
                    intent.putExtra("activityType", activityType);
                    intent.putExtra("param", param);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(this, MainActivityGroup.class);
                startActivity(intent);
                break;
            }
            case 12:
                UpdateHelper.showUpdateDialog(LoginRegContainer.this, (JSONObject) msg.obj);
                // Flag set on FileList alongside the update dialog.
                FileList.updateAvailable = true;
                break;
            case 4:
                Toast.makeText(this, "注册成功！", Toast.LENGTH_SHORT).show();
                // Switches back to sign-in and fills it with the name and plain password captured
                // at the last sign-up click.
                viewPager.setCurrentItem(0);
                loginUserNameEdit.setText(lastRegUserName);
                loginPwdEdit.setText(lastRegPwd);
                break;
            // Code 5 goes to handleStatusMessage, which either reacts to a status field or signs
            // in.
            case 5:
                //第三方登录
                handleStatusMessage(msg);
                break;
        }

    }

    private void initCursor() {
        cursorImage = (ImageView) this.findViewById(R.id.cursor);
        ViewGroup.LayoutParams layoutParams = cursorImage.getLayoutParams();
        Bitmap btp = BitmapFactory.decodeResource(getResources(),
                R.drawable.bule_line);
        cursorWidth = btp.getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        // Centers the bitmap in half the screen width. Example: a 720 px screen and a 120 px
        // bitmap give (360 - 120) / 2 = 120.
        cursorOffset = (screenWidth / 2 - cursorWidth) / 2;

        // The ImageView spans one tab, and the matrix shift moves the bitmap to the centered
        // offset.
        layoutParams.width = screenWidth / 2;
        cursorImage.setLayoutParams(layoutParams);
        Matrix matrix = new Matrix();
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
    }

    /**
     * Tab taps only change the current page, so PageChangeListener handles the cursor and colors
     * for taps and swipes alike.
     */
    public class PageTabClickListener implements View.OnClickListener {
        private int pageIndex = 0;

        public PageTabClickListener(int index) {
            pageIndex = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Its pageOffset is the distance between the two tab cursor positions, cursorOffset * 2 +
     * cursorWidth; with the numbers above, 120 * 2 + 120 = 360, one tab width.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        // 游标从一个tab移到下一个tab的距离
        int pageOffset = cursorOffset * 2 + cursorWidth
                ;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            // The start of the slide depends on currentPage, the page being left. Moving from 0 to
            // 1 slides from cursorOffset to pageOffset, and moving from 1 back to 0 slides from
            // pageOffset to 0.
            Animation animation = null;

            switch (index) {
                case 0:
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(pageOffset, 0, 0, 0);
                        // The tab being left turns the bule_text color and the selected tab turns
                        // black.
                        regTabText.setTextColor(LoginRegContainer.this
                                .getResources().getColor(R.color.bule_text));
                        loginTabText.setTextColor(Color.BLACK);
                    } else if (currentPage == 2) {
                        animation = new TranslateAnimation(2 * pageOffset, 0, 0,
                                0);
                    }

                    break;

                case 1:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(cursorOffset,
                                pageOffset, 0, 0);
                        loginTabText.setTextColor(LoginRegContainer.this
                                .getResources().getColor(R.color.bule_text));
                        regTabText.setTextColor(Color.BLACK);
                    } else if (currentPage == 2) {
                        animation = new TranslateAnimation(2 * pageOffset,
                                pageOffset, 0, 0);
                    }
                    break;
            }
            // Updated before the animation starts, so the next selection measures from this page.
            currentPage = index;
            // Fill-after keeps the cursor at its end position once the 300 ms slide finishes.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursorImage.startAnimation(animation);
        }

    }

    /**
     * Serves the two prebuilt page views, and each view object is its own page key.
     */
    public class PageViewAdapter extends PagerAdapter {

        public List<View> views;

        public PageViewAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ViewPager viewPager = (ViewPager) arg0;
            // Removes the same view object that instantiateItem added; the view stays in the list
            // for reuse.
            viewPager.removeView(views.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ViewPager viewPager = (ViewPager) arg0;
            // Each page is added at child index 0 and returned as its own key, so isViewFromObject
            // can compare by identity.
            viewPager.addView(views.get(arg1), 0);
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returns null, so the adapter keeps no saved state across recreation.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    private String lastRegUserName = "";
    private String lastRegPwd = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_login:
                // Sign-in runs no local validation; only the MD5 of the password is sent.
                loginService.login(loginUserNameEdit.getText().toString(),
                        Md5Util.getInstance().md5(loginPwdEdit.getText().toString()));
                break;

            case R.id.btn_reg:
                if (validateRegInput(regUserNameEdit.getText().toString(),
                        regPwdEdit.getText().toString(),
                        regRepeatPwdEdit.getText().toString())) {
                    // The password and its repeat are hashed separately before sending.
                    loginService.register(regUserNameEdit.getText().toString(), Md5Util.getInstance().md5(regPwdEdit.getText().toString())
                            , Md5Util.getInstance().md5(regRepeatPwdEdit.getText().toString()));
                }
                // Recorded on every sign-up click, even when validation fails; case 4 uses them to
                // refill the sign-in form.
                lastRegUserName = regUserNameEdit.getText().toString();
                lastRegPwd = regPwdEdit.getText().toString();
                break;

            case R.id.txt_forget_pwd:
                Intent intent = new Intent();
                intent.setClass(this, FindPassword.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Applies the same username and password checks as CompleteUserInfo, then requires a non-empty
     * repeat equal to the password; the first failure shows a toast and returns false. Example:
     * "user_1", "abc123" and "abc124" pass every test until the mismatch toast.
     */
    private boolean validateRegInput(String sUserName, String sPwd,
                                     String sRepeatPwd) {
        boolean flag = false;

        if (sUserName != null && !sUserName.equals("")) {
            // Lengths 4 through 15 inclusive pass.
            if (!(sUserName.length() < 4 || sUserName.length() > 15)) {
                if (!Pattern.compile("^\\w+$").matcher(sUserName).find()) {
                    FileUtil.showToast(this, "用户名只能由字母数字下划线组成",
                            Toast.LENGTH_SHORT);
                } else if (FileUtil.containsNonAscii(sUserName)) {
                    FileUtil.showToast(this, "用户名只能由字母数字下划线组成",
                            Toast.LENGTH_SHORT);
                } else if (sPwd != null && !sPwd.equals("")) {
                    boolean matchResult = Pattern.compile("^\\w+$").matcher(
                            sPwd).find();
                    // Six characters pass; five or fewer are rejected.
                    if (sPwd.length() < 6) {
                        FileUtil.showToast(this, "密码长度必须大于6位",
                                Toast.LENGTH_SHORT);
                    } else if (!matchResult) {
                        FileUtil.showToast(this, "密码只能由字母数字下划线组成",
                                Toast.LENGTH_SHORT);
                    } else if (FileUtil.containsNonAscii(sPwd)) {
                        FileUtil.showToast(this, "密码只能由字母数字下划线组成",
                                Toast.LENGTH_SHORT);
                    } else if (sRepeatPwd != null && !sRepeatPwd.equals("")) {

                        if (!sRepeatPwd
                                .equals(sPwd)) {
                            FileUtil.showToast(this, "两次密码输入不一致",
                                    Toast.LENGTH_SHORT);
                        } else {
                            flag = true;
                        }
                    } else {
                        FileUtil.showToast(this, "请再次输入密码", Toast.LENGTH_SHORT);
                    }
                } else {
                    FileUtil.showToast(this, "请输入密码", Toast.LENGTH_SHORT);
                }
            } else {
                FileUtil.showToast(this, "用户名长度必须在4-15位之间",
                        Toast.LENGTH_SHORT);
            }
        } else {
            FileUtil.showToast(this, "请输入用户名", Toast.LENGTH_SHORT);
        }

        return flag;
    }

    /**
     * True from onStop until the next onStart; autoLogin checks it.
     */
    private boolean stopped = false;

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * 自动登录：已记住密码且页面未停止时才登录
     */
    public void autoLogin() {
        // Logs in from the prefilled sign-in fields only when the remember flag is "1" and the
        // screen is not stopped; a currentPage of 2 also blocks it.
        if (currentPage != 2) {
            if (AppPrefs.getInstance(this)
                    .getString("is_remember_passowold").equals("1") && !stopped) {
                loginService.login(loginUserNameEdit.getText().toString(),
                        Md5Util.getInstance().md5(loginPwdEdit.getText().toString()));
            }
        }

    }

    @Override
    public void onLogin(String openid, String accessToken, String type) {
        // Forwards the third-party credentials unchanged; no local validation runs.
        loginService.thirdPartyConnect(openid, accessToken, type);
    }


    /**
     * 第三方登录服务回调处理
     *
     * @param msg
     */
    private void handleStatusMessage(Message msg) {
        JSONObject jsonObject = (JSONObject) msg.obj;
        try {
            // A reply that carries status does not sign in: "insert" shows a not-yet-open toast
            // and any other value does nothing. A reply without status is treated as a session.
            if (jsonObject.has("status")) {
                if (jsonObject.get("status").equals("insert")) {
                    FileUtil.showToast(this, "注册暂未开放，敬请期待", Toast.LENGTH_SHORT);

                }
            } else {
                // Unlike the code 3 path, this path writes neither the remember and auto-login
                // prefs nor the local user row.
                UserSession.getInstance().setUid(jsonObject.getString("uid"));
                UserSession.getInstance().setSession(
                        jsonObject.getString("session_id"));
                UserSession.getInstance().setUsername(
                        jsonObject.getString("username"));
                UserSession.getInstance().setEmail(jsonObject.getString("email"));
                UserSession.getInstance().setEmailStatus(
                        jsonObject.getString("emailstatus"));
                UserSession.getInstance().setUserPermission(jsonObject.getString("permission"));

                // Navigation is inside the try here, so a missing field stops the method before it
                // leaves this screen.
                finish();
                FileList.skipVersionCheck = true;
                
                Intent intent = new Intent();
                if ( picPath != null){
                	intent.putExtra("picPath", picPath);
                }else if(activityType != null){
                	intent.putExtra("activityType", activityType);
                	intent.putExtra("param", param);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(this, MainActivityGroup.class);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
