/*
 * Binds a list of Marker items to rows that show a one-based index, a formatted time and a delete
 * icon. Each inflated row keeps its ViewHolder in the view tag, so later binds reuse the found
 * views. Tapping delete removes that position from the adapter's data. It then passes the Marker
 * looked up from the database by the same time, together with the position, to the caller's
 * callback.
 */
package com.lordavia.soundrecorder.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavia.soundrecorder.R;
import com.lordavia.soundrecorder.bean.Marker;
import com.lordavia.soundrecorder.db.MarkerDBHelper;
import com.lordavia.soundrecorder.db.dao.MarkerDao;

import java.util.List;

/**
 * 标签适配器
 */

public class TagsListAdapter extends AbsBaseAdapter<Marker>{

    private Context mContext;
    private ItemWidgetCallBack mCallBack;
    private MarkerDao mDao;

    /**
     * 自定义回调接口
     */
    public interface ItemWidgetCallBack {
        void onItemWidgetClickListener(View view, Marker marker, int position);
    }

    /**
     * 构造函数
     * @param application
     * @param data 列表数据
     */
    public TagsListAdapter(Application application, List<Marker> data, ItemWidgetCallBack callBack) {
        super(application, data);
        mContext = application.getApplicationContext();
        mCallBack = callBack;
        // The DAO is built once here and is queried on every bind in getView.
        mDao = new MarkerDao(MarkerDBHelper.getInstance(application));
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        ViewHolder holder = null;
        if(view == null){
            //加载布局
            view = inflater.inflate(R.layout.tags_item_view,null);

            //创建并得到holder
            holder = new ViewHolder(view);

            //设置标记
            view.setTag(holder);

        }else{
            holder = (ViewHolder) view.getTag();
        }

        // The index is position plus one, so the first row reads 1.
        holder.vCount.setText(String.valueOf(position + 1));
        long time = getData().get(position).getTime();
        // The stored time is split with integer division into the two placeholders of
        // timer_format; for example 125 gives 2 and 5.
        String tagTime = String.format(mContext.getResources().getString(R.string.timer_format), time / 60, time % 60);
        holder.vTime.setText(tagTime);

        // The Marker handed to the callback comes from this lookup by time, not from the list item
        // itself.
        final Marker marker = mDao.queryByTime(time);

        final ImageView ivDel = holder.vDelete;
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's position, and removal happens before the
                // callback, so the callback sees the list already shortened. mCallBack is called
                // without a null check, so the constructor must receive a non-null one.
                getData().remove(position);
                mCallBack.onItemWidgetClickListener(ivDel, marker, position);
            }
        });

        return view;
    }


    /**
     * Holds the three row views found once at inflation, so rebinding a recycled row skips the
     * lookups.
     */
    public static class ViewHolder {
        protected TextView vCount;
        protected TextView vTime;
        protected ImageView vDelete;

        public ViewHolder(View view) {
            vCount = view.findViewById(R.id.tags_count);
            vTime = view.findViewById(R.id.tags_time);
            vDelete = view.findViewById(R.id.tags_delete);
        }
    }

    public interface AdapterCallback{
        void onMarkerDeleted(Marker marker);
    }
}
