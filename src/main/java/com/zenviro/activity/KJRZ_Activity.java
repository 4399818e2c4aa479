/*
 * Collects a name, ID card number, certificate number and area, checks that each is non-empty, and
 * posts them to the server on a worker thread. The server's reply, or a fixed failure text when
 * the reply is null, is shown as a toast back on the main thread.
 */
package com.zenviro.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenviro.R;
import com.zenviro.http.PostDeclare;

public class KJRZ_Activity extends BaseActivity {
    private ImageView backIV;
    private EditText area;
    private Button saveBtn;
    private EditText name;
    private EditText IDCard;
    private EditText practitionerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjrzactivity_layout);
        backIV = (ImageView) findViewById(R.id.pcBackIv);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveBtn=(Button) findViewById(R.id.kjrzActivity_saveButton);
        name=(EditText) findViewById(R.id.kjrzActivity_name);
        IDCard=(EditText) findViewById(R.id.kjrzActivity_idCard);
        practitionerID=(EditText) findViewById(R.id.kjrzActivity_practitionerID);
        area=(EditText) findViewById(R.id.kjrzActivity_area);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Text is not trimmed, so a field of only spaces passes. The first empty field, in
               // the order name, ID card, certificate, area, gets a toast and nothing is sent.
               if(name.getText().toString()!=null&&!name.getText().toString().equals("")){//姓名不为空
                   if(IDCard.getText().toString()!=null&&!IDCard.getText().toString().equals("")){//身份证号码不为空
                        if(practitionerID.getText().toString()!=null&&!practitionerID.getText().toString().equals("")){//证书编号不为空
                            if(area.getText().toString()!=null&&!area.getText().toString().equals("")){//行政区域不为空
                                // Every tap that passes the checks starts a new thread, so
                                // repeated taps send repeated requests.
                                PostAccountDeclareThread postAccountDeclareThread=new PostAccountDeclareThread(KJRZ_Activity.this,
                                        name.getText().toString(),
                                        practitionerID.getText().toString(),
                                        IDCard.getText().toString(),
                                        area.getText().toString());
                                postAccountDeclareThread.start();

                            }else{
                                Toast.makeText(KJRZ_Activity.this,"请输入行政区域",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(KJRZ_Activity.this,"请输入证书编号",Toast.LENGTH_SHORT).show();
                        }
                   }else{
                       Toast.makeText(KJRZ_Activity.this,"请输入身份证号码",Toast.LENGTH_SHORT).show();
                   }
               }else{
                   Toast.makeText(KJRZ_Activity.this,"请输入姓名",Toast.LENGTH_SHORT).show();
               }
            }
        });
    }

    class PostAccountDeclareThread extends Thread{
        private Context context;
        private String username;
        private String practitionerID;
        private String idcard;
        private String area;
        Handler handler;

        public PostAccountDeclareThread(Context context,String username,String practionerID,
                                        String idcard,String area){
            this.context=context;
            this.username=username;
            this.practitionerID=practionerID;
            this.idcard=idcard;
            this.area=area;

            // Built in the constructor, which runs on the UI thread inside the click handler, so
            // this handler posts back to the main looper.
            handler = new Handler();


        }

        @Override
        public void run(){
            // Blocking request whose arguments alternate parameter name and value; it runs here to
            // keep network work off the main thread.
            String result = new PostDeclare("PostAccountDeclare", "UserName", username, "PractitionerID", practitionerID,
                    "IDCard", idcard, "Area", area).connect();
            final String msg = result == null ? "提交失败" : result;
            // Posting through the handler lets the toast show on the main thread; the screen stays
            // open whatever the result.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
