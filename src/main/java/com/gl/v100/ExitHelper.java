/*
 * One static exit step, callable with any Context, that stops the background KcCoreService.
 */
package com.gl.v100;

import android.content.Context;
import android.content.Intent;

import com.quadalor.service.KcCoreService;

public class ExitHelper {

	/** Stops the core service, and with it the push connection */
	public static void onExit(Context context) {
		context.stopService(new Intent(context, KcCoreService.class));
	}
}
