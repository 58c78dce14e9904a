/*
 * Dialog that asks a courier to start work and starts it automatically after a 10-second
 * countdown. The start button and the countdown's end both go through startWork, which stops the
 * timer, saves the working state, sets AppContext.isablework and switches the OrderFrgt found by
 * tag into working mode. The cancel button stops the timer and puts that fragment into off-work
 * mode. The dialog must be created with a MainActivity context.
 */
package com.dorlevex.expresscouriers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevex.frags.FrgtManager;
import com.dorlevex.frags.OrderFrgt;
import com.dorlevex.utils.TransferUtils;
import com.dorlevex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class StartWorkDialog extends Dialog {

    private MainActivity activity;


    private Button btnStartwork;
    private Button btnCancel;
    private TextView tvTimeScan;
    private MyCount mc;

    public StartWorkDialog(Context context, int theme) {
        super(context, theme);
        // The cast throws ClassCastException for any context that is not a MainActivity.
        activity = (MainActivity) context;
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startwork);

        setUpView();
    }

    /**
     * 初始化按钮默认倒数10秒后自动开始上班
     */
    private void setUpView(){

        btnStartwork = (Button) findViewById(R.id.btn_startwork);
        btnCancel = (Button) findViewById(R.id.btn_close);
        tvTimeScan = (TextView) findViewById(R.id.tv_timeout);

        btnStartwork.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "startwork");
                startWork();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling is required; otherwise the timer's onFinish would still call
                // startWork after the user declined.
                mc.cancel();
                // Assumes MainActivity holds a fragment tagged "OrderFrgt"; if none is found, the
                // next call fails with a NullPointerException.
                OrderFrgt orderfrgt = (OrderFrgt)FrgtManager.findFragmentByTag(activity, "OrderFrgt");
                orderfrgt.setOffWorkStatus();
                StartWorkDialog.this.dismiss();
            }
        });

        // Runs 10000 ms in total with a tick about every 1000 ms; onFinish then starts work
        // without user action.
        mc = new MyCount(10000, 1000);
        mc.start();

    }

    private void startWork(){
        // Stops the countdown so that a manual start is not followed by a second startWork from
        // onFinish.
        mc.cancel();
        Utils.saveWorkState(activity, true);
        AppContext.isablework = true;
        OrderFrgt orderfrgt = (OrderFrgt)FrgtManager.findFragmentByTag(activity, "OrderFrgt");
        orderfrgt.setStartWorkStatus();
        StartWorkDialog.this.dismiss();
    }

    /**
     * Inner class so that its callbacks can update this dialog's countdown text and call startWork
     * directly.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            startWork();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 9400 ms remaining shows as 9 seconds.
            String text = "大约"+millisUntilFinished/1000+"秒后自动开始上班";
            tvTimeScan.setText(TransferUtils.setTextSpan(text, 2, 1));
        }

    }
}
