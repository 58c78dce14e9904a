/*
 * Sets up a bulk-SMS form. Submit checks that the message text is non-empty, then the number list.
 * setPhones normalises the number list, validates it, removes duplicates and sorts it into one ",
 * "-joined string. onClick splits that string again and sends the same text to each number through
 * the default SmsManager.
 */
package com.dorlevex.expresscouriers;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevex.utils.StringUtils;

import java.util.Set;
import java.util.TreeSet;

/**
 * Bulk-SMS screen: takes message text and a list of numbers, checks both on submit and texts the
 * content to each number.
 */
public class SmsActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_sms_content;
    private EditText et_sms_nos;
    private Button btn_submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        ImageButton btnBack = (ImageButton)findViewById(R.id.btn_back);
        btnBack.setVisibility(ImageButton.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("短信群发");


        et_sms_content = (EditText) findViewById(R.id.et_sms_content);
        et_sms_nos = (EditText) findViewById(R.id.et_sms_nos);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Content is checked before numbers, so with both fields empty only the "enter
                // content" toast appears.
                if (!TextUtils.isEmpty(et_sms_content.getText().toString())) {
                    if (!TextUtils.isEmpty(et_sms_nos.getText().toString())) {
                        String phones = setPhones(et_sms_nos.getText().toString());
                        if (!TextUtils.isEmpty(phones)) {
                            // Splits on ", " because that is the separator the collection's
                            // toString puts between elements in setPhones. An empty string means
                            // validation already failed and showed its toast, so nothing is sent.
                            for (String number : phones.split(", ")) {
                                // Sends one message per number, with no sent or delivery intents,
                                // so this screen never learns whether a message failed.
                                SmsManager.getDefault().sendTextMessage(number, null, et_sms_content.getText().toString(), null, null);
                            }
                        }
                    } else {
                        Toast.makeText(getApplication(), "请输入手机号", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplication(), "请输入短信内容", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 格式化手机号
     *
     * @param str
     */
    private String setPhones(String str) {
        str = StringUtils.replaceBlank(str);
        // Turns full-width commas into ASCII commas so either separator is accepted.
        str = str.replace("，", ",");
        // Accepts one or more 11-digit numbers starting with 1, separated by commas, with an
        // optional trailing comma; e.g. "13800000000,13900000000," matches. Any other character,
        // such as a letter or a double comma, fails.
        if (str.matches("^1[0-9]{10}(,1[0-9]{10})*,?$")) {
            String[] spits = str.split(",");
            // A TreeSet drops repeated numbers and orders the rest as strings, so "139…,138…,139…"
            // becomes two entries, 138… first.
            Set<String> set = new TreeSet<String>();
            for (String string : spits) {
                set.add(string);
            }
            // The set's toString gives "[13800000000, 13900000000]", and the substring strips the
            // brackets to leave "13800000000, 13900000000".
            return set.toString().substring(1, set.toString().length() - 1);
        } else {
            Toast.makeText(getApplication(), "输入手机号格式不正确", Toast.LENGTH_LONG).show();
            return "";
        }
    }


}
