/*
 * Shows article entries with author, date, title and a cover image loaded through
 * GlideOptions.displayByUrl, and opens ArticleWebPageActivity when a row's layout is tapped.
 * getView reuses recycled rows through a ViewHolder tag and trims the creation timestamp to its
 * first space-separated part. On each bind it installs a fresh click listener that captures the
 * current item and passes its content under the "url" extra along with a fixed title.
 */
package com.zenviro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.activity.ArticleWebPageActivity;
import com.zenviro.bean.ArticleInfoListBean;
import com.zenviro.utils.GlideOptions;

import java.util.ArrayList;
import java.util.List;

public class ArticleInfoAdapter extends BaseAdapter {
    /**
     * This empty ArrayList is replaced by whatever list the constructor receives.
     */
    private List<ArticleInfoListBean> mArticleInfoList = new ArrayList<>();
    private Context mContext;
    public ArticleInfoAdapter(Context context,List<ArticleInfoListBean> mArticleInfoList){
        this.mContext = context;
        this.mArticleInfoList = mArticleInfoList;
    }
    /**
     * Swaps in a new list reference rather than copying into it; from then on getCount and getView
     * read the new list.
     */
    public void setData(List<ArticleInfoListBean> mArticleInfoList){
        this.mArticleInfoList = mArticleInfoList;
    }
    @Override
    public int getCount() {
        return mArticleInfoList.size();
    }

    @Override
    public ArticleInfoListBean getItem(int position) {
        return mArticleInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArticleInfoListBean articleInfo = mArticleInfoList.get(position);
        ViewHolder holder;
        if (convertView==null){
            // Inflated against the parent with attachToRoot false, so the root's layout parameters
            // fit the list while the list view still adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_articleinfoadapter,parent,false);
            holder = new ViewHolder();
            holder.author = (TextView) convertView.findViewById(R.id.teacher_tv);
            holder.title = (TextView) convertView.findViewById(R.id.title_tv);
            holder.time = (TextView) convertView.findViewById(R.id.time_tv);
            holder.image = (ImageView) convertView.findViewById(R.id.article_iv);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.author.setText("作者:"+articleInfo.getArticleAuthor());
        // For a value of the form "A B", date[0] is "A". A value with no space is shown whole, and
        // an empty value yields an empty string rather than an error.
        String[] date = articleInfo.getArticlecreatedate().split(" ");
        holder.time.setText(date[0]);
        holder.title.setText(articleInfo.getArticletitle());
        GlideOptions.displayByUrl(mContext,articleInfo.getArticleimg(),holder.image);
        // A new listener is set on every bind, so a recycled row opens the article it now shows
        // and not the one it showed before. articleInfo is final so the anonymous class can
        // capture it.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ArticleWebPageActivity.class);
                // The article content value is sent under the "url" key, alongside a fixed page
                // title extra.
                intent.putExtra("url",articleInfo.getArticleContent());
                intent.putExtra("title","文章详情");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    private class ViewHolder{
        public TextView title;
        public TextView author;
        public TextView time;
        public ImageView image;
        public TextView content;
        public RelativeLayout layout;
    }
}
