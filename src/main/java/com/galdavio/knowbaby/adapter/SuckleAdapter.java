/*
 * Shows a list of SuckleInfo feeding records in suckle_item rows. Each row gets a formatted
 * creation time, a side label colored by the suckle flag, and a duration text that DateUtils
 * computes from the record's end and start times. Rows reuse views through a ViewHolder in the
 * view tag, and while the list is null the adapter reports no rows.
 */
package com.galdavio.knowbaby.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdavio.knowbaby.R;
import com.galdavio.knowbaby.bean.SuckleInfo;
import com.galdavio.knowbaby.util.DateUtils;

import java.util.List;

/**
 * 哺乳adapter
 */
public class SuckleAdapter extends BaseAdapter {
    private List<SuckleInfo> list;
    private Context context;

    public SuckleAdapter(List<SuckleInfo> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    public List<SuckleInfo> getAll() {
        return list;
    }

    @Override
    public int getCount() {
        
        // A null list counts as zero rows, so the adapter can be built before any data arrives and
        // filled later with addList.
        return list != null ? list.size() : 0;
    }

    /**
     * Appends into the held list, or adopts the given list when none is held; a null argument is
     * ignored.
     */
    public void addList(List<SuckleInfo> list) {
        if (list != null) {
            if (this.list != null) {
                this.list.addAll(list);
            } else {
                this.list = list;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        
        // Ids are positions, so a row's id changes when records are inserted ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.suckle_item, null);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txt_flag = (TextView) convertView.findViewById(R.id.txt_flag);
            holder.txt_dif = (TextView) convertView.findViewById(R.id.txt_dif);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SuckleInfo info = list.get(position);
        String time = info.getCreateTime();
        holder.txt_time.setText(DateUtils.toYYYYMMDDHHMM(time));
        // Both times are turned into strings by concatenation with an empty string, and DateUtils
        // receives the end time first and the start time second.
        String difference = DateUtils.getTime_difference(info.getSuckleEndTime()+"",info.getSuckleStartTime()+"");
        int suckleFlag = info.getSuckleFlag();
        // Flag 0 selects the left-side label and the first color; every other value, not only 1,
        // gets the right-side label and the second color.
        if(suckleFlag == 0){//左边
            holder.txt_flag.setTextColor(Color.parseColor("#fea8b1"));
            holder.txt_flag.setText("左边哺乳用时");
        } else {
            holder.txt_flag.setTextColor(Color.parseColor("#a9cf1e"));
            holder.txt_flag.setText("右边哺乳用时");
        }
        holder.txt_dif.setText(difference);
        return convertView;
    }

    /**
     * Caches the three text views of one row so rebinding skips findViewById.
     */
    public class ViewHolder {
        TextView txt_time;
        TextView txt_flag;
        TextView txt_dif;
        
    }

}
