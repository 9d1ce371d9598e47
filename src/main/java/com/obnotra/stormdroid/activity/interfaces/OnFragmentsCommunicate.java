/*
 * Callback through which a support Fragment sends a data Bundle.
 */
package com.obnotra.stormdroid.activity.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface OnFragmentsCommunicate {
	public void onDataRecevied(Fragment sender,Bundle data);

}
