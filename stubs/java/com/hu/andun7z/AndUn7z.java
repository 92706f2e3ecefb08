// Stand-in for the native 7z extractor library (AndUn7z): hands the work on to Apache Commons
// Compress (SevenZFile, LZMA through org.tukaani:xz).
package com.hu.andun7z;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

public class AndUn7z {

	/** Extracts every entry of the archive into dir; false when the archive can't be read. */
	public static boolean extract7z(String filePath, String outPath) {
		try (SevenZFile archive = SevenZFile.builder().setFile(filePath).get()) {
			SevenZArchiveEntry entry;
			while ((entry = archive.getNextEntry()) != null) {
				File out = new File(outPath, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (InputStream in = archive.getInputStream(entry)) {
					Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
