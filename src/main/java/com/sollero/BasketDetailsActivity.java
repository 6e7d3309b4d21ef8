/*
 * Shows the breakdown of one basket entry whose quantity, name, price, total and contents arrive
 * as Intent extras. It shows a header with quantity, name and price, a list of the entry's parts,
 * and a footer with the total. For a set meal, the entry at "setmealindex" in the shared
 * Constants.basketlistsetmeal is rebuilt into basketitemlist and shown through
 * BasketSetMealDetails. Otherwise the comma-separated extras strings are split into the price and
 * desc arrays that BasketDetails reads by row position. In both paths addFooterView runs before
 * setAdapter; older ListView versions accept footers only before an adapter is set.
 */
package com.sollero;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollero.model.BasketTemp;
import com.sollero.model.BasketTempSetMealsItem;
import com.sollero.utils.Constants;

import java.util.ArrayList;

public class BasketDetailsActivity extends AppCompatActivity{

    String[] name;
    String[] desc;
    /**
     * One entry per extra, in the same order as desc; an entry can be an empty string, which hides
     * that row's price.
     */
    String[] price;
    LayoutInflater mInflater;
    String[] extradesc;
    String[] extraitemdesc;
    String[] extraprice;
    ListView lsbasketdetails;
    View footerview;
    TextView txtItemName;
    TextView txtprice;
    LayoutInflater LI;
    ArrayList<BasketTempSetMealsItem> basketitemlist;
    /**
     * Copy of the "quntity" extra, 0 when the extra is absent.
     */
    int quntity=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basket_details);
        initialization();
    }

    /**
     * Needs the basket_details layout already set by onCreate, because it looks up the list and
     * header views before filling them.
     */
    public void initialization() {
        setTitle("Basket Item Detail");
        mInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        lsbasketdetails=(ListView)findViewById(R.id.lsbasketdetails);
        txtItemName=(TextView)findViewById(R.id.txtItemName);
        txtprice=(TextView)findViewById(R.id.txtprice);
        LI = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated once here and reused by addFooterView, which removes it before
        // adding it again.
        footerview = LI.inflate(R.layout.basket_footerview, null);
        if (getIntent() != null) {
            // The header joins quantity and name, so quantity 2 and name "Pizza" show as "2 -
            // Pizza".
            txtItemName.setText(getIntent().getIntExtra("quntity", 0)
                    + " -"+" "+getIntent().getStringExtra("name"));
            quntity = getIntent().getIntExtra("quntity", 0);
            // The "price" extra is the header price; the footer shows the separate "totalprice"
            // extra.
            double totalprice=getIntent().getDoubleExtra("price", 0.0);
            txtprice.setText(Constants.GBP.format(totalprice));
            if(getIntent().getBooleanExtra("isSetMeal", false)){
                // Defaults to 0 when the extra is missing, so the first set meal is shown; an
                // empty shared list makes the get calls below throw.
                int i = getIntent().getIntExtra("setmealindex", 0);
                basketitemlist=new ArrayList<BasketTempSetMealsItem>();
                // Each part of the set meal becomes a new BasketTempSetMealsItem built field by
                // field from the shared entry; the shared list is only read here.
                for(int k1=0;k1<Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().size();k1++){
                    double totalprice1=0.0;
                    BasketTempSetMealsItem objBaskettempItem=new BasketTempSetMealsItem();
                    ArrayList<BasketTemp> basketlist=new ArrayList<>();
                    for(int k=0;k<Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).
                            getBasketlist().size();k++){
                        BasketTemp objBaskettemp=new BasketTemp();

                        objBaskettemp.setExtras_extra_id(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).
                                getBasketlist().get(k).getExtras_extra_id());

                        objBaskettemp.setExtras_extra_type_id(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).
                                getBasketlist().get(k).getExtras_extra_type_id());

                        objBaskettemp.setExtras_name(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).
                                getBasketlist().get(k).getExtras_name());

                        objBaskettemp.setExtras_price(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).
                                getBasketlist().get(k).getExtras_price());

                        // Each extra takes the whole set meal's quantity, not a count of its own.
                        objBaskettemp.setExtras_quntity(String.valueOf(Constants.basketlistsetmeal.get(i).getSetmeals_quntity()));
                        // totalprice1 sums only this part's extra prices and leaves out the item
                        // price; extras of 0.50 and 1.25 give 1.75.
                        totalprice1+=Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).
                                getBasketlist().get(k).getExtras_price();
                        basketlist.add(objBaskettemp);
                    }
                    objBaskettempItem.setItem_id(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).
                            getItem_id());

                    objBaskettempItem.setItem_name(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).
                            getItem_name());

                    objBaskettempItem.setItem_price(Constants.basketlistsetmeal.get(i).getBasketTempSetMealsItemList().get(k1).
                            getItem_price());

                    // Formatting with Constants.dec and parsing back rounds the stored total to
                    // dec's pattern.
                    objBaskettempItem.setItem_totalPrice(Double.parseDouble(Constants.dec.format(totalprice1)));
                    // The part's quantity is also the set meal's quantity.
                    objBaskettempItem.setItem_quantity(String.valueOf(Constants.basketlistsetmeal.get(i).getSetmeals_quntity()));

                    objBaskettempItem.setBasketlist(basketlist);
                    basketitemlist.add(objBaskettempItem);
                }
                // With no parts, neither footer nor adapter is attached and the list stays empty.
                if(basketitemlist.size()>0){
                    addFooterView();
                    BasketSetMealDetails bsm=new BasketSetMealDetails();
                    lsbasketdetails.setAdapter(bsm);
                }
            }else {
                // These are parallel comma-separated lists; the adapter reads price and desc at
                // the same position, so they need matching lengths. Price keeps trailing empty
                // entries (an extra without a price), so it stays as long as desc.
                name = getIntent().getStringExtra("extras_name").split(",");
                price = getIntent().getStringExtra("extras_price").split(",", -1);
                // Without a limit, split drops trailing empty strings, so desc can be shorter than
                // price but not longer.
                desc = getIntent().getStringExtra("extras_desc").split(",");
                if(desc.length>0){
                    addFooterView();
                    // Rows come from desc, so the row count equals the number of desc entries.
                    BasketDetails objBasketdetails=new BasketDetails(desc);
                    lsbasketdetails.setAdapter(objBasketdetails);
                }
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_only_back_button, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button acts like Back; other items fall through to super, and its result
        // is returned.
        boolean isReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                isReturn = super.onOptionsItemSelected(item);
                break;

        }
        return isReturn;
    }
    /**
     * Rows come from the basketdetails array, but getView reads the outer price and desc arrays
     * directly by the same position.
     */
    public class BasketDetails extends BaseAdapter{
        String[] basketdetails;

        public BasketDetails(String[] basketdetails){
            this.basketdetails = basketdetails;
        }
        public int getCount() {
            return basketdetails.length;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // One view type per row, while getItemViewType returns BaseAdapter's default of 0, so
            // every row shares one type.
            return basketdetails.length;
        }
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BasketDetails.ViewHolder viewholder = null;

            // A new row is inflated and its views cached in a ViewHolder tag; a recycled row
            // reuses that holder.
            if (convertView == null) {
                viewholder = new BasketDetails.ViewHolder();
                convertView = mInflater.inflate(R.layout.basket_details_list_item, null);
                viewholder.txtSubItemName = (TextView) convertView.findViewById(R.id.txtSubItemName);
                viewholder.txtSubprice = (TextView) convertView.findViewById(R.id.txtSubprice);
                viewholder.RLitem = (RelativeLayout) convertView.findViewById(R.id.RLitem);
                convertView.setTag(viewholder);

            } else {
                viewholder = (BasketDetails.ViewHolder) convertView.getTag();
            }
            // An empty price hides the price and the row; otherwise the text is parsed as a
            // double, so "1.50" shows formatted by Constants.GBP and non-numeric text throws
            // NumberFormatException.
            if (!price[position].equalsIgnoreCase("")) {
                viewholder.txtSubprice.setVisibility(View.VISIBLE);
                viewholder.RLitem.setVisibility(View.VISIBLE);
                double pricefinal=Double.parseDouble(price[position]);
                viewholder.txtSubprice.setText(Constants.GBP.format(pricefinal));
            } else {
                viewholder.txtSubprice.setVisibility(View.GONE);
                viewholder.RLitem.setVisibility(View.GONE);
            }
            // Runs after the price check, so its visibility wins: a non-empty desc shows the row
            // even when the price hid it, and an empty desc hides the row even when a price is
            // present.
            if (!desc[position].equalsIgnoreCase("")) {
                viewholder.RLitem.setVisibility(View.VISIBLE);
                viewholder.txtSubItemName.setVisibility(View.VISIBLE);
                // Only the text before the first '-' is shown; "Cheese-abc" shows "Cheese".
                String[] descfinal = desc[position].split("-");
                viewholder.txtSubItemName.setText(descfinal[0]);
            } else {
                viewholder.txtSubItemName.setVisibility(View.GONE);
                viewholder.RLitem.setVisibility(View.GONE);
            }

            return convertView;
        }
        public class ViewHolder {
            TextView txtSubItem;
            TextView txtSubItemName;
            TextView txtSubprice;
            RelativeLayout RLitem;
        }
    }
    /**
     * Removing first keeps repeated calls from adding the footer twice. The total comes from the
     * "totalprice" extra, 0.0 when absent, and the subtotal row is hidden.
     */
    public void addFooterView() {
        lsbasketdetails.removeFooterView(footerview);
        TextView txttotal=(TextView)footerview.findViewById(R.id.txttotal);
        TextView view=(TextView)footerview.findViewById(R.id.txtsubtotal);
        RelativeLayout RLSubTotal = (RelativeLayout) footerview.findViewById(R.id.RLSubTotal);

        txttotal.setText(Constants.GBP.format(getIntent().getDoubleExtra("totalprice", 0.0)));
        RLSubTotal.setVisibility(View.GONE);
        lsbasketdetails.addFooterView(footerview);
    }
    /**
     * Reads basketitemlist, which initialization fills before this adapter is set.
     */
    public class BasketSetMealDetails extends BaseAdapter{
        @Override
        public int getCount() {
            return basketitemlist.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getViewTypeCount() {
            return basketitemlist.size();
        }
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder=null;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.basket_details_list_item, null);
                viewholder.txtSubItemName = (TextView) convertView.findViewById(R.id.txtSubItemName);
                viewholder.txtSubprice = (TextView) convertView.findViewById(R.id.txtSubprice);
                viewholder.rlsetmeals=(RelativeLayout)convertView.findViewById(R.id.rlsetmeals);
                viewholder.txtSubItemName1=(TextView)convertView.findViewById(R.id.txtSubItemName1);
                viewholder.txtSubprice1=(TextView)convertView.findViewById(R.id.txtSubprice1);
                convertView.setTag(viewholder);
            }else{
                viewholder = (ViewHolder) convertView.getTag();
            }
            // The row price is the part's summed extras total from initialization, not its item
            // price.
            viewholder.txtSubprice.setText(Constants.GBP.format(basketitemlist.get(position).getItem_totalPrice()));

            viewholder.txtSubItemName.setText(basketitemlist.get(position).getItem_name());

            // Extras appear as two multi-line texts aligned line by line. Two extras give prices
            // "a \nb \n", which become "a \nb " after the trim below.
            if(basketitemlist.get(position).getBasketlist().size()>0){
                viewholder.rlsetmeals.setVisibility(View.VISIBLE);
                StringBuffer pricevalue=new StringBuffer();
                StringBuffer itemvalue=new StringBuffer();
                for(int k1=0;k1<basketitemlist.get(position).getBasketlist().size();k1++){
                    pricevalue.append(Constants.GBP.format(basketitemlist.get(position).getBasketlist().get(k1).getExtras_price())+" \n");
                    itemvalue.append(basketitemlist.get(position).getBasketlist().get(k1).getExtras_name()+" \n");

                }
                // drop the trailing line break
                pricevalue.setLength(pricevalue.length() - 1);
                itemvalue.setLength(itemvalue.length() - 1);
                viewholder.txtSubprice1.setText(pricevalue.toString());
                viewholder.txtSubItemName1.setText(itemvalue);
            }else{
                // Hiding is needed because a recycled row may still show the set-meal block from
                // an earlier position.
                viewholder.rlsetmeals.setVisibility(View.GONE);
            }
            return convertView;
        }
        public class ViewHolder {
            TextView txtSubItem;
            TextView txtSubItemName;
            TextView txtSubprice;
            TextView txtSubItemName1;
            TextView txtSubprice1;
            RelativeLayout rlsetmeals;
        }
    }
}
