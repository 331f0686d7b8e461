/*
 * Keyframe holding a float value at a given fraction. The value is given either at construction or
 * later through setValue. Copies keep the fraction, value, set flag and interpolator.
 */
package com.netease.eplay;

class FloatKeyframe extends Keyframe {
    float value;


    /**
     * Leaves value at 0 and valueSet false until setValue supplies a Float.
     */
    FloatKeyframe(float fraction) {
        this.fraction = fraction;
        this.valueType = Float.TYPE;
    }

    FloatKeyframe(float fraction, float value2) {
        this.fraction = fraction;
        this.value = value2;
        this.valueType = Float.TYPE;
        this.valueSet = true;
    }

    public void setValue(Object value2) {
        // Only an exact Float is accepted. Null or other types, such as Double, are ignored and
        // leave valueSet unchanged.
        if (value2 != null && value2.getClass() == Float.class) {
            this.value = ((Float) value2).floatValue();
            this.valueSet = true;
        }
    }

    public Object getValue() {
        return Float.valueOf(this.value);
    }

    /**
     * clone and copy both delegate to copyFloat, so they return the same kind of copy.
     */
    public Object clone() {
        return copyFloat();
    }

    public Keyframe copy() {
        return copyFloat();
    }

    public float getFloatValue() {
        return this.value;
    }

    /**
     * The copy shares the interpolator instance and keeps the valueSet state of this keyframe.
     */
    public FloatKeyframe copyFloat() {
        FloatKeyframe copy = new FloatKeyframe(getFraction(), this.value);
        copy.valueSet = this.valueSet;
        copy.setInterpolator(getInterpolator());
        return copy;
    }
}
