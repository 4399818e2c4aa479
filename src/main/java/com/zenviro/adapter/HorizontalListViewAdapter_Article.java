/*
 * Binds a horizontal strip of article channels, showing each channel name and painting the
 * selected one blue and the rest white. The selected index starts at 0 and is changed with
 * setPosition.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.ArticleChannelInfoBean;

import java.util.List;

/**
 * 文章区块适配器
 */
public class HorizontalListViewAdapter_Article extends BaseAdapter {
    private List<ArticleChannelInfoBean> mList;
    /**
     * Index of the highlighted channel; setPosition only stores it, so the caller must trigger a
     * redraw, for example with notifyDataSetChanged, before the new highlight appears.
     */
    private int mCurrentPos ;

    private Context mContext;

    public HorizontalListViewAdapter_Article(List<ArticleChannelInfoBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        mCurrentPos = 0;
    }

    public void setPosition(int pos) {
        mCurrentPos = pos;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ArticleChannelInfoBean list = mList.get(position);
        HolderView holderView ;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters from the item XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.channelinfoadapter, null);

            holderView = new HolderView();
            holderView.typeNameTv = (TextView) convertView.findViewById(R.id.typename_tv);
            holderView.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Both branches set a colour because recycled views keep the previous one; with
        // mCurrentPos 2, only row 2 turns blue and every other row is reset to white.
        if(position == mCurrentPos) {
            holderView.layout.setBackgroundColor(Color.parseColor("#69ABCF"));
        }else {
            holderView.layout.setBackgroundColor(Color.WHITE);
        }

        holderView.typeNameTv.setText(list.getChannel_name());


        return convertView;
    }
    class HolderView {
        public TextView typeNameTv;
        public ImageView typePhoto;
        public RelativeLayout layout;
    }

}
