package com.netease.eplay.view;

import android.content.Context;
import android.widget.TextView;

import com.netease.eplay.content.CommunityRank;

/**
 * One rank of the community rules: its name, the experience it takes and what it means.
 */
public class CommunityRuleView extends TextView {
    public CommunityRuleView(Context context) {
        super(context);
    }

    public void setRule(CommunityRank rank) {
        setText(rank.name + " (" + rank.minExp + ")\n" + rank.description);
    }
}
