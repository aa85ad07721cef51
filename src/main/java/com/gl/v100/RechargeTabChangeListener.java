/*
 * Maps the More page's two radio buttons to switchTab: true for rb_recharge_center, false for
 * rb_recharge_shop.
 */
package com.gl.v100;

import android.widget.RadioGroup;

import com.quadalor.activity.ui.KcMoreActivity;
import com.weihuagl.R;

/** The center tab shows the games, the shop tab the apps */
public class RechargeTabChangeListener implements RadioGroup.OnCheckedChangeListener {

	private KcMoreActivity activity;

	public RechargeTabChangeListener(KcMoreActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any other id, including -1 when the group is cleared, changes nothing.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_recharge_center) {
			activity.switchTab(true);
		} else if (checkedId == R.id.rb_recharge_shop) {
			activity.switchTab(false);
		}
	}
}
