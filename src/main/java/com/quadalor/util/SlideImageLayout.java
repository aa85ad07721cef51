/*
 * Fills the slid_title ViewFlipper with one clickable ImageView per ad from a JSON config and
 * starts it flipping, or hides it when ads are off or the config fails to parse. Each slide's
 * picture loads on its own background thread and is handed to the main thread through the view's
 * post, so the page shows at once with blank slides that fill in later.
 */
package com.quadalor.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.quadalor.activity.KcBaseActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.weihuagl.R;

import java.io.InputStream;
import java.net.URL;

/**
 * A page with a slide-ad area (the slid_title ViewFlipper) that flips by itself.
 */
public class SlideImageLayout extends KcBaseActivity {

	/** config: a JSON array of {"img": image URL, "link": URL} */
	public void showSlideAds(String config, String adId, boolean isShow) {
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.slid_title);
		try {
			// When isShow is false nothing is parsed, and control falls through to hiding the
			// flipper.
			if (isShow) {
				JSONArray ads = new JSONArray(config);
				for (int i = 0; i < ads.length(); i++) {
					JSONObject ad = (JSONObject) ads.get(i);
					flipper.addView(createSlide(ad.getString("img"), ad.getString("link")));
				}
				// Slides change every 3000 ms, and returning here is the only path that skips the
				// GONE below.
				flipper.setFlipInterval(3000);
				flipper.startFlipping();
				return;
			}
		} catch (JSONException e) {
			// A parse failure partway through leaves the slides added so far inside the flipper,
			// which is then hidden.
			CustomLog.i("AD", "bad ad config " + adId + ": " + e.getMessage());
		}
		flipper.setVisibility(View.GONE);
	}

	private ImageView createSlide(final String img, final String link) {
		final ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
		});
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(img).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Views may only be touched on the main thread, so the decoded bitmap is
					// posted there; a stream BitmapFactory cannot decode gives null, which leaves
					// the slide blank.
					image.post(new Runnable() {
						public void run() {
							image.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					CustomLog.i("AD", "image " + img + ": " + e.toString());
				}
			}
		}.start();
		return image;
	}
}
