/*
 * Lists courses for declaring study time, one row per StudyTimeApplyData, showing course name,
 * type, score and credit, plus two declaration tracks, 科技 and 会计. In each track the apply button
 * opens the adapter's one shared dialog with that row's years, and a pick is stored in an
 * adapter-wide field. The result button then starts PostCourseDeclareThread with the course ID,
 * the picked year and the track's type. The 会计 track shows only where getiskjkc is true, and a
 * track already marked 申报成功 shows 已申报 and stops reacting to taps. A year must be picked before the
 * declare button sends anything.
 */
package com.zenviro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviro.R;
import com.zenviro.activity.StudyTimeApplyActivity;
import com.zenviro.bean.StudyTimeApplyData;
import com.zenviro.http.PostDeclare;

import java.util.List;

public class StudyTimeApplyAdapter extends BaseAdapter {
    private List<StudyTimeApplyData> dataList;
    private Context context;
    /**
     * One dialog serves every row; whichever apply button was tapped last fills its list.
     */
    private AlertDialog dialog;

    public StudyTimeApplyAdapter(List<StudyTimeApplyData> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
        // Built once per adapter; showDialog puts the tapped row's year list in it.
        dialog = new AlertDialog.Builder(context).setTitle("请选择申报年份").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The last years picked in the 科技 and 会计 dialogs. Each is one field for the whole adapter,
     * null until a first pick, and not cleared after a declaration, so a year picked on one row is
     * also used by another row's 申报 button.
     */
    private String year, year1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StudyTimeApplyData data = dataList.get(position);
        HolderView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_studytimeapply, null);
            holder = new HolderView();
            holder.setTitle((TextView) convertView.findViewById(R.id.studytimapapplyadapterTitle));
            holder.setType((TextView) convertView.findViewById(R.id.studytimapapplyadapterType));
            holder.setScore((TextView) convertView.findViewById(R.id.studytimapapplyadapterScore));
            holder.setStudyScore((TextView) convertView.findViewById(R.id.studytimapapplyadapterStudyScore));
            holder.setKeji_apply((TextView) convertView.findViewById(R.id.studytimapapplyadapter_KEJI_APPLY));
            holder.setKuaiji_apply((TextView) convertView.findViewById(R.id.studytimapapplyadapter_KUAIJI_APPLY));
            holder.setKeji_result((TextView) convertView.findViewById(R.id.studytimapapplyadapter_KEJI_Result));
            holder.setKuaiji_result((TextView) convertView.findViewById(R.id.studytimapapplyadapter_KUAIJI_Resutl));
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        // The row's years arrive as comma-joined strings: "A,B" gives two entries, while an empty
        // string gives one empty entry, which the pick handler rejects with a toast.
        final String[] strAry_year,strAry_year1;
        strAry_year  = data.getYear().split(",");
        strAry_year1= data.getYear1().split(",");
        // A fresh container, ListView and two year adapters are built on every bind. Both tracks
        // of the row share this one ListView and swap adapters when their apply button is tapped.
        final LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        final ListView lv = new ListView(context);
        lv.setFadingEdgeLength(0);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_expandable_list_item_1);
        for(int i=0;i<strAry_year.length;i++)
        arrayAdapter.add(strAry_year[i]);

        final ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(context,android.R.layout.simple_expandable_list_item_1);
        for(int i=0;i<strAry_year1.length;i++)
            arrayAdapter1.add(strAry_year1[i]);
        ll.addView(lv);
        dialog.setView(ll);

        holder.getTitle().setText(data.getCourseName());
        holder.getType().setText("类型:" + data.getCourseType());
        holder.getScore().setText("分数:" + data.getScore());
        holder.getStudyScore().setText("学分:" + data.getCredit());

        holder.getKeji_apply().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener is set after the dialog opens; a pick fills year and closes
                // the dialog.
                lv.setAdapter(arrayAdapter);
                showDialog(ll);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (strAry_year[position]== null || strAry_year[position].equals("")){
                            Toast.makeText(context, "请正确选择年份", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            year = strAry_year[position];
                            dialog.cancel();
                        }

                    }
                });
            }
        });

        holder.getKeji_result().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears if the course is already declared or no keji year has been
                // picked yet. Otherwise the course is declared for the picked year.
                if (data.getResult().equals("申报成功") || year == null || year.equals(""))
                {
                    Toast.makeText(context, "请先选择年份", Toast.LENGTH_SHORT).show();
                } else {
                    new PostCourseDeclareThread(data.getCourseID(), year, "科技").start();
                }
            }
        });

        holder.getKuaiji_apply().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 会计 dialog opens only for a course where getiskjkc is true and 会计 is not yet
                // declared; otherwise the tap does nothing. The 科技 apply button has no such check
                // and relies on being made unclickable below.
                if (data.getiskjkc() && !data.getResult1().equals("申报成功")) {
                    lv.setAdapter(arrayAdapter1);
                    showDialog( ll);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (strAry_year1[position]== null || strAry_year1[position].equals("")){
                                Toast.makeText(context, "请选择正确的年份", Toast.LENGTH_SHORT).show();
                            }
                            else{
                                year1 = strAry_year1[position];
                                dialog.cancel();}

                        }
                    });
                }
            }
        });

        holder.getKuaiji_result().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toast covers being declared already, not being a 会计 course, and having
                // no 会计 year picked yet.
                if (data.getResult1().equals("申报成功") || !data.getiskjkc() || year1 == null || year1.equals(""))
                    Toast.makeText(context, "请先选择年份", Toast.LENGTH_SHORT).show();
                else
                    new PostCourseDeclareThread(data.getCourseID(), year1, "会计").start();
            }
        });

        // setClickable runs after the listeners are set because setOnClickListener makes a view
        // clickable again; in the other order, a declared row's buttons would still react to taps.
        if (data.getResult().equals("申报成功")) {
            holder.getKeji_result().setText("已申报");
            holder.getKeji_result().setClickable(false);
            holder.getKeji_apply().setClickable(false);
        } else {
            holder.getKeji_result().setText("申报");
            holder.getKeji_result().setClickable(true);
            holder.getKeji_apply().setClickable(true);
        }
        // INVISIBLE keeps the buttons' space in the row, unlike GONE.
        if (data.getiskjkc() == false) {
            holder.getKuaiji_apply().setVisibility(View.INVISIBLE);
            holder.getKuaiji_result().setVisibility(View.INVISIBLE);
        } else {
            holder.getKuaiji_apply().setVisibility(View.VISIBLE);
            holder.getKuaiji_result().setVisibility(View.VISIBLE);
        }
        // This runs even while the 会计 buttons are hidden, so their clickable state is always set
        // for this row.
        if (data.getResult1().equals("申报成功")) {
            holder.getKuaiji_result().setText("已申报");
            holder.getKuaiji_result().setClickable(false);
            holder.getKuaiji_apply().setClickable(false);
        } else {
            holder.getKuaiji_result().setText("申报");
            holder.getKuaiji_result().setClickable(true);
            holder.getKuaiji_apply().setClickable(true);
        }

        return convertView;
    }

    /**
     * Tapping outside does not close the dialog. Only 取消 or picking a non-blank year closes it.
     * The dialog keeps the view it was first shown with, so the row's list takes its place.
     */
    public void showDialog(LinearLayout ll){
    // show comes first because the dialog builds its layout, including the android.R.id.custom
    // frame, when first shown.
    dialog.show();
    dialog.setCanceledOnTouchOutside(false);
    ViewGroup custom = (ViewGroup) dialog.findViewById(android.R.id.custom);
    // The frame is cleared so that only the tapped row's container sits in it.
    custom.removeAllViews();
    custom.addView(ll);
}
    /**
     * Declares a course's study time for a year, of the kind 科技 or 会计. The server's reply is
     * shown and the list reloaded, so a declared row shows 已申报. Built on the main thread, in a
     * click listener, so the Handler posts there.
     */
    class PostCourseDeclareThread extends Thread {
        private String courseID;
        private String year;
        private String type;
        Handler handler;

        public PostCourseDeclareThread(String courseID, String year, String type) {
            this.courseID = courseID;
            this.year = year;
            this.type = type;
            handler = new Handler();
        }

        @Override
        public void run() {
            // The call name comes first, then key and value pairs: CourseID, Year and Type. A null
            // reply is shown as 申报失败.
            String result = new PostDeclare("PostCourseDeclare", "CourseID", courseID, "Year", year, "Type", type).connect();
            final String msg = result == null ? "申报失败" : result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The cast requires the adapter's context to be a StudyTimeApplyActivity.
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    ((StudyTimeApplyActivity) context).reloadDeclareList();
                }
            });
        }
    }

    /**
     * Caches the row's eight TextViews in the row's tag so a recycled row skips findViewById;
     * getView sets fresh listeners on the apply and result views of both tracks at every bind.
     */
    class HolderView {
        private TextView title;
        private TextView type;
        private TextView score;
        private TextView studyScore;
        private TextView keji_apply;
        private TextView kuaiji_apply;
        private TextView keji_result;
        private TextView kuaiji_result;

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public TextView getType() {
            return type;
        }

        public void setType(TextView type) {
            this.type = type;
        }

        public TextView getScore() {
            return score;
        }

        public void setScore(TextView score) {
            this.score = score;
        }

        public TextView getStudyScore() {
            return studyScore;
        }

        public void setStudyScore(TextView studyScore) {
            this.studyScore = studyScore;
        }

        public TextView getKeji_apply() {
            return keji_apply;
        }

        public void setKeji_apply(TextView keji_apply) {
            this.keji_apply = keji_apply;
        }

        public TextView getKuaiji_apply() {
            return kuaiji_apply;
        }

        public void setKuaiji_apply(TextView kuaiji_apply) {
            this.kuaiji_apply = kuaiji_apply;
        }

        public TextView getKeji_result() {
            return keji_result;
        }

        public void setKeji_result(TextView keji_result) {
            this.keji_result = keji_result;
        }

        public TextView getKuaiji_result() {
            return kuaiji_result;
        }

        public void setKuaiji_result(TextView kuaiji_result) {
            this.kuaiji_result = kuaiji_result;
        }
    }
}
