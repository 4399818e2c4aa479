/*
 * Shows a flattened channel tree as a list. Group rows get an open or closed icon and a count in
 * parentheses, leaf rows get a point icon, and each row is indented 40 pixels per level, so level
 * 2 gives 80. setBackGround stores a selected channel id and redraws, after which the matching row
 * is tinted and all others are painted white.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.CourseChannelInfo;

import java.util.List;

public class CourseChannelListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CourseChannelInfo> mChannelList;
    /**
     * 0 means nothing is selected. The field is public, but setBackGround is the path that also
     * triggers a redraw.
     */
    public int id = 0;

    public CourseChannelListAdapter(Context context, List<CourseChannelInfo> data){
        mContext = context;
        mChannelList = data;
    }
    public void setBackGround(int id){
        this.id = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }

    @Override
    public CourseChannelInfo getItem(int position) {
        return mChannelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseChannelInfo info = getItem(position);
        ViewHolder holder;
        if (convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_channellist_adapter,parent,false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.imageParent = (LinearLayout) convertView.findViewById(R.id.imageParent);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Group rows pick their icon from the open flag; non-group rows always show the point
        // icon.
        if (info.isGroup()){
            if (info.isOpen()){
                holder.image.setImageResource(R.drawable.item_channel_open);
            }else{
                holder.image.setImageResource(R.drawable.item_channel_close);
            }
        }else{
            holder.image.setImageResource(R.drawable.item_channel_point);
        }

        if (info.isGroup()) {
            // A group named "X" with account 12 shows as "X(12)"; other rows show the bare name.
            holder.text.setText(info.getChannel_name() + "(" + info.getAccount() + ")");
        }else{
            holder.text.setText(info.getChannel_name());
        }

        // indent by tree level
        holder.imageParent.setPadding(40*info.getLevel(),0,0,0);
        // With id 0 no background is set, so the row keeps whatever background it already had,
        // including a reused row's tint.
        if(id!=0){
            if(id==info.getChannel_id()){
                // A translucent dark tint marks the row whose channel id equals the selected id.
                convertView.setBackgroundColor(Color.parseColor("#30000000"));
            }else{
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        return convertView;
    }
    private class ViewHolder{
        public ImageView image;
        public TextView text;
        public LinearLayout imageParent;
    }
}
