/*
 * The fields keep the JSON's snake_case keys because Gson maps fields by their exact names unless
 * told otherwise.
 */
package com.brabefen.attendance.model;

/**
 * Answer of the oauth/token call (not enveloped). access_token goes into the Authorization
 * header of later calls; userId is the logged-in user's id.
 */
public class Token {

    public String access_token;
    public String token_type;
    public long expires_in;
    public String userId;
}
