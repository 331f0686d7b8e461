/*
 * Abstract keyframe made of a fraction along an animation, an optional interpolator and a value
 * whose type the subclass fixes. The keyframe sets apply a keyframe's interpolator to the interval
 * that ends at it. Static factories create int or float keyframes, with or without an initial
 * value. clone delegates to the subclass's copy.
 */
package com.netease.eplay;

import android.view.animation.Interpolator;

public abstract class Keyframe implements Cloneable  {
    /**
     * Position along the overall animation fraction; keyframe sets compare it with the requested
     * fraction to find the surrounding pair.
     */
    float fraction;
    private Interpolator interpolator = null;
    /**
     * Becomes true once a value is given, through the value constructor or setValue.
     */
    boolean valueSet = false;
    /**
     * Subclasses set this to the primitive type of their value, Integer.TYPE or Float.TYPE.
     */
    Class valueType;

    public abstract Object getValue();

    public float getFraction() {
        return this.fraction;
    }

    public Interpolator getInterpolator() {
        return this.interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean isValueSet() {
        return this.valueSet;
    }

    public static Keyframe ofInt(float fraction, int value) {
        return new IntKeyframe(fraction, value);
    }

    public static Keyframe ofFloat(float fraction, float value) {
        return new FloatKeyframe(fraction, value);
    }

    /**
     * These factories leave the value unset, so isValueSet stays false until setValue receives the
     * matching boxed type.
     */
    public static Keyframe ofInt(float fraction) {
        return new IntKeyframe(fraction);
    }

    public static Keyframe ofFloat(float fraction) {
        return new FloatKeyframe(fraction);
    }
    abstract public void setValue(Object obj);
    public Object clone() {
        return copy();
    }

    public abstract Keyframe copy();

}
