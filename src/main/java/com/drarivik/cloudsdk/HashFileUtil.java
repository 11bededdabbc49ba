package com.drarivik.cloudsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class HashFileUtil {

	/**
	 * CRC-32 of the whole file, as ZipEntry.getCrc reports it.
	 */
	public static long crc32(File file) throws IOException {
		CRC32 crc = new CRC32();
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) > 0) {
				crc.update(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		return crc.getValue();
	}
}
