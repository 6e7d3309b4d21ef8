/*
 * Shows one order line held in the static OrderDetailActivity.MORDER_ITEM_INFO. A header shows its
 * price, name and quantity, BasketItemBaseAdapter lists its sub-items, and a footer shows a total
 * computed here. The static field is read only in onCreate, so it must be set before this screen
 * starts.
 */
package com.sollero;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.sollero.adapter.BasketItemBaseAdapter;
import com.sollero.model.OrderItemInfo;
import com.sollero.utils.Constants;
import com.sollero.utils.Util;
import com.rey.material.widget.Button;

public class BasketItemDetail extends AppCompatActivity {
    private ListView lsOrderMenuItem;
    private TextView txtHeadingName , txtTotalCount , txtTotalAmount, txttotal;
    private BasketItemBaseAdapter basketItemBaseAdapter;
    private View headerBasketItem;
    private View basketFooterView;
    private TableRow tabRowCellHeading;
    Button btnOrderThisMeal;
    private TextView finalTotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_list);
        setTitle("Basket Item Detail");
        lsOrderMenuItem = (ListView) findViewById(R.id.lsOrderMenuItem);
        tabRowCellHeading = (TableRow)findViewById(R.id.tabRowCellHeading);
        // The order button is hidden and the heading row shown, since the shared order_detail_list
        // layout serves this screen as well.
        btnOrderThisMeal = (com.rey.material.widget.Button) findViewById(R.id.btnOrderThisMeal);
        btnOrderThisMeal.setVisibility(View.GONE);
        tabRowCellHeading.setVisibility(View.VISIBLE);
        headerBasketItem =  LayoutInflater.from(this).inflate(R.layout.basket_item_header, null);
        basketFooterView =  LayoutInflater.from(this).inflate(R.layout.basket_item_footer, null);
        finalTotal = (TextView) basketFooterView.findViewById(R.id.txttotal);
        txtTotalCount = (TextView) headerBasketItem.findViewById(R.id.txtTotalCount);
        txtHeadingName = (TextView) headerBasketItem.findViewById(R.id.txtHeadingName);
        txtTotalAmount = (TextView) headerBasketItem.findViewById(R.id.txtTotalAmount);
        // The price is stored as a string and parsed here, so non-numeric text throws
        // NumberFormatException.
        txtTotalAmount.setText(Constants.GBP.format(Double.parseDouble(OrderDetailActivity.MORDER_ITEM_INFO.getPrice())));
        txtHeadingName.setText(""+OrderDetailActivity.MORDER_ITEM_INFO.getName());
        txtTotalCount.setText(""+OrderDetailActivity.MORDER_ITEM_INFO.getQuantity());
        // Header and footer are added as non-selectable before setAdapter.
        lsOrderMenuItem.addHeaderView(headerBasketItem,null,false);
        lsOrderMenuItem.addFooterView(basketFooterView,null,false);
        basketItemBaseAdapter = new BasketItemBaseAdapter(BasketItemDetail.this , OrderDetailActivity.MORDER_ITEM_INFO.getmOrderItemInfos());
        lsOrderMenuItem.setAdapter(basketItemBaseAdapter);
        double totalMain = 0;
        // A set meal's parts also carry their own extras; a dish's sub-items are its extras.
        if(OrderDetailActivity.MORDER_ITEM_INFO.isSetMeal()){
            // Each part adds its own price plus its sub-items' prices; the inner loop rechecks for
            // null, so a part without a list adds only its own price.
            for(int i=0 ;i<OrderDetailActivity.MORDER_ITEM_INFO.getmOrderItemInfos().size() ; i++ ) {
                totalMain += Double.parseDouble(OrderDetailActivity.MORDER_ITEM_INFO.getmOrderItemInfos().get(i).getPrice());
                for(int j=0 ;OrderDetailActivity.MORDER_ITEM_INFO.getmOrderItemInfos().get(i).getmOrderItemInfos() != null && j<OrderDetailActivity.MORDER_ITEM_INFO.getmOrderItemInfos().get(i).getmOrderItemInfos().size() ; j++ ) {
                    totalMain += Double.parseDouble(OrderDetailActivity.MORDER_ITEM_INFO.getmOrderItemInfos().get(i).getmOrderItemInfos().get(j).getPrice());
                }
            }

        }else{
            // A plain item adds only its direct sub-items.
            for(int i=0 ;i<OrderDetailActivity.MORDER_ITEM_INFO.getmOrderItemInfos().size() ; i++ ) {
                totalMain += Double.parseDouble(OrderDetailActivity.MORDER_ITEM_INFO.getmOrderItemInfos().get(i).getPrice());
            }
        }
        // Only the sub-item sum is multiplied by quantity; quantity 2, sub-items 0.50 + 1.00 and
        // price 8.00 give 2 × 1.50 + 8.00 = 11.00.
        totalMain =  Integer.parseInt(OrderDetailActivity.MORDER_ITEM_INFO.getQuantity()) * totalMain + Double.parseDouble(OrderDetailActivity.MORDER_ITEM_INFO.getPrice());
        finalTotal.setText(Constants.GBP.format(totalMain));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_only_back_button, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Util.getInstance(this).backActivity();
    }
}
