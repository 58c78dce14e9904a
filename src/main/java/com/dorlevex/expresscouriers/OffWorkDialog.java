/*
 * A full-screen dialog owned by MainActivity that confirms going off work. Confirming saves the
 * off-work state through Utils, clears AppContext.isablework and updates the OrderFrgt fragment
 * found by tag. Cancelling tells that fragment to return to its start-work status. Both buttons
 * then dismiss the dialog.
 */
package com.dorlevex.expresscouriers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorlevex.frags.FrgtManager;
import com.dorlevex.frags.OrderFrgt;
import com.dorlevex.utils.Utils;

public class OffWorkDialog extends Dialog {
	private MainActivity activity = null;
    public OffWorkDialog(Context context, int theme) {
        super(context, theme);
        // The cast means the dialog can only be built with a MainActivity context, and any other
        // context throws ClassCastException.
        activity = (MainActivity)context;
        setOwnerActivity(activity);
    }
	private Button btnOffwork, btnCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getoffwork);
		
		setUpView();
        // This runs after setContentView so the window fills the screen instead of wrapping the
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}


	private void setUpView() {
		btnOffwork = (Button) findViewById(R.id.btn_getoffwork);
		btnCancel = (Button) findViewById(R.id.btn_close);
		
		btnOffwork.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Utils.saveWorkState(activity, false);
				AppContext.isablework = false;
		        // An OrderFrgt must already be attached under this tag. Otherwise the lookup gives
		        // null and the calls below throw.
		        OrderFrgt orderfrgt = (OrderFrgt)FrgtManager.findFragmentByTag(activity, "OrderFrgt");
		        orderfrgt.setOffWorkStatus();
		        orderfrgt.setUiState(false);
		        OffWorkDialog.this.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
		        OrderFrgt orderfrgt = (OrderFrgt)FrgtManager.findFragmentByTag(activity, "OrderFrgt");
		        orderfrgt.setStartWorkStatus();
		        OffWorkDialog.this.dismiss();
			}
		});
	}

}
