/*
 * Keeps one user id and name in static fields, both null until setUserInfo overwrites the pair.
 */
package com.dalrivik.iflix.constant;

public class FbUserInfo {
    private static String UserID = null ;
    private static String UserName = null ;


    public static void setUserInfo (String userid , String username) {
        UserID = userid;
        UserName = username ;
    }

}
