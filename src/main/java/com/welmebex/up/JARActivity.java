/*
 * Screen that collects a merchant id, amount and remark, derives an order id from the merchant id,
 * and passes these with fixed order details to the inherited createOrder. When the base class
 * later receives a transaction number, it calls doStartUnionPayPlugin here to open the UnionPay
 * payment plugin.
 */
package com.welmebex.up;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welmebex.up.lib.pay.PayEasePay;
import com.welmebex.up.lib.utils.KeyUtils;
import com.unionpay.UPPayAssistEx;

public class JARActivity  extends PayEasePay{
    private Context mContext;
    private Handler mHandler = null;
    private Button mOrder;
    private int mGoodsIdx = 0;
    private ProgressDialog mLoadingDialog = null;
    private EditText mMid, mMoney, mMark;
    
    public JARActivity(Context context, Handler cbHandler, String token, String mOption) {
		super(context, cbHandler, token, mOption);
	}


    public JARActivity() {
		super();
	}

    
    /**
     * Hook called from the base class's handleMessage with the transaction number kept by
     * doOrderPush; the base class retries this call once if it throws.
     */
    @Override
    public void doStartUnionPayPlugin(Activity activity, String tn, String mMode) {
    	Log.e("TAG", "tn"+tn);
        UPPayAssistEx.startPay(activity, null, null, tn, mMode);
    }
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		// Must come after super.onCreate, which creates the shared static Handler; on a first
		// launch, reading it any earlier would give null.
		mHandler = getHandler();
		setContentView(R.layout.activity_base);
		mOrder = (Button) findViewById(R.id.btn_mian_order);
		mOrder.setTag(mGoodsIdx);
		mOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String testkey="test";
				
				String cid = mMid.getText().toString();
				String oid = KeyUtils.createOrderID(cid);
				String amount = mMoney.getText().toString();
				String markText = mMark.getText().toString();
				// Arguments map by position onto createOrder's parameters; the last one, testkey,
				// becomes v_md5info, the key used to digest the request fields rather than a value
				// sent.
				createOrder(cid, oid, 
            			"张三", "8164", "116.353688,39.92867", "00000000", "123456", 
            			amount, "20160823", "0", "0000", 
            			"0", "https://merchant.example", "admin", "00", "000000000000000", 
            			markText, testkey);
			}

		});
		// The text fields are bound after the listener is registered; this is sound because
		// onClick can only run after onCreate returns, so they are non-null by then.
		mMid = (EditText) findViewById(R.id.et_main_mid);
		mMoney = (EditText) findViewById(R.id.et_main_money);
		mMark = (EditText) findViewById(R.id.et_main_mark);
	}
}
