/*
 * List adapter for the chapter rows on the playback screen. setData swaps in the list and selected
 * marks one row by index, and both redraw the list. getView colours the marked row and labels each
 * chapter as finished or unfinished from its status.
 */
package com.zenviro.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.Node;

import java.util.List;

/**
 * 播放页的章节列表：章节名和学习状态（"C" 为已完成），正在播放的一行高亮
 */
public class NodeItemAdapter extends BaseAdapter {

    private List<Node> mNodeList;
    /**
     * -1 matches no position, so no row is highlighted until selected is called.
     */
    private int mSelected = -1;

    public void setData(List<Node> nodeList) {
        this.mNodeList = nodeList;
        notifyDataSetChanged();
    }

    public List<Node> getNodeList() {
        return mNodeList;
    }

    /**
     * 标记正在播放的章节
     */
    public void selected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Works before setData: a null list counts as zero rows.
        return mNodeList == null ? 0 : mNodeList.size();
    }

    @Override
    public Node getItem(int position) {
        return mNodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodeList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_node, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.node_name_tv);
            holder.status = (TextView) convertView.findViewById(R.id.node_status_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(node.getNodename());
        // Both colours are set every time, because a recycled view would otherwise keep the
        // previous row's highlight.
        holder.name.setTextColor(position == mSelected ? Color.parseColor("#37abfc") : Color.BLACK);
        // Only the exact status C counts as finished. Null or any other value shows unfinished.
        holder.status.setText("C".equals(node.getStatus()) ? "已完成" : "未完成");
        return convertView;
    }

    private class ViewHolder {
        public TextView name;
        public TextView status;
    }
}
