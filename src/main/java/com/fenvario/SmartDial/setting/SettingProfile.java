/*
 * Declares an Activity with no behaviour of its own.
 */
package com.fenvario.SmartDial.setting;

import android.app.Activity;

public class SettingProfile extends Activity {
}
