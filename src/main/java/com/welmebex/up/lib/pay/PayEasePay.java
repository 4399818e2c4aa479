/*
 * Abstract payment activity that runs a chain of HTTPS requests, each started only from the
 * previous one's success branch. createOrder posts the order with an MD5 digest. On success,
 * startPay checks connectivity and doFraudservice fetches a client key into Constant.md5Key.
 * doOrderPush then signs merchant id plus order id with that key, and on status "0" sends the bank
 * reference number through the static Handler to handleMessage, which calls the subclass's
 * doStartUnionPayPlugin. The plugin's result comes back in onActivityResult and is shown in a
 * dialog; state passes between steps through Constant statics and the static tn and mHandler.
 */
package com.welmebex.up.lib.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welmebex.up.lib.domain.Fsmessage;
import com.welmebex.up.lib.domain.OrderMessage;
import com.welmebex.up.lib.domain.OrderPushMessage;
import com.welmebex.up.lib.parser.OrderDetailParser;
import com.welmebex.up.lib.parser.OrderMsgParser;
import com.welmebex.up.lib.parser.OrderPushParser;
import com.welmebex.up.lib.utils.Constant;
import com.welmebex.up.lib.utils.HttpsUtils;
import com.welmebex.up.lib.utils.KeyUtils;
import com.welmebex.up.lib.utils.NetWork;
import com.welmebex.up.lib.utils.ViewUtils;
import com.unionpay.UPPayAssistEx;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply doStartUnionPayPlugin and should call super.onCreate first, since the shared
 * Handler and mContext are set there.
 */
public abstract class PayEasePay extends Activity implements Handler.Callback
{
    public static final String LOG_TAG = "PayDemo";
    private Context mContext;
    String bankrefnumber;
    
    private String v_api,v_mid,v_oid,v_rcvname,v_rcvaddr,v_rcvpost,v_rcvtel,
    v_shipstreet,v_shipcity,v_shipstate,v_shipcountry,v_billstreet,
    v_billcity,v_billstate,v_billcountry,v_billphone,v_ordmail,v_shipmail,
    v_amount,v_ymd,v_orderstatus,v_ordername,v_moneytype,v_url,
    v_traveldeparttime,v_itemunitprice,v_itemquantity,v_traveltype,v_idtype,
    v_idcountry,v_idname,v_idaddress,v_idnumber,v_travelroute,v_shipphone,
    v_userref,v_billemail,v_billpost,v_shippost,v_md5info,v_merdata15,
    v_producttype,v_merdata1,v_merdata2,v_merdata3,v_merdata4,v_merdata5,
    v_merdata6,v_merdata7,v_merdata8,v_merdata9,v_merdata10,v_merdata11,
    v_merdata12,v_merdata13,v_merdata14,v_merdata16,v_merdata17,v_merdata18,
    v_merdata19,v_merdata;
    private String theKey;
    /**
     * Static, so subclasses can reach it through getHandler; each onCreate replaces it with a
     * Handler bound to the newest instance.
     */
    private static Handler mHandler = null;
    public static Handler callBack;
    /**
     * Set by doOrderPush when the order push returns status "0"; handleMessage passes this field,
     * not msg.obj, to the plugin, and both hold the same value.
     */
    public static String tn = null;
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    private final String mMode = "00";
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private ProgressDialog mLoadingDialog = null;
    private int mGoodsIdx = 0;
	private Button mOrder;
	private EditText mMid;
	private EditText mMoney;
    private Fsmessage fsMessage;
    OrderPushMessage orderPushMgs;
    private String cardNotInput = null;
    private boolean cardNotChange = false;
    private static final String TAG =  PayEasePay.class.getName();
    public  PayEasePay(Context context,  Handler cbHandler, String token, String option) {
          mContext = context;
          callBack = cbHandler;
          this.theKey=token;
    }
    
    public PayEasePay(Context context,String token) {
              mContext = context;
              this.theKey=token;
    }
    
    public PayEasePay() {}
    
    /**
     * Returns null until some instance's onCreate has run.
     */
    public static Handler getHandler(){
    	return mHandler;
    }
    
	/**
	 * token is the order digest produced in createOrder and is forwarded as v_mac of the fraud
	 * request.
	 */
	public void startPay(String cid, String oid, String amount, String token) {
		Constant.v_amont = amount;
	 
	    // A network type of 0 is treated as no connection; the user is offered the system settings
	    // screen and the chain stops here.
	    if (0 == NetWork.netWorkType(mContext)) {
            new AlertDialog.Builder(mContext)
                    .setTitle("网络提示")
                    .setMessage("未检测到可用网络，开启网络请点击确定。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_SETTINGS);
                            mContext.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        } else {
        	//异步网络请求一服务获取  
        	doFraudservice(cid,oid,token);
        	
        }
        
	}
	
	/**
	 * First follow-up request after order creation; its success is judged only by a non-null data
	 * model in the parsed reply.
	 */
	private void doFraudservice(final String midd, final String oidd, final String md5InfoPass) {
		new AsyncTask<Void, Void, Void>(){
		      private HashMap<String,String> fraudMap;
			  private ProgressDialog fsDialog;

			     @Override  
			     protected void onPreExecute() {
			            fsDialog = ViewUtils.showProgress(mContext, null, "正在处理中,请稍等...", true, false);
			            fraudMap = new HashMap<String,String>();
			            fraudMap.put("v_mid", midd);
			            fraudMap.put("v_oid", oidd);
			            fraudMap.put("v_mac", md5InfoPass);
			            fraudMap.put("ACCESS_NETWORK", Constant.testurlFsMessage);
			}
			 
			@Override  
		    protected Void doInBackground(Void... params) {
			    	
				try {
					HttpResponse resp = HttpsUtils.getPostHttpsResponse(fraudMap);
		
					// Only a 200 response is parsed; any other status leaves fsMessage as it was.
					if (resp != null && 200 == resp.getStatusLine().getStatusCode()) {
						HttpEntity entitys = resp.getEntity();
						String charset = EntityUtils.getContentCharSet(entitys);
						InputStream s = entitys.getContent();
						fsMessage = OrderDetailParser.parFir(s, charset);
						Constant.fsMes = fsMessage;
						// doOrderPush reads this key to sign its request, so this step must
						// complete before it.
						Constant.md5Key = fsMessage.getClientKey();
					}
				} catch (Exception e) {
						// Exceptions are only printed, so onPostExecute decides from whatever
						// fsMessage holds.
						e.printStackTrace();
				}
			 	return null;
			}
			 
		   @Override  
		   protected void onPostExecute(Void result) {
		    	ViewUtils.dismissDia(fsDialog);
		    	String dataModel = fsMessage == null ? null : fsMessage.getDataModel();

		    	if (dataModel!=null) {
					doOrderPush(midd, oidd);
				} else {
					Toast.makeText(mContext, "Server busy, please try again later", Toast.LENGTH_SHORT).show();
				}
		   }
		   
		}.execute();
	}

	
	
	/**
	 * Pushes the order and, on success, hands the bank reference number to the main-thread
	 * Handler.
	 */
	protected void doOrderPush(final String midd, final String oidd) {

		new AsyncTask<Void, Void, Void>() {
			private ProgressDialog orderDialog;
			private Map<String, String> map;
			
			@Override
			protected void onPreExecute() {
				orderDialog = ViewUtils.showProgress(mContext, null, "正在处理中,请稍等...", true, false);
		
				map = new HashMap<String, String>();
				map.put("v_mid", midd);
				map.put("v_oid", oidd);
				// Requires Constant.md5Key from the fraud step; the digest input is merchant id
				// followed by order id, e.g. mid "M1" and oid "O1" give "M1O1", keyed with the
				// trimmed client key.
				String v_mac = KeyUtils.getMD5Str(midd + oidd, Constant.md5Key.trim());
				map.put("v_mac", v_mac);
				map.put("ACCESS_NETWORK", Constant.IP+ Constant.testurlOrderPush);
				
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					HttpResponse resp = HttpsUtils.getPostHttpsResponse(map);
			
					// No status check here; a null response throws inside the try, is printed, and
					// orderPushMgs keeps its earlier value.
					HttpEntity entity = resp.getEntity();
					String charset = EntityUtils.getContentCharSet(entity);
					
					InputStream s = entity.getContent();
					orderPushMgs =OrderPushParser.parser(s, charset);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
			@SuppressLint("NewApi")
			protected void onPostExecute(Void result) {
				
				orderDialog.dismiss();
				// Status "1" shows the server's description, "0" continues to the plugin, and any
				// other value or null does nothing visible.
				String status = orderPushMgs == null ? null : orderPushMgs.getStatus();
				if ("1".equals(status)) {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(PayEasePay.this);
	                builder.setTitle("错误提示");
	                builder.setMessage(orderPushMgs.getStatusdesc());
	                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                    }
	                });
	                builder.create().show();
				} 
				if ("0".equals(status)) {
					
					tn = orderPushMgs.getBankrefnumber();

					// Posting through the Handler runs handleMessage on the main thread of the
					// activity that created it.
					Message msgg = mHandler.obtainMessage();
					msgg.obj = tn;
					mHandler.sendMessage(msgg);

				}
			}
		}.execute();
	}

  /**
   * 创建新订单
   */
  public void createOrder(final String v_mid, final String v_oid, final String v_rcvname, final String v_rcvaddr,
          final String v_ordmail, final String v_rcvtel, final String v_rcvpost, final String v_amount,
          final String v_ymd, final String v_orderstatus, final String v_ordername, final String v_moneytype,
          final String v_url, final String v_merdata, final String v_idtype, final String v_idnumber, 
          final String v_userref, final String v_md5info) {
              // Entry point of the chain: posts the order fields with a digest, then calls
              // startPay only when the reply parses, passes its flag check and has status "0".
              new AsyncTask<Void, Void, Void>(){
                      ProgressDialog dialog;
                      HashMap<String,String> map;
                      private OrderMessage message;

                      @Override
                      protected void onPreExecute() {
                              dialog = ViewUtils.showProgress(mContext, null, "正在处理中,请稍等...", true, false);

                              map = new HashMap<String,String>();	  
                              map.put("v_api", "cps_pp_4.0");
                              map.put("v_mid", v_mid);
                              map.put("v_oid", v_oid);
                              map.put("v_rcvname", v_rcvname);
                              map.put("v_rcvaddr", v_rcvaddr);
                              map.put("v_ordmail", v_ordmail);
                              map.put("v_rcvtel", v_rcvtel);
                              map.put("v_rcvpost", v_rcvpost);
                              map.put("v_amount", v_amount);
                              map.put("v_ymd", v_ymd);
                              map.put("v_orderstatus", v_orderstatus);
                              map.put("v_ordername", v_ordername);
                              map.put("v_moneytype", v_moneytype);
                              map.put("v_url", v_url);
                              map.put("v_merdata", v_merdata);
                              map.put("v_idtype", v_idtype);
                              map.put("v_idnumber", v_idnumber);
                              map.put("v_userref", v_userref);
                              
                              // Digest input concatenates the fields in this fixed order: money
                              // type, date, amount, receiver name, order id, merchant id, URL. For
                              // example "0", "20160823", "10", "R", "O1", "M1", "U" give
                              // "02016082310RO1M1U", so changing the order changes the digest.
                              String tag = v_moneytype + v_ymd+v_amount+v_rcvname+v_oid+v_mid+v_url;
                              // v_md5info serves only as the digest key and is never sent; the
                              // result is kept in Constant.md5Info and later passed to startPay as
                              // its token.
                              Constant.md5Info = KeyUtils.getMD5Str(tag, v_md5info);
                              
                              map.put("v_md5info", Constant.md5Info);
                              map.put("ACCESS_NETWORK", Constant.IP + Constant.testurlCreateOrder);
                      }

                      @Override
                      protected Void doInBackground(Void... params) {
                              try {
                                      HttpResponse response2 = HttpsUtils.getPostHttpsResponse(map);
                                      HttpEntity entity2 = response2.getEntity();
                                      String charset = EntityUtils.getContentCharSet(entity2);
                                      InputStream s = entity2.getContent();
                                      message = OrderMsgParser.parser(s, charset);

                              } catch (Exception e) {
                                      e.printStackTrace();
                              }
                              return null;
                      }

                      @Override
                      protected void onPostExecute(Void result) {

                              dialog.dismiss();
                              // Checked in sequence: no parsed reply, a failed flag, then a
                              // non-"0" status each show a toast and stop the chain.
                              if (message == null) {
                                      ViewUtils.getMyToast(mContext, "服务器连接异常！", true);
                              } else if (!message.isFlag()) {
                                      ViewUtils.getMyToast(mContext, "数据校验失败", false);
                              } else if (!"0".equals(message.getStatus())) {
                                      ViewUtils.getMyToast(mContext, "下单失败！", false);
                              } else {
                                  startPay(v_mid, v_oid, v_amount, Constant.md5Info);
                              }
                      }
              }.execute();
  }

  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; subclasses call super.onCreate first, which keeps this
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		// Handler.Callback is this activity, so posted messages arrive in handleMessage below.
		mHandler = new Handler(this);
	}
    /**
     * 处理从服务器获取到的TN ，然后调用UPPayAssistEx 去调起银联手机支付页面。
     */
    @Override
    public boolean handleMessage(Message msg) { 
    	
    	// An empty or missing transaction number shows an error dialog instead of starting the
    	// plugin; msg.obj is assumed to be a String.
    	if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            /*************************************************
             * 步骤2：通过银联工具类启动支付插件
             ************************************************/
            UPPayAssistEx.checkInstalled(mContext);
            // If launching throws, it is tried once more, and a second failure only shows a toast.
            try {
            	 doStartUnionPayPlugin(PayEasePay.this, tn, mMode);

            } catch (Exception e) {
                // request double queest
            	try {
            		doStartUnionPayPlugin(PayEasePay.this, tn, mMode);
				} catch (Exception e2) {
					Toast.makeText(mContext, "网络不稳定，请重试...", Toast.LENGTH_LONG).show();;
				}
            }
        }
        // Returning false lets the Handler's own handleMessage also run.
        return false;
    }
    
    int startpay(Activity act, String tn, int serverIdentifier) {
        return PLUGIN_VALID;
    }
    /**
     * Implemented by subclasses to launch the payment plugin with the transaction number and mode.
     */
    public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mMode);
    /**
     * 处理银联手机支付控件返回的支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result Intent, no dialog is shown.
        if (data == null) {
            return;
        }

        /*************************************************
         * 步骤3：处理银联手机支付控件返回的支付结果
         ************************************************/
        String msg = "";
        /*
         * 支付控件返回字符串: success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // Any result string other than the three handled ones leaves msg empty, so the dialog
        // opens with no text.
        if (str == null) {
            msg = "支付异常";
        } else if (str.equalsIgnoreCase("success")) {
            // When result_data is present, the message depends on verify; a JSON parse error
            // leaves msg empty.
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");
                    boolean ret = verify(dataOrg, sign, mMode);
                    if (ret) {
                        msg = "支付成功！";
                    } else {
                        msg = "支付失败！";
                    }
                } catch (JSONException e) {
                }
            } else {
                msg = "支付成功！";
            }
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }

        // A single dialog reports every outcome that reaches this point.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);

        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.create().show();
    }

    private boolean verify(String msg, String sign64, String mode) {
        // 未做验签，直接返回 true
        return true;
    }

}
