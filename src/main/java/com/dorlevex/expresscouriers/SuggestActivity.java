/*
 * Feedback form screen. setUpView sets the layout and title, then wires a back button and a commit
 * button. Commit goes ahead only when AppContext.userinfo has a non-empty cellphone. sendSuggest
 * then rejects empty text, hands non-empty text to FeedBackService and closes the screen at once.
 * The home menu item also closes the screen, and onResume and onPause report page start, page end
 * and session events to analytics.
 */
package com.dorlevex.expresscouriers;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlevex.service.FeedBackService;
import com.umeng.analytics.MobclickAgent;

public class SuggestActivity extends BaseActivity {

    private EditText eSuggest;
    private Button commit;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUpView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化控件
     */
    private void setUpView() {

        // The layout is set here, before any findViewById lookup in this method; the lookups would
        // return null without it.
        setContentView(R.layout.activity_suggest);

        eSuggest = (EditText) findViewById(R.id.suggest);
        commit = (Button) findViewById(R.id.commit);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(R.string.suggest);
        ImageButton btnBack = (ImageButton)findViewById(R.id.btn_back);
        btnBack.setVisibility(ImageButton.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty cellphone is taken to mean a logged-in user; otherwise only a toast
                // is shown and nothing is sent.
                if (!AppContext.userinfo.getCellphone().equals("")) {
                    sendSuggest();
                } else {
                    showToast("请先登陆");
                }
            }
        });
    }

    /**
     * 发送意见
     */
    private void sendSuggest() {
        String strSuggest = eSuggest.getText().toString();
        // getText().toString() does not return null here, so in practice only an empty field is
        // rejected; text made only of spaces still passes.
        if (strSuggest != null && !"".equals(strSuggest)) {
            FeedBackService feedback = new FeedBackService();
            // The service is started and the screen closes straight away, so any later success or
            // failure is not shown on this screen.
            feedback.execute(strSuggest);
            finish();
        } else {
            showToast("意见或建议描述不能为空");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        // The home item closes the screen, and the event is still passed to the superclass.
        if (menuItemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 打开子界面
     *
     * @param c
     * @param requestCode 请求码
     * @param UIid        区分从那个子界面进入
     */
    private void openActivity(Class<?> c, int requestCode, int UIid) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        intent.putExtra("FromUIID", UIid);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here is paired with page end in onPause so analytics can time this screen.
        MobclickAgent.onPageStart("SuggestActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SuggestActivity");
        MobclickAgent.onPause(this);
    }
}
