package com.galronia.qjwm.view.activity.app;

import android.app.Activity;

/**
 * App detail page; UpdateService's download notification opens it.
 */
public class AppInfo extends Activity {
}
