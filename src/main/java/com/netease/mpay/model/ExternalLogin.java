/*
 * Models a login through another app's account as an AccountInfo of login type 9, keeping the
 * external user id, unique id, access and refresh tokens and expiry time as strings in the
 * inherited extra map. The public constructors build the base account through the private one and
 * then fill a fresh extra map. from() turns a generic AccountInfo of type 9 back into this class,
 * and the getters read the map, returning null or 0 when it or a key is absent.
 */
package com.netease.mpay.model;

import java.util.Date;
import java.util.HashMap;

public class ExternalLogin extends AccountInfo{
    public ExternalLogin(String gameUserName,
                         String gameUserId,
                         String gameUserToken,
                         String externalUserId,
                         String externalAccessToken,
                         String externalRefreshToken,
                         long accessTokenExpireTime,
                         String photo,
                         String authTicket,
                         boolean savePassword,
                         boolean savedToLocal
    ){
        // The delegated constructor does not fill extra, so a new map is set here; the expiry is
        // stored as its decimal string, so 1700 becomes "1700".
        this(gameUserName,gameUserId,gameUserToken,photo,authTicket,savePassword,savedToLocal);
        this.extra = new HashMap<String,String>();
        this.extra.put("ext_user_id",externalUserId);
        this.extra.put("ext_access_token",externalAccessToken);
        this.extra.put("ext_refresh_token",externalRefreshToken);
        this.extra.put("expire_time",String.valueOf(accessTokenExpireTime));
    }
    /** A login through another app's account: its open id, unique id and access token, with no expiry. */
    public ExternalLogin(String gameUserName, String gameUserId, String gameUserToken, String externalUserId,
                         String externalUniqueId, String externalAccessToken, boolean savePassword, boolean savedToLocal) {
        // This form stores no expire_time, so getExpireTime reads 0 and isExpired is true for it.
        this(gameUserName, gameUserId, gameUserToken, null, null, savePassword, savedToLocal);
        this.extra = new HashMap<String,String>();
        this.extra.put("ext_user_id", externalUserId);
        this.extra.put("ext_unique_id", externalUniqueId);
        this.extra.put("ext_access_token", externalAccessToken);
    }

    private ExternalLogin(String gameUserName,
                          String gameUserId,
                          String gameUserToken,
                          String photo,
                          String authTicket,
                          boolean savePassword,
                          boolean savedToLocal
    ){
        // 9 is the login type that from() requires.
        super(gameUserName, gameUserId, gameUserToken, null, 0, 9, photo, authTicket,savePassword,savedToLocal);

    }

    public static ExternalLogin from(AccountInfo accountInfo){
        if(accountInfo==null || accountInfo.loginType!=9){
            return null;
        }

        ExternalLogin externalLogin = new ExternalLogin(accountInfo.uuid, accountInfo.username, accountInfo.token, accountInfo.photo, accountInfo.authTicket, accountInfo.savePassword, accountInfo.savedToLocal);
        // The same map object is reused, not copied, so later changes made through either account
        // show in both.
        externalLogin.extra = accountInfo.extra;

        return externalLogin;
    }

    public String getAccessToken(){
        if(extra==null){
            return null;
        }
        return extra.get("ext_access_token");
    }


    public String getRefreshToken(){
        if(extra==null){
            return null;
        }
        return extra.get("ext_refresh_token");
    }
    public String getUserId(){
        if(extra==null){
            return null;
        }
        return extra.get("ext_user_id");
    }
    public long getExpireTime(){
        String value =null;
        if(extra==null){
            return 0;
        }
        value = extra.get("expire_time");
        // A missing key gives 0; a stored value that is not a number makes Long.valueOf throw
        // NumberFormatException.
        return value==null?0:Long.valueOf(value);
    }
    public boolean isExpired(){
        Date now = new Date();
        // Compares milliseconds since the epoch; an expiry of 0, as when none is stored, always
        // counts as expired.
        return now.getTime()>this.getExpireTime();

    }
}
