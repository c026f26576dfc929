/*
 * Rebuilds the compressed cache from the raw cache directory while keeping each file's number from
 * the previous build. rebuildCache reads the old mainindex.agf through Indexer.loadIndex and scans
 * the raw tree for relative paths. It puts known paths back at their old numbers in a SlotArray
 * and fills free slots with new files. It then moves the old compressed directory aside, gzips
 * each file to its number plus .agf, and writes mainindex.agf and maincrc.agf, the md5 of the
 * index bytes. The index layout must match what Indexer.loadIndex reads.
 */
package org.elravel.pokemon.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import net.elravel.crypto.HashUtil;
import net.elravel.util.SlotArray;
import net.elravel.blitzio.Packet;

public class NewIndexer {
	
	private final File cacheDir;
	private final File compressedDir;

	/**
	 * Initiate the indexer with a cache path.
	 * @param path the path to the cache
	 */
	public NewIndexer(String path) {
		this(path, null);
	}
	
	public NewIndexer(String cachePath, String compressedCachePath) {
		this.cacheDir = new File(cachePath);
		if (compressedCachePath == null) {
			// With no second path, compressed output goes to a compressedcache directory beside
			// the raw cache.
			this.compressedDir = new File(cacheDir.getAbsoluteFile().getParentFile().getAbsolutePath() + File.separator + "compressedcache");
		} else {
			this.compressedDir = new File(compressedCachePath);
		}
		this.compressedDir.mkdir();
	}
	
	/**
	 * Compiles cache into a compressed cache with index and crc files.
	 * @throws IOException
	 */
	public void rebuildCache() throws IOException {
		log("Preparing cache finalization...");
		
		String indexPath = compressedDir.getAbsolutePath()
				+ File.separator + "mainindex.agf";
		List<CacheEntry> indexedCache = null;
		// A missing or unreadable index leaves the list empty, so every scanned file counts as
		// new.
		try {
			indexedCache = Indexer.loadIndex(indexPath);
			log("Current index file has been loaded.");
		} catch (Exception e) {
			// Ignore.
		}
		if (indexedCache == null) {
			indexedCache = new ArrayList<CacheEntry>();
		}
		Map<String, Integer> indexedCacheMap = Indexer.toNameIndexMap(indexedCache);
		
		Collection<String> rawFiles = new ArrayList<String>();
		log("Indexing the raw cache...");
		scanDirectory(cacheDir, cacheDir, rawFiles, 0);
		log("Indexing complete.");
		
		SlotArray<String> cacheIndex = new SlotArray<String>();
		ArrayList<String> freeFiles = new ArrayList<String>();
		
		log("Merging indicies...");
		for (String path : rawFiles) {
			Integer i = indexedCacheMap.get(path);
			if (i != null) {
				// set grows the slot array up to the old number, so a file keeps its number even
				// when lower slots are empty.
				cacheIndex.set(i, path);
			} else {
				System.out.println("New file: " + path);
				freeFiles.add(path);
			}
		}
		log("Merging complete.");
		
		log("Adding new files to the map...");
		for (String s : freeFiles) {
			// add takes the lowest empty slot, so numbers freed by deleted files are reused first:
			// with old files 0, 1 and 2, and 1 deleted, one new file gets 1.
			cacheIndex.add(s);
		}
		log("New cache index is complete.");
		
		log("Renaming previous cache...");
		// The old directory is kept beside the new one under its name plus the current
		// milliseconds, so previous output is not overwritten.
		String newCompressedCacheName = compressedDir.getName() + String.valueOf(System.currentTimeMillis());
		File newCompressedLocation = new File(compressedDir.getAbsoluteFile().getParentFile().getAbsolutePath()
				+ File.separator + newCompressedCacheName);
		if (!compressedDir.renameTo(newCompressedLocation)) {
			throw new RuntimeException("Could not rename previous compressed cache.");
		}
		// Either failure throws before any new file is written.
		if (!compressedDir.mkdir()) {
			throw new RuntimeException("Could not recreate compressed cache directory.");
		}
		log("Previous cache renamed.");
		
		log("GZIPing files and generating index file...");
		Packet indexPacket = new Packet();
		// Runs until every occupied slot is written, so slots past a gap are reached too.
		int fileCount = cacheIndex.count();
		for (int i = 0, written = 0; written < fileCount; i++) {
			// Empty slots give null and are skipped; each file is saved under its slot number,
			// matching the number written into its index entry.
			String filePath = cacheIndex.get(i);
			if (filePath != null) {
				written++;
				// filePath begins with a separator, being the part after the cache directory's
				// absolute path.
				FileInputStream fis = new FileInputStream(cacheDir.getAbsolutePath() + filePath);
				GZIPOutputStream gzipfos = new GZIPOutputStream(
						new FileOutputStream(compressedDir.getAbsolutePath() + File.separator + String.valueOf(i) + ".agf"));
				byte[] buf = new byte[1024];
				int len;
				while ((len = fis.read(buf)) > 0) {
					gzipfos.write(buf, 0, len);
				}
				fis.close();
				// Complete the GZIP file
				gzipfos.finish();
				gzipfos.close();
				
				// Entry layout: four-byte number, length-prefixed path, length-prefixed md5 of the
				// gzipped file, in the order Indexer.loadIndex reads them.
				indexPacket.writeInt(i);
				indexPacket.writeString(filePath);
				indexPacket.writeBytes(checksumFile(compressedDir.getAbsolutePath() + File.separator + String.valueOf(i) + ".agf"));
			}
		}
		// Trims data to the written entries, so the files below hold nothing else.
		indexPacket.finalizeBuffer();
		log("GZIPing and index file generation complete.");
		
		log("Writing index file...");
		writeFile("mainindex.agf", indexPacket.data);
		log("Index file written.");
		
		log("Writing crc file...");
		writeFile("maincrc.agf", HashUtil.hash(indexPacket.data, "md5").getBytes());
		log("Crc file written.");
		
		log("Cache finalization complete!");
	}
	
	private static byte[] checksumFile(String path) throws IOException {
		FileInputStream fis = new FileInputStream(path);
		byte[] data = new byte[fis.available()];
		fis.read(data);
		fis.close();
        return HashUtil.hash(data, "md5").getBytes();
	}
	
	private void writeFile(String name, byte[] data) throws IOException {
		File f = new File(compressedDir.getAbsolutePath() + File.separator + name);
		if (!f.exists()) {
			f.createNewFile();
		}
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(data);
		fos.close();
	}
	
	private void log(String s) {
		System.out.println(s);
	}
	
	/**
	 * Collects paths relative to base, recursing into subdirectories. mainindex.agf and
	 * maincrc.agf are skipped only directly under base. Names starting with a dot are skipped at
	 * every depth, so hidden directories are not entered.
	 */
	private int scanDirectory(File dir, final File base, Collection<String> foundFiles, int count) {
		if (!dir.isDirectory()) {
			throw new RuntimeException("File is not a directory.");
		}
		
		File[] files = dir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Exclude cache index and crc file if not in sub-directory
				if (dir.getAbsolutePath().equals(base.getAbsolutePath())) {
					if (name.equalsIgnoreCase("mainindex.agf") || name.equalsIgnoreCase("maincrc.agf")) {
						return false;
					}
				}
				if (name.startsWith(".")) {
					return false;
				}
				return true;
			}
		});
		
		for (File file : files) {
			if (file.isDirectory()) {
				scanDirectory(file, base, foundFiles, count);
				continue;
			}
			// With base /cache, the file /cache/maps/a.bin gives /maps/a.bin.
			foundFiles.add(file.getAbsolutePath().substring(base.getAbsolutePath().length()));
			count++;
		}
		
		return count;
	}
	
	/**
	 * Main method.
	 */
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("Usage: cachePath [compressedCachePath]");
			System.exit(0);
		}
		try {
			NewIndexer indexer = new NewIndexer(args[0], args.length > 1 ? args[1] : null);
			indexer.rebuildCache();
		} catch (Exception e) {
			System.out.println("Exception while indexing!");
			e.printStackTrace();
		}
	}
	
}
