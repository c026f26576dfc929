/*
 * Builds a small cache folder and runs the Indexer steps in order: scan, compressFiles,
 * buildIndex, then writing the index and its md5. It then checks the gzip outputs in a sibling
 * compressedcache folder, and that loadIndex reads back the same entries and checksums.
 */
package org.elravel.pokemon.cache;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.elravel.crypto.HashUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
	}

	static String gunzip(File f) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new FileInputStream(f));
		String text = new String(in.readAllBytes());
		in.close();
		return text;
	}

	static String md5(File f) throws IOException {
		return HashUtil.hash(Files.readAllBytes(f.toPath()), "md5");
	}

	@Test
	public void buildsCompressedCacheThatLoadsBack() throws Exception {
		File cache = tmp.newFolder("cache");
		write(new File(cache, "a.txt"), "alpha");
		write(new File(cache, "sub/b.txt"), "beta");
		write(new File(cache, ".hidden"), "no");
		// Neither the hidden file nor this stray mainindex.agf may appear in the scan, since the
		// expected map below holds only the two plain files.
		write(new File(cache, "mainindex.agf"), "stray");

		Indexer indexer = new Indexer(cache);
		List<CacheEntry> scanned = indexer.scan();
		indexer.compressFiles();
		byte[] index = indexer.buildIndex();
		indexer.writeFile("mainindex.agf", index);
		indexer.writeFile("maincrc.agf", indexer.md5(index));

		File out = new File(tmp.getRoot(), "compressedcache");
		Map<String, String> contents = new HashMap<String, String>();
		for (CacheEntry e : scanned) {
			// Each scanned entry's compressed copy is named by its index with an .agf suffix.
			contents.put(e.path, gunzip(new File(out, e.index + ".agf")));
		}
		Map<String, String> expected = new HashMap<String, String>();
		// Entry paths are relative to the cache folder and begin with the separator.
		expected.put(File.separator + "a.txt", "alpha");
		expected.put(File.separator + "sub" + File.separator + "b.txt", "beta");
		assertEquals(expected, contents);

		List<CacheEntry> loaded = Indexer.loadIndex(new File(out, "mainindex.agf").getPath());
		assertEquals(scanned.size(), loaded.size());
		for (int i = 0; i < loaded.size(); i++) {
			assertEquals(scanned.get(i).toString(), loaded.get(i).toString());
			// An entry's checksum holds the md5 hex text of its compressed file, not the raw
			// digest.
			assertEquals(md5(new File(out, loaded.get(i).index + ".agf")), new String(loaded.get(i).checksum));
		}
		// maincrc.agf likewise holds the md5 hex of the written index file.
		assertEquals(md5(new File(out, "mainindex.agf")), new String(Files.readAllBytes(new File(out, "maincrc.agf").toPath())));
	}
}
