/*
 * When the driver archive download ends, copies every file entry of the temporary zip into the
 * app's files directory and then deletes the zip. If the player libraries are then present, it
 * marks the driver ready and tells the manager's listener. Any failure goes to the activity's
 * exception handler.
 */
package com.ixridex.tinystudy.util;

import com.ixridex.tinystudy.dialog.DownloadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the downloaded driver's libraries into the files directory; then the player is ready.
 */
final class DriverDownloadCallback implements DownloadCallback {

	final PlayerDriverManager manager;

	DriverDownloadCallback(PlayerDriverManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onFinished(boolean success) {
		// A failed download changes nothing.
		if (!success)
			return;
		try {
			ZipInputStream zip = new ZipInputStream(new FileInputStream(CachePaths.getTempZipPath()));
			byte[] buffer = new byte[8192];
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				if (entry.isDirectory())
					continue;
				// Only the last part of the entry path is kept, so entries from subfolders land
				// flat in the files directory and a later entry with the same name overwrites an
				// earlier one.
				String name = new File(entry.getName()).getName();
				FileOutputStream output = new FileOutputStream(CachePaths.getFilesDirPath(manager.activity) + name);
				// read returns -1 at the end of the current entry, which ends the copy of that
				// entry.
				for (int n = zip.read(buffer); n > 0; n = zip.read(buffer))
					output.write(buffer, 0, n);
				output.close();
			}
			zip.close();
			new File(CachePaths.getTempZipPath()).delete();
			// onPlayerReady is only called when the unpacked files pass hasPlayerLibs.
			if (manager.hasPlayerLibs()) {
				manager.setDriverReady();
				manager.listener.onPlayerReady();
			}
		} catch (Exception e) {
			manager.activity.handleException(e);
		}
	}
}
