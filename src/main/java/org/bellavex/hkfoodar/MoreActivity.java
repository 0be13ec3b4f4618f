/*
 * One screen serving two modes, Support and More, chosen by Globalvar.tab. initSupport and
 * initMore relabel the same three rows and highlight the matching tab button. onClick dispatches
 * row presses by the current tab, so the tab buttons update Globalvar.tab before switching modes
 * in place. An interstitial ad is preloaded in onCreate, shown only from the third row in Support
 * mode, and reloaded after each showing.
 */
package org.bellavex.hkfoodar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MoreActivity extends Activity implements View.OnClickListener {

	LinearLayout btnMenu1, btnMenu2, btnMenu3;
	LinearLayout btnMenu, btnAppPromotion, btnSupportUs, btnMore;
	TextView tvMenu1, tvMenu2, tvMenu3;
	private String TAG = "MoreActivity";

	Context mContext = this;
	private InterstitialAd interstitial;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Globalvar.DEBUG)
			Log.d(TAG, TAG + " onCreate");

		setContentView(R.layout.more_layout);
		tvMenu1 = (TextView) findViewById(R.id.tvMenu1);
		tvMenu2 = (TextView) findViewById(R.id.tvMenu2);
		tvMenu3 = (TextView) findViewById(R.id.tvMenu3);

		btnMenu1 = (LinearLayout) findViewById(R.id.btnMenu1);
		btnMenu2 = (LinearLayout) findViewById(R.id.btnMenu2);
		btnMenu3 = (LinearLayout) findViewById(R.id.btnMenu3);

		btnMenu1.setOnClickListener(this);
		btnMenu2.setOnClickListener(this);
		btnMenu3.setOnClickListener(this);

		// This must come before initSupport or initMore, because both set backgrounds on
		// btnSupportUs and btnMore.
		menubarinit();

		/* 1 = Support Us 2 = More */

		if (Globalvar.tab == Globalvar.SUPPORT) {

			initSupport();

		} else if (Globalvar.tab == Globalvar.MORE) {

			initMore();

		} else {

			// For any other tab value the screen finishes; finish does not return early, so the ad
			// request below still runs.
			finish();
		}

		createAdmobFullPage();

	}

	public void initSupport() {

		tvMenu1.setText(getResources().getString(R.string.share_app));
		tvMenu2.setText(getResources().getString(R.string.rate_app));
		tvMenu3.setText(getResources().getString(R.string.sponsor));

		// The active tab gets the menu background and the other tab loses its background.
		btnSupportUs.setBackgroundResource(R.drawable.menu_btn_background);

		btnMore.setBackgroundDrawable(null);

	}

	public void initMore() {
		tvMenu1.setText(getResources().getString(R.string.about_app));
		tvMenu2.setText(getResources().getString(R.string.contact_us));

		// hide tvMenu3
		tvMenu3.setText("");

		btnMore.setBackgroundResource(R.drawable.menu_btn_background);
		btnSupportUs.setBackgroundDrawable(null);

	}

	public void menubarinit() {
		btnMenu = (LinearLayout) findViewById(R.id.btnMenu);
		btnAppPromotion = (LinearLayout) findViewById(R.id.btnAppPromotion);
		btnSupportUs = (LinearLayout) findViewById(R.id.btnSupportUs);
		btnMore = (LinearLayout) findViewById(R.id.btnMore);

		btnMenu.setOnClickListener(this);
		btnAppPromotion.setOnClickListener(this);
		btnSupportUs.setOnClickListener(this);
		btnMore.setOnClickListener(this);

	}

	public void createAdmobFullPage() {

		interstitial = new InterstitialAd(this);

		interstitial.setAdUnitId(Globalvar.ADMOB_FULLPAGE);
		AdRequest adRequest = new AdRequest.Builder().build();

		// displayInterstitial can only show an ad once this request has finished loading.
		interstitial.loadAd(adRequest);

	}

	public void displayInterstitial() {

		// If the ad has not loaded yet, the click does nothing.
		if (interstitial.isLoaded()) {

			interstitial.show();

			// Preload the next interstitial
			createAdmobFullPage();

		}

	}

	@Override
	public void onClick(View v) {

		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
				+ this.getPackageName());

		switch (v.getId()) {

		case R.id.btnMenu:

			finish();

			break;

		case R.id.btnAppPromotion: {

			Intent intent = new Intent();
			intent.setClass(mContext, IGTActivity.class);
			startActivity(intent);
			// Unlike the menu screen, this screen closes after opening the promotion page.
			finish();

			break;
		}
		case R.id.btnSupportUs:

            // Updating the tab here makes later row clicks take the branches for this mode.
            Globalvar.tab=Globalvar.SUPPORT;
			initSupport();
			break;

		case R.id.btnMore:

            Globalvar.tab=Globalvar.MORE;
			initMore();

			break;

		case R.id.btnMenu1:

			if (Globalvar.tab == Globalvar.SUPPORT) {

				String msg = getString(R.string.message);

				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources()
						.getString(R.string.app_name));
				startActivity(Intent.createChooser(intent, getResources()
						.getString(R.string.share)));
			} else if (Globalvar.tab == Globalvar.MORE) {

				Intent intent = new Intent();
				intent.setClass(mContext, AboutAppActivity.class);
				startActivity(intent);

			}

			break;

		case R.id.btnMenu2:
			if (Globalvar.tab == Globalvar.SUPPORT) {

				// Rate app from market

				Uri uri_rate = Uri.parse("market://details?id="
						+ this.getPackageName());

				Intent iRate = new Intent(Intent.ACTION_VIEW, uri_rate);

				// When no installed app handles the market scheme, a toast is shown instead of
				// crashing.
				try {
					startActivity(iRate);

				} catch (ActivityNotFoundException e) {
					Toast.makeText(
							this,
							"Unable to find market app", Toast.LENGTH_LONG)
							.show();
				}

			} else if (Globalvar.tab == Globalvar.MORE) {

				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				// EXTRA_EMAIL takes an array of addresses, here holding just the one contact
				// address.
				intent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { Globalvar.contact_email });
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources()
						.getString(R.string.app_name));
				startActivity(Intent.createChooser(intent, getResources()
						.getString(R.string.contact)));

			}
			break;

		case R.id.btnMenu3:

			if (Globalvar.tab == Globalvar.SUPPORT) {

				displayInterstitial();

			}
			break;

		default:
			break;

		}

	}

}
