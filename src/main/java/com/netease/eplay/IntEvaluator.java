/*
 * Linearly interpolates between two integers in float arithmetic, truncating the result toward
 * zero.
 */
package com.netease.eplay;

public class IntEvaluator implements TypeEvaluator {
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue.intValue();
        // For example, fraction 0.5 from 0 to 5 gives 2.5, which is cast to 2; from 0 to -5 it
        // gives -2.
        return Integer.valueOf((int) (((float) startInt) + (fraction * ((float) (endValue.intValue() - startInt)))));
    }
    @Override
    public Object evaluate(float f, Object obj, Object obj2) {
        // Non-Integer arguments throw ClassCastException.
        return evaluate(f, (Integer) obj, (Integer) obj2);
    }
}
