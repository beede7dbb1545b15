/*
 * Picks playback settings from the CPU feature value inherited from CPU and from the Android SDK
 * level. getVitamioFeature reduces the feature bits to one best flag, and isVitamioSupport and
 * checkFeature decide whether playback is supported. setVideoChroma and setPixelFormat choose RGBA
 * or RGB565 for the player and the surface. Both use the same test and the same model list, so the
 * chroma and the surface format always agree.
 */
package io.vov.vitamio.utils;

import android.graphics.PixelFormat;
import android.os.Build;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;

import java.util.Arrays;
import java.util.List;

public class CPUUtils extends CPU
{
	public static final String TAG = "CPU";

	/**
	 * The flags are distinct powers of two, so each one tests a single bit of the feature value.
	 */
	public static final int VITAMIO_ARMV5 = 1;

	public static final int VITAMIO_ARMV6 = 2;

	public static final int VITAMIO_ARMV6_VFP = 4;

	public static final int FEATURE_ARM_V7A = 8;

	public static final int VITAMIO_ARMV7_VFPV3 = 16;

	public static final int VITAMIO_ARMV7_NEON = 32;

	public static final int VITAMIO_X86 = 64;

	public static final int VITAMIO_MIPS = 128;

	public static final int VITAMIO_NOT_SUPPORTED = -1;

	/*
	 * 哪几个平台要设置color format，增加新平台要重新编译。
	 * 
	 */
	public static List    modle = Arrays.asList( new String[] { "MI-ONE Plus" } );


	public CPUUtils()
	{

	}


	/**
	 * Tests from strongest to weakest and returns the first match. For example, 24 (16|8) has no
	 * NEON bit but has both VFPV3 and V7A, so it returns 16.
	 */
	public static int getVitamioFeature()
	{
		int myfeat = getFeature();
		if ((myfeat & VITAMIO_ARMV7_NEON) > 0)
		{//支持扩展ARM V7A 架构特性
			return VITAMIO_ARMV7_NEON;
		}
		else if (((myfeat & VITAMIO_ARMV7_VFPV3) > 0)
				&& ((myfeat & FEATURE_ARM_V7A) > 0))
		{
			return VITAMIO_ARMV7_VFPV3;
		}
		else if (((myfeat & VITAMIO_ARMV6_VFP) > 0)
				&& ((myfeat & VITAMIO_ARMV6) > 0))
		{
			return VITAMIO_ARMV6_VFP;
		}
		else if ((myfeat & VITAMIO_ARMV6) > 0)
		{
			return VITAMIO_ARMV6;
		}
		else if ((myfeat & VITAMIO_X86) > 0)
		{
			return VITAMIO_X86;
		}
		else if ((myfeat & VITAMIO_MIPS) > 0)
		{
			return VITAMIO_MIPS;
		}

		return VITAMIO_NOT_SUPPORTED;
	}


	public static boolean checkFeature()
	{
		int sdk_version = Integer.parseInt( android.os.Build.VERSION.SDK );
		int myfeat      = getVitamioFeature();
		// Needs the support test and an SDK above FROYO; the value of myfeat is not used in the
		// result.
		return (isVitamioSupport() && sdk_version > android.os.Build.VERSION_CODES.FROYO);
	}


	public static List getModle()
	{
		return modle;
	}


	public static void setVideoChroma( MediaPlayer mp )
	{
		int sdk_version = Integer.parseInt( android.os.Build.VERSION.SDK );
		int myfeat      = getVitamioFeature();
		// Compares the reduced getVitamioFeature() value, so ARMv6 devices with or without VFP
		// take the RGB565 branch.
		if ((myfeat != VITAMIO_ARMV6) && (myfeat != VITAMIO_ARMV6_VFP) && (sdk_version >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1))
		{
			android.os.Build build = new android.os.Build();
			// Listed models get RGB565 even on newer SDKs.
			if (getModle().contains( build.MODEL ))
			{
				mp.setVideoChroma( MediaPlayer.VIDEOCHROMA_RGB565 );
				Log.e( TAG, "setVideoChroma=VIDEOCHROMA_RGB565" );
			}
			else
			{
				mp.setVideoChroma( MediaPlayer.VIDEOCHROMA_RGBA );
				Log.e( TAG, "setVideoChroma=RGBA" );
			}
		}
		else
		{
			mp.setVideoChroma( MediaPlayer.VIDEOCHROMA_RGB565 );
			Log.e( TAG, "setVideoChroma=RGB_565" );
		}
	}


	public static void setPixelFormat( SurfaceHolder holder )
	{
		int sdk_version = Integer.parseInt( android.os.Build.VERSION.SDK );
		int myfeat      = getVitamioFeature();
		if ((myfeat != VITAMIO_ARMV6) && (myfeat != VITAMIO_ARMV6_VFP) && (sdk_version >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1))
		{
			android.os.Build build = new android.os.Build();
			if (getModle().contains( build.MODEL ))
			{
				holder.setFormat( PixelFormat.RGB_565 );
				Log.e( TAG, "surfaceHolder.setFormat=RGB_565" );
			}
			else
			{
				holder.setFormat( PixelFormat.RGBA_8888 );
				Log.e( TAG, "surfaceHolder.setFormat=RGBA_8888" );
			}
		}
		else
		{
			holder.setFormat( PixelFormat.RGB_565 );
		}
	}


	public static boolean isVitamioSupport()
	{
		int myfeat = getFeature();
		// Any value of 8 or more passes, for example 24; a value of 6 fails.
		if (myfeat != VITAMIO_NOT_SUPPORTED && myfeat >= FEATURE_ARM_V7A)
		{//支持ARM V7A架构
			return true;
		}

		return false;
	}
}
