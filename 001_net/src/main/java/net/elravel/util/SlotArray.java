/*
 * Keeps objects at stable integer indices, with null marking a free slot. add fills the first free
 * slot from start, and set places an object at a chosen index only if that slot is empty. Both
 * grow the array when growable.
 */
package net.elravel.util;

public class SlotArray<T> {

	public boolean growable = false;
	protected int start;
	protected Object[] slots;

	public SlotArray() {
		growable = true;
		slots = new Object[0];
	}

	private int findFreeIndex() {
		for (int i = start; i < slots.length; i++)
		{ if (slots[i] == null) return i; }

		if (!growable) return -1;

		Object[] newArray = new Object[slots.length + 16];
		System.arraycopy(slots, 0, newArray, 0, slots.length);
		slots = newArray;

		return findFreeIndex();
	}

	public int add(T t) {
		int i = findFreeIndex();
		if (i != -1) {
			slots[i] = t;
		}
		return i;
	}

	public boolean set(int i, T t) {
		if (i > (slots.length-1)) {
			if (! growable) return false;
			// Grows to exactly i + 1 slots; an occupied slot is never overwritten.
			Object[] newArray = new Object[i + 1];
			System.arraycopy(slots, 0, newArray, 0, slots.length);
			slots = newArray;
		}
		if (slots[i] != null) return false;
		slots[i] = t;

		return true;
	}

	public int count() {
		int amount = 0;
		for (int i = start; i < slots.length; i++) {
			if (slots[i] != null) amount++;
		}
		return amount;
	}

	@SuppressWarnings("unchecked")
	public T get(int i){
        try{
		    return (T) slots[i];
        }catch (Exception e){
            return null;
        }
	}
}
