/*
 * Turns resource names into Android resource ids for the id-holder classes. It reads the app's
 * generated R classes by reflection when they exist, and otherwise calls Resources.getIdentifier
 * on a weakly held Context. init must run before any holder class loads.
 */
package com.netease.eplay.util;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

// get resource id,
// according to R class
public final class ResourceIds {

    private static String packageName;

    // weak reference context
    private static WeakReference contextRef;

    public static void init(Context mContext) {

        if(mContext != null) {

            packageName = mContext.getPackageName();

            try {
                // reflect to check R class
                Class.forName(packageName + ".R");
                // An R class was found, so getId takes the reflection path and keeps no Context.
                contextRef = null;
            } catch (ClassNotFoundException e) {
                Log.i("Eplay init info", "No R class");
                contextRef = new WeakReference(mContext);
            }
        }

    }


    static int getId(String field, String type) {


        if(contextRef == null) {
            try {
                // Type "color" loads <package>.R$color; a missing class or field lands in the
                // catch and returns 0.
                Class cls = Class.forName(packageName + ".R$" + type);
                Field f = cls.getField(field);

                return (Integer) f.get(null);
            } catch (Throwable t) {
                Log.e("get id failed", "id " + field + " could not be found");
            }

        } else {

            // A Context that has been collected falls through to return 0.
            Context mContext = (Context) contextRef.get();

            if(mContext != null) {
                return mContext.getResources().getIdentifier(field,
                        type, packageName);
            }
        }


        return 0;
    }

}
