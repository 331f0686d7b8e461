/*
 * Turns a ProfileEdit into the body for command 0x0B, adding a key only for each field whose
 * change flag is set, so an unchanged profile gives "{}". profile must not be null, since toJson
 * and equals both dereference it.
 */
package com.netease.eplay;

import com.netease.eplay.content.ProfileEdit;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest2 {
    public ProfileEdit profile;

    public UserInfoRequest(ProfileEdit profile) {
        this.profile = profile;
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // 只上传修改过的域
            if (profile.isNameChanged())
                object.put("Name", profile.nickname);
            if (profile.isSignatureChanged()) {
                object.put("UserPhoto", profile.signature);
                // Whenever the signature is sent under UserPhoto, PhotoHashInt goes with it: the
                // age if its flag is set, otherwise an empty string.
                if (profile.isAgeChanged())
                    object.put("PhotoHashInt", profile.age);
                else
                    object.put("PhotoHashInt", "");
            }
            // Sex is sent as the value of getCode, not as the object itself.
            if (profile.isSexChanged())
                object.put("Sex", profile.sex.getCode());
            if (profile.isEmailChanged())
                object.put("Email", profile.email);
            if (profile.isPhoneChanged())
                object.put("PhoneNumber", profile.phone);

        } catch (JSONException e) {
            Logger.logError(e);
        }

        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x0B;
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        if(o instanceof UserInfoRequest){
            // Equality is whatever ProfileEdit.equals decides for the two profiles.
            return profile.equals(((UserInfoRequest) o).profile);
        }else{
            return false;
        }
    }
}
