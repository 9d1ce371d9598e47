/*
 * Empty base for framework DialogFragment subclasses, marked for API level 11.
 */
package com.obnotra.stormdroid.fragment;

import android.annotation.TargetApi;
import android.app.DialogFragment;

@TargetApi(11)
public class SDBaseDialogFragment extends DialogFragment{
 
}
