/*
 * Shows a paged list of courses fetched through Retrofit, filtered by a channel tree kept in a
 * left-hand drawer. Each onResume reloads the channels and the first page of the current channel;
 * pulling down clears and restarts the list, pulling up appends the next page. mCourseInfoList is
 * shared by reference with CourseAdapter, and the page counter and CurrentChannel_id tie the pull
 * handlers, the drawer clicks and the requests together. Opening a course needs a permission
 * object that GetIsAllowThread posts to a Handler. If a tap arrives before that object, the tap is
 * parked in isGetAllow and position and replayed once the Handler receives it.
 */
package com.zenviro.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenviro.R;
import com.zenviro.activity.PlayVideoActivity;
import com.zenviro.activity.SearchActivity;
import com.zenviro.adapter.CourseAdapter;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.CourseChannelInfo;
import com.zenviro.bean.CourseListInfo;
import com.zenviro.bean.IsAllowInfo;
import com.zenviro.bean.getCourseChannelInfoList;
import com.zenviro.bean.getCourseInfoList;
import com.zenviro.db.DownFinishCourseDao;
import com.zenviro.handler.GetIsAllowThread;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.ToastUtil;
import com.zenviro.utils.TreeData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CourseCenterFragment extends Fragment implements View.OnClickListener {
    protected ListView channelListView;
    private View view;
    private DownFinishCourseDao downFinishDao;
    private Handler handler;
    private ImageView iconSearch, fenlei, icon_classify;
    private ProgressDialog progressDialog;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * The CourseAdapter built in initView holds this same list object, so the code always clears
     * it or adds to it in place and then calls notifyDataSetChanged.
     */
    List<CourseListInfo> mCourseInfoList;
    private CourseAdapter mAdapter;
    private DrawerLayout drawerLayout;
    private TextView mulu;
    private TextView titie;
    private ChannelListAdapter channelListAdapter;
    private List<CourseChannelInfo> channelList;
    private List<CourseChannelInfo> SecondChannelList;
    private CourseChannelInfo info;
    private IsAllowInfo isAllow;
    /**
     * Set by toPlayPage when a course is tapped before the permission result exists; the Handler
     * reads it on arrival to decide whether to replay that tap.
     */
    private volatile boolean isGetAllow;
    /**
     * Index into mCourseInfoList of the last tapped course, kept so the Handler can reopen it
     * later.
     */
    private int position;
    private int offse = 0;

    private String Channel_name = "";
    TreeData tree = null;
    /**
     * 正在使用频道ID
     */
    private String CurrentChannel_id = "";// 正在使用的频道

    /**
     * RequestCourseList pre-increments this before sending, so resetting it to 0 makes the next
     * request ask for page 1, and each pull-up then asks for 2, 3 and so on.
     */
    private int page = 0;// 记录请求的页数

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused until onDestroyView clears it, but initView still runs on
        // every call and rebuilds the lists, adapters and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_coursecenter_text, null);
        }

        initView();
        return view;
    }

    private void initView() {

        // Receives the permission object from GetIsAllowThread and stores it. If a tap was
        // waiting, it hides the dialog and repeats toPlayPage for the saved position. The flag is
        // then reset so later messages do not reopen the course.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                isAllow = (IsAllowInfo) msg.obj;

                if (isGetAllow) {
                    ProgressDialogUtils.dismissProgressDialog();
                    toPlayPage(mCourseInfoList.get(position));
                    isGetAllow = !isGetAllow;
                }
            }
        };

        // The dialog is closed by the course-list callbacks, or by the early return in
        // RequestCourseList when there is no user.
        ProgressDialogUtils.showprogressDialog(getActivity());
        channelList = new ArrayList<CourseChannelInfo>();
        SecondChannelList = new ArrayList<CourseChannelInfo>();
        mCourseInfoList = new ArrayList<CourseListInfo>();
        iconSearch = (ImageView) view.findViewById(R.id.courseFragment_search);
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        mulu = (TextView) view.findViewById(R.id.courseFragment_mulu);
        titie = (TextView) view.findViewById(R.id.courseFragment_title);
        titie.setText("课程中心");
        fenlei = (ImageView) view.findViewById(R.id.courseFragment_fenlei);
        fenlei.setOnClickListener(this);
        mulu.setOnClickListener(this);
        iconSearch.setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.courseFragment_plv);
        channelListView = (ListView) view.findViewById(R.id.channelList);
        // BOTH turns on both gestures, which map to onPullDownToRefresh (restart) and
        // onPullUpToRefresh (next page) below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        // Clearing the list and the page counter before the request makes the
                        // response become page 1 of a fresh list instead of being appended to the
                        // old rows.
                        mCourseInfoList.clear();
                        page = 0;
                        RequestCourseList(CurrentChannel_id);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        // Neither the list nor the counter is reset here, so the response is
                        // appended as the next page of the same channel.
                        RequestCourseList(CurrentChannel_id);
                    }
                });
        ListView actualListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new CourseAdapter(getActivity(), mCourseInfoList, mHandler);
        actualListView.setAdapter(mAdapter);
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position 0 is the pull-to-refresh header
                toPlayPage(mCourseInfoList.get(position - 1));
                // The header offsets every row by one. For example, ListView row 3 is course index
                // 2. This runs after toPlayPage, but the Handler reads the field later on the main
                // thread, so a deferred tap still finds the right index.
                CourseCenterFragment.this.position = position - 1;
            }
        });

        // The result comes back through mHandler; until then isAllow stays null and course taps
        // are deferred.
        new GetIsAllowThread(getActivity(), mHandler).start();

        channelListAdapter = new ChannelListAdapter();
        channelListView.setAdapter(channelListAdapter);
        channelListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        CourseChannelInfo n = channelListAdapter
                                .getItem(position);
                        // Leaf channels select a channel and reload courses; group rows only
                        // expand or collapse through tree.
                        if (!n.isGroup()) {
                            // Records the chosen channel id so ChannelListAdapter.getView can
                            // highlight its row.
                            channelListAdapter.setBackGround(n.getChannel_id());

                            switchDrawer();
                            ProgressDialogUtils
                                    .showprogressDialog(getActivity());
                            // Both branches clear the list and restart from page 1 of the chosen
                            // channel. Only the second branch records the newly chosen channel name.
                            CurrentChannel_id = String.valueOf(n.getChannel_id());
                            if (Channel_name.equals(n.getChannel_name())) {

                                mCourseInfoList.clear();
                                page = 0;
                                RequestCourseList(CurrentChannel_id);
                                titie.setText(n.getChannel_name());

                            } else {
                                Channel_name = n.getChannel_name();

                                mCourseInfoList.clear();
                                page = 0;
                                RequestCourseList(CurrentChannel_id);

                                titie.setText(n.getChannel_name());

                            }
                        } else {
                            // Group rows toggle their open state through tree, and the adapter is
                            // then redrawn from SecondChannelList, which is the list the adapter
                            // reads.
                            if (n.isOpen()) {
                                tree.close(n);
                            } else {
                                tree.open(n);
                            }

                            channelListAdapter.notifyDataSetChanged();
                        }
                    }
                });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The channel and course requests run at the same time. On the first resume
        // CurrentChannel_id still holds its initial value, because only a drawer click changes it.
        RequestChannel();
        mCourseInfoList.clear();
        page = 0;
        RequestCourseList(CurrentChannel_id);

    }

    /**
     * 获取频道的请求
     */
    private void RequestChannel() {
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).getChannelInfoList("getChannelInfoList", "1").enqueue(new retrofit2.Callback<getCourseChannelInfoList>() {
            @Override
            public void onResponse(Call<getCourseChannelInfoList> call, Response<getCourseChannelInfoList> response) {
                // Retrofit gives a null body for a non-2xx response, which lands in the null check
                // below and leaves the drawer lists empty.
                getCourseChannelInfoList getCourseChannelInfoList = response.body();
                // Both lists are emptied before they are rebuilt, so each onResume replaces the
                // channels rather than appending to them.
                channelList.clear();
                SecondChannelList.clear();
                if (getCourseChannelInfoList != null && getCourseChannelInfoList.getChannelInfoList() != null) {

                    List<CourseChannelInfo> list = getCourseChannelInfoList.getChannelInfoList();
                    // A synthetic root with id 0 and parent -1 is appended to the server's list,
                    // so the list always has at least one entry.
                    info = new CourseChannelInfo();
                    info.setChannel_id(0);
                    info.setChannel_name("课程频道");
                    info.setParent_ID(-1);
                    list.add(info);
                    // A channel becomes a group if any entry's Parent_ID equals its Channel_id;
                    // break stops at the first child found. For example, the root with id 0
                    // becomes a group as soon as one server channel has Parent_ID 0. Channels keep
                    // the server's order, with the root last.
                    for (CourseChannelInfo n : list) {
                        for (CourseChannelInfo n1 : list) {
                            if (n.getChannel_id() == n1.getParent_ID()) {
                                n.setGroup(true);
                                break;
                            }
                        }
                        channelList.add(n);
                    }
                    Log.e("channelList", channelList.toString());
                    if (channelList.size() != 0) {
                        // TreeData is rebuilt on every successful load from the flat channelList
                        // and the SecondChannelList that the drawer adapter displays.
                        tree = new TreeData(channelList, SecondChannelList);
                        channelListView.setAdapter(channelListAdapter);
                    }
                    channelListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<getCourseChannelInfoList> call, Throwable t) {

                LogUtils.e("getChannelInfoList", t.toString());
            }
        });
    }

    /**
     * 获取课程列表的请求
     */
    private void RequestCourseList(String channelId) {
        // Without a logged-in user no request is sent. The dialog and the refresh spinner are
        // still ended here so neither stays on screen.
        if (MyApplication.myUser == null) {
            ProgressDialogUtils.dismissProgressDialog();
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        // The request asks for 10 courses of the page after the one last requested; page is
        // incremented when the call is built, before any response.
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).getCourseInfoList("getCourseInfoList", channelId, MyApplication.myUser.getUserID(), 10, ++page, "").enqueue(new retrofit2.Callback<getCourseInfoList>() {
            @Override
            public void onResponse(Call<getCourseInfoList> call, Response<getCourseInfoList> response) {
                getCourseInfoList getCourseInfoList = response.body();

                if (getCourseInfoList != null && getCourseInfoList.getCourseInfoList() != null) {
                    List<CourseListInfo> list = getCourseInfoList.getCourseInfoList();
                    // Rows are appended. Callers that want a fresh list have already cleared it
                    // and reset page.
                    mCourseInfoList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                // The dialog and spinner are closed whether or not the body held courses.
                ProgressDialogUtils.dismissProgressDialog();

                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Call<getCourseInfoList> call, Throwable t) {
                ProgressDialogUtils.dismissProgressDialog();

                mPullToRefreshListView.onRefreshComplete();
                LogUtils.e("getCourseInfoList", t.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The catalogue and category icons both toggle the drawer. Search opens SearchActivity
        // with the extra "search" set to "course".
        switch (v.getId()) {
            case R.id.courseFragment_mulu:
                switchDrawer();
                break;
            case R.id.courseFragment_fenlei:
                switchDrawer();
                break;
            case R.id.courseFragment_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("search", "course");
                getActivity().startActivity(intent);
                break;
        }

    }

    private void switchDrawer() {
        // Only the left drawer is checked, so a tap closes it when it is open and opens it
        // otherwise.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached view makes the next onCreateView inflate a new layout instead of
        // reusing a detached one.
        view = null;
    }

    /**
     * Drawer adapter whose rows are SecondChannelList. The public id field holds the selected
     * channel id for highlighting, and 0 means nothing has been selected yet.
     */
    public class ChannelListAdapter extends BaseAdapter {
        public int id = 0;

        public void setBackGround(int id) {
            this.id = id;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return SecondChannelList.size();
        }

        @Override
        public CourseChannelInfo getItem(int position) {
            return SecondChannelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CourseCenterFragment.this.getActivity())
                        .inflate(R.layout.item_channellist_adapter, parent,
                                false);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView
                        .findViewById(R.id.image);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                viewHolder.imageParent = (LinearLayout) convertView
                        .findViewById(R.id.imageParent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CourseChannelInfo n = getItem(position);
            // Groups show an open or closed icon depending on their state; leaves show a point
            // icon.
            if (n.isGroup()) {
                if (n.isOpen()) {
                    viewHolder.image
                            .setImageResource(R.drawable.item_channel_open);
                } else {
                    viewHolder.image
                            .setImageResource(R.drawable.item_channel_close);
                }
            } else {
                viewHolder.image.setImageResource(R.drawable.item_channel_point);
            }
            // Group rows append the value of getAccount in parentheses after the name; leaf rows
            // show only the name.
            if (n.isGroup()) {
                viewHolder.text.setText(n.getChannel_name() + "("
                        + n.getAccount() + ")");
            } else {
                viewHolder.text.setText(n.getChannel_name());
            }
            // indent by tree level
            viewHolder.imageParent.setPadding(
                    40 * n.getLevel(),
                    0, 0, 0);
            // When id is 0 no background is set, so a recycled row keeps its previous colour. Once
            // a channel is chosen, say id 5, that row gets translucent grey (#30000000) and every
            // other row white. The synthetic root also has id 0, so it is never highlighted.
            if (id != 0) {
                if (id == n.getChannel_id()) {
                    convertView.setBackgroundColor(Color.parseColor("#30000000"));
                } else {
                    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
            return convertView;
        }

        /**
         * Caches the row's child views in the convertView tag so recycled rows skip findViewById.
         */
        private class ViewHolder {
            public ImageView image;
            public TextView text;
            public LinearLayout imageParent;
        }
    }

    /**
     * Courses whose type name is "h5" are ignored here. Every other type goes to PlayVideoActivity
     * with the course passed as a Serializable extra named "info".
     */
    private void toPlayPage(CourseListInfo info) {
        if (!info.getType_Name().equals("h5")) {
            Intent mIntent = new Intent(getActivity(), PlayVideoActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("info", info);
            mIntent.putExtras(mBundle);
            // permission not yet known: wait for the handler to retry
            if (isAllow == null) {
                ProgressDialogUtils.showprogressDialog(getActivity());
                isGetAllow = true;
                return;
            }
            // Only the exact string "false" blocks playback and shows the server's message; any
            // other value starts the player.
            if (isAllow.getIsAllow().equals("false")) {
                ToastUtil.showToast(isAllow.getIsAllowMessage());
                Log.i("abcd", "isAllow  = " + isAllow.getIsAllow());
            } else {
                startActivity(mIntent);
            }
        }
    }
}
