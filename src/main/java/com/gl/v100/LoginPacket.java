/*
 * Builds the JSON body of the login request with protocol version fixed at 3. It fills in the
 * saved account id and password, the device MAC address, a brand byte, a network mode byte, the
 * stored version string and the invite code. A JSONException is printed, and the fields added so
 * far are still returned.
 */
package com.gl.v100;

import com.quadalor.KcApplication;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.weihuagl.R;

/**
 * Login packet for login to server
 */
public class LoginPacket extends Packet {

	@Override
	public String buildRequestBody() {
		byte networkType = getNetworkMode();
		byte brandid = getBrandId();
		JSONObject object = new JSONObject();
		try {
			object.put("deviceid",
					KcCoreService.getMacAddress(KcApplication.getContext()));
			object.put("brandid", brandid);

			object.put(
					"uid",
					KcUserConfig.getDataString(KcApplication.getContext(),
							"PREFS_ID_OF_KC"));
			object.put(
					"password",
					KcUserConfig.getDataString(KcApplication.getContext(),
							"PREFS_PASSWORD_OF_KC"));
			object.put("netmode", networkType);
			object.put("pv", 3);
			object.put(
					"v",
					KcUserConfig.getDataString(KcApplication.getContext(),
							"DfineV"));
			object.put("invite", InviteConfig.inviteCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	public static String getNetworkTypeName() {
		String name = "";
		int nettype = KcNetWorkTools.getSelfNetworkType(KcApplication
				.getContext());
		if (nettype == 1)
			name = "wifi";
		else if (nettype == 2)
			name = "3g";
		else if (nettype == 3)
			name = "gprs";
		return name;
	}

	/**
	 * Maps the network type to its wire code: type 1 (wifi) gives 1, and types 2 and 3 swap to 3
	 * and 2. For example, type 2, named 3g by getNetworkTypeName, sends 3. Any other type gives 0.
	 */
	public byte getNetworkMode() {
		byte networkType = 0;
		int nettype = KcNetWorkTools.getSelfNetworkType(KcApplication.getContext());
		if (nettype == 1)
			networkType = 1;
		else if (nettype == 2)
			networkType = 3;
		else if (nettype == 3)
			networkType = 2;
		return networkType;
	}

	/**
	 * Looks up the brandid resource. The codes after 0x09 are hex literals, so ly is 16 and dd is
	 * 18. An unlisted brand returns the brandId field unchanged.
	 */
	public byte getBrandId() {
		String branndingid = KcApplication.getContext().getResources().getString(R.string.brandid);
		if (branndingid.equals("kc"))
			brandId = 0x00;
		else if (branndingid.equals("uu"))
			brandId = 0x01;
		else if (branndingid.equals("sky"))
			brandId = 0x02;
		else if (branndingid.equals("efl"))
			brandId = 0x03;
		else if (branndingid.equals("3g"))
			brandId = 0x04;
		else if (branndingid.equals("feiin"))
			brandId = 0x05;
		else if (branndingid.equals("yxin"))
			brandId = 0x06;
		else if (branndingid.equals("mm"))
			brandId = 0x07;
		else if (branndingid.equals("4g"))
			brandId = 0x08;
		else if (branndingid.equals("ss"))
			brandId = 0x09;
		else if (branndingid.equals("ly"))
			brandId = 0x10;
		else if (branndingid.equals("tt"))
			brandId = 0x11;
		else if (branndingid.equals("dd"))
			brandId = 0x12;
		return brandId;
	}
}
