/*
 * Empty base class for subclasses of the support library DialogFragment.
 */
package com.obnotra.stormdroid.fragment;

import android.support.v4.app.DialogFragment;

public class SDBaseSupportDialogFragment extends DialogFragment{

}
