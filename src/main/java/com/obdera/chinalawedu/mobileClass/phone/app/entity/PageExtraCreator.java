/*
 * Callback object that ParcelableCompat.newCreator wraps into PageExtra.CREATOR; createFromParcel
 * ignores the class loader and hands the Parcel to the PageExtra constructor.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.entity;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class PageExtraCreator implements ParcelableCompatCreatorCallbacks<PageExtra> {
	@Override
	public PageExtra createFromParcel(Parcel source, ClassLoader loader) {
		return new PageExtra(source);
	}

	@Override
	public PageExtra[] newArray(int size) {
		return new PageExtra[size];
	}
}
