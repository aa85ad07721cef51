/*
 * Builds one text report of stored client settings and shows it in a single TextView. The report
 * holds the pv string resource, values kept in KcUserConfig under fixed keys, and the current
 * server URI prefix from KcHttpTools.
 */
package com.quadalor.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.gl.v100.InviteConfig;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcUserConfig;
import com.weihuagl.R;

public class KcServiceInfoActivity extends Activity {
	Context context = this;
	TextView infoText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_services_info);
		infoText = (TextView) findViewById(R.id.servce_info);
		StringBuilder sb = new StringBuilder();
		sb.append("当前客服端保存的一些信息:").append("\n");
		
		sb.append("pv:").append(getResources().getString(R.string.pv)).append("\n");
		sb.append("V:").append(KcUserConfig.getDataString(context, "DfineV")).append("\n");
		sb.append("客服电话:").append(KcUserConfig.getDataString(context, "service_phone")).append("\n");
		// The key invited is read twice: here with InviteConfig.defaultInvited as the fallback,
		// and in the INVITEDFLAG line without one.
		sb.append("当前渠道号:").append(KcUserConfig.getDataString(context, "invited", InviteConfig.defaultInvited)).append("\n");
		sb.append("INVITEDWAY:").append(KcUserConfig.getDataString(context, "invitedway")).append("\n");
		sb.append("INVITEDFLAG:").append(KcUserConfig.getDataString(context, "invited")).append("\n");
		sb.append("当前服务器地址:").append(KcHttpTools.getInstance(context).getUri_prefix()).append("\n");
		// Integer settings are read with getDataInt; every line except the last ends with a
		// newline.
		sb.append("本地PUSH状态：").append(KcUserConfig.getDataInt(context, "jkey_localpushstate")).append("\n");
		sb.append("下次闹钟时间：").append(KcUserConfig.getDataString(KcServiceInfoActivity.this, "JKey_PushAlarmStartDate")).append("\n");
		sb.append("PUSH消息时间：").append(KcUserConfig.getDataString(KcServiceInfoActivity.this, "JKey_PushSendMsgDate")).append("\n");
		sb.append("多点接入状态：").append(KcUserConfig.getDataInt(context, "jkey_testaccesspointstate"));
		infoText.setText(sb.toString());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
