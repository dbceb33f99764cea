/*
 * Gathers identifying details about the device and the running app. The build, locale and timezone
 * values are static, so they are read once when the class is initialised and stay fixed for the
 * life of the process. Per-app values come from the Context's ApplicationInfo in the constructor.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.format.Time;

import java.util.Locale;

public class DeviceInfo
{
    private static final String LOG_TAG = DeviceInfo.class.getName();
    
    public static final String EMPTY_FIELD = "unknown";
    
    private String deviceId;
    
    private static final String board = Build.BOARD;
    private static final String bootloader = Build.BOOTLOADER;
    private static final String brand = Build.BRAND;
    private static final String cpu_abi = Build.CPU_ABI;
    private static final String cpu_abi2 = Build.CPU_ABI2;
    private static final String device = Build.DEVICE;
    private static final String display = Build.DISPLAY;
    private static final String fingerprint = Build.FINGERPRINT;
    private static final String hardware = Build.HARDWARE;
    private static final String host = Build.HOST;
    private static final String id = Build.ID;
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String model = Build.MODEL;
    private static final String product = Build.PRODUCT;
    private static final String radio = Build.RADIO;
    private static final String tags = Build.TAGS;
    private static final long time = Build.TIME;
    private static String type = Build.TYPE;
    private static String user = Build.USER;
    private static final String codename = Build.VERSION.CODENAME;
    private static final String incremental = Build.VERSION.INCREMENTAL;
    public static final String release = Build.VERSION.RELEASE;
    public static final int sdk_version = Build.VERSION.SDK_INT;
    
    /**
     * Taken from the default locale when the class loads; later locale changes are not reflected
     * here.
     */
    private static final String country = Locale.getDefault().getCountry();
    private static final String language = Locale.getDefault().getLanguage();
    /**
     * Read once at class initialisation, like the locale fields, so a later timezone change leaves
     * this value unchanged.
     */
    private static final String timezone = Time.getCurrentTimezone();

    private final String processName;
    private final int targetSdkVersion;
    private final int uid;
    private final int flags;
    
    /**
     * Copies four ApplicationInfo fields into final fields; the constructor reads no other part of
     * the Context.
     */
    public DeviceInfo(final Context ctx) throws AuthError
    {
        final ApplicationInfo ai = ctx.getApplicationInfo();
        
        processName = ai.processName;
        targetSdkVersion = ai.targetSdkVersion;
        uid = ai.uid;
        flags = ai.flags;
    }

	@Override
	public String toString()
	{
		// Defers to the inherited toString, so none of the collected fields appear in the output.
		return super.toString();
	}

    
}
