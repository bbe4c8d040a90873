/*
 * Binds a list of nav models to grid cells and forwards taps to one optional callback. The list is
 * held by reference, not copied, so changes to it show only after the adapter's notify calls.
 */
package cn.sydano.bs.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sydano.bs.R;
import cn.sydano.bs.model.HomeNavModel;
import cn.sydano.bsbase.callback.ItemClickCallback;
import cn.sydano.bsbase.weight.iconfont.IconTextView;

import java.util.ArrayList;

/**
 * Home nav grid: each item shows its icon word and title on its background; a tap reports the
 * position with a new Bundle.
 */
public class HomeNavAdapter extends RecyclerView.Adapter<HomeNavAdapter.NavHolder> {
    private Context context;
    private ArrayList<HomeNavModel> models;
    private ItemClickCallback callback;

    public HomeNavAdapter(Context context, ArrayList<HomeNavModel> models) {
        this.context = context;
        this.models = models;
    }

    /**
     * The callback may be set before or after binding, because each click reads the field at tap
     * time; with no callback, taps do nothing.
     */
    public void setOnItemClickListener(ItemClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public NavHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavHolder(LayoutInflater.from(context).inflate(R.layout.item_home_nav, parent, false));
    }

    @Override
    public void onBindViewHolder(final NavHolder holder, int position) {
        HomeNavModel model = models.get(position);
        holder.itemView.setBackgroundResource(model.getBackgroundRes());
        // setText(int) treats iconRes as a string resource id, so the model must hold a string id
        // here and not a drawable.
        holder.icon.setText(model.getIconRes());
        holder.title.setText(model.getTitleRes());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // getAdapterPosition gives the holder's current place, which stays right after
                    // items move, instead of the position captured at bind time; it can be
                    // RecyclerView.NO_POSITION while a change is pending.
                    callback.onItemClick(v, holder.getAdapterPosition(), new Bundle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class NavHolder extends RecyclerView.ViewHolder {
        IconTextView icon;
        TextView title;

        NavHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ictv_nav_icon);
            title = itemView.findViewById(R.id.tv_nav_title);
        }
    }
}
