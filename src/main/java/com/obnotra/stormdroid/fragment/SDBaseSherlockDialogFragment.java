/*
 * Empty base class for subclasses of ActionBarSherlock's SherlockDialogFragment.
 */
package com.obnotra.stormdroid.fragment;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class SDBaseSherlockDialogFragment extends SherlockDialogFragment {

}
