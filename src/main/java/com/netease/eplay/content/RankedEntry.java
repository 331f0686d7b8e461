/*
 * Sortable entry with a title, an integer priority and detail text. compareTo casts its argument
 * to RankedEntry, so sorting a list that holds other types throws ClassCastException.
 */
package com.netease.eplay.content;

import com.netease.eplay.util.ResourceUtils;
import com.netease.eplay.util.StringResourceIds;

public class RankedEntry implements Comparable {
    public String title;
    public int priority;
    public String detail;

    public RankedEntry(String title, int priority, String detail) {
        this.title = title;
        this.priority = priority;
        this.detail = detail;
    }

    // Higher priority first; among equal priorities the "all images" entry comes first, then by title.
    public int compareWith(RankedEntry entry) {
        // Example: priorities 5 and 3 give -1. With equal priority, titles "B" and "A" fall
        // through to String.compareTo unless either equals the localized all-images string. Equal
        // titles return 0 before that test, so two all-images entries compare equal.
        return priority > entry.priority
                ? -1
                : priority < entry.priority
                    ? 1
                    : title.equals(entry.title)
                        ? 0
                        : title.equals(ResourceUtils.getString(StringResourceIds.etext_image_preview_all_image))
                            ? -1
                            : entry.title.equals(ResourceUtils.getString(StringResourceIds.etext_image_preview_all_image))
                                ? 1
                                : title.compareTo(entry.title);
    }

    @Override
    public int compareTo(Object obj) {
        return compareWith((RankedEntry) obj);
    }
}
