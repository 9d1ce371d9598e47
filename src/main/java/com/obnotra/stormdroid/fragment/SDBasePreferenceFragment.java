/*
 * Empty base for framework PreferenceFragment subclasses, marked for API level 11.
 */
package com.obnotra.stormdroid.fragment;

import android.annotation.TargetApi;
import android.preference.PreferenceFragment;

@TargetApi(11) 
public class SDBasePreferenceFragment extends PreferenceFragment{

}
