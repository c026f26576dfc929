package org.elravel.pokemon.cache;

/**
 * A file of the cache: its index, its path relative to the cache folder and, when read from an
 * index file, the md5 hex of its compressed file.
 */
public class CacheEntry {

	public int index;
	public String path;
	public byte[] checksum;

	public CacheEntry(int index, String path) {
		this(index, path, null);
	}

	public CacheEntry(int index, String path, byte[] checksum) {
		this.index = index;
		this.path = path;
		this.checksum = checksum;
	}

	public String toString() {
		return index + ": " + path;
	}
}
