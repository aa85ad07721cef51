/*
 * Holds a mutable static invite code that starts as defaultInvited, "0".
 */
package com.gl.v100;

/** The channel (invite) code the app is built for */
public class InviteConfig {

	public static String defaultInvited = "0";
	public static String inviteCode = defaultInvited;
}
