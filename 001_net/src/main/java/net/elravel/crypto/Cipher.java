package net.elravel.crypto;

/**
 * The cipher a Packet may carry; no member of it is used yet.
 */
public interface Cipher {
}
