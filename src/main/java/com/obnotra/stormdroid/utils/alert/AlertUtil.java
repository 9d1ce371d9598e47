package com.obnotra.stormdroid.utils.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class AlertUtil {

	/**
	 * Shows a dialog with a title, a message and two buttons.
	 */
	public static void showAlert(Activity activity, String title, String message, String ok, String cancel,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		// Shown at once. Each button dismisses the dialog, and a null listener does nothing more
		// than dismiss.
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(ok, okListener)
				.setNegativeButton(cancel, cancelListener)
				.show();
	}
}
