/*
 * Worker thread that asks the server for the login status and stores the returned code on the
 * dialog.
 */
package com.netease.mpay;

class ServerRequestThread extends Thread {

    final LoginStatusDialog dialog;

    ServerRequestThread(LoginStatusDialog owner) {
        this.dialog = owner;
    }

    @Override
    public void run() {
        try {
            // If the call throws, errorCode becomes -101 for an expired token and otherwise keeps
            // its previous value.
            dialog.errorCode = new ServerApi(dialog.context, dialog.config).checkLoginStatus(dialog.account, dialog.token, dialog.sessionKey);
        } catch (ServerApi.ApiException e) {
            // -101 marks an expired token
            dialog.errorCode = e.isTokenExpired() ? -101 : dialog.errorCode;
            Logger.log(e);
        }
    }
}
