/*
 * Parcelable base whose constructor fetches the subclass's Creator before subclass fields are
 * initialized, and whose contents flags are zero.
 */
package com.obnotra.stormdroid.entity;

import android.os.Parcelable;

public abstract class SDBaseParcelable<T> implements Parcelable{
	protected Creator<T> mCreator;
	
	public SDBaseParcelable(){
		mCreator = createCreator();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	protected abstract Creator<T> createCreator();

}
