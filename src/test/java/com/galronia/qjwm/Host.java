package com.galronia.qjwm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galronia.qjwm.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the host's part for the start and the tests: starts the activities the app asks for (with
 * their launch modes), runs the main looper while the app's threads talk to the replacement server,
 * and shows what is on screen.
 */
public class Host {
	public final StubServer server;
	final Map<Class<?>, ActivityController<? extends Activity>> alive = new LinkedHashMap<Class<?>, ActivityController<? extends Activity>>();
	public Activity current;

	public Host() {
		try {
			server = StubServer.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		server.reset();
		forgetSingletons();
		// The device's storage card is in place.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		android.os.Environment.getExternalStorageDirectory().mkdirs();
		bindable(com.galronia.qjwm.service.UploadService.class);
		bindable(com.galronia.qjwm.service.DownloadService.class);
		com.galronia.qjwm.device.ContactsProvider.install();
		com.galronia.qjwm.device.MediaStoreProvider.install();
		// Robolectric's native graphics look up their JNI classes on first use, which aborts the JVM
		// when made on a plain thread (the app's thumbnail loaders): the host makes that use here.
		try (java.io.FileInputStream none = new java.io.FileInputStream("/dev/null")) {
			android.graphics.BitmapFactory.decodeFileDescriptor(none.getFD());
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A new process starts without the app's singletons and its static references to screens: a
	 * test starts so too (each static field of the app that holds a Context or an instance of its
	 * own class is cleared).
	 */
	private static void forgetSingletons() {
		try {
			String base = "com/galronia/qjwm/R.class";
			File root = new File(Host.class.getClassLoader().getResource(base).toURI().getPath().replace(base, ""));
			forget(root, root.getPath().length() + 1);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void forget(File f, int prefix) throws Exception {
		if (f.isDirectory()) {
			for (File child : f.listFiles()) {
				forget(child, prefix);
			}
			return;
		}
		if (!f.getName().endsWith(".class")) {
			return;
		}
		String name = f.getPath().substring(prefix, f.getPath().length() - 6).replace(File.separatorChar, '.');
		Class<?> cls = Class.forName(name, false, Host.class.getClassLoader());
		for (Field field : cls.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod)
					&& (android.content.Context.class.isAssignableFrom(field.getType()) || field.getType() == cls)) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	/**
	 * The app's process ends (its screens go, its singletons with them; its preferences and files
	 * stay), as when the user closes it; launch() then starts it again.
	 */
	public void restart() {
		for (ActivityController<? extends Activity> c : alive.values()) {
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		alive.clear();
		current = null;
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		forgetSingletons();
	}

	/** As the system does for a bound service: creates it and hands its binder to whoever binds it. */
	private static void bindable(Class<? extends android.app.Service> cls) {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, cls);
		android.os.IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
	}

	/** As the system does for started services: creates each service the app started and runs its command. */
	public void runStartedServices() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			try {
				Class<? extends android.app.Service> cls = Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Service.class);
				Robolectric.buildService(cls, next).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		settle();
	}

	/** Starts the app as the launcher does. */
	public Activity launch() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts (or hands a new intent to) the activity the intent names. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Intent intent) {
		try {
			PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
			ComponentName cn = intent.getComponent();
			if (cn == null) {
				cn = intent.resolveActivity(pm);
			}
			ActivityInfo info = pm.getActivityInfo(cn, 0);
			Class<T> cls = (Class<T>) Class.forName(cn.getClassName());
			ActivityController<T> existing = (ActivityController<T>) alive.get(cls);
			boolean reuse = existing != null && !existing.get().isFinishing()
					&& (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
							|| info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && existing.get() == current);
			ActivityController<T> controller;
			if (reuse) {
				controller = existing;
				if (current != existing.get() && current != null && !current.isFinishing()) {
					controllerOf(current).pause();
				}
				controller.newIntent(intent).resume();
			} else {
				if (current != null && !current.isFinishing()) {
					controllerOf(current).pause();
				}
				controller = Robolectric.buildActivity(cls, intent).setup();
				alive.put(cls, controller);
			}
			controller.windowFocusChanged(true);
			current = controller.get();
			settle();
			return controller.get();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	ActivityController<? extends Activity> controllerOf(Activity a) {
		return alive.get(a.getClass());
	}

	/** Starts what the app last asked for, as the host does; null when it asked for nothing. */
	public Activity follow() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : start(next);
	}

	/**
	 * Closes the current screen (finished by the app, or by the back key when not) as the host does:
	 * it is paused, stopped and destroyed, and the screen under it comes back.
	 */
	public Activity back() {
		ActivityController<? extends Activity> top = controllerOf(current);
		if (!current.isFinishing()) {
			current.finish();
		}
		top.pause().stop().destroy();
		alive.remove(current.getClass());
		current = null;
		ActivityController<? extends Activity> under = null;
		for (ActivityController<? extends Activity> c : alive.values()) {
			under = c.get().isFinishing() ? under : c;
		}
		if (under != null) {
			under.resume().windowFocusChanged(true);
			current = under.get();
		}
		settle();
		return current;
	}

	/** Runs the main looper until the app's requests are answered and delivered. */
	public void settle() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 15000;
		while (System.currentTimeMillis() < end) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || server.inFlight.get() > 0 || poolThreadsRunning();
			shadowOf(Looper.getMainLooper()).idle();
			if (busy) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 250) {
				return;
			}
			sleep(20);
		}
	}

	/** The app's request threads (and the server's) at work, not waiting for work. */
	static boolean poolThreadsRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("pool-") && t.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper and the clock until the condition holds. */
	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep(20);
		}
		settle();
	}

	/** Runs the main looper with the clock moved on (animations, scrolls, delayed posts). */
	public void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The first view under the current screen with this id and class (ids recur across layouts). */
	public <T extends View> T find(int id, Class<T> cls) {
		T v = find(current.getWindow().getDecorView(), id, cls);
		if (v == null) {
			throw new AssertionError("no " + cls.getSimpleName() + " with that id on " + current.getClass().getSimpleName());
		}
		return v;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View v, int id, Class<T> cls) {
		if (v.getId() == id && cls.isInstance(v)) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), id, cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the view with this id and class on the current screen, then lets the app answer. */
	public void click(int id, Class<? extends View> cls) {
		find(id, cls).performClick();
		settle();
	}

	/**
	 * Logs a user in through the login screen (the server gets the user first if it lacks it) and
	 * returns the main screen. The app sends every password as "null" (its digest name is blank).
	 */
	public com.galronia.qjwm.view.MainActivityGroup login(String name) {
		submitLogin(name);
		return (com.galronia.qjwm.view.MainActivityGroup) follow();
	}

	/** The login up to the server's answer: follow() then opens the main screen. */
	public void submitLogin(String name) {
		if (server.userByName(name) == null) {
			server.addUser(name, "null");
		}
		android.app.Application app = RuntimeEnvironment.getApplication();
		start(new Intent(app, com.galronia.qjwm.view.activity.account.LoginRegContainer.class));
		find(R.id.edit_login_user_name, android.widget.EditText.class).setText(name);
		find(R.id.edit_login_user_pwd, android.widget.EditText.class).setText("secret");
		click(R.id.btn_login, android.widget.Button.class);
	}

	/** The texts of the visible views under the root, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The dialog on screen, or null. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Prints the screen (activity, visible texts, a dialog's texts) and saves it as target/screens/name.png. */
	public void screen(String name) {
		View root = current.getWindow().getDecorView();
		StringBuilder line = new StringBuilder("== " + name + ": " + current.getClass().getSimpleName() + " " + texts(root));
		save(root, name);
		Dialog d = dialog();
		if (d != null) {
			line.append(" dialog ").append(texts(d.getWindow().getDecorView()));
			save(d.getWindow().getDecorView(), name + "-dialog");
		}
		System.out.println(line);
	}

	private static void save(View root, String name) {
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, 720, root.getMeasuredHeight());
		}
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
