// Stand-in for the embedded game-platform SDK's signed-in User.
package com.ss.union.login.sdk.model;

public class User {
    public String token;
}
