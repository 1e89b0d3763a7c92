/*
 * Drives the login and registration screen through a Host against the stub server, and checks the
 * toasts, the dialog texts, the server's records and the screen that follows. Each test starts
 * LoginRegContainer, either through loginScreen or host.login, then fills fields and clicks views
 * by resource id. Server-side effects are read back through host.server: its users, its request
 * log and the last parameters sent to each path. Failures of the screen's own input checks show as
 * toasts, while refusals from the server show in the dialog's content view, read as a list of its
 * texts.
 */
package com.galronia.qjwm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galronia.qjwm.Host;
import com.galronia.qjwm.R;
import com.galronia.qjwm.view.MainActivityGroup;
import com.galronia.qjwm.view.activity.account.FindPassword;
import com.galronia.qjwm.view.activity.account.LoginRegContainer;
import com.galronia.qjwm.view.activity.file.FileList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own Host and server, and no
	 * users or screens carry over between tests.
	 */
	final Host host = new Host();

	LoginRegContainer loginScreen() {
		return host.start(new Intent(RuntimeEnvironment.getApplication(), LoginRegContainer.class));
	}

	/**
	 * Fills the name, password and repeated-password fields, then taps the register button. The
	 * fields are looked up by id on the current screen, so the caller must already be on a screen
	 * that has them.
	 */
	void register(String name, String pwd, String repeat) {
		host.find(R.id.edit_reg_user_name, EditText.class).setText(name);
		host.find(R.id.edit_reg_user_pwd, EditText.class).setText(pwd);
		host.find(R.id.edit_repeat_reg_uesr_pwd, EditText.class).setText(repeat);
		host.click(R.id.btn_reg, Button.class);
	}

	@Test
	public void registerFillsTheLoginPage() {
		loginScreen();
		// Opens the registration part of the screen before register fills it.
		host.click(R.id.btn_reg, TextView.class);
		register("alice_1", "secret1", "secret1");
		// A successful registration creates the user on the server and copies the new name and
		// password into the login fields, which the next lines read back.
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertNotNull(host.server.userByName("alice_1"));
		assertEquals("alice_1", host.find(R.id.edit_login_user_name, EditText.class).getText().toString());
		assertEquals("secret1", host.find(R.id.edit_login_user_pwd, EditText.class).getText().toString());
	}

	@Test
	public void registerChecksItsInputAndTheServersAnswer() {
		loginScreen();
		// Each call breaks one input rule in turn, and each gets its own toast: a 3-character
		// name, a name with a hyphen, a 5-character password, then a repeat that does not match.
		register("abc", "secret1", "secret1");
		assertEquals("用户名长度必须在4-15位之间", ShadowToast.getTextOfLatestToast());
		register("ab-cd", "secret1", "secret1");
		assertEquals("用户名只能由字母数字下划线组成", ShadowToast.getTextOfLatestToast());
		register("abcd", "12345", "12345");
		assertEquals("密码长度必须大于6位", ShadowToast.getTextOfLatestToast());
		register("abcd", "secret1", "secret2");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		// None of these four attempts may reach the server, so the log is empty or holds no
		// register request.
		assertTrue(host.server.log.isEmpty() || !host.server.log.contains("/api/user/register"));

		// The name "taken" already exists, so this attempt passes every input check and reaches
		// the server, whose refusal appears as the only text in the dialog's content view.
		host.server.addUser("taken", "null");
		register("taken", "secret1", "secret1");
		assertEquals("[用户名已存在]", Host.texts(Host.dialog().findViewById(R.id.content)).toString());
	}

	@Test
	public void loginStoresTheUserAndEntersTheMainScreen() {
		// After a login the group holds 4 tab pages and opens on FileList, and the file list
		// request carried fid "0".
		MainActivityGroup group = host.login("alice");
		assertNotNull(group);
		assertEquals(4, group.getTabActivities().length);
		assertTrue(group.getCurrentActivity() instanceof FileList);
		assertEquals("0", host.server.last.get("/api/file/filelist").get("fid"));
	}

	@Test
	public void unknownUserGetsTheServersMessage() {
		loginScreen();
		host.find(R.id.edit_login_user_name, EditText.class).setText("nobody");
		host.click(R.id.btn_login, Button.class);
		// An unknown name keeps the user on the login screen, so no next screen is returned, and
		// the server's message is shown in the dialog.
		assertNull(host.follow());
		assertEquals("[用户名不存在]", Host.texts(Host.dialog().findViewById(R.id.content)).toString());
	}

	@Test
	public void rememberedPasswordEntersWithoutLoginNextStart() {
		// First half: with the remember box checked, a restart goes straight to the main group,
		// and because the log is cleared just before the start, the check shows that no login
		// request was made.
		host.server.addUser("bob", "null");
		loginScreen();
		host.find(R.id.check_remeber_pwd, CheckBox.class).setChecked(true);
		host.login("bob");
		host.restart();
		host.server.log.clear();
		host.start(new Intent(RuntimeEnvironment.getApplication(), LoginRegContainer.class));
		assertTrue(host.follow() instanceof MainActivityGroup);
		assertFalse(host.server.log.contains("/api/user/login"));

		// Second half: the login screen shows the remembered password, here "secret". Logging in
		// as carol with the box unchecked replaces the remembered state, so the next start stays
		// on the login screen.
		host.server.addUser("carol", "null");
		host.restart();
		loginScreen();
		assertEquals("secret", host.find(R.id.edit_login_user_pwd, EditText.class).getText().toString());
		host.find(R.id.check_remeber_pwd, CheckBox.class).setChecked(false);
		host.find(R.id.edit_login_user_name, EditText.class).setText("carol");
		host.click(R.id.btn_login, Button.class);
		host.follow();
		host.restart();
		loginScreen();
		assertNull(host.follow());
	}

	@Test
	public void showPasswordSwitchesTheField() {
		// Checking the show-password box removes the password mask from the field, and unchecking
		// it puts the mask back.
		loginScreen();
		EditText pwd = host.find(R.id.edit_login_user_pwd, EditText.class);
		CheckBox show = host.find(R.id.check_show_pwd, CheckBox.class);
		show.setChecked(true);
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		show.setChecked(false);
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void findPasswordSendsTheMailForAKnownNameAndEmail() {
		// The matching name and email get the mail-sent message, and its OK button closes the
		// dialog. A different email for the same name gets the mismatch message, and the left
		// button finishes FindPassword.
		host.server.addUser("dave", "null").email = "dave@example.com";
		loginScreen();
		host.click(R.id.txt_forget_pwd, TextView.class);
		FindPassword find = (FindPassword) host.follow();
		host.find(R.id.username, EditText.class).setText("dave");
		host.find(R.id.email, EditText.class).setText("dave@example.com");
		host.click(R.id.findpassword, Button.class);
		assertEquals("[邮件已发送]", Host.texts(Host.dialog().findViewById(R.id.content)).toString());
		Host.dialog().findViewById(R.id.btn_ok).performClick();
		assertNull(Host.dialog());

		host.find(R.id.email, EditText.class).setText("other@example.com");
		host.click(R.id.findpassword, Button.class);
		assertEquals("[用户名与邮箱不匹配]", Host.texts(Host.dialog().findViewById(R.id.content)).toString());
		Host.dialog().findViewById(R.id.btn_ok).performClick();

		host.click(R.id.btn_left, Button.class);
		assertTrue(find.isFinishing());
	}
}
