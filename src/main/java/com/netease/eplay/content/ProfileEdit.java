/*
 * Holds a user's pending profile edits and checks, field by field, whether each differs from the
 * current self info from PostPermission.getSelfInfo(). Each check fetches that self info afresh
 * and returns false while it is null, so nothing counts as changed before it is available. A null
 * or empty string, an age of 0 or an unknown sex counts as not edited rather than as a new value.
 * hasChanges ORs the name, age, sex, email and phone checks and does not call isSignatureChanged.
 */
package com.netease.eplay.content;

import android.text.TextUtils;

import com.netease.eplay.PostPermission;

public class ProfileEdit {
    public String avatarUrl;
    public String nickname;
    public String signature;
    public int age;
    public UserSex sex;
    public String email;
    public String phone;

    public ProfileEdit() {
    }

    public boolean hasChanges() {
        return isNameChanged() || isAgeChanged() || isSexChanged()
                || isEmailChanged() || isPhoneChanged();
    }

    public boolean isNameChanged() {
        SelfInfo selfInfo = PostPermission.getSelfInfo();
        return selfInfo != null && nickname != null && !nickname.isEmpty()
                && !nickname.equals(selfInfo.name);
    }

    public boolean isSignatureChanged() {
        SelfInfo selfInfo = PostPermission.getSelfInfo();
        return selfInfo != null && signature != null && !signature.isEmpty()
                && !signature.equals(selfInfo.photo);
    }

    public boolean isAgeChanged() {
        SelfInfo selfInfo = PostPermission.getSelfInfo();
        // Example: age 0 gives false whatever the stored status; age 25 gives false against a
        // status of 25 and true against 30.
        return selfInfo != null && age != 0 && age != selfInfo.status;
    }

    public boolean isSexChanged() {
        SelfInfo selfInfo = PostPermission.getSelfInfo();
        return selfInfo != null
                && sex != null && !sex.isUnknown() && !sex.equals(selfInfo.sex);
    }

    public boolean isEmailChanged() {
        SelfInfo selfInfo = PostPermission.getSelfInfo();
        return selfInfo != null && email != null && !email.isEmpty()
                && !email.equals(selfInfo.email);
    }

    public boolean isPhoneChanged() {
        SelfInfo selfInfo = PostPermission.getSelfInfo();
        return selfInfo != null && phone != null && !phone.isEmpty()
                && !phone.equals(selfInfo.phone);
    }

    @Override
    public boolean equals(Object o) {
        // Strings are compared with null-tolerant TextUtils.equals, so two null nicknames match.
        // sex is compared by reference, and avatarUrl takes no part.
        if (!(o instanceof ProfileEdit)) return false;
        ProfileEdit profileEdit = (ProfileEdit) o;
        return TextUtils.equals(profileEdit.nickname, nickname)
                && TextUtils.equals(profileEdit.signature, signature)
                && TextUtils.equals(profileEdit.email, email)
                && TextUtils.equals(profileEdit.phone, phone)
                && profileEdit.age == age
                && profileEdit.sex == sex;
    }
}
