/*
 * Shows the "more" menu and routes each entry to its screen. Most entries open directly when
 * AppContext.userinfo has a non-empty cellphone. Otherwise they start LoginActivity for a result,
 * with a request code naming the intended screen, and onActivityResult reopens that screen once
 * login has set the cellphone. SMS, invite and about open with no login check, and the rank list
 * first checks the network. setMyAccount fills the account row from the same user info each time
 * the view is built and on every resume.
 */
package com.dorlevex.frags;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevex.expresscouriers.AboutActivity;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.InviteActivity;
import com.dorlevex.expresscouriers.LoginActivity;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.MyAccountActivity;
import com.dorlevex.expresscouriers.MyOrderActivity;
import com.dorlevex.expresscouriers.ProblemsExUploadActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.expresscouriers.RankListActivity;
import com.dorlevex.expresscouriers.RenWuActivity;
import com.dorlevex.expresscouriers.SmsActivity;
import com.dorlevex.expresscouriers.SuggestActivity;
import com.dorlevex.utils.ConnectionDetector;
import com.umeng.analytics.MobclickAgent;

public class MoreFrgt extends Fragment implements View.OnClickListener {
	public static final String FRGT_FLAG = "MoreFrgt";
	private MainActivity activity;
	private View rootView;
	/**
	 * One row per menu entry; each is bound to this fragment's onClick in initView.
	 */
	private RelativeLayout lv_currentorder, lv_account, lv_his_order,
			lv_invite_user, lv_invite_peer, lv_about, lv_suggest, lv_report,
			lv_sign, lv_ranklist, lv_sms,lv_renwu;
	/**
	 * Built anew on each rank-list tap and used only for that check.
	 */
	ConnectionDetector cd;

	boolean isInternetPresent = false;

	/**
	 * Both factories build a new fragment on each call; neither keeps an instance.
	 */
	public static MoreFrgt newInstance() {
		MoreFrgt routFrg = new MoreFrgt();
		return routFrg;
	}

	public static MoreFrgt getInstance() {
		return new MoreFrgt();
	}

	public String getFrgtFlag() {
		return FRGT_FLAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be MainActivity, or this cast throws; the field later supplies the
		// context, toasts and the plain openActivity.
		activity = (MainActivity) getActivity();
		rootView = inflater.inflate(R.layout.fragment_more, container, false);
		initView();

		return rootView;
	}

	private void initView() {
		TextView title = (TextView) rootView.findViewById(R.id.tv_title);
		title.setText(R.string.more);

		ImageButton btnBack = (ImageButton) rootView.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		lv_currentorder = (RelativeLayout) rootView.findViewById(R.id.cur_order);
		lv_account = (RelativeLayout) rootView.findViewById(R.id.account);
		lv_his_order = (RelativeLayout) rootView.findViewById(R.id.his_order);
		lv_invite_user = (RelativeLayout) rootView.findViewById(R.id.invite_user);
		lv_invite_peer = (RelativeLayout) rootView.findViewById(R.id.invite_peer);
		lv_about = (RelativeLayout) rootView.findViewById(R.id.about);
		lv_suggest = (RelativeLayout) rootView.findViewById(R.id.suggest);
		lv_report = (RelativeLayout) rootView.findViewById(R.id.report);
		lv_sign = (RelativeLayout) rootView.findViewById(R.id.sign);
		lv_ranklist = (RelativeLayout) rootView.findViewById(R.id.ranking_list);
		lv_sms = (RelativeLayout) rootView.findViewById(R.id.sms);
		lv_renwu = (RelativeLayout) rootView.findViewById(R.id.my_renwu);

		lv_currentorder.setOnClickListener(this);
		lv_account.setOnClickListener(this);
		lv_his_order.setOnClickListener(this);
		lv_invite_user.setOnClickListener(this);
		lv_invite_peer.setOnClickListener(this);
		lv_about.setOnClickListener(this);
		lv_suggest.setOnClickListener(this);
		lv_report.setOnClickListener(this);
		lv_sign.setOnClickListener(this);
		lv_ranklist.setOnClickListener(this);
		lv_sms.setOnClickListener(this);
		lv_renwu.setOnClickListener(this);
		// Runs after lv_account is found, since setMyAccount looks up its text views inside that
		// row.
		setMyAccount();
		
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account:
			// A non-empty cellphone is the logged-in test used throughout. When logged out, login
			// opens with request code and FromUIID 5, which onActivityResult maps back to the
			// account screen.
			if (AppContext.userinfo.getCellphone().length() > 0) {
				openActivity(MyAccountActivity.class,"");
			} else {
				openActivity(LoginActivity.class, 5, 5);
			}

			break;
		case R.id.suggest:
			if (AppContext.userinfo.getCellphone().length() > 0) {
				openActivity(SuggestActivity.class,"");
			} else {
				openActivity(LoginActivity.class, 10, 10);
			}

			break;
		case R.id.cur_order:
			if (AppContext.userinfo.getCellphone().length() > 0) {
				openActivity(MyOrderActivity.class,"");
			} else {
				openActivity(LoginActivity.class, 6,6);
			}

			break;
			case R.id.my_renwu:
				if (AppContext.userinfo.getCellphone().length() > 0) {
					openActivity(RenWuActivity.class,"");
				} else {
					openActivity(LoginActivity.class, 11,11);
				}
	
				break;
		case R.id.ranking_list:
			// With no connection, a toast is shown and the case breaks before the login test, so
			// neither the rank list nor login opens.
			cd = new ConnectionDetector(activity.getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent==false) {
				activity.showToast("网络连接失败,请检查网络");
				break;
			}
			
			
			if (AppContext.userinfo.getCellphone().length() > 0) {
				openActivity(RankListActivity.class,"");
			} else {
				openActivity(LoginActivity.class, 7,7);
			}

			break;
		case R.id.sms:
				// SMS opens without a login check.
				openActivity(SmsActivity.class,"");

			break;
		case R.id.report:
			if (AppContext.userinfo.getCellphone().length() > 0) {
				// Report and sign open the same activity; the "type" extra, from R.string.report
				// or R.string.sign, is what tells them apart.
				openActivity(ProblemsExUploadActivity.class,
						getResources().getString(R.string.report));
			} else {
				openActivity(LoginActivity.class, 8,8);
			}
			break;
		case R.id.sign:
			if (AppContext.userinfo.getCellphone().length() > 0) {
				openActivity(ProblemsExUploadActivity.class, getResources()
						.getString(R.string.sign));
			} else {
				openActivity(LoginActivity.class, 9,9);
			}
			break;
		case R.id.invite_peer:
			// Invite also opens for logged-out users; "peer" or "user" goes in the type extra.
			openActivity(InviteActivity.class, "peer");
			break;
		case R.id.invite_user:
			openActivity(InviteActivity.class, "user");
			break;
		case R.id.about:
			openActivity(AboutActivity.class,"");
			break;
		}
	}

	/**
	 * Started from the fragment, so results return to this fragment's onActivityResult; callers
	 * pass the same number as request code and FromUIID.
	 */
	private void openActivity(Class<?> c, int requestCode, int UIid) {
		Intent intent = new Intent();
		intent.setClass(this.getActivity(), c);
		intent.putExtra("FromUIID", UIid);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code to screen: 5 MyAccountActivity, 6 MyOrderActivity, 7 RankListActivity, 8
		// report, 9 sign, 10 SuggestActivity, 11 RenWuActivity. Each screen reopens only if the
		// cellphone is now set. For 5, 6 and 11 the result code must also equal the request code,
		// while for 7 to 10 only the cellphone decides.
		switch (requestCode) {
		case 5:
			if (resultCode == 5) {
				if (AppContext.userinfo.getCellphone().length() > 0) {
					openActivity(MyAccountActivity.class,"");
				}
			}

			break;
		case 6:
			if (resultCode == 6) {
				if (AppContext.userinfo.getCellphone().length() > 0) {
					openActivity(MyOrderActivity.class,"");
				}
			}

			break;
		case 7:
			if (requestCode == 7) {
				if (AppContext.userinfo.getCellphone().length() > 0) {
					openActivity(RankListActivity.class,"");
				}
			}

			break;
		case 8:
			if (requestCode == 8) {
				if (AppContext.userinfo.getCellphone().length() > 0) {
					openActivity(ProblemsExUploadActivity.class, getResources()
							.getString(R.string.report));
				}
			}
			break;
		case 9:
			if (requestCode == 9) {
				if (AppContext.userinfo.getCellphone().length() > 0) {
					openActivity(ProblemsExUploadActivity.class, getResources()
							.getString(R.string.sign));
				}
			}
			break;
		case 10:
			if (requestCode == 10) {
				if (AppContext.userinfo.getCellphone().length() > 0) {
					openActivity(SuggestActivity.class,"");
				}
			}
			break;
		case 11:
			if (resultCode == 11) {
				if (AppContext.userinfo.getCellphone().length() > 0) {
					openActivity(RenWuActivity.class,"");
				}
			}
		default:
			break;
		}
	}

	/**
	 * Plain start with no result; content goes in the "type" extra and is empty for screens that
	 * need none.
	 */
	private void openActivity(Class<?> cls, String content) {
		Intent intent = new Intent();
		intent.setClass(activity, cls);
		intent.putExtra("type", content);
		startActivity(intent);
	}

	/**
	 * 设置我的账户信息显示
	 */
	private void setMyAccount() {
		String usercode = AppContext.userinfo.getCellphone();
		String name = AppContext.userinfo.getAlias();
		TextView tvPhoneNo = (TextView) lv_account.findViewById(R.id.tv_phoneno);
		TextView tvAccount = (TextView) lv_account.findViewById(R.id.tv_account);
		// An empty cellphone means logged out, so the row shows a not-logged-in label and a blank
		// phone number instead of the alias.
		if (usercode.length() < 1) {
			tvAccount.setText("尚未登录");
			tvPhoneNo.setText("");
		} else {
			tvPhoneNo.setText(usercode);
			tvAccount.setText(name);
		}
	}


	@Override
	public void onPause() {
		// Page end under the same name as the page start in onResume, so each visit is a closed
		// span.
		super.onPause();
		// 统计页面
		MobclickAgent.onPageEnd("MainActivity");
	}

	@Override
	public void onResume() {
		// Re-reads user info on every resume, so returning from login or the account screen shows
		// current details.
		super.onResume();

		// 统计页面
		MobclickAgent.onPageStart("MainActivity"); // 统计页面

		// 设置我的账户信息显示
		setMyAccount();
	}

}
