/*
 * Keyframe holding an int value at a given fraction. The value is given either at construction or
 * later through setValue. Copies keep the fraction, value, set flag and interpolator.
 */
package com.netease.eplay;

class IntKeyframe extends Keyframe {
    int value;

    /**
     * Leaves value at 0 and valueSet false until setValue supplies an Integer.
     */
    IntKeyframe(float fraction) {
        this.fraction = fraction;
        this.valueType = Integer.TYPE;
    }

    IntKeyframe(float fraction2, int value2) {
        this.fraction = fraction2;
        this.value = value2;
        this.valueType = Integer.TYPE;
        this.valueSet = true;
    }

    public void setValue(Object value2) {
        // Only an exact Integer is accepted. Null or other types, such as Long, are ignored and
        // leave valueSet unchanged.
        if (value2 != null && value2.getClass() == Integer.class) {
            this.value = ((Integer) value2).intValue();
            this.valueSet = true;
        }
    }

    public Object getValue() {
        return Integer.valueOf(this.value);
    }

    /**
     * clone and copy both delegate to copyInt, so they return the same kind of copy.
     */
    public Object clone() {
        return copyInt();
    }

    public Keyframe copy() {
        return copyInt();
    }

    public int getIntValue() {
        return this.value;
    }

    /**
     * The copy shares the interpolator instance and keeps the valueSet state of this keyframe.
     */
    public IntKeyframe copyInt() {
        IntKeyframe copy = new IntKeyframe(getFraction(), this.value);
        copy.valueSet = this.valueSet;
        copy.setInterpolator(getInterpolator());
        return copy;
    }

}
