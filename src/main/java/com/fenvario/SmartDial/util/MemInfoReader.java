/*
 * Keeps the device's total memory in bytes, read on demand from the kernel's meminfo lines.
 */
package com.fenvario.SmartDial.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the device's memory figures from /proc/meminfo.
 */
public class MemInfoReader {
	/**
	 * -1 until a MemTotal line has been read, so MemoryUtils reads again after a failure.
	 */
	private long totalSize = -1;

	/**
	 * Takes MemTotal, which the kernel gives in kB, e.g. "MemTotal:  3882764 kB".
	 */
	public void readMemInfo() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// "MemTotal:  3882764 kB" becomes "3882764", and times 1024 that is 3975950336
					// bytes; a long avoids int overflow.
					String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
					totalSize = Long.parseLong(kb) * 1024;
					// Only the first MemTotal line counts; if none is found or reading fails,
					// totalSize keeps its old value.
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @return the total memory in bytes, or -1 if it could not be read.
	 */
	public long getTotalSize() {
		return totalSize;
	}
}
