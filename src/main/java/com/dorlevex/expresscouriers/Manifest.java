package com.dorlevex.expresscouriers;

/**
 * The fields in this class correspond to the elements declared in your application's AndroidManifest.xml file.
 * Do not modify the contents of this class. Instead, specify any element content as resource values.
 */
public final class Manifest {

	/**
	  * This class corresponds to the "permission" elements in the AndroidManifest.xml file.
	  * If the element has an "android:name" attribute, its value will be in the field
	  * in this class with the same name after replacing any dots or dashes with
	  * underscores.
	  */
	public static final class permission {
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
		public static final String JPUSH_MESSAGE = "com.dorlevex.expresscouriers.permission.JPUSH_MESSAGE";
	}
}
