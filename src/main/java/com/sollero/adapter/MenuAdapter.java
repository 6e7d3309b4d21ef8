/*
 * RecyclerView adapter for menu entries, each row showing a name and an optional description, both
 * passed through Constants.setFirstLatterCaps. It keeps the list handed to the constructor, so
 * delete changes that same list.
 */
package com.sollero.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollero.R;
import com.sollero.model.Menu;
import com.sollero.utils.Constants;

import java.util.ArrayList;

//Adapter class for Menu View
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    ArrayList<Menu> menulist;

    /*This Construtor contains Parameter of Receive Data*/
    public MenuAdapter(Context context, ArrayList<Menu> menulist) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.menulist = menulist;

    }

    /**
     * The row is removed from the list before notifyItemRemoved, so getItemCount already gives the
     * smaller size when RecyclerView updates; an out-of-range position makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void delete(int position) { //removes the row
        menulist.remove(position);
        notifyItemRemoved(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtmenuname, txtdescription;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtdescription = (TextView) itemView.findViewById(R.id.txtdescription);
            txtmenuname = (TextView) itemView.findViewById(R.id.txtmenuname);

        }
    }

    /*This Mehthod for Alreay container View set here*/
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params without attaching it;
        // RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.frag_menu_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /*This Mehthod binds the Feeded Data to the row Views*/
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtmenuname.setText(Constants.setFirstLatterCaps(menulist.get(position).getMenuname()));
        // The description shows only when it is non-null and has a non-whitespace character; for
        // example, a description of three spaces hides the view.
        if (menulist.get(position).getDescription() != null && !menulist.get(position).getDescription().isEmpty() && menulist.get(position).getDescription().trim().length() != 0) {
            holder.txtdescription.setText(Constants.setFirstLatterCaps(menulist.get(position).getDescription()));
            holder.txtdescription.setVisibility(View.VISIBLE);
        } else {
            // GONE also clears a description left visible by a recycled holder and frees its
            // space.
            holder.txtdescription.setVisibility(View.GONE);
        }

    }

    /*Here for Show Many Data Set in Reycler View*/
    @Override
    public int getItemCount() {
        return menulist.size();
    }
}
