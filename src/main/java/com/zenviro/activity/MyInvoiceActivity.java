/*
 * Runs an invoice screen with three panes: an application form, a list of invoices already applied
 * for, and a list of paid orders. Three text labels switch between the panes. The user picks paid
 * orders either by tapping rows in the paid-order pane or in a dialog that opens when the
 * order-number field gains focus. Both pickers toggle row positions in confirmApplyOrderList,
 * which is shared with PayedOrderAdapter, and add or subtract each order's price in totalMoney.
 * Several handlers turn those positions into a comma-joined ID string, then write it and the total
 * into the order-number and amount fields. Submitting checks the form fields and hands their
 * values to PostInvoiceApplyThread.
 */
package com.zenviro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviro.R;
import com.zenviro.adapter.ApplyedInvoiceAdapter;
import com.zenviro.adapter.PayedOrderAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.ApplyedInvoice;
import com.zenviro.bean.OrderInfo;
import com.zenviro.bean.PayedOrder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyInvoiceActivity extends BaseActivity {
    private EditText UID;
    private EditText name;
    private EditText title;
    private EditText money;
    private EditText type;
    private EditText orderNumber;
    private EditText address;
    private EditText phone;
    private EditText zipcode;
    private EditText remark;
    private Button btn;
    private Button backBtn;
    private ScrollView invoiceApplyLayout;
    private ListView invoiceApplyedLV;
    private ListView invoicePayedOrderLV;
    private TextView applyInvoice;
    private TextView applyedInvoice;
    private TextView selectOrderID;

    /**
     * Form fields that must be non-empty before submitting. They are added in onCreate in this
     * order: name, title, money, type, orderNumber, address, phone, zipcode, remark. UID is looked
     * up but never added, so it is not checked.
     */
    private List<View> viewList;

    /**
     * Paid orders shown by payedOrderAdapter. Positions stored in confirmApplyOrderList index
     * straight into this list, so its order must stay the same while selections are held.
     */
    private List<OrderInfo> PayedOrderList;
    private List<ApplyedInvoice> applyedInvoiceList;
    private ApplyedInvoiceAdapter applyedInvoiceAdapter;
    private PayedOrderAdapter payedOrderAdapter;
    private String orderID_forApply;

    private List<PayedOrder> orderIDList_forApply;

    /**
     * Row positions of the selected paid orders, in tap order. This same instance is handed to
     * payedOrderAdapter through setChooseItem, so adapter and activity see one shared selection.
     */
    private List<Integer> confirmApplyOrderList;
    private AlertDialog alertDialog;

    /**
     * True between showing the order dialog and closing it. onKeyDown reads it to decide whether a
     * back key should clear the order-number focus.
     */
    private boolean dialog_isShow = false;

    /**
     * Running sum of the selected orders' prices, written to the money field as ""+totalMoney. For
     * example, picking rows priced "12.5" and "7" shows "19.5".
     */
    private float totalMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice);
        // Built once and reused. Its content view is replaced each time the order-number field
        // gains focus, and its single button is registered through setNegativeButton.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("请选择订单号")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("InvoiceActivity", "confirmApplyOrderList.size==" + confirmApplyOrderList.size());
                        // IDs are prepended, so they come out in reverse tap order. For positions
                        // [2, 0] with IDs "A" at 2 and "B" at 0, the first pass gives "A" and the
                        // second gives "B,A". An empty selection leaves the string empty.
                        String orderID = "";
                        if ((confirmApplyOrderList != null) && (confirmApplyOrderList.size() > 0)) {
                            for (int i = 0; i < confirmApplyOrderList.size(); i++) {
                                if (orderID.equals("")) {
                                    orderID = PayedOrderList.get(confirmApplyOrderList.get(i)).getID() + orderID;
                                } else {
                                    orderID = PayedOrderList.get(confirmApplyOrderList.get(i)).getID() + "," + orderID;
                                }
                            }
                        }
                        orderNumber.setText(orderID);
                        money.setText("" + totalMoney);
                        // Dropping focus lets the next tap on the field gain focus again, which is
                        // what reopens the dialog.
                        orderNumber.clearFocus();
                        dialog_isShow = false;
                        // cancel() also fires the OnCancelListener below, so the same field writes
                        // run a second time with the same values.
                        dialog.cancel();
                    }
                }).create();

        // 遍历点击旁边 清空输入框焦点
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs when the dialog is cancelled, either by the back key or by the button's
                // cancel() call. Touches outside the dialog are disabled further down, so they do
                // not reach this path.
                String orderID = "";
                if ((confirmApplyOrderList != null) && (confirmApplyOrderList.size() > 0)) {
                    for (int i = 0; i < confirmApplyOrderList.size(); i++) {
                        if (orderID.equals("")) {
                            orderID = PayedOrderList.get(confirmApplyOrderList.get(i)).getID() + orderID;
                        } else {
                            orderID = PayedOrderList.get(confirmApplyOrderList.get(i)).getID() + "," + orderID;
                        }
                    }
                }
                orderNumber.setText(orderID);
                money.setText("" + totalMoney);
                orderNumber.clearFocus();
                // No cancel() call here, because the dialog is already being cancelled when this
                // runs.
                dialog_isShow = false;

            }
        });

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        invoiceApplyLayout = (ScrollView) findViewById(R.id.invoiceActivityApplyLayout);

        invoiceApplyedLV = (ListView) findViewById(R.id.invoiceActivityApplyedInviceListView);

        invoicePayedOrderLV = (ListView) findViewById(R.id.invoiceActivityPayedOrderListView);

        applyInvoice = (TextView) findViewById(R.id.applyInvoice);
        applyedInvoice = (TextView) findViewById(R.id.applyedInvoice);
        selectOrderID = (TextView) findViewById(R.id.selectOrderID);
        applyInvoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("InvoiceActivity", "confirmApplyOrderList.size==" + confirmApplyOrderList.size());
                // The active tab's label is shown white and the others black, and only the
                // matching pane is left visible.
                applyInvoice.setTextColor(Color.WHITE);
                applyedInvoice.setTextColor(Color.BLACK);
                selectOrderID.setTextColor(Color.BLACK);
                invoiceApplyLayout.setVisibility(View.VISIBLE);
                invoiceApplyedLV.setVisibility(View.GONE);
                invoicePayedOrderLV.setVisibility(View.GONE);

                // Re-derives the ID string and total from the current selection, so orders picked
                // in the paid-order pane appear in the form when switching back.
                String orderID = "";
                if ((confirmApplyOrderList != null) && (confirmApplyOrderList.size() > 0)) {
                    for (int i = 0; i < confirmApplyOrderList.size(); i++) {
                        if (orderID.equals("")) {
                            orderID = PayedOrderList.get(confirmApplyOrderList.get(i)).getID() + orderID;
                        } else {
                            orderID = PayedOrderList.get(confirmApplyOrderList.get(i)).getID() + "," + orderID;
                        }
                    }
                }
                orderNumber.setText(orderID);
                money.setText("" + totalMoney);

            }
        });
        applyedInvoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyInvoice.setTextColor(Color.BLACK);
                applyedInvoice.setTextColor(Color.WHITE);
                selectOrderID.setTextColor(Color.BLACK);
                invoiceApplyLayout.setVisibility(View.GONE);
                invoiceApplyedLV.setVisibility(View.VISIBLE);
                invoicePayedOrderLV.setVisibility(View.GONE);
            }
        });
        selectOrderID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyInvoice.setTextColor(Color.BLACK);
                applyedInvoice.setTextColor(Color.BLACK);
                selectOrderID.setTextColor(Color.WHITE);
                invoiceApplyLayout.setVisibility(View.GONE);
                invoiceApplyedLV.setVisibility(View.GONE);
                invoicePayedOrderLV.setVisibility(View.VISIBLE);
            }
        });

        // Both lists start empty and their instances are passed to the adapters. Rows only appear
        // if these same list objects are filled.
        PayedOrderList = new ArrayList<OrderInfo>();
        applyedInvoiceList = new ArrayList<ApplyedInvoice>();
        applyedInvoiceAdapter = new ApplyedInvoiceAdapter(applyedInvoiceList, this);

        invoiceApplyedLV.setAdapter(applyedInvoiceAdapter);
        payedOrderAdapter = new PayedOrderAdapter(PayedOrderList, this);
        invoicePayedOrderLV.setAdapter(payedOrderAdapter);
        orderIDList_forApply = new ArrayList<PayedOrder>();
        confirmApplyOrderList = new ArrayList<Integer>();
        // Shares the selection list with the adapter, so the adapter can tell which rows are
        // chosen.
        payedOrderAdapter.setChooseItem(confirmApplyOrderList);
        invoicePayedOrderLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Tapping a row toggles it. Say row 3 is priced "12.5". On the first tap it is not
                // in the list, so 12.5 is added to totalMoney, 3 is appended, and the row is
                // tinted. On the second tap it is found, so the row turns white, 3 is removed, and
                // 12.5 is subtracted.
                boolean isHave = false;
                LinearLayout ll = (LinearLayout) arg1.findViewById(R.id.payedorderadapter_ll);
                for (int i = 0; i < confirmApplyOrderList.size(); i++) {

                    // The Integer from the list is unboxed and compared by value with the int
                    // position.
                    if (confirmApplyOrderList.get(i) == arg2) {
                        ll.setBackgroundColor(Color.WHITE);
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    // The price string is parsed as a float. A price that is not a valid float
                    // string throws NumberFormatException here, before the position is recorded.
                    totalMoney += Float.parseFloat(PayedOrderList.get(arg2).getTotalPrice());
                    confirmApplyOrderList.add(arg2);
                    // Passing the list again keeps the adapter pointed at the same, now updated,
                    // instance.
                    payedOrderAdapter.setChooseItem(confirmApplyOrderList);
                    ll.setBackgroundColor(Color.parseColor("#69ABCF"));

                } else {

                    // Finds and removes the tapped position, then subtracts that row's price so
                    // totalMoney matches the remaining selection.
                    for (int i = 0; i < confirmApplyOrderList.size(); i++) {

                        if (confirmApplyOrderList.get(i) == arg2) {
                            confirmApplyOrderList.remove(i);
                            totalMoney -= Float.parseFloat(PayedOrderList.get(arg2).getTotalPrice());
                            payedOrderAdapter.setChooseItem(confirmApplyOrderList);
                        }
                    }
                }
            }
        });

        viewList = new ArrayList<View>();

        UID = (EditText) findViewById(R.id.invoiceUID);
        name = (EditText) findViewById(R.id.invoiceName);
        viewList.add(name);
        title = (EditText) findViewById(R.id.invoiceTitle);
        viewList.add(title);
        money = (EditText) findViewById(R.id.invoicePrice);
        viewList.add(money);
        type = (EditText) findViewById(R.id.invoiceType);
        viewList.add(type);
        orderNumber = (EditText) findViewById(R.id.invoiceNmuber);
        orderNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                // Only gaining focus opens the dialog. Losing focus, including the clearFocus
                // calls made when the dialog closes, does nothing here.
                if (arg1) {

                    LinearLayout layout = new LinearLayout(MyInvoiceActivity.this);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // A fresh ListView is built on each open but reuses payedOrderAdapter, so it
                    // shows the same rows and selection as the paid-order pane.
                    ListView lv = new ListView(MyInvoiceActivity.this);
                    lv.setAdapter(payedOrderAdapter);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            // Same toggle as the paid-order pane's handler. Both write to
                            // confirmApplyOrderList and totalMoney, so a pick made in either place
                            // counts once.
                            boolean isHave = false;
                            LinearLayout ll = (LinearLayout) arg1.findViewById(R.id.payedorderadapter_ll);
                            for (int i = 0; i < confirmApplyOrderList.size(); i++) {

                                if (confirmApplyOrderList.get(i) == arg2) {
                                    ll.setBackgroundColor(Color.WHITE);
                                    isHave = true;
                                    break;
                                }
                            }
                            if (!isHave) {
                                totalMoney += Float.parseFloat(PayedOrderList.get(arg2).getTotalPrice());
                                confirmApplyOrderList.add(arg2);
                                payedOrderAdapter.setChooseItem(confirmApplyOrderList);
                                ll.setBackgroundColor(Color.parseColor("#69ABCF"));

                            } else {

                                for (int i = 0; i < confirmApplyOrderList.size(); i++) {

                                    if (confirmApplyOrderList.get(i) == arg2) {
                                        confirmApplyOrderList.remove(i);
                                        totalMoney -= Float.parseFloat(PayedOrderList.get(arg2).getTotalPrice());
                                        payedOrderAdapter.setChooseItem(confirmApplyOrderList);
                                    }
                                }
                            }
                        }
                    });
                    // The list fills the width and height of the wrapper layout, which becomes the
                    // dialog's content.
                    layout.addView(lv, LP1);

                    // setView is called on the already-created dialog before show(), replacing the
                    // previous open's layout.
                    alertDialog.setView(layout);
                    alertDialog.show();
                    // 禁止点击其他位置关闭
                    alertDialog.setCanceledOnTouchOutside(false);
                    // Set after showing, so that a back key from here on clears the field's focus
                    // through onKeyDown.
                    dialog_isShow = true;
                }
            }
        });
        viewList.add(orderNumber);
        address = (EditText) findViewById(R.id.invoiceAddress);
        viewList.add(address);
        phone = (EditText) findViewById(R.id.invoicePhone);
        viewList.add(phone);
        zipcode = (EditText) findViewById(R.id.invoiceZipCode);
        viewList.add(zipcode);
        remark = (EditText) findViewById(R.id.invoiceRemark);
        viewList.add(remark);

        btn = (Button) findViewById(R.id.invoicebtn);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Every field in viewList is checked. A single empty one blocks submission and
                // shows the toast instead of sending.
                boolean isEmpty = false;
                for (int i = 0; i < viewList.size(); i++) {
                    if (((EditText) viewList.get(i)).getText().toString().equals("")
                            || (((EditText) viewList.get(i)).getText().toString() == null)) {
                        isEmpty = true;
                    }
                }

                if (!isEmpty) {
                    String orderID = "";
                    // Overwrites whatever was typed in the order-number field with the IDs of the
                    // selected rows, in the same reverse-tap order. If nothing is selected, the
                    // field is emptied even though the emptiness check has already passed.
                    for (int i = 0; i < confirmApplyOrderList.size(); i++) {
                        if (orderID.equals("")) {
                            orderID = PayedOrderList.get(confirmApplyOrderList.get(i)).getID() + orderID;
                        } else {
                            orderID = PayedOrderList.get(confirmApplyOrderList.get(i)).getID() + "," + orderID;
                        }
                    }
                    orderNumber.setText(orderID);

                    // The user ID comes from MyApplication.myUser; the other values are the raw
                    // field texts joined into the query. The string is written to the log.
                    String postUrl = "https://www.invoice-portal.example/ipad/default.aspx?method=InsertInvoice&USERID="
                            + MyApplication.myUser.getUserID() + "&USER_NAME=" + name.getText().toString() + "&Title="
                            + title.getText().toString() + "&Money=" + money.getText().toString() + "&Type="
                            + type.getText().toString() + "&OrderID=" + orderNumber.getText().toString() + "&Address="
                            + address.getText().toString() + "&MobileNo=" + phone.getText().toString() + "&ZipCode="
                            + zipcode.getText().toString() + "&Remark=" + remark.getText().toString();

                    Log.i("yk", "invoice:" + postUrl);
                    // The field values are read again after orderNumber was rewritten, so the
                    // thread gets the joined selection IDs.
                    PostInvoiceApplyThread iThread = new PostInvoiceApplyThread(MyInvoiceActivity.this, name.getText()
                            .toString(), title.getText().toString(), money.getText().toString(), type.getText()
                            .toString(), orderNumber.getText().toString(), address.getText().toString(), phone.getText()
                            .toString(), zipcode.getText().toString(), remark.getText().toString());
                    iThread.start();
                } else {
                    Toast.makeText(MyInvoiceActivity.this, "信息不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Started once per onCreate, on the same path where the submit thread's Handler is
        // created.
        GetApplyedInvoiceThread iThread = new GetApplyedInvoiceThread(MyInvoiceActivity.this);
        iThread.start();
    }

    @Override
    public void onBackPressed() {
        Log.i("onBackPressed", "clearFocus");
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.i("keyDown", "clearFocus -- outof_IF");
        // When the order dialog is flagged as showing, a back key clears the field's focus and
        // resets the flag. The key is then passed on to the default handling either way.
        if (dialog_isShow && (keyCode == KeyEvent.KEYCODE_BACK)) {
            Log.i("keyDown", "clearFocus");
            orderNumber.clearFocus();
            dialog_isShow = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Worker that holds one snapshot of the form values, taken on the UI thread when submit is
     * pressed.
     */
    class PostInvoiceApplyThread extends Thread {
        private Context context;
        Handler handler;
        private String USER_NAME;
        private String Title;
        private String Money;
        private String Type;
        private String OrderID;
        private String Address;
        private String MobileNo;
        private String ZipCode;
        private String Remark;

        public PostInvoiceApplyThread(Context context, String USER_NAME, String Title, String Money, String Type,
                String OrderID, String Address, String MobileNo, String ZipCode, String Remark) {
            this.context = context;
            this.USER_NAME = USER_NAME;
            this.Title = Title;
            this.Money = Money;
            this.Type = Type;
            this.OrderID = OrderID;
            this.Address = Address;
            this.MobileNo = MobileNo;
            this.ZipCode = ZipCode;
            this.Remark = Remark;
            // A no-argument Handler binds to the looper of the thread running the constructor.
            // Here that is the UI thread, because the object is built in a click handler.
            handler = new Handler();
        }

        @Override
        public void run() {
        }

    }

    /**
     * Worker created in onCreate. Its Handler is likewise bound to the UI thread's looper.
     */
    class GetApplyedInvoiceThread extends Thread {
        private Context context;
        Handler handler;

        public GetApplyedInvoiceThread(Context context) {
            this.context = context;
            handler = new Handler();
        }

        @Override
        public void run() {
        }

    }

    /**
     * Sends a POST to the URL in params[0] and reports the outcome as 1, 0 or null for
     * onPostExecute to turn into a toast.
     */
    class MyAsyncTask extends AsyncTask<String, Void, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);// 创建url
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 打开连接
                // Connecting gives up after 10000 ms, which is 10 seconds, and that failure
                // surfaces as an IOException. No request body is written before connect().
                conn.setConnectTimeout(10000);// 设置连接超时时间
                conn.setRequestMethod("POST");
                conn.connect();
                Log.i("yk", "invoiceCode:" + conn.getResponseCode());
                // Only an HTTP 200 reply is read. Any other status skips the block and falls
                // through to return null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();// 服务器返回的数据用输入流接收
                    InputStreamReader inr = new InputStreamReader(is, "UTF-8");
                    // The response is decoded as UTF-8 through a buffer of 16 * 1024 = 16384
                    // chars.
                    BufferedReader br = new BufferedReader(inr, 16 * 1024);
                    StringBuilder sb = new StringBuilder();// 存储读取的数据
                    String line = null;
                    try {
                        // readLine strips line endings, so a body made of several lines is joined
                        // with no separators before the comparison.
                        while ((line = br.readLine()) != null) {
                            sb.append(line);// 累加数据
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.i("yk", "invoiceSb:" + sb.toString());
                    String s = sb.toString();// 取得访问服务器返回的字符串结果
                    // Returns 1 only when the whole joined body equals the success text. Any other
                    // body returns 0.
                    if ((sb.toString().equals("申请成功")) || (s.equals("申请成功")) || ("" + sb).equals("申请成功")
                            || (sb.toString() == "申请成功") || ("" + sb == "申请成功")) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Reached for a non-200 status, a malformed URL or an I/O error, all of which give
            // null.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // A null result shows no toast. A result of 1 shows the success toast and 0 shows the
            // failure toast.
            if (result != null) {
                if (result == 1) {
                    Toast.makeText(MyInvoiceActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                } else if (result == 0) {
                    Toast.makeText(MyInvoiceActivity.this, "申请失败", Toast.LENGTH_SHORT).show();
                } else if ((result != 1) && (result != 0)) {
                    Toast.makeText(MyInvoiceActivity.this, "用户名错误", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
