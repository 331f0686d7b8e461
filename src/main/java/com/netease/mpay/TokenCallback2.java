/*
 * Presenter callback whose success starts a ResultTask with the presenter's activity, app id and
 * action token; failure ignores the error text and finishes with code 4.
 */
package com.netease.mpay;

class TokenCallback2 implements LoginPresenter.PresenterCallback {
    final LoginPresenter presenter;

    TokenCallback2(LoginPresenter outer) {
        this.presenter = outer;
    }

    @Override
    public void onSuccess(String actionToken) {
        presenter.new ResultTask(presenter.activity, presenter.appId, actionToken).execute(new Integer[0]);
    }

    @Override
    public void onFailure(String error) {
        presenter.activity.setResult(4);
        presenter.activity.finish();
    }
}
