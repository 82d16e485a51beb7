/*
 * Renders each TransSegment as one row of the step list. A view holder is stored in the row's tag,
 * so recycled rows skip the view lookups. The middle icon shows the segment kind, and the icons
 * before and after it act as connectors that are hidden at the ends of the list. Rows come from
 * the base class's getData() list, which TransPlanActivity empties, refills and refreshes through
 * showSteps.
 */
package com.fenvolin.xiaomabus.sdk_gaodemap.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.xiaomabus.architecture.mvp.refresh.adapter.BaseListAdapter;
import com.fenvolin.xiaomabus.sdk_gaodemap.R;
import com.fenvolin.xiaomabus.sdk_gaodemap.mvp.model.TransSegment;

public class TransSegmentAdapter extends BaseListAdapter<TransSegment> {

    public TransSegmentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return getData().size();
    }

    public TransSegment getSegment(int i) {
        return getData().get(i);
    }

    @Override
    public Object getItem(int position) {
        return getSegment(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they change whenever the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so one is inflated and the
        // ViewHolder constructor tags it; recycled rows get their holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_trans_detail, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TransSegment segment = getSegment(position);
        // Type 0 keeps trans_walk, 1 selects trans_bus and any other value selects trans_way_bus;
        // for example, types 0, 1 and 2 give those three in order.
        int trans_type = R.drawable.trans_walk;
        if (segment.getType() != 0) {
            if (1 == segment.getType()) {
                trans_type = R.drawable.trans_bus;
            } else {
                trans_type = R.drawable.trans_way_bus;
            }
        }

        // The first row hides the leading icon, the last row the trailing one
        if (position == 0) {
            holder.typeIconFirst.setVisibility(View.INVISIBLE);
            holder.typeIconSecond.setBackgroundResource(trans_type);
            // A one-row list is both first and last, so here the trailing icon is hidden too; with
            // three rows, row 0 shows only the trailing icon.
            holder.typeIconThird.setVisibility(getCount() - 1 == position ? View.INVISIBLE : View.VISIBLE);
        } else if (getCount() - 1 == position) {
            holder.typeIconFirst.setVisibility(View.VISIBLE);
            holder.typeIconSecond.setBackgroundResource(trans_type);
            holder.typeIconThird.setVisibility(View.INVISIBLE);
        } else {
            // Every branch sets both connector visibilities, because a recycled row keeps whatever
            // visibility its previous position left.
            holder.typeIconFirst.setVisibility(View.VISIBLE);
            holder.typeIconSecond.setBackgroundResource(trans_type);
            holder.typeIconThird.setVisibility(View.VISIBLE);
        }
        // getDiscrible returns a Spanned, so any styling in the description is kept in the
        // TextView.
        holder.descriptionText.setText(segment.getDiscrible());
        holder.distanceText.setText(segment.getDistanceLike());

        return convertView;
    }

    class ViewHolder {

        private TextView typeIconFirst;
        private TextView typeIconSecond;
        private TextView typeIconThird;
        private TextView distanceText;
        private TextView descriptionText;

        ViewHolder(final View view) {

            typeIconFirst = (TextView) view.findViewById(R.id.plan_type_img1);
            typeIconSecond = (TextView) view.findViewById(R.id.plan_type_img2);
            typeIconThird = (TextView) view.findViewById(R.id.plan_type_img3);
            distanceText = (TextView) view.findViewById(R.id.distance_text);
            descriptionText = (TextView) view.findViewById(R.id.discrible_text);
            // Storing the holder as the view's tag is what lets getView recover it from a recycled
            // convertView.
            view.setTag(this);
        }
    }

}
