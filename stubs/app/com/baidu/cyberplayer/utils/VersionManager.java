package com.baidu.cyberplayer.utils;

/**
 * Stand-in for the video player SDK's version manager (com.baidu.cyberplayer): it reports this
 * machine's CPU type, and a download URL request answers the driver zip of the server the setting
 * tinystudy.server names (its stand-in serves placeholders of the two libraries, never loaded);
 * without the setting it answers no URL.
 */
public class VersionManager {
	public enum CPU_TYPE {
		UNKNOWN, ARMV7_NEON, ARM64, X86
	}

	public interface RequestCpuTypeAndFeatureCallback {
		void onComplete(CPU_TYPE type, int result);
	}

	public interface RequestDownloadUrlForCurrentVersionCallback {
		void onComplete(String url, int result);
	}

	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = -1;

	private static VersionManager instance;

	public static synchronized VersionManager getInstance() {
		if (instance == null)
			instance = new VersionManager();
		return instance;
	}

	public void getCurrentSystemCpuTypeAndFeature(int timeout, String ak, String sk,
			RequestCpuTypeAndFeatureCallback callback) {
		String arch = String.valueOf(System.getProperty("os.arch"));
		CPU_TYPE type = arch.contains("aarch64") ? CPU_TYPE.ARM64 : arch.startsWith("arm") ? CPU_TYPE.ARMV7_NEON
				: arch.contains("86") || arch.contains("amd64") ? CPU_TYPE.X86 : CPU_TYPE.UNKNOWN;
		callback.onComplete(type, type == CPU_TYPE.UNKNOWN ? RESULT_FAILED : RESULT_OK);
	}

	public void getDownloadUrlForCurrentVersion(int timeout, CPU_TYPE type, String ak, String sk,
			RequestDownloadUrlForCurrentVersionCallback callback) {
		String server = System.getProperty("tinystudy.server");
		callback.onComplete(server == null ? null : server + "/files/cyberplayer.zip", server == null ? RESULT_FAILED : RESULT_OK);
	}
}
