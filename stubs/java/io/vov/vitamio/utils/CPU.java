/*
 * Stand-in for Vitamio's io.vov.vitamio.utils.CPU (Vitamio is not served by any registry), the base
 * class of the app's CPUUtils. getFeature really inspects the device: the ABIs Android reports and
 * the "Features" line of /proc/cpuinfo, and returns the feature bits that CPUUtils tests.
 */
package io.vov.vitamio.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

public class CPU {

	private static final int FEATURE_ARM_V5TE = 1;
	private static final int FEATURE_ARM_V6 = 2;
	private static final int FEATURE_ARM_VFP = 4;
	private static final int FEATURE_ARM_V7A = 8;
	private static final int FEATURE_ARM_VFPV3 = 16;
	private static final int FEATURE_ARM_NEON = 32;
	private static final int FEATURE_X86 = 64;
	private static final int FEATURE_MIPS = 128;

	private static int cachedFeature = -1;

	public static synchronized int getFeature() {
		if (cachedFeature < 0) {
			cachedFeature = readFeature();
		}
		return cachedFeature;
	}

	private static int readFeature() {
		String abi = primaryAbi();
		String cpuFeatures = cpuInfoFeatures();
		int feature = 0;
		if (abi.startsWith("x86")) {
			feature |= FEATURE_X86;
		} else if (abi.startsWith("mips")) {
			feature |= FEATURE_MIPS;
		} else if (abi.startsWith("arm64") || abi.startsWith("aarch64")) {
			// ARMv8 runs ARMv7-A code and always has VFPv3 and NEON (Advanced SIMD)
			feature |= FEATURE_ARM_V5TE | FEATURE_ARM_V6 | FEATURE_ARM_VFP | FEATURE_ARM_V7A
					| FEATURE_ARM_VFPV3 | FEATURE_ARM_NEON;
		} else if (abi.startsWith("armeabi-v7a")) {
			feature |= FEATURE_ARM_V5TE | FEATURE_ARM_V6 | FEATURE_ARM_V7A;
			if (cpuFeatures.contains(" vfp")) {
				feature |= FEATURE_ARM_VFP;
			}
			if (cpuFeatures.contains(" vfpv3")) {
				feature |= FEATURE_ARM_VFPV3;
			}
			if (cpuFeatures.contains(" neon")) {
				feature |= FEATURE_ARM_NEON;
			}
		} else if (abi.startsWith("arm")) {
			feature |= FEATURE_ARM_V5TE;
			if (cpuFeatures.contains(" vfp")) {
				feature |= FEATURE_ARM_VFP;
			}
		}
		return feature;
	}

	private static String primaryAbi() {
		String abi = null;
		if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
			abi = Build.SUPPORTED_ABIS[0];
		}
		if (abi == null || abi.length() == 0) {
			abi = System.getProperty("os.arch", "");
		}
		abi = abi.toLowerCase();
		if (abi.equals("amd64") || abi.startsWith("i686") || abi.startsWith("i386")) {
			return "x86";
		}
		return abi;
	}

	/** The "Features" line of /proc/cpuinfo, lower case with a leading blank, or "". */
	private static String cpuInfoFeatures() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Features")) {
					return " " + line.substring(colon + 1).trim().toLowerCase() + " ";
				}
			}
		} catch (Exception e) {
			// no /proc/cpuinfo: only the ABI counts
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return "";
	}
}
