package com.netease.mpay;

import com.netease.mpay.data.model.GameMessage;

import java.util.ArrayList;

/**
 * Only onComplete acts: if the owner's activity still exists and is not finishing, it rebuilds the
 * tool list through updateToolList. Start, load and error events are ignored.
 */
class MessageLoadCallback implements MessageFetchTask.Callback {

    final ListHeightHelper owner;

    MessageLoadCallback(ListHeightHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onLoaded(ArrayList<GameMessage> list) {

    }

    @Override
    public void onComplete() {
        if (!(owner.activity == null || owner.activity.isFinishing())) {
            owner.updateToolList();
        }
    }

    @Override
    public void onFetchStart() {

    }
}
