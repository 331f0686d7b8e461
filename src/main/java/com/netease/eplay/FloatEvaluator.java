/*
 * Linearly interpolates between two numbers as floats.
 */
package com.netease.eplay;

public class FloatEvaluator implements TypeEvaluator {
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        // For example, fraction 0.25 from 10 to 30 gives 10 + 0.25 * 20 = 15.
        return startFloat + (fraction * (endValue.floatValue() - startFloat));
    }
    @Override
    public Object evaluate(float f, Object obj, Object obj2) {
        // Non-Number arguments throw ClassCastException.
        return evaluate(f, (Number) obj, (Number) obj2);
    }
}
