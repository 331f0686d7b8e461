/*
 * Forwards the pay-method query reply to PayMethodResolver.handleQueryResult, with the resolver's
 * activity passed to the superclass.
 */
package com.netease.epay.sdk.net;

import com.netease.epay.sdk.ui.BaseActivity;

class ResolverResponseListener extends IOnResponseListener {

    final PayMethodResolver resolver;

    ResolverResponseListener(PayMethodResolver resolver, BaseActivity activity) {
        super(activity);
        this.resolver = resolver;
    }

    @Override
    public void response(String response) {
        resolver.handleQueryResult(response);
    }
}
