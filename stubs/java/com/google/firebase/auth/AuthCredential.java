// Stand-in for Firebase Authentication (sign-in service, not rebuilt): a provider's token.
package com.google.firebase.auth;

public class AuthCredential {
    final String mProvider;
    final String mToken;

    AuthCredential(String provider, String token) {
        mProvider = provider;
        mToken = token;
    }
}
