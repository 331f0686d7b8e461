/*
 * Interpolates a float across an ordered list of FloatKeyframe objects. interpolate takes an
 * overall fraction and picks the pair of neighbouring keyframes around it. It shapes the fraction
 * with that pair's interpolator, then blends linearly or through the set's evaluator; valueAt
 * boxes the result. With exactly two keyframes the endpoints are cached on the first call, and the
 * set-level interpolator is used. copy, duplicate and clone build a new set from per-keyframe
 * copies, which starts with needsInit true.
 */
package com.netease.eplay;

import android.view.animation.Interpolator;

import java.util.ArrayList;

class FloatKeyframeSet extends KeyframeSet {
    /**
     * delta, endValue and startValue cache the two-keyframe case. They are filled on the first
     * interpolate call and not refreshed afterwards, even if keyframe values change.
     */
    private float delta;
    private float endValue;
    private boolean needsInit = true;
    private float startValue;

    public FloatKeyframeSet(FloatKeyframe... keyframes) {
        super(keyframes);
    }

    /**
     * Each keyframe is copied through its own copy method, so the new set shares no keyframe
     * objects. The cast expects every keyframe to be a FloatKeyframe.
     */
    public FloatKeyframeSet copy() {
        ArrayList<Object> keyframes = this.keyframes;
        int numKeyframes = this.keyframes.size();
        FloatKeyframe[] newKeyframes = new FloatKeyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; i++) {
            newKeyframes[i] = (FloatKeyframe) ((Keyframe) keyframes.get(i)).copy();
        }
        return new FloatKeyframeSet(newKeyframes);
    }
    @Override
    public Object valueAt(float f) {
        return interpolate(f);
    }

    public float interpolate(float fraction) {
        float intervalFraction;
        // Two-keyframe path. For example, values 10 and 30 with no interpolator or evaluator give
        // 10 + 20 * 0.5 = 20 at fraction 0.5.
        if (this.valueCount == 2) {
            if (this.needsInit) {
                this.needsInit = false;
                this.startValue = ((FloatKeyframe) this.keyframes.get(0)).getFloatValue();
                this.endValue = ((FloatKeyframe) this.keyframes.get(1)).getFloatValue();
                this.delta = this.endValue - this.startValue;
            }
            if (this.interpolator != null) {
                fraction = this.interpolator.getInterpolation(fraction);
            }
            if (this.evaluator == null) {
                return this.startValue + (this.delta * fraction);
            }
            return ((Number) this.evaluator.evaluate(fraction, Float.valueOf(this.startValue), Float.valueOf(this.endValue))).floatValue();
        } else if (fraction <= 0.0f) {
            FloatKeyframe prevKeyframe = (FloatKeyframe) this.keyframes.get(0);
            FloatKeyframe nextKeyframe = (FloatKeyframe) this.keyframes.get(1);
            float prevValue = prevKeyframe.getFloatValue();
            float nextValue = nextKeyframe.getFloatValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            // The later keyframe's interpolator shapes the overall fraction before it is rescaled
            // into the interval.
            Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            // Rescales the overall fraction to a position inside the interval. Equal keyframe
            // fractions make the float division yield infinity or NaN.
            float intervalFraction2 = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (this.evaluator == null) {
                return (intervalFraction2 * (nextValue - prevValue)) + prevValue;
            }
            return ((Number) this.evaluator.evaluate(intervalFraction2, Float.valueOf(prevValue), Float.valueOf(nextValue))).floatValue();
        } else if (fraction >= 1.0f) {
            FloatKeyframe prevKeyframe2 = (FloatKeyframe) this.keyframes.get(this.valueCount - 2);
            FloatKeyframe nextKeyframe2 = (FloatKeyframe) this.keyframes.get(this.valueCount - 1);
            float prevValue2 = prevKeyframe2.getFloatValue();
            float nextValue2 = nextKeyframe2.getFloatValue();
            float prevFraction2 = prevKeyframe2.getFraction();
            float nextFraction2 = nextKeyframe2.getFraction();
            Interpolator interpolator2 = nextKeyframe2.getInterpolator();
            if (interpolator2 != null) {
                fraction = interpolator2.getInterpolation(fraction);
            }
            float intervalFraction3 = (fraction - prevFraction2) / (nextFraction2 - prevFraction2);
            if (this.evaluator == null) {
                return (intervalFraction3 * (nextValue2 - prevValue2)) + prevValue2;
            }
            return ((Number) this.evaluator.evaluate(intervalFraction3, Float.valueOf(prevValue2), Float.valueOf(nextValue2))).floatValue();
        } else {
            // Otherwise the keyframes are scanned in order for the first whose fraction exceeds
            // the overall fraction, which relies on the fractions being sorted ascending.
            FloatKeyframe prevKeyframe3 = (FloatKeyframe) this.keyframes.get(0);
            int i = 1;
            while (i < this.valueCount) {
                FloatKeyframe nextKeyframe3 = (FloatKeyframe) this.keyframes.get(i);
                // A keyframe whose fraction equals the overall fraction becomes the previous
                // keyframe, so the interval starts there.
                if (fraction >= nextKeyframe3.getFraction()) {
                    prevKeyframe3 = nextKeyframe3;
                    i++;
                } else {
                    Interpolator interpolator3 = nextKeyframe3.getInterpolator();
                    if (interpolator3 != null) {
                        fraction = interpolator3.getInterpolation(fraction);
                    }
                    // For example, with keyframes at 0, 0.4 and 1 holding 0, 8 and 20, fraction
                    // 0.7 stops at the third keyframe. The interval fraction is (0.7 - 0.4) / 0.6
                    // = 0.5, and the value is 8 + 0.5 * 12 = 14.
                    intervalFraction = (fraction - prevKeyframe3.getFraction()) / (nextKeyframe3.getFraction() - prevKeyframe3.getFraction());
                    float prevValue3 = prevKeyframe3.getFloatValue();
                    float nextValue3 = nextKeyframe3.getFloatValue();
                    if (this.evaluator == null) {
                        return (intervalFraction * (nextValue3 - prevValue3)) + prevValue3;
                    }
                    return ((Number) this.evaluator.evaluate(intervalFraction, Float.valueOf(prevValue3), Float.valueOf(nextValue3))).floatValue();
                }
            }
            // Reached when no keyframe fraction lies above the overall fraction, for example when
            // the last keyframe sits below 1. The last keyframe's value is returned unchanged.
            return ((Number) ((Keyframe) this.keyframes.get(this.valueCount - 1)).getValue()).floatValue();
        }
    }

    /**
     * duplicate and clone both return a fresh copy.
     */
    public KeyframeSet duplicate() {
        return copy();
    }

    public Object clone() {
        return copy();
    }
}
