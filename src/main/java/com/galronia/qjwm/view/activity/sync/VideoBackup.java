/*
 * Activity with no members of its own; all its behavior comes from BaseActivity.
 */
package com.galronia.qjwm.view.activity.sync;

import com.galronia.qjwm.view.BaseActivity;

public class VideoBackup extends BaseActivity {

}
