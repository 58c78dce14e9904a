/*
 * Shows one courier order in editable fields and prints it as a label through a JQ_PRINTER_JLP351
 * object; the order arrives as a serialized Order under the intent extra "orderinfo". onCreate
 * fills the fields with setUpView, wires the link button to the printer's scan and wires the print
 * button to print2Btn. print2Btn reads the fields back, so edits made on screen are what get
 * printed, cuts long addresses and hands the strings to printZH, which opens the printer, draws
 * both parts on one canvas, prints, feeds and closes. The other print methods draw other layouts;
 * printOne and printTwoZ share one canvas and must run in that order.
 */
package com.dorlevex.expresscouriers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.jq_printer_jlp351.JQ_PRINTER_JLP351;
import com.dorlevex.model.Order;
import com.dorlevex.utils.StringUtils;
import com.dorlevex.utils.TransferUtils;

import java.io.UnsupportedEncodingException;

/**
 * The activity is itself the click listener for the link and print buttons. The back button gets
 * its own anonymous listener instead, so onClick only has to tell two ids apart.
 */
public class OrderPrintActivity extends Activity implements View.OnClickListener{

    /**
     * Editable copies of the order's fields. setUpView binds and fills them once, and the print
     * methods read their current text, so anything typed here replaces the Order's value on the
     * printed label.
     */
    private EditText et_send_name;
    private EditText et_send_phone;
    private EditText et_send_address;
    private EditText et_receive_name;
    private EditText et_receive_phone;
    private EditText et_receive_address;
    private EditText et_goods_desc;
    private EditText et_goods_sum;
    /**
     * Read-only order number. printZH prints its text as digits and also encodes it into the
     * barcode.
     */
    private TextView tv_order_num;

    /**
     * Only the print button is disabled during print2Btn's ten-second wait; the link button stays
     * usable throughout.
     */
    private Button btn_link;
    private Button btn_order_print;


    /**
     * Holds the dialog from the latest print click. The delayed runnable dismisses whatever this
     * field holds when it runs. In print2Btn that is the same dialog only because the print button
     * stays disabled until then.
     */
    ProgressDialog progressDialog = null;

	/**
	 * Set once in onCreate from the intent and read only by setUpView; printing never goes back to
	 * it.
	 */
	Order mOrder;
    /**
     * One printer object for the activity's lifetime, shared by scan and every print method. Each
     * layout calls open before label_create and close after label_print. The exception is the
     * printBtn path, where printOne opens and printTwoZ closes the same session.
     */
    JQ_PRINTER_JLP351 jq351 = null;


    /**
     * The order of steps matters here. The content view must be set before setUpView looks up
     * views, and mOrder must be read before setUpView dereferences it. The launching intent has to
     * carry an Order under "orderinfo", because setUpView uses mOrder without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_print);

        mOrder = (Order) getIntent().getSerializableExtra("orderinfo");

        try {
            // TransferUtils.Decode keeps every field whose text cannot be decoded, so this catch is
            // not reached by a null field or a malformed % escape.
            setUpView();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Created before any listener is attached, so onClick can rely on jq351 being non-null.
        jq351 = new JQ_PRINTER_JLP351();

        // These casts assume the layout declares these ids as Buttons; any other widget type would
        // fail here with ClassCastException.
        btn_link = (Button) findViewById(R.id.btn_link);
        btn_order_print = (Button) findViewById(R.id.btn_order_print);
        btn_link.setOnClickListener(this);
        btn_order_print.setOnClickListener(this);

        // The back button is made visible and closes the activity with finish. The title text
        // below is set to the Chinese for order printing.
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderPrintActivity.this.finish();
			}
		});
		((TextView)findViewById(R.id.tv_title)).setText("订单打印");

    }

	/**
	 * Binds all nine views, then copies the order into them in one pass. Six fields are set
	 * straight from the Order's getters, and three go through TransferUtils.Decode first. onCreate
	 * catches the declared UnsupportedEncodingException.
	 */
	private void setUpView() throws UnsupportedEncodingException {

		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		et_send_name = (EditText) findViewById(R.id.et_send_name);
		et_send_phone = (EditText) findViewById(R.id.et_send_phone);
		et_send_address = (EditText) findViewById(R.id.et_send_address);
		et_receive_name = (EditText) findViewById(R.id.et_receive_name);
		et_receive_phone = (EditText) findViewById(R.id.et_receive_phone);
		et_receive_address = (EditText) findViewById(R.id.et_receive_address);
		et_goods_desc = (EditText) findViewById(R.id.et_goods_desc);
		et_goods_sum = (EditText) findViewById(R.id.et_goods_sum);

		//设置EditText
		tv_order_num.setText(mOrder.getOtherorderno());
		// The sender name and phone are copied as they are; unlike the address fields they are not
		// decoded.
		et_send_name.setText(mOrder.getSendUserName());
		
		et_send_phone.setText(mOrder.getSendphone());
		// The special-requirement, address and goods-description fields arrive URL-encoded, so '+'
		// becomes a space and %XX escapes are decoded as UTF-8. A field that cannot be decoded is
		// shown as it came.
		String send_address = TransferUtils.Decode(mOrder.getSpecialrequire());
		et_send_address.setText(send_address);
		// The receiver name and phone also go in undecoded.
		et_receive_name.setText(mOrder.getReceiveUserName());
		et_receive_phone.setText(mOrder.getReceivePhone());
		
		String receive_address = TransferUtils.Decode(mOrder.getAddress());
		et_receive_address.setText(receive_address);

		String goods_desc = TransferUtils.Decode(mOrder.getGooddesc());
		et_goods_desc.setText(goods_desc);
		// The goods count goes straight into its field. printZH later prints a default of one item
		// when this field is empty.
		et_goods_sum.setText(mOrder.getGoodsnum());
		
		
	}

    /**
     * Dispatches on the clicked view's id. Any other view that shares this listener falls to the
     * default case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_link:
            // Linking and printing are separate clicks, and nothing here records whether a scan
            // finished before print2Btn opens the printer.
            jq351.scan(this);// 关联打印机
            break;
        case R.id.btn_order_print:
            // The clicked button itself is passed on, so print2Btn can post its timed re-enable on
            // that view's queue.
            print2Btn(view);
            break;
            default:
                break;
        }
    }
    
    /**
     * The current print path. It shows a non-cancelable indeterminate dialog and blocks the print
     * button for ten seconds. It then gathers and normalizes the field text, caps both addresses
     * at 35 characters and calls printZH. The label is built and sent inside this click, so the
     * dialog and timer only limit repeat clicks; they do not track when printing ends.
     */
    private void print2Btn(View view){

	   //开始进度条.
		progressDialog = ProgressDialog.show(this, null, "准备打印中...", true, false);
		//十秒内禁用按钮
		btn_order_print.setEnabled(false);
		// postDelayed runs this on the UI thread after 10 * 1000 ms, that is ten seconds, whether
		// or not printing has finished or failed by then.
		view.postDelayed(new Runnable() {
			public void run() {
				
				progressDialog.dismiss();	//清除进度条
				btn_order_print.setEnabled(true);	//设置可用
			}
		}, 10 * 1000);
    	
       // The order number is taken as shown, without replaceBlank. Every other printed field below
       // goes through StringUtils.replaceBlank, and the count is trimmed before that. All lengths
       // used later are measured after this step.
       String order_num = tv_order_num.getText().toString();
       String send_name = StringUtils.replaceBlank(et_send_name.getText().toString());
       String send_phone = StringUtils.replaceBlank(et_send_phone.getText().toString());
       String send_address = StringUtils.replaceBlank(et_send_address.getText().toString());
       String receive_name = StringUtils.replaceBlank(et_receive_name.getText().toString());
       String receive_phone = StringUtils.replaceBlank(et_receive_phone.getText().toString());
       String receive_address = StringUtils.replaceBlank(et_receive_address.getText().toString());
       // The goods description is not read on this path, because printZH's layout has no area for
       // it.
       String sum = StringUtils.replaceBlank(et_goods_sum.getText().toString().trim());
       
       
       
       // String.length counts UTF-16 units, so each Chinese character counts as one. The 35 cap
       // guarantees printZH finds a branch: its upper sender split ends at <= 35 and its lower
       // split at <= 36. For example, a 40-character address keeps characters 0 to 34.
       if(!send_address.isEmpty() && (send_address.length()>35)){
           send_address = send_address.substring(0, 35);
      }
      // Same cap for the receiver address. printZH's upper block accepts at most 36 characters, so
      // a longer address would print no upper receiver rows.
      if(!receive_address.isEmpty() && (receive_address.length()>35)){
          receive_address = receive_address.substring(0, 35);
      }
      

       // The arguments are all positional Strings, so swapping two would put a value in the wrong
       // box without any error.
       printZH(order_num, send_name, send_phone, send_address, receive_name, receive_phone, receive_address,sum);

    }
    
    
	/**
	 * Lays out a two-part label on one canvas. The upper part, bordered from y 8 to 320, holds the
	 * barcode, receiver, sender and quantity. The lower part, from y 344 to 648, repeats the order
	 * number and both addresses beside a picture. Address text is cut by hand into fixed-length
	 * slices, each placed with its own label_text call. The sequence is open, label_create,
	 * drawing calls, label_print, label_feed, close.
	 */
	private void printZH(String order_num, String send_name, String send_phone,
			String send_address, String receive_name, String receive_phone,
			String receive_address, String sum) {
		
       jq351.open();  
        
       // The canvas is 576 wide and 680 tall. Every coordinate below stays inside it, and the
       // lowest element is the receiver name line at y 616.
       jq351.label_create(0, 0, 576, 680);   //单联
       jq351.label_rect(8, 8, 560, 320, 2);  //顶层外边框
       
       // The full-width rules at y 96 and 176 separate the order-number row, the receiver rows and
       // the sender rows.
       jq351.label_line(8, 96, 520, 96, 2);		//第一段直线
       jq351.label_line(8, 176, 520, 176, 2);	//第二段直线
       jq351.label_line(64, 280, 400, 280, 2);	//第二段第二直线
       // The vertical at x 64 keeps the stacked headings apart from the data. The short rule at y
       // 280 (x 64 to 400) sets the quantity row under the sender rows, and the vertical at x 400
       // forms the signature box.
       jq351.label_line(64, 96, 64, 320, 2);	//第一段竖线
       jq351.label_line(400, 176, 400, 320, 2);	//条形码下面竖线
       jq351.label_line(520, 8, 520, 320, 2);	//最右边竖线


   	   jq351.label_text(16, 24, "订单号:", 32, true, false, false, false, 0, 0, 0);  //订单号
   	   
   	  
   	   
   	   //收件人信息
   	   jq351.label_text(24, 104, "收", 24, true, false, false, false, 0, 0, 0);
   	   // Headings are single characters stacked 24 apart, which keeps 104, 128 and 152 between the
   	   // rules at 96 and 176.
   	   jq351.label_text(24, 128, "件", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 152, "人", 24, true, false, false, false, 0, 0, 0);
   	   
   	   //订单信息
   	   jq351.label_text(24, 184, "订", 24, true, false, false, false, 0, 0, 0);
   	   // These four step 32 apart from 184 to 280 and span the sender and quantity band below the
   	   // rule at 176.
   	   jq351.label_text(24, 216, "单", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 248, "明", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 280, "细", 24, true, false, false, false, 0, 0, 0);
   	   
   	   // The first slice of the sender address continues on this row at x 160; later slices start
   	   // back at x 72.
   	   jq351.label_text(72, 184, "发件人：", 24, true, false, false, false, 0, 0, 0);
   	   // The quantity title sits below the rule at 280, and its value goes on the same row at x
   	   // 136.
   	   jq351.label_text(72, 288, "数量：", 24, true, false, false, false, 0, 0, 0);
   	   
   	   // A signature title and a date line with spaces left for the year, month and day, both
   	   // right of x 400.
   	   jq351.label_text(408, 184, "签收人：", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(408, 288, "  年  月  日", 16, true, false, false, false, 0, 0, 0);
   	   
   	   
   	   
   	   // The stub column lies between the rule at x 520 and the border at 560, with one character
   	   // every 32 units from y 48 to 240.
   	   jq351.label_text(528, 48, "客", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 80, "户", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 112, "签", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 144, "收", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 176, "存", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 208, "根", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 240, "联", 24, true, false, false, false, 0, 0, 0);
   	   
   	   //打印条形码
	   jq351.label_barcode_1d(136, 16, "" + order_num, 40, 3, 0);


   	   	   
   	   // The number is printed as text under the barcode. Here "" + order_num just gives the same
   	   // text, because getText().toString() does not return null.
   	   jq351.label_text(200, 64, "" + order_num, 24, true, false, false, false, 0, 0, 0);
   	  
   	  //收件信息
   	   String temp = "";
   	   // An empty receiver address prints nothing in its rows, and temp keeps its empty starting
   	   // value.
   	   if(!receive_address.isEmpty()){
   	   // The upper receiver address gets two rows of 18 and no inline title, so both rows start at
   	   // x 72. Example: 25 characters fail < 18 and pass <= 36, so characters 0–17 go at y 104 and
   	   // 18–24 at y 128.
   	   if(receive_address.length()<18){
        	temp = receive_address.substring(0,receive_address.length());
		   	jq351.label_text(72, 104, "" + temp, 24, false, false, false, false, 0, 0, 0);
   	   }else if(receive_address.length()<=36){
   		temp = receive_address.substring(0,18);
        jq351.label_text(72, 104, "" + temp, 24, false, false, false, false, 0, 0, 0);
        temp = receive_address.substring(18,receive_address.length());
        jq351.label_text(72, 128, "" + temp, 24, false, false, false, false, 0, 0, 0);
   	   }

   	   }
       
       // Name and phone always print on the third receiver row, joined by one space, even when
       // both are empty.
       jq351.label_text(72, 152, receive_name + " " +receive_phone, 24, false, false, false, false, 0, 0, 0);
   	   
       

   	   //发件信息
   	   if(!send_address.isEmpty()){
 	   // The upper sender address fits 9 characters after the title, then rows of 13. A
 	   // 30-character address gives 0–8 at (160, 184), 9–21 at (72, 216) and 22–29 at (72, 248).
 	   // With print2Btn's cap of 35, the <= 35 branch catches every remaining length.
 	   if(send_address.length()<9){
         temp = send_address.substring(0,send_address.length());
		   	jq351.label_text(160, 184, "" + temp, 24, false, false, false, false, 0, 0, 0);
 	   }else if(send_address.length()<22){
 		   // Lengths 9 to 21 land here, so the second row holds 0 to 12 characters.
 		   temp = send_address.substring(0,9);
 		   jq351.label_text(160, 184, "" + temp, 24, false, false, false, false, 0, 0, 0);
 		  temp = send_address.substring(9,send_address.length());
	      jq351.label_text(72, 216, "" + temp, 24, false, false, false, false, 0, 0, 0);
 	   }else if(send_address.length()<=35){
 		  temp = send_address.substring(0,9);
 		  jq351.label_text(160, 184, "" + temp, 24, false, false, false, false, 0, 0, 0);
          temp = send_address.substring(9,22);
          jq351.label_text(72, 216, "" + temp, 24, false, false, false, false, 0, 0, 0);
          temp = send_address.substring(22,send_address.length());
          jq351.label_text(72, 248, "" + temp, 24, false, false, false, false, 0, 0, 0);
 	   }
 	   }
       
      
       // An empty count prints a default of one item. Any other text, numeric or not, prints as it
       // is.
       if(sum.isEmpty()){
       	jq351.label_text(136, 288, "1个", 24, false, false, false, false, 0, 0, 0);
       }else{
    	   jq351.label_text(136, 288, "" + sum, 24, false, false, false, false, 0, 0, 0);
        }
       
       
       //2题外边框
       jq351.label_rect(8, 344, 560, 648, 2);
       
       // In the lower part, the rules at y 432 and 480 box the order-number row. Below 480, the
       // vertical at x 264 puts the sender on the left and the receiver on the right, and x 520
       // again sets off the stub column.
       jq351.label_line(8, 432, 520, 432, 2);	//底部小横线
       jq351.label_line(8, 480, 520, 480, 2);	//底部大横线
       jq351.label_line(264, 480, 264, 648, 2);	//底部大竖线
       jq351.label_line(520, 344, 520, 648, 2);	//底部最右边竖线
       
       //打印底部图片
       jq351.label_graphic(368, 352, R.drawable.dgss3, this);
       
     		//底部文字部分
      jq351.label_text(16, 440, "订单号：", 32, true, false, false, false, 0, 0, 0);
      
      
      
      // Both titles head their half. Their address slices start on the same row at x 104 and x
      // 360, then wrap to rows at x 16 and x 272.
      jq351.label_text(16, 488, "发件人：", 24, true, false, false, false, 0, 0, 0);
      jq351.label_text(272, 488, "收件人：", 24, true, false, false, false, 0, 0, 0);


       // Lower stub column, one character every 32 units from y 384 to 576.
       jq351.label_text(528, 384, "收", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 416, "件", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 448, "客", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 480, "户", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 512, "存", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 544, "根", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 576, "联", 24, true, false, false, false, 0, 0, 0);
      
      // In the lower part the number appears only as size-32 text; the barcode is drawn once, in
      // the upper part.
      jq351.label_text(136, 440, "" + order_num, 32, true, false, false, false, 0, 0, 0);

     
   	   // The lower sender address fits 6 characters after the title, then rows of 10. A
   	   // 35-character address, the most print2Btn passes, becomes 0–5 at y 488, 6–15 at 520, 16–25
   	   // at 552 and 26–34 at 584. The <= 36 bound sits one above that cap, so every non-empty
   	   // input finds a branch.
   	   if(!send_address.isEmpty()){
	   if(send_address.length()<6){
			temp = send_address.substring(0,send_address.length());
		   	jq351.label_text(104, 488, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<16){
			// Lengths 6 to 15 fill the title row, and the rest fits one more row.
			temp = send_address.substring(0,6);
		   	jq351.label_text(104, 488, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(6,send_address.length());
		   	jq351.label_text(16, 520, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<26){
		    // Lengths 16 to 25 land here; a third full row would need 6 + 10 + 10 = 26, so the
		    // third row takes what is left.
		    temp = send_address.substring(0,6);
		   	jq351.label_text(104, 488, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(6,16);
		   	jq351.label_text(16, 520, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(16,send_address.length());
		   	jq351.label_text(16, 552, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<=36){
		   temp = send_address.substring(0,6);
		   	jq351.label_text(104, 488, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(6,16);
		   	jq351.label_text(16, 520, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(16,26);
		   	jq351.label_text(16, 552, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(26,send_address.length());
		   	jq351.label_text(16, 584, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }
   	   }
      
	   // The lower receiver address uses the same 6-then-10 split in the right half: x 360 after
	   // the title and x 272 for wrapped rows.
	   if(!receive_address.isEmpty()){
	   if(receive_address.length()<6){
		   	temp = receive_address.substring(0,receive_address.length());
		   	jq351.label_text(360, 488, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(receive_address.length()<16){
		   temp = receive_address.substring(0,6);
		   	jq351.label_text(360, 488, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = receive_address.substring(6,receive_address.length());
		   	jq351.label_text(272, 520, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(receive_address.length()<26){
		   temp = receive_address.substring(0,6);
		   	jq351.label_text(360, 488, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = receive_address.substring(6,16);
		   	jq351.label_text(272, 520, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = receive_address.substring(16,receive_address.length());
		   	jq351.label_text(272, 552, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   } else if(receive_address.length()<=36){
		   temp = receive_address.substring(0,6);
		   	jq351.label_text(360, 488, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = receive_address.substring(6,16);
		   	jq351.label_text(272, 520, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = receive_address.substring(16,26);
		   	jq351.label_text(272, 552, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = receive_address.substring(26,receive_address.length());
		   	jq351.label_text(272, 584, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }
	   }
	   
      // Receiver name and phone end the right half at y 616, above the border at 648.
      jq351.label_text(272, 616, receive_name + " " +receive_phone, 24, false, false, false, false, 0, 0, 0);
	   
      // Here label_feed follows label_print, as in printTwoZ and printTwo; print1, print2 and
      // print go from label_print straight to close.
      jq351.label_print();
      jq351.label_feed();
      jq351.close();
 
     }
    

	//第一种打印办法，分两条单子
	private void printBtn(View view) {

		   //开始进度条.
			progressDialog = ProgressDialog.show(this, null, "准备打印中...", true, false);
			//十秒内禁用按钮
			btn_order_print.setEnabled(false);
			// Same ten-second guard as print2Btn: this runnable dismisses the progress dialog and
			// re-enables the print button together.
			view.postDelayed(new Runnable() {
				public void run() {
					
					progressDialog.dismiss();	//清除进度条
					btn_order_print.setEnabled(true);	//设置可用
				}
			}, 10 * 1000);
			

			
	       // Prints a two-part label through printOne and then printTwoZ. Unlike print2Btn, this
	       // path also reads the goods description. Its caps differ too: 31 for the sender address
	       // and 49 for the receiver address and description, matching the split points in
	       // printOne.
	       String order_num = tv_order_num.getText().toString();
	       String send_name = StringUtils.replaceBlank(et_send_name.getText().toString());
	       String send_phone = StringUtils.replaceBlank(et_send_phone.getText().toString());
	       String send_address = StringUtils.replaceBlank(et_send_address.getText().toString());
	       String receive_name = StringUtils.replaceBlank(et_receive_name.getText().toString());
	       String receive_phone = StringUtils.replaceBlank(et_receive_phone.getText().toString());
	       String receive_address = StringUtils.replaceBlank(et_receive_address.getText().toString());
	       // The description is trimmed before replaceBlank, the same treatment as the count.
	       String desc = StringUtils.replaceBlank(et_goods_desc.getText().toString().trim());
	       String sum = StringUtils.replaceBlank(et_goods_sum.getText().toString().trim());

	       // printOne gives the sender address at most two rows, 13 plus 18, which is where 31
	       // comes from.
	       if(!send_address.isEmpty() && (send_address.length()>31)){
	          send_address = send_address.substring(0, 31);
	      }
	      // 49 = 13 + 18 + 18, the three rows printOne gives the receiver address. printTwoZ's
	      // six-row branch accepts up to 54, so it also covers this length.
	      if(!receive_address.isEmpty() && (receive_address.length()>49)){
	          receive_address = receive_address.substring(0, 49);
	      }
	      // The description gets the same 49-character budget, because printOne splits it exactly
	      // like the receiver address.
	      if(!desc.isEmpty() && (desc.length()>49)){
	          desc = desc.substring(0, 49);
	      }
	      
	       // printOne must run first: it opens the printer and creates the 1112-tall canvas, and
	       // printTwoZ only draws onto that canvas before printing and closing.
	       printOne(order_num, send_name, send_phone, send_address, receive_name, receive_phone, receive_address,desc,sum);
	       // Only the order number and the two addresses reach the second part; names, phones and
	       // the count appear only in the first.
	       printTwoZ(order_num, send_address, receive_address);
	}
       
	// 接着 printOne 创建的标签继续绘制第二联并打印
	private void printTwoZ(String order_num, String send_address,
			String receive_address) {
		
       // Every y in this method is printTwo's matching y plus 560, which puts this part below
       // printOne's border at 480 on the shared canvas. For example, printTwo's rule at 120
       // becomes 680 here.
       jq351.label_rect(8, 568, 560, 960, 2);  //顶层外边框
		
		// The rules at 680 and 760 box the order-number row. The vertical at x 264 splits the
		// image row above and the address halves below.
		jq351.label_line(8, 680, 520, 680, 2);	//底部小横线
	    jq351.label_line(8, 760, 520, 760, 2);	//底部大横线
	    jq351.label_line(264, 760, 264, 960, 2);	//底部大竖线
	    jq351.label_line(520, 568, 520, 960, 2);	//底部最右边竖线
		jq351.label_line(264, 568, 264, 680, 2);	//订单号下面的竖线
		
      // Two drawable resources are drawn side by side at x 16 and x 280, with this activity passed
      // along with each.
      jq351.label_graphic(16, 576, R.drawable.ytlogo2, this);
      jq351.label_graphic(280, 576, R.drawable.dgss2, this);


   	   // Order number title and value, both at size 32, on the row between 680 and 760.
   	   jq351.label_text(16, 696, "订单号：", 32, true, false, false, false, 0, 0, 0);
   	   
  	   jq351.label_text(16, 768, "发件地址：", 24, true, false, false, false, 0, 0, 0);
  	   jq351.label_text(272, 768, "收件地址：", 24, true, false, false, false, 0, 0, 0);
   	   
   	   
   	   // Stub characters here step 40 apart, from 608 to 848, instead of 32 as in printZH.
   	   jq351.label_text(528, 608, "收", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 648, "件", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 688, "客", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 728, "户", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 768, "存", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 808, "根", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 848, "联", 24, true, false, false, false, 0, 0, 0);
   	  
   	   
  	   jq351.label_text(136, 696, "" + order_num, 32, true, false, false, false, 0, 0, 0);

 
  	//发件人信息
       String temp = "";
  	   // The sender address fits 5 characters after the title at x 128, then rows of 10 at x 16.
  	   // From printBtn it is at most 31 long, so the last branch it reaches is < 35. For 31
  	   // characters the rows are 0–4, 5–14, 15–24 and 25–30.
  	   if(!send_address.isEmpty()){
	   if(send_address.length()<5){
			temp = send_address.substring(0,send_address.length());
		   	jq351.label_text(128, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<15){
			// Lengths 5 to 14 fill the title row, and the rest fits one wrapped row.
			temp = send_address.substring(0,5);
		   	jq351.label_text(128, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(5,send_address.length());
		   	jq351.label_text(16, 800, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<25){
		   temp = send_address.substring(0,5);
		   	jq351.label_text(128, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(5,15);
		   	jq351.label_text(16, 800, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(15,send_address.length());
		   	jq351.label_text(16, 832, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<35){
		   temp = send_address.substring(0,5);
		   	jq351.label_text(128, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(5,15);
		   	jq351.label_text(16, 800, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(15,25);
		   	jq351.label_text(16, 832, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(25,send_address.length());
		   	jq351.label_text(16, 864, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<45){
		   temp = send_address.substring(0,5);
		   	jq351.label_text(128, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(5,15);
		   	jq351.label_text(16, 800, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(15,25);
		   	jq351.label_text(16, 832, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(25,35);
		   	jq351.label_text(16, 864, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(35,send_address.length());
		   	jq351.label_text(16, 896, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }
   	   }
      
	 //收件人信息
	 if(!receive_address.isEmpty()){
	 // The receiver address uses the same 5-then-10 split in the right half. printBtn allows 49
	 // characters, so the < 55 branch can be reached: 49 characters give 0–4, 5–14, 15–24, 25–34,
	 // 35–44 and 45–48, the last row at y 928.
	 if(receive_address.length()<5){
		 temp = receive_address.substring(0,receive_address.length());
		   jq351.label_text(384, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }else if(receive_address.length()<15){
		 temp = receive_address.substring(0,5);
		   jq351.label_text(384, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(5,receive_address.length());
		   jq351.label_text(272, 800, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }else if(receive_address.length()<25){
		 temp = receive_address.substring(0,5);
		   jq351.label_text(384, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(5,15);
		   jq351.label_text(272, 800, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(15,receive_address.length());
		   jq351.label_text(272, 832, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }else if(receive_address.length()<35){
		 temp = receive_address.substring(0,5);
		   jq351.label_text(384, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(5,15);
		   jq351.label_text(272, 800, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(15,25);
		   jq351.label_text(272, 832, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(25,receive_address.length());
		   jq351.label_text(272, 864, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }else if(receive_address.length()<45){
		 temp = receive_address.substring(0,5);
		   jq351.label_text(384, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(5,15);
		   jq351.label_text(272, 800, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(15,25);
		   jq351.label_text(272, 832, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(25,35);
		   jq351.label_text(272, 864, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(35,receive_address.length());
		   jq351.label_text(272, 896, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }else if(receive_address.length()<55){
		 temp = receive_address.substring(0,5);
		   jq351.label_text(384, 768, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(5,15);
		   jq351.label_text(272, 800, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(15,25);
		   jq351.label_text(272, 832, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(25,35);
		   jq351.label_text(272, 864, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(35,45);
		   jq351.label_text(272, 896, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(45,receive_address.length());
		   jq351.label_text(272, 928, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }
	 }

	 
	 
     // The whole printBtn path prints only here, so both parts are on the canvas sent by this
     // call.
     jq351.label_print();
     jq351.label_feed();
     jq351.close();

	}

	/**
	 * Standalone second part. It opens the printer and creates its own 576 by 416 canvas, then
	 * draws printTwoZ's boxes, images and address rows at 560 less in y, and prints, feeds and
	 * closes. Nothing caps its inputs: a sender address of 45 or more characters, or a receiver
	 * address of 55 or more, matches no branch and is left off.
	 */
	private void printTwo(String order_num, String send_address,
			String receive_address) {
		

       jq351.open();  
       jq351.label_create(0, 0, 576, 416);
       
 
       //2题外边框
       jq351.label_rect(8, 8, 560, 400, 2);
       
         
		// The rules at 120 and 200 frame the order-number row. The canvas height of 416 leaves 16
		// units below the border at 400.
		jq351.label_line(8, 120, 520, 120, 2);	//底部小横线
	    jq351.label_line(8, 200, 520, 200, 2);	//底部大横线
	    jq351.label_line(264, 200, 264, 400, 2);	//底部大竖线
	    jq351.label_line(520, 8, 520, 400, 2);	//底部最右边竖线
		jq351.label_line(264, 8, 264, 120, 2);	//订单号下面的竖线
		
      jq351.label_graphic(16, 16, R.drawable.ytlogo2, this);
      jq351.label_graphic(280, 16, R.drawable.dgss2, this);


   	   jq351.label_text(16, 136, "订单号：", 32, true, false, false, false, 0, 0, 0);
   	   
  	   jq351.label_text(16, 208, "发件地址：", 24, true, false, false, false, 0, 0, 0);
  	   jq351.label_text(272, 208, "收件地址：", 24, true, false, false, false, 0, 0, 0);
   	   
   	   
   	   jq351.label_text(528, 48, "收", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 88, "件", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 128, "客", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 168, "户", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 208, "存", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 248, "根", 24, true, false, false, false, 0, 0, 0);
	   jq351.label_text(528, 288, "联", 24, true, false, false, false, 0, 0, 0);
   	  
   	   
  	   jq351.label_text(136, 136, "" + order_num, 32, true, false, false, false, 0, 0, 0);

 
  	//发件人信息
       String temp = "";
  	   // Same 5-then-10 wrap as printTwoZ, with sender rows from y 208 to 336.
  	   if(!send_address.isEmpty()){
	   if(send_address.length()<5){
			temp = send_address.substring(0,send_address.length());
		   	jq351.label_text(128, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<15){
			temp = send_address.substring(0,5);
		   	jq351.label_text(128, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(5,send_address.length());
		   	jq351.label_text(16, 240, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<25){
		   temp = send_address.substring(0,5);
		   	jq351.label_text(128, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(5,15);
		   	jq351.label_text(16, 240, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(15,send_address.length());
		   	jq351.label_text(16, 272, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<35){
		   temp = send_address.substring(0,5);
		   	jq351.label_text(128, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(5,15);
		   	jq351.label_text(16, 240, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(15,25);
		   	jq351.label_text(16, 272, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(25,send_address.length());
		   	jq351.label_text(16, 304, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(send_address.length()<45){
		   temp = send_address.substring(0,5);
		   	jq351.label_text(128, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(5,15);
		   	jq351.label_text(16, 240, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(15,25);
		   	jq351.label_text(16, 272, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(25,35);
		   	jq351.label_text(16, 304, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   	temp = send_address.substring(35,send_address.length());
		   	jq351.label_text(16, 336, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }
   	   }
      
	 //收件人信息
	 if(!receive_address.isEmpty()){
	 // Receiver rows run from y 208 to 368; six rows is the most that fits above the border at
	 // 400.
	 if(receive_address.length()<5){
		 temp = receive_address.substring(0,receive_address.length());
		   jq351.label_text(384, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }else if(receive_address.length()<15){
		 temp = receive_address.substring(0,5);
		   jq351.label_text(384, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(5,receive_address.length());
		   jq351.label_text(272, 240, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }else if(receive_address.length()<25){
		 temp = receive_address.substring(0,5);
		   jq351.label_text(384, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(5,15);
		   jq351.label_text(272, 240, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(15,receive_address.length());
		   jq351.label_text(272, 272, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }else if(receive_address.length()<35){
		 temp = receive_address.substring(0,5);
		   jq351.label_text(384, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(5,15);
		   jq351.label_text(272, 240, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(15,25);
		   jq351.label_text(272, 272, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(25,receive_address.length());
		   jq351.label_text(272, 304, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }else if(receive_address.length()<45){
		 temp = receive_address.substring(0,5);
		   jq351.label_text(384, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(5,15);
		   jq351.label_text(272, 240, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(15,25);
		   jq351.label_text(272, 272, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(25,35);
		   jq351.label_text(272, 304, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(35,receive_address.length());
		   jq351.label_text(272, 336, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }else if(receive_address.length()<55){
		 temp = receive_address.substring(0,5);
		   jq351.label_text(384, 208, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(5,15);
		   jq351.label_text(272, 240, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(15,25);
		   jq351.label_text(272, 272, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(25,35);
		   jq351.label_text(272, 304, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(35,45);
		   jq351.label_text(272, 336, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = receive_address.substring(45,receive_address.length());
		   jq351.label_text(272, 368, "" + temp, 24, false, false, false, false, 0, 0, 0);
	 }
	 }

	 
	 
     jq351.label_print();
     jq351.label_feed();
     jq351.close();

	}

	// 只创建并绘制第一联，打印由 printTwoZ 完成
	private void printOne(String order_num, String send_name,
			String send_phone, String send_address, String receive_name,
			String receive_phone, String receive_address,String desc, String sum) {
		
 	   
       // Starts the session and the canvas that printTwoZ finishes. The canvas is 1112 tall, so
       // both parts fit: this part's border runs from y 8 to 480 and printTwoZ's from 568 to 960.
       jq351.open();  
       jq351.label_create(0, 0, 576, 1112);
       jq351.label_rect(8, 8, 560, 480, 2);  //顶层外边框
       
       // The rules at y 112 and 256 span the full width. The rules at 336 and 440 start at x 64,
       // which leaves the stacked headings to their left unbroken. The short vertical at x 320
       // splits the count from the signature on the bottom row.
       jq351.label_line(8, 112, 520, 112, 2);		//第一段直线
       jq351.label_line(8, 256, 520, 256, 2);	//第二段直线
       jq351.label_line(64, 336, 520, 336, 2);	//第三段直线
       jq351.label_line(64, 440, 520, 440, 2);	//订单号上面横线
       jq351.label_line(64, 112, 64, 480, 2);	//第一段竖线
       jq351.label_line(320, 440, 320, 480, 2);	//条形码下面竖线
       jq351.label_line(520, 8, 520, 480, 2);	//最右边竖线


   	   jq351.label_text(16, 24, "订单号：", 32, true, false, false, false, 0, 0, 0);  //订单号
   	   
   	  
   	   
   	   //收件人信息
   	   jq351.label_text(24, 128, "收", 32, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 168, "件", 32, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 208, "人", 32, true, false, false, false, 0, 0, 0);
   	   
   	   //订单信息
   	   jq351.label_text(24, 280, "订", 32, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 320, "单", 32, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 360, "明", 32, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 400, "细", 32, true, false, false, false, 0, 0, 0);
   	   
   	   // Inline titles for the data rows. Each value's first slice starts after its title: x 184
   	   // for the receiver address, sender address and description, x 160 for the contact and x 136
   	   // for the count.
   	   jq351.label_text(72, 120, "收件地址：", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(72, 224, "联系人：", 24, true, false, false, false, 0, 0, 0);
   	   
   	   jq351.label_text(72, 264, "发件地址：", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(72, 344, "商品描述：", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(72, 448, "数量：", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(328, 448, "签收人：", 24, true, false, false, false, 0, 0, 0);
   	   
   	   
   	   // The stub column steps 48 apart, from y 80 to 368.
   	   jq351.label_text(528, 80, "客", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 128, "户", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 176, "签", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 224, "收", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 272, "存", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 320, "根", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 368, "联", 24, true, false, false, false, 0, 0, 0);
   	   
   	   //打印条形码
	   jq351.label_barcode_1d(144, 16, "" + order_num, 48, 3, 0);

   	   
   	   // Order number printed as text under the barcode drawn at (144, 16).
   	   jq351.label_text(200, 72, "" + order_num, 24, true, false, false, false, 0, 0, 0);
   	   //收件信息
   	   String temp = "";
   	   if(!receive_address.isEmpty()){
   	   // The receiver address fits 13 characters after the title, then rows of 18. Example: 40
   	   // characters fail < 13 and < 31 and pass <= 49, giving 0–12 at y 120, 13–30 at 152 and
   	   // 31–39 at 184.
   	   if(receive_address.length()<13){
        	temp = receive_address.substring(0,receive_address.length());
		   	jq351.label_text(184, 120, "" + temp, 24, false, false, false, false, 0, 0, 0);
   	   }else if(receive_address.length()<31){
   		// Lengths 13 to 30 land here and get one wrapped row of up to 18.
   		temp = receive_address.substring(0,13);
        jq351.label_text(184, 120, "" + temp, 24, false, false, false, false, 0, 0, 0);
        temp = receive_address.substring(13,receive_address.length());
        jq351.label_text(72, 152, "" + temp, 24, false, false, false, false, 0, 0, 0);
   	   }else if(receive_address.length()<=49){
   		   temp = receive_address.substring(0,13);
   		   jq351.label_text(184, 120, "" + temp, 24, false, false, false, false, 0, 0, 0);
           temp = receive_address.substring(13,31);
           jq351.label_text(72, 152, "" + temp, 24, false, false, false, false, 0, 0, 0);
           temp = receive_address.substring(31,receive_address.length());
           jq351.label_text(72, 184, "" + temp, 24, false, false, false, false, 0, 0, 0);
   	   }

   	   }
       // The contact row joins name and phone with two spaces.
       jq351.label_text(160, 224, receive_name +"  "+receive_phone, 24, false, false, false, false, 0, 0, 0);
        
       //发件人信息
       if(!send_address.isEmpty()){
    	   // Only two lines are laid out here. The first 13 characters go after the label, and the
    	   // rest, up to printBtn's cut at 31, go on the line at y=296.
    	   if(send_address.length()<13){
            temp = send_address.substring(0,send_address.length());
  		   	jq351.label_text(184, 264, "" + temp, 24, false, false, false, false, 0, 0, 0);
    	   }else if(send_address.length()<=31){
    		   temp = send_address.substring(0,13);
    		   jq351.label_text(184, 264, "" + temp, 24, false, false, false, false, 0, 0, 0);
               temp = send_address.substring(13,send_address.length());
               jq351.label_text(72, 296, "" + temp, 24, false, false, false, false, 0, 0, 0);
    	   }

    	   }
       
     //商品描述
     if(!desc.isEmpty()){
  	   // The description uses the receiver's 13/18/18 split. Its rows sit at y 344, 376 and 408,
  	   // between the rules at 336 and 440.
  	   if(desc.length()<13){
		   temp = desc.substring(0,desc.length());
		   jq351.label_text(184, 344, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(desc.length()<31){
		   temp = desc.substring(0,13);
		   jq351.label_text(184, 344, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = desc.substring(13,desc.length());
		   jq351.label_text(72, 376, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }else if(desc.length()<=49){
		   temp = desc.substring(0,13);
		   jq351.label_text(184, 344, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = desc.substring(13,31);
		   jq351.label_text(72, 376, "" + temp, 24, false, false, false, false, 0, 0, 0);
		   temp = desc.substring(31,desc.length());
		   jq351.label_text(72, 408, "" + temp, 24, false, false, false, false, 0, 0, 0);
	   }
     }
      
      
      
      // An empty count defaults to one piece, written with a different unit character from
      // printZH's default.
      if(sum.isEmpty()){
      	jq351.label_text(136, 448, "1件", 24, false, false, false, false, 0, 0, 0);
      }else{
    	  // The layout ends without print or close; printTwoZ has to be called next to emit the
    	  // label.
    	  jq351.label_text(136, 448, sum + "", 24, false, false, false, false, 0, 0, 0);
        }
      
	}
	
	
	
	
	 /**
	  * Draws printOne's layout with fixed sample strings instead of order data on a 576 by 576
	  * canvas, then prints and closes without a feed. The only member it uses is jq351.
	  */
	 private void print1() { 
       jq351.open();  
       jq351.label_create(0, 0, 576, 576);   //单联
       jq351.label_rect(8, 8, 560, 480, 2);  //顶层外边框
       
       jq351.label_line(8, 112, 520, 112, 2);		//第一段直线
       jq351.label_line(8, 256, 520, 256, 2);	//第二段直线
       jq351.label_line(64, 336, 520, 336, 2);	//第三段直线
       jq351.label_line(64, 440, 520, 440, 2);	//订单号上面横线
       jq351.label_line(64, 112, 64, 480, 2);	//第一段竖线
       jq351.label_line(320, 440, 320, 480, 2);	//条形码下面竖线
       jq351.label_line(520, 8, 520, 480, 2);	//最右边竖线


   	   jq351.label_text(16, 24, "订单号：", 32, true, false, false, false, 0, 0, 0);  //订单号
   	   
   	  
   	   
   	   //收件人信息
   	   jq351.label_text(24, 128, "收", 32, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 168, "件", 32, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 208, "人", 32, true, false, false, false, 0, 0, 0);
   	   
   	   //订单信息
   	   jq351.label_text(24, 280, "订", 32, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 320, "单", 32, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 360, "明", 32, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(24, 400, "细", 32, true, false, false, false, 0, 0, 0);
   	   
   	   jq351.label_text(72, 120, "收件地址：", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(72, 224, "联系人：", 24, true, false, false, false, 0, 0, 0);
   	   
   	   jq351.label_text(72, 264, "发件地址：", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(72, 344, "商品描述：", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(72, 448, "数量：", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(328, 448, "签收人：", 24, true, false, false, false, 0, 0, 0);
   	   
   	   
   	   jq351.label_text(528, 80, "客", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 128, "户", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 176, "签", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 224, "收", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 272, "存", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 320, "根", 24, true, false, false, false, 0, 0, 0);
   	   jq351.label_text(528, 368, "联", 24, true, false, false, false, 0, 0, 0);
   	   
   	   //打印条形码
	   jq351.label_barcode_1d(144, 16, "T201501291", 48, 3, 0);

   	   
   	   // A fixed sample number, the same string the barcode above encodes.
   	   jq351.label_text(200, 72, "T201501291", 24, true, false, false, false, 0, 0, 0);
   	   //收件信息
   	   jq351.label_text(184, 120, "某某市某某区某某花园一区二", 24, false, false, false, false, 0, 0, 0);
       jq351.label_text(72, 152, "某某市某某区某某花园一区二单元三号楼", 24, false, false, false, false, 0, 0, 0);
       jq351.label_text(72, 184, "某某市某某区某某花园一区二单元三号楼", 24, false, false, false, false, 0, 0, 0);
       
       
       jq351.label_text(160, 224, "李先生  13000000000", 24, false, false, false, false, 0, 0, 0);
       
       //发件人信息
       jq351.label_text(184, 264, "某某市某某区某某花园一区二", 24, false, false, false, false, 0, 0, 0);
       jq351.label_text(72, 296, "某某市某某区某某花园一区二单元三号楼", 24, false, false, false, false, 0, 0, 0);
       
       //商品描述
       jq351.label_text(184, 344, "某某市某某区某某花园一区二", 24, false, false, false, false, 0, 0, 0);
       jq351.label_text(72, 376, "某某市某某区某某花园一区二单元三号楼", 24, false, false, false, false, 0, 0, 0);
       jq351.label_text(72, 408, "某某市某某区某某花园一区二单元三号楼", 24, false, false, false, false, 0, 0, 0);
       jq351.label_text(136, 448, "5件", 24, false, false, false, false, 0, 0, 0);


       // No label_feed call comes between print and close, unlike printZH.
       jq351.label_print();
       jq351.close();
   }
	 
	 /**
	  * Draws printTwo's layout with fixed sample strings on a 576 by 416 canvas, with five rows
	  * per address, then prints and closes without a feed.
	  */
	 private void print2() { 
		    jq351.open();  
		   
	        jq351.label_create(0, 0, 576, 416);
	        
	  
	        //2题外边框
	        jq351.label_rect(8, 8, 560, 400, 2);
	        
	        //第一段
			jq351.label_line(8, 120, 520, 120, 2);	//底部小横线
		    jq351.label_line(8, 200, 520, 200, 2);	//底部大横线
		    jq351.label_line(264, 200, 264, 400, 2);	//底部大竖线
		    jq351.label_line(520, 8, 520, 400, 2);	//底部最右边竖线
			jq351.label_line(264, 8, 264, 120, 2);	//订单号下面的竖线
	   	    
			
	       jq351.label_graphic(16, 16, R.drawable.ytlogo2, this);
	       jq351.label_graphic(280, 16, R.drawable.dgss2, this);


	   	   jq351.label_text(16, 136, "订单号：", 32, true, false, false, false, 0, 0, 0);
	   	   
	  	   jq351.label_text(16, 208, "发件地址：", 24, true, false, false, false, 0, 0, 0);
	  	   jq351.label_text(272, 208, "收件地址：", 24, true, false, false, false, 0, 0, 0);
	   	   
	   	   
	   	   jq351.label_text(528, 48, "收", 24, true, false, false, false, 0, 0, 0);
		   jq351.label_text(528, 88, "件", 24, true, false, false, false, 0, 0, 0);
		   jq351.label_text(528, 128, "客", 24, true, false, false, false, 0, 0, 0);
		   jq351.label_text(528, 168, "户", 24, true, false, false, false, 0, 0, 0);
		   jq351.label_text(528, 208, "存", 24, true, false, false, false, 0, 0, 0);
		   jq351.label_text(528, 248, "根", 24, true, false, false, false, 0, 0, 0);
		   jq351.label_text(528, 288, "联", 24, true, false, false, false, 0, 0, 0);
	   	  
	  	   // A fixed sample order number; this layout has no barcode.
	  	   jq351.label_text(136, 136, "00000000000", 32, true, false, false, false, 0, 0, 0);

	  	//发件人信息
	  	   jq351.label_text(128, 208, "某某市某某", 24, false, false, false, false, 0, 0, 0);
	      jq351.label_text(16, 240, "某某市某某区某某花园", 24, false, false, false, false, 0, 0, 0);
        jq351.label_text(16, 272, "某某市某某区某某花园", 24, false, false, false, false, 0, 0, 0);
        jq351.label_text(16, 304, "某某市某某区某某花园" , 24, false, false, false, false, 0, 0, 0);
        jq351.label_text(16, 336, "某某市某某区某某花园", 24, false, false, false, false, 0, 0, 0);
         //收件人信息
	      jq351.label_text(384, 208, "某某市某某", 24, false, false, false, false, 0, 0, 0);
	      jq351.label_text(272, 240, "某某市某某区某某花园", 24, false, false, false, false, 0, 0, 0);
	      jq351.label_text(272, 272, "某某市某某区某某花园", 24, false, false, false, false, 0, 0, 0);
	      jq351.label_text(272, 304, "某某市某某区某某花园" , 24, false, false, false, false, 0, 0, 0);
	      jq351.label_text(272, 336, "某某市某某区某某花园", 24, false, false, false, false, 0, 0, 0);
      jq351.label_print();
      jq351.close();
	 }
	 
	 
	 
    /**
     * A single layout on a 560 by 1200 canvas, with the two parts separated by a dotted text line
     * at y 440. It wraps addresses using <= bounds and has no isEmpty checks, so an empty address
     * takes the first branch and prints only its title prefix. Sender addresses over 37 characters
     * (upper) or 35 (lower), and receiver addresses over 35 (lower), match no branch and are
     * omitted there.
     */
    private void print(String order_num,String send_name,String send_phone,String send_address,String receive_name,String receive_phone,String receive_address) {
        jq351.open();
        // The canvas width is 560 here against 576 in the other layouts, while the outer
        // rectangles still reach x 560.
        jq351.label_create(0, 0, 560, 1200);

        
        // The two outer borders share their left, top and bottom edges and differ only on the
        // right, 560 against 520. The strip between them holds the stub column.
        jq351.label_rect(8, 8, 560, 400, 2);            //顶层外边框
        jq351.label_rect(8, 8, 520, 400, 2);            //底层外边框
        
        
        ////订单号
        jq351.label_text(16, 24, "订单号:", 32, true, false, false, false, 0, 0, 0);
        // When the number is empty its value is skipped, but the title still prints.
        if(!order_num.equals("")){
        	jq351.label_text(200, 72, "" + order_num, 24, true, false, false, false, 0, 0, 0);
        }

        //发件全部竖线
        jq351.label_rect(8, 112, 64, 256, 2);
        jq351.label_text(24, 128, "收", 32, true, false, false, false, 0, 0, 0);
        jq351.label_text(24, 168, "件", 32, true, false, false, false, 0, 0, 0);
        jq351.label_text(24, 208, "人", 32, true, false, false, false, 0, 0, 0);


		// 第一段收件信息
		if( receive_address.length()<=14){
			// The upper receiver address prints at size 32: up to 14 characters on one row,
			// otherwise 14 and then everything else on a second row at y 168, whose length has no
			// limit.
			jq351.label_text(64, 128,
					"" + receive_address.substring(0, receive_address.length()), 32, false, false,
					false, false, 0, 0, 0);
		}else{
			jq351.label_text(64, 128,
			"" + receive_address.substring(0, 14), 32, false, false,
			false, false, 0, 0, 0);
		jq351.label_text(64, 168,
			"" + receive_address.substring(14, receive_address.length()),32,
			false, false, false, false, 0, 0, 0);
		}

        // Name and phone are joined with no separator.
        jq351.label_text(64, 208, "" + receive_name+receive_phone, 32, false, false, false, false, 0, 0, 0);

        //发件收信息第一段
        jq351.label_rect(64, 112, 520, 256, 2);
        // Box for the stacked order-detail heading, from y 256 to 400.
        jq351.label_rect(8, 256, 64, 400, 2);
        
        
        //订单明细字符
        jq351.label_text(24, 264, "订", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(24, 304, "单", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(24, 336, "明", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(24, 368, "细", 24, true, false, false, false, 0, 0, 0);
        
      //发件人信息
        if( send_address.length()<=9){
			// The upper sender address carries its title in the same string, fits 9 characters
			// after it and then rows of 14. 30 characters give 0–8, 9–22 and 23–29 at y 264, 296
			// and 328.
			jq351.label_text(64, 264, "发件地址:"+
					send_address.substring(0, send_address.length()), 24, false, false,
					false, false, 0, 0, 0);
		}else if ( send_address.length()<=23){
			jq351.label_text(64, 264, "发件地址:"+
		     send_address.substring(0, 9), 24, false, false, false,
			false, 0, 0, 0);
			jq351.label_text(64, 296,
			"" + send_address.substring(9, send_address.length()),24,
			false, false, false, false, 0, 0, 0);
		}else if ( send_address.length()<=37){
			jq351.label_text(64, 264, "发件地址:"+
				     send_address.substring(0, 9), 24, false, false, false,
					false, 0, 0, 0);
					jq351.label_text(64, 296,
					"" + send_address.substring(9, 23),24,
					false, false, false, false, 0, 0, 0);
			jq351.label_text(64, 328,
			"" + send_address.substring(23, send_address.length()),24,
			false, false, false, false, 0, 0, 0);
		}
      
        //订单第二段
        jq351.label_rect(64, 256, 400, 360, 2);
        // Boxes for the sender rows (256–360) and the quantity row (360–400). The quantity text
        // below is fixed at one item, whatever the order says.
        jq351.label_rect(64, 360, 400, 400, 2);
        
        //签收人
        jq351.label_text(64, 368, "数量：1个", 24, false, false, false, false, 0, 0, 0);
        jq351.label_text(408, 264, "签收人:", 24, true, false, false, false, 0, 0, 0);

        //右边竖线字符
        jq351.label_text(528, 72, "客", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 112, "户", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 152, "签", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 192, "收", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 232, "存", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 272, "根", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 312, "联", 24, true, false, false, false, 0, 0, 0);
        
        //分割线
        jq351.label_text(0, 440, ".......................................................................", 16, true, false, false, false, 0, 0, 0);
        // The lower part starts at y 488, below the dotted line, and its border again pairs an
        // outer edge at 560 with an inner one at 520.
        jq351.label_rect(8, 488, 560, 880, 2); 
        jq351.label_rect(8, 488, 520, 880, 2);
        jq351.label_rect(8, 488, 264, 600, 2);
        // Two images in the lower part's top row, split by the box that ends at x 264.
        jq351.label_graphic(16, 496, R.drawable.ytlogo, this);
        jq351.label_graphic(280, 496, R.drawable.dgss, this);
        // Here the number is joined to its title in one string, unlike in the upper part.
        jq351.label_text(16, 616, "订单号:"+order_num, 32, true, false, false, false, 0, 0, 0);
         //下半段的分割线
        jq351.label_line(8, 600, 520, 600, 2);
        jq351.label_line(8, 680, 520, 680, 2);
        jq351.label_rect(8, 680, 264, 880, 2);
        // 第一段发件信息
        if( send_address.length()<=5){
			// The lower sender address fits 5 characters after the title, then rows of 10, placed
			// at y 720, 768 and 808.
			jq351.label_text(16, 688, "发件地址:"+
					send_address.substring(0, send_address.length()),24, false, false,
					false, false, 0, 0, 0);
		}else if ( send_address.length()<=15){
			jq351.label_text(16, 688, "发件地址:"+send_address.substring(0, 5),24, false, false,
					false, false, 0, 0, 0);
			jq351.label_text(16, 720,send_address.substring(5, send_address.length()),24,
					false, false, false, false, 0, 0, 0);
		}
		else if ( send_address.length()<=25){
			jq351.label_text(16, 688, "发件地址:"+send_address.substring(0, 5),24, false, false,
				false, false, 0, 0, 0);
		         jq351.label_text(16, 720, send_address.substring(5, 15),24,
				false, false, false, false, 0, 0, 0);
			jq351.label_text(16, 768, "" + send_address.substring(15, send_address.length()),24,
				false, false, false, false, 0, 0, 0);
		}
		else if ( send_address.length()<=35){
			jq351.label_text(16, 688, "发件地址:"+send_address.substring(0, 5),24, false, false,
				false, false, 0, 0, 0);
		         jq351.label_text(16, 720, send_address.substring(5, 15),24,
				false, false, false, false, 0, 0, 0);
		         jq351.label_text(16, 768, send_address.substring(15, 25),24,
					false, false, false, false, 0, 0, 0);
			jq351.label_text(16, 808, "" + send_address.substring(25, send_address.length()),24,
				false, false, false, false, 0, 0, 0);
		}

        //收件信息第二段
			if( receive_address.length()<=5){
			// The lower receiver address follows the same 5-then-10 split at x 272, with rows at y
			// 688, 728, 768 and 808.
			jq351.label_text(272, 688, "收件地址:"+ receive_address.substring(0, receive_address.length()), 24, false, false,
				false, false, 0, 0, 0);
		}
		else if ( receive_address.length()<=15){
			jq351.label_text(272, 688, "收件地址:"+
				receive_address.substring(0, 5),24, false, false,
				false, false, 0, 0, 0);
		         jq351.label_text(272, 728,
		        		 receive_address.substring(5, receive_address.length()), 24,
				false, false, false, false, 0, 0, 0);
		}
		else if ( receive_address.length()<=25){
			jq351.label_text(272, 688, "收件地址:"+ receive_address.substring(0, 5),24, false, false,
				false, false, 0, 0, 0);
		         jq351.label_text(272, 728, receive_address.substring(5, 15),24,
				false, false, false, false, 0, 0, 0);
			jq351.label_text(272, 768, "" + receive_address.substring(15, receive_address.length()),24,
				false, false, false, false, 0, 0, 0);
		}
		else if ( receive_address.length()<=35){
			jq351.label_text(272,688,"收件地址:"+
			     receive_address.substring(0, 5),24, false, false,
				false, false, 0, 0, 0);
		         jq351.label_text(272,728, receive_address.substring(5, 15),24,
				false, false, false, false, 0, 0, 0);
		         jq351.label_text(272, 768, receive_address.substring(15, 25),24,
					false, false, false, false, 0, 0, 0);
			jq351.label_text(272, 808, "收件地址:"+
		     receive_address.substring(25, receive_address.length()),24,
			false, false, false, false, 0, 0, 0);
		}
        
       //右边竖线字符
        jq351.label_text(528, 528, "收", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 568, "件", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 608, "客", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 648, "户", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 688, "存", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 728, "根", 24, true, false, false, false, 0, 0, 0);
        jq351.label_text(528, 768, "联", 24, true, false, false, false, 0, 0, 0);


        // Prints and closes without a feed, like print1 and print2.
        jq351.label_print();
        jq351.close();
    }

}
