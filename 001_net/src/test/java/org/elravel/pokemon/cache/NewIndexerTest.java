package org.elravel.pokemon.cache;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NewIndexerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File cache;
	private File out;

	/** Rebuilds, then checks that each indexed path's .agf holds that file, and returns path to index. */
	private Map<String, Integer> rebuild() throws Exception {
		// The previous cache is moved aside under the current millisecond, so runs must differ.
		Thread.sleep(2);
		NewIndexer.main(new String[] { cache.getPath(), out.getPath() });
		Map<String, Integer> map = Indexer.toNameIndexMap(Indexer.loadIndex(new File(out, "mainindex.agf").getPath()));
		for (Map.Entry<String, Integer> e : map.entrySet()) {
			assertEquals(e.getKey(), IndexerTest.gunzip(new File(out, e.getValue() + ".agf")));
		}
		return map;
	}

	private void add(String name) throws Exception {
		// Each file holds its own relative path, so its .agf can be matched to it.
		IndexerTest.write(new File(cache, name), File.separator + name);
	}

	@Test
	public void keepsIndexesAcrossRebuilds() throws Exception {
		cache = tmp.newFolder("cache");
		out = new File(tmp.getRoot(), "out");
		for (String name : new String[] { "a", "b", "c", "d" }) {
			add(name);
		}
		Map<String, Integer> first = rebuild();
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3)), new HashSet<Integer>(first.values()));
		assertEquals(1, tmp.getRoot().list((dir, name) -> name.matches("out[0-9]+")).length);

		String deleted = null;
		for (Map.Entry<String, Integer> e : first.entrySet()) {
			if (e.getValue() == 1) deleted = e.getKey();
		}
		new File(cache, deleted).delete();
		Map<String, Integer> expected = new HashMap<String, Integer>(first);
		expected.remove(deleted);
		assertEquals(expected, rebuild());

		add("e");
		add("f");
		Map<String, Integer> third = rebuild();
		assertEquals(5, third.size());
		for (String path : expected.keySet()) {
			assertEquals(expected.get(path), third.get(path));
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 4)),
				new HashSet<Integer>(Arrays.asList(third.get(File.separator + "e"), third.get(File.separator + "f"))));
	}
}
