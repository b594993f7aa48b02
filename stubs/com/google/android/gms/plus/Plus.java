// Stand-in for Google Play services, used because it can't be had here.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

/** The person is the account the client signed in with; the display name is its part before '@'. */
public final class Plus {

    /**
     * The person is built only from the client's signed-in account name.
     */
    public static final Api<PlusOptions> API = new Api<PlusOptions>();
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");
    public static final Account AccountApi = new Account();
    public static final People PeopleApi = new People();

    public static final class PlusOptions implements Api.ApiOptions {
        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            public PlusOptions build() { return new PlusOptions(); }
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            return connected(client).getSignedInAccountName();
        }

        public void clearDefaultAccount(GoogleApiClient client) { connected(client).clearSignedInAccount(); }
    }

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            final String name = connected(client).getSignedInAccountName();
            // Only the display name is given here, unlike Google Play services, whose Person also
            // carries other profile fields, such as its id and image.
            return name == null ? null : new Person() {
                @Override
                public String getDisplayName() { return name.split("@")[0]; }
            };
        }
    }

    static GoogleApiClient connected(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient must be connected.");
        return client;
    }
}
