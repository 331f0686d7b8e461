/*
 * Stand-in for Google Play services (not served by Maven Central): the Google+ API names the
 * Google account code passes to its client, and its account and people APIs (nobody is signed in).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {
    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    /** The signed-in account; there is none without Google Play services. */
    public static final AccountApi AccountApi = new AccountApi();
    /** The signed-in person; there is none without Google Play services. */
    public static final PeopleApi PeopleApi = new PeopleApi();

    public static final class AccountApi {
        public String getAccountName(com.google.android.gms.common.api.GoogleApiClient client) {
            return null;
        }

        public void clearDefaultAccount(com.google.android.gms.common.api.GoogleApiClient client) {
        }
    }

    public static final class PeopleApi {
        public com.google.android.gms.plus.model.people.Person getCurrentPerson(com.google.android.gms.common.api.GoogleApiClient client) {
            return null;
        }
    }

    public static final class PlusOptions {
        private PlusOptions() {
        }

        public static final class Builder {
            public Builder addActivityTypes(String... types) {
                return this;
            }

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}
