/*
 * Wraps the server's sex code with a test for each value. equals and hashCode compare only the
 * code, so two instances with one code are interchangeable in sets and maps.
 */
package com.netease.eplay.content;

import org.json.JSONObject;

/**
 * A user's sex as the server codes it in "Sex": 0 unknown, 1 male, 2 female.
 */
public class UserSex {
    public static final int UNKNOWN = 0;
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    private final int code;

    public UserSex(int code) {
        this.code = code;
    }

    public static UserSex fromJson(JSONObject json) {
        return new UserSex(json.optInt("Sex", UNKNOWN));
    }

    public int getCode() {
        return code;
    }

    public boolean isUnknown() {
        // Any code but 1 or 2 counts as unknown, so 7 does as well as 0.
        return code != MALE && code != FEMALE;
    }

    public boolean isMale() {
        return code == MALE;
    }

    public boolean isFemale() {
        return code == FEMALE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserSex && ((UserSex) o).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }
}
