/*
 * Plain data holder for one running app: its process id, icon, display label, package name and
 * process name. It is filled through setters, and ClearMemoryAdapter reads the icon and label for
 * each row.
 */
package com.obnotra.wifibooster.entity;

import android.graphics.drawable.Drawable;

public class RunningAppInfo {
	private int pid;
	
	private Drawable appIcon;
	private String appLabel;
	private String pkgName;
	private String processName;

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}
	
	public void setPkgName(String pkgName){
		this.pkgName = pkgName;
	}
	
	public void setProcessName(String processName){
		this.processName = processName;
	}
	
	public Drawable getAppIcon() {
		return appIcon;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public String getPkgName(){
		return pkgName;
	}
	
	public int getPid() {
		return pid;
	}
	
	public String getProcessName(){
		return processName;
	}

}
