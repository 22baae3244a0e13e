package com.privelia.ruguitarmater;

import android.util.SparseArray;

/**
 * Utility class for hasPointerId method.
 */
public class MySparse<E> extends SparseArray<E> {
    /**
     * Checks if MySparse contains given pointerId.
     * @param pointerId Id of the pointer from Android MotionEvent.
     * @return If MySparse contains given pointerId true, else false.
     */
	public boolean hasPointerId(final int pointerId) {
		// A stored null value reads as absent, the same as an unknown key, because get returns
		// null for both.
		return this.get(pointerId) != null;
	}
}
