package com.privelia.ruguitarmater;

/**
 * Used for with MySparse class. So we can keep track for touch pointers
 * separately. Multi touch and stuff.
 */
public class PointerIdData {
    /** Fret number. */
	private int lastPressedFret = -1;
    /** Stringnumber. */
	private int lastPressedString = -1;
	
    /**
     * 
     * @return Fret number.
     */
	public int getLastPressedFret() {
		// -1 means no fret has been recorded yet for this pointer. The same default applies to the
		// string.
		return this.lastPressedFret;
	}
	
    /**
     * 
     * @param lastPressedFret Fret number.
     */
	public void setLastPressedFret(final int lastPressedFret) {
		// There is no range check, so any int is kept, including -1 to clear.
		this.lastPressedFret = lastPressedFret;
	}

    /**
     * 
     * @return String number.
     */
	public int getLastPressedString() {
		return this.lastPressedString;
	}

    /**
     * 
     * @param lastPressedString String number.
     */
	public void setLastPressedString(final int lastPressedString) {
		this.lastPressedString = lastPressedString;
	}
	
	
}
