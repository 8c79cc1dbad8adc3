// Stand-in for the Facebook SDK (sign-in service, not rebuilt): the token of the signed-in Facebook account, with
// the name and e-mail the Facebook app returned beside it (what the Firebase stand-in signs in with).
package com.facebook;

public final class AccessToken {
    private static AccessToken sCurrent;
    private final String mToken;
    private final String mUserId;
    private final String mName;
    private final String mEmail;

    public AccessToken(String token, String userId, String name, String email) {
        mToken = token;
        mUserId = userId;
        mName = name;
        mEmail = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }
}
