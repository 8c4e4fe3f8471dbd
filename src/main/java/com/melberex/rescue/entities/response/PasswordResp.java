package com.melberex.rescue.entities.response;

/**
 * The change-password answer: a success flag and a String value, as in BaseRespOnly.
 */
public class PasswordResp extends BaseRespOnly {
}
