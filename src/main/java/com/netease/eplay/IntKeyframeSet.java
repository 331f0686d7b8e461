/*
 * Interpolates an int across an ordered list of IntKeyframe objects. interpolate finds the
 * neighbouring keyframes around an overall fraction and shapes the fraction with that pair's
 * interpolator. It then blends in float and truncates, or defers to the set's evaluator; valueAt
 * boxes the result. With exactly two keyframes the endpoints are cached on the first call, and the
 * set-level interpolator is used. copy, duplicate and clone build a new set from per-keyframe
 * copies, which starts with needsInit true.
 */
package com.netease.eplay;

import android.view.animation.Interpolator;

import java.util.ArrayList;

class IntKeyframeSet extends KeyframeSet {
    /**
     * delta, endValue and startValue cache the two-keyframe case. They are filled on the first
     * interpolate call and not refreshed afterwards, even if keyframe values change.
     */
    private int delta;
    private int endValue;
    private boolean needsInit = true;
    private int startValue;


    public IntKeyframeSet(IntKeyframe... keyframes) {
        super(keyframes);
    }

    /**
     * Each keyframe is copied through its own copy method, so the new set shares no keyframe
     * objects. The cast expects every keyframe to be an IntKeyframe.
     */
    public IntKeyframeSet copy() {
        ArrayList<Object> keyframes = this.keyframes;
        int numKeyframes = this.keyframes.size();
        IntKeyframe[] newKeyframes = new IntKeyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; i++) {
            newKeyframes[i] = (IntKeyframe) ((Keyframe) keyframes.get(i)).copy();
        }
        return new IntKeyframeSet(newKeyframes);
    }

    @Override
    public Object valueAt(float fraction) {
        return interpolate(fraction);
    }

    public int interpolate(float fraction) {
        float intervalFraction;

        // Two-keyframe path, which uses the set's interpolator instead of the second keyframe's.
        if (this.valueCount == 2) {
            if (this.needsInit) {
                this.needsInit = false;
                this.startValue = ((IntKeyframe) this.keyframes.get(0)).getIntValue();
                this.endValue = ((IntKeyframe) this.keyframes.get(1)).getIntValue();
                this.delta = this.endValue - this.startValue;
            }
            if (this.interpolator != null) {
               fraction = this.interpolator.getInterpolation(fraction);
            }
            if (this.evaluator == null) {
                // Only the offset is truncated. Values 0 and 5 at fraction 0.5 give 0 + (int) 2.5
                // = 2.
                return this.startValue + ((int) (((float) this.delta) * fraction));
            }
            return ((Number) this.evaluator.evaluate(fraction, Integer.valueOf(this.startValue), Integer.valueOf(this.endValue))).intValue();
        } else if (fraction <= 0.0f) {
            IntKeyframe prevKeyframe = (IntKeyframe) this.keyframes.get(0);
            IntKeyframe nextKeyframe = (IntKeyframe) this.keyframes.get(1);
            int prevValue = prevKeyframe.getIntValue();
            int nextValue = nextKeyframe.getIntValue();
            float prevFraction = prevKeyframe.getFraction();
            float nextFraction = nextKeyframe.getFraction();
            // The later keyframe's interpolator shapes the overall fraction before it is rescaled.
            Interpolator interpolator = nextKeyframe.getInterpolator();
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            // Equal keyframe fractions make the float division yield infinity or NaN.
            float intervalFraction2 = (fraction - prevFraction) / (nextFraction - prevFraction);
            if (this.evaluator == null) {
                return ((int) (((float) (nextValue - prevValue)) * intervalFraction2)) + prevValue;
            }
            return ((Number) this.evaluator.evaluate(intervalFraction2, Integer.valueOf(prevValue), Integer.valueOf(nextValue))).intValue();
        } else if (fraction >= 1.0f) {
            IntKeyframe prevKeyframe2 = (IntKeyframe) this.keyframes.get(this.valueCount - 2);
            IntKeyframe nextKeyframe2 = (IntKeyframe) this.keyframes.get(this.valueCount - 1);
            int prevValue2 = prevKeyframe2.getIntValue();
            int nextValue2 = nextKeyframe2.getIntValue();
            float prevFraction2 = prevKeyframe2.getFraction();
            float nextFraction2 = nextKeyframe2.getFraction();
            Interpolator interpolator2 = nextKeyframe2.getInterpolator();
            if (interpolator2 != null) {
                fraction = interpolator2.getInterpolation(fraction);
            }
            float intervalFraction3 = (fraction - prevFraction2) / (nextFraction2 - prevFraction2);
            if (this.evaluator == null) {
                return ((int) (((float) (nextValue2 - prevValue2)) * intervalFraction3)) + prevValue2;
            }
            return ((Number) this.evaluator.evaluate(intervalFraction3, Integer.valueOf(prevValue2), Integer.valueOf(nextValue2))).intValue();
        } else {
            // Otherwise the keyframes are scanned in order for the first whose fraction exceeds
            // the overall fraction, which relies on the fractions being sorted ascending.
            IntKeyframe prevKeyframe3 = (IntKeyframe) this.keyframes.get(0);
            int i = 1;
            while (i < this.valueCount) {
                IntKeyframe nextKeyframe3 = (IntKeyframe) this.keyframes.get(i);
                if (fraction < nextKeyframe3.getFraction()) {
                    Interpolator interpolator3 = nextKeyframe3.getInterpolator();
                    if (interpolator3 != null) {
                        fraction = interpolator3.getInterpolation(fraction);
                    }
                    // For example, with keyframes at 0, 0.4 and 1 holding 0, 8 and 20, fraction
                    // 0.7 gives an interval fraction of 0.5. The value is (int) (12 * 0.5) + 8 =
                    // 14.
                    intervalFraction = (fraction - prevKeyframe3.getFraction()) / (nextKeyframe3.getFraction() - prevKeyframe3.getFraction());
                    int prevValue3 = prevKeyframe3.getIntValue();
                    int nextValue3 = nextKeyframe3.getIntValue();
                    if (this.evaluator == null) {
                        return ((int) (((float) (nextValue3 - prevValue3)) * intervalFraction)) + prevValue3;
                    }
                    return ((Number) this.evaluator.evaluate(intervalFraction, Integer.valueOf(prevValue3), Integer.valueOf(nextValue3))).intValue();
                }
                // A keyframe whose fraction is at or below the overall fraction becomes the start
                // of the next interval tried.
                prevKeyframe3 = nextKeyframe3;
                i++;
            }
            // Reached when every keyframe fraction is at or below the overall fraction. The last
            // keyframe's value is returned as is.
            return ((Number) ((Keyframe) this.keyframes.get(this.valueCount - 1)).getValue()).intValue();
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
