/*
 * Checks SlotArray: set on a taken slot returns false and keeps the old value, add takes the
 * lowest empty index, and get past the end gives null.
 */
package net.elravel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SlotArrayTest {

	@Test
	public void addFillsLowestFreeSlotAndSetRefusesOccupied() {
		SlotArray<String> slots = new SlotArray<String>();
		slots.set(0, "a");
		slots.set(2, "c");
		assertFalse(slots.set(2, "other"));
		assertEquals("c", slots.get(2));
		assertEquals(1, slots.add("b"));
		assertEquals(3, slots.add("d"));
		assertEquals(4, slots.count());
		assertNull(slots.get(99));
	}
}
