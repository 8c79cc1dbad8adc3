// Stand-in for Firebase Authentication (sign-in service, not rebuilt).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
