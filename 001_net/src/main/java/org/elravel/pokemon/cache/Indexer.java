package org.elravel.pokemon.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import net.elravel.crypto.HashUtil;
import net.elravel.blitzio.Packet;

/**
 * Builds a compressed cache: each scanned file is gzipped to "<index>.agf", and an index plus its
 * md5 file is written beside them.
 */
public class Indexer {
	
	private File cacheDir;
	private File compressedDir;
	private int fileCount = 0;
	
    private List<CacheEntry> entries;
	
	public byte[] md5(byte[] b) {
        return HashUtil.hash(b, "md5").getBytes();
	}
	
	/**
	 * Overwrites any existing file of that name inside the compressed directory.
	 */
	public void writeFile(String name, byte[] data) throws IOException {
		File f = new File(compressedDir.getAbsolutePath() + File.separator + name);
		if (!f.exists()) {
			f.createNewFile();
		}
		FileOutputStream fos = new FileOutputStream(f);
		fos.write(data);
		fos.close();
	}
	
	/**
	 * Initiate the indexer with a cache path.
	 * @param path the path to the cache
	 */
	public Indexer(File path) {
		cacheDir = path;
		// The compressed directory is a sibling of the cache directory; the parent is taken from the
		// absolute path, so a bare name such as "cache" has one too.
		compressedDir = new File(path.getAbsoluteFile().getParentFile().getAbsolutePath() + File.separator + "compressedcache");
		compressedDir.mkdir();
	}
	
	/**
	 * List all the files to be cached.
	 * @return a list of files that should be included into the cache.
	 */
	public List<CacheEntry> scan() {
		// Indexes restart at 0 on each scan; they follow listing order, so they can change between
		// runs.
		entries = new ArrayList<CacheEntry>();
		fileCount = 0;
		scanDirectory(cacheDir, cacheDir, entries);
		return entries;
	}
	
	/**
	 * Compress the files to be cached into the compressed cache directory.
	 * @throws IOException
	 */
	public void compressFiles() throws IOException {
		// Requires scan() first, since entries is only set there. Paths are relative, so they are
		// appended directly to the cache directory.
		for (CacheEntry entry : entries) {
			FileInputStream fis = new FileInputStream(this.cacheDir + entry.path);
			GZIPOutputStream gzipfos = new GZIPOutputStream(
					new FileOutputStream(compressedDir.getAbsolutePath() + File.separator + String.valueOf(entry.index) + ".agf"));
			byte[] buf = new byte[1024];
			int len;
			while ((len = fis.read(buf)) > 0) {
				gzipfos.write(buf, 0, len);
			}
			fis.close();
			// Complete the GZIP file
			gzipfos.finish();
			gzipfos.close();
		}
	}
	
	/**
	 * Compile the entries list into the index buffer
	 * @return a byte array containing data that can be sent to a client.
	 * @throws IOException
	 */
	public byte[] buildIndex() throws IOException {
		// Each record is index, path and the md5 of the compressed file, in entry order.
		Packet p = new Packet();
		for (CacheEntry entry : entries) {
			p.writeInt(entry.index);
			p.writeString(entry.path);
			p.writeBytes(checksumFile(compressedDir.getAbsolutePath() + File.separator + String.valueOf(entry.index) + ".agf"));
		}
		p.finalizeBuffer();
		return p.data;
	}
	
	/**
	 * Reads only as many bytes as available() reports, in a single read.
	 */
	public static byte[] checksumFile(String path) throws IOException {
		FileInputStream fis = new FileInputStream(path);
		byte[] data = new byte[fis.available()];
		fis.read(data);
		fis.close();
        return HashUtil.hash(data, "md5").getBytes();
	}
	
	/**
	 * Map cache names & indexes
	 */
	public static Map<String, Integer> toNameIndexMap(Collection<CacheEntry> filesList) {
		Map<String, Integer> map = new Hashtable<String, Integer>();
		for (CacheEntry entry : filesList) {
			map.put(entry.path, entry.index);
		}
		return map;
	}
	
	/**
	 * Load an existing cache index. Used by cache rebuilder.
	 * @throws IOException
	 */
	public static List<CacheEntry> loadIndex(String path) throws IOException {
		// Reads records until no bytes remain; the record layout must match buildIndex.
		List<CacheEntry> fileList = new ArrayList<CacheEntry>();
		FileInputStream fis = new FileInputStream(path);
		byte[] data = new byte[fis.available()];
		fis.read(data);
		fis.close();
		
		Packet p = new Packet(data);
		while (p.available() > 0) {
			fileList.add(new CacheEntry(p.readInt(), p.readString(), p.readBytes()));
		}
		return fileList;
	}
	
	/**
	 * Scan directory and add eligable files to entries list.
	 * @param dir directory to scan.
	 * @param base the cache directory path. Used to avoid including index file & crc.
	 * @param entriesList the entries list to add new entries to.
	 */
	private void scanDirectory(File dir, final File base, List<CacheEntry> entriesList) {
		if (!dir.isDirectory()) {
			throw new RuntimeException("File is not a directory.");
		}
		
		// Index and crc files are skipped only at the top level; hidden names are skipped
		// everywhere.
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
				scanDirectory(file, base, entriesList);
				continue;
			}
			// Stores the path relative to the cache root, keeping its leading separator.
			String path = file.getAbsolutePath().substring(base.getAbsolutePath().length());
			entriesList.add(new CacheEntry(fileCount, path));
			fileCount++;
		}
	}
	
	/**
	 * Main method.
	 */
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("Usage: cachePath");
			System.exit(0);
		}
		try {
			Indexer indexer = new Indexer(new File(args[0]));
			List<CacheEntry> fileList;
			// Scan the cache directory.
			fileList = indexer.scan();
			for (CacheEntry entry : fileList) {
				System.out.println(entry);
			}
			System.out.println("Indexing complete.");
			
			
			// Pauses between listing and compression.
			Thread.sleep(1000);
			System.out.println("Compressing data...");
			indexer.compressFiles();
			
			System.out.println("Generating index file...");
			byte[] indexBuffer = indexer.buildIndex();
			indexer.writeFile("mainindex.agf", indexBuffer);
			
			System.out.println("Generating crc file...");
			// The crc file holds the md5 of the index bytes just written.
			indexer.writeFile("maincrc.agf", indexer.md5(indexBuffer));
			
			System.out.println("Operation complete.");
		} catch (Exception e) {
			System.out.println("Exception while indexing!");
			e.printStackTrace();
		}
	}
}
