/*
 * Turns a View click into BindCardPresenter.handleClick and passes along the FragmentManager fixed
 * at construction, so the presenter always acts on that same manager.
 */
package com.netease.epay.sdk.presenter;

import android.support.v4.app.FragmentManager;
import android.view.View;

class FragmentClickListener implements View.OnClickListener {

    final BindCardPresenter presenter;

    final FragmentManager manager;

    FragmentClickListener(BindCardPresenter presenter, FragmentManager manager) {
        this.presenter = presenter;
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        this.presenter.handleClick(this.manager);
    }


}
