/*
 * Builds the launcher through create, start and resume under Robolectric and checks that the text
 * from getLog begins with "Security".
 */
package com.calranor.jdc.moviecomposer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void launcherStartsAndShowsItsEntries() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.getLog().startsWith("Security"));
    }
}
