package gts.common;

import java.util.Arrays;

/**
 * A simple growable character buffer. Maximum capacity is Integer.MAX_VALUE.
 * Resets the buffer size regularly for a smaller memory footprint.
 */
public class GrowableCharBuffer {

    /**
     * The buffer array.
     * Size is the current capacity of the buffer, therefore greater or equals to the length.
     */
    protected char[] buffer;
    /**
     * Length of the buffer from 0 to length index of the buffer array.
     */
    protected int length;

    /**
     * Number of reset() calls since the array was last reallocated; reset() sets it back to 0
     * after 100 calls.
     */
    protected short resetCount;
    /**
     * Running total of the lengths seen by reset(), used to size the reallocated array as an
     * average.
     */
    protected int archivedLength;

    /**
     * Create a GrowableCharBuffer instance.
     */
    public GrowableCharBuffer() {
        // Default initial capacity of 32 characters.
        this(32);
    }

    /**
     * Create a GrowableCharBuffer instance with specified initial capacity.
     * @param size Initial capacity of the character buffer.
     */
    public GrowableCharBuffer(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: " + size);
        }
        buffer = new char[size];
    }

    /**
     * Create a GrowableCharBuffer instance with specified initial character array to be used as the buffer.
     * @param chars The underlying character array buffer.
     */
    public GrowableCharBuffer(char[] chars) {
        // The array is taken as it is and treated as already full, so the first append grows it.
        this.buffer = chars;
        this.length = chars.length;
    }

    /**
     * Character at index.
     * @param i Index.
     * @return Character at index.
     */
    public char charAt(int i) {
        if (i < 0 || i > length) {
            throw new IndexOutOfBoundsException();
        }
        return buffer[i];
    }

    /**
     * Copy buffer segment.
     * @param offset Offset of the range.
     * @param length Length of the range.
     * @return Copy of the specified buffer segment, or null if the length is 0.
     */
    public char[] copyRange(int offset, int length) {
        if (offset < 0 || offset > this.length || length < 0 || offset + length > this.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return null;
        }
        char[] copy = new char[length];
        System.arraycopy(buffer, offset, copy, 0, length);
        return copy;
    }

    /**
     * Append character.
     * @param c Character.
     */
    public void appendChar(char c) {
        // The new length is computed before the array is touched, so a failed grow leaves the
        // length unchanged.
        int length = this.length + 1;
        if (length > buffer.length) { // Extend capacity by permitting upper integer overflow for both 0x40000000 and 0x80000000.
            // Doubling normally wins; when the shift overflows to zero or a negative value,
            // Math.max falls back to the exact required length. With a capacity of 0x40000000 the
            // shift gives 0x80000000, which is negative, so the required length is used.
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length << 1, length));
        }
        buffer[this.length] = c;
        this.length = length;
    }

    /**
     * Append a character array.
     * @param chars Characters to be appended to the end of the range.
     */
    public void appendChars(char[] chars) {
        appendRange(chars, 0, chars.length);
    }

    /**
     * Append a character array range.
     * @param chars Characters to be appended to the end of the range.
     * @param offset Offset of the character array range.
     * @param length Length of the character array range.
     */
    public void appendRange(char[] chars, int offset, int length) {
        // The sum checks catch int overflow: an offset and length that are each in range can still
        // add up to a negative value.
        if (offset < 0 || offset > chars.length || length < 0 || offset + length > chars.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return;
        }
        // The sum can overflow to a negative value; no grow happens then and arraycopy fails on
        // the negative bounds.
        int newLength = this.length + length;
        if (newLength > buffer.length) { // Extend capacity by permitting upper integer overflow for both 0x40000000 and 0x80000000.
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length << 1, newLength));
        }
        System.arraycopy(chars, offset, buffer, this.length, length);
        this.length = newLength;
    }

    /**
     * Insert character array.
     * @param chars Characters to be inserted at index.
     * @param index Index at which to insert the character array range.
     */
    public void insertChars(char[] chars, int index) {
        insertRange(chars, 0, chars.length, index);
    }

    /**
     * Insert character array range.
     * @param chars Characters to be inserted at index.
     * @param offset Offset of the character array range.
     * @param length Length of the character array range.
     * @param index Index at which to insert the character array range.
     */
    public void insertRange(char[] chars, int offset, int length, int index) {
        // On top of the range checks, the index may equal the current length, which makes the
        // insert an append.
        if (offset < 0 || offset > chars.length || length < 0 || offset + length > chars.length || offset + length < 0 || index < 0 || index > this.length) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return;
        }
        // Capacity is made sufficient before the shift below writes past the old length.
        int newLength = this.length + length;
        if (newLength > buffer.length) { // Extend capacity by permitting upper integer overflow for both 0x40000000 and 0x80000000.
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length << 1, newLength));
        }
        // Move greater-or-equal characters to their right by their insert range length.
        for (int i = this.length - 1; i >= index; i--) {
            // Characters are moved from the highest index down, so none is overwritten before it
            // has been moved.
            buffer[i + length] = buffer[i];
        }
        System.arraycopy(chars, offset, buffer, index, length);
        this.length = newLength;
    }

    /**
     * Cut buffer segment.
     * @param offset Offset of the range.
     * @param length Length of the range.
     * @return Copy of specified buffer segment, or null if the length is 0.
     */
    public char[] cutRange(int offset, int length) {
        // The same bounds rules as copyRange; a zero-length cut changes nothing and returns null.
        if (offset < 0 || offset > this.length || length < 0 || offset + length > this.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return null;
        }
        char[] cut = new char[length];
        System.arraycopy(buffer, offset, cut, 0, length);
        // Closes the gap by moving the tail left; the stale characters beyond the new length stay
        // in the array.
        System.arraycopy(buffer, offset + length, buffer, offset, this.length - offset - length);
        this.length -= length;
        return cut;
    }

    /**
     * Remove character.
     * @param index Index.
     */
    public void removeCharAt(int index) {
        if (index < 0 || index > this.length) {
            throw new IndexOutOfBoundsException();
        }
        // When index equals length, the copy count is -1 and arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(buffer, index + 1, buffer, index, this.length - index - 1);
        this.length--;
    }

    /**
     * Delete buffer segment.
     * @param offset Offset of the range.
     * @param length Length of the range.
     */
    public void deleteRange(int offset, int length) {
        if (offset < 0 || offset > this.length || length < 0 || offset + length > this.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        }
        if (length == 0) {
            return;
        }
        System.arraycopy(buffer, offset + length, buffer, offset, this.length - offset - length);
        this.length -= length;
    }

    /**
     * Empties the buffer; every 100 resets the array is reallocated with the average length so far.
     */
    public void reset() {
        resetCount++;
        // Because resetCount is at least 1 after the increment, the division below never divides
        // by zero. For example, 100 resets with lengths adding up to 5000 give a new array of 50
        // characters.
        if (resetCount >= 100 || archivedLength > Integer.MAX_VALUE - length) {
            buffer = new char[archivedLength / resetCount];
            resetCount = 0;
            archivedLength = 0;
        }
        // The archived total is cleared when the array is reallocated, so the average covers
        // only the resets since the last reallocation.
        archivedLength += length;
        length = 0;
    }

    /**
     * Returns character array of the buffer, and is the handle for reading the buffer.
     * The returned value of this method is not a reference to the specified character array,
     * but rather a new copy.
     * @return Copy of the buffer whose length is the buffer length.
     */
    public char[] toCharArray() {
        // The copy is trimmed to length, so spare capacity is never exposed.
        return Arrays.copyOf(buffer, length);
    }

    /**
     * Buffer length.
     * @return Buffer length.
     */
    public int length() {
        return length;
    }

    @Override public String toString() {
        // Only the used part of the array goes into the string.
        return new String(buffer, 0, length);
    }
}
