/*
 * Lists the goods store for price changes. refresh reads the store, keeps the list in goods and
 * builds the rows in the same order, so a row's position picks its record. A tap opens a dialog
 * with an input holding the current price. OK writes the typed text as the new price, saves the
 * record through shangpinku.update_good_data and calls refresh; Cancel changes nothing.
 */
package com.example.jiayin.myapplication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Goods price change: lists the goods store; a row asks for a new price and saves it.
 */
public class goodlistActivity extends AppCompatActivity {
    private Button btback;
    private ListView listView;
    /**
     * Replaced on each refresh; row position indexes it.
     */
    private ArrayList<goodClass> goods = new ArrayList<goodClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        btback = findViewById(R.id.goodlist_btBack);
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.goodlist_listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final so that OK edits the record that was tapped, even if goods is
                // reloaded while the dialog is open.
                final goodClass good = goods.get(position);
                final EditText input = new EditText(goodlistActivity.this);
                // Pre-filled, so OK without editing saves the same price again.
                input.setText(good.getPrice());
                new AlertDialog.Builder(goodlistActivity.this)
                        .setTitle(good.getgoodName())
                        .setView(input)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is stored unchecked: an empty input stores "" as the
                                // price.
                                good.setPrice(input.getText().toString());
                                shangpinku.update_good_data(goodlistActivity.this, good);
                                // Reads the store again so that the list shows the saved value.
                                refresh();
                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        });
        // The list loads here and after each save; there is no onResume reload.
        refresh();
    }

    private void refresh() {
        goods = shangpinku.read_from_database(this);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (goodClass good : goods) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("name", good.getgoodName());
            row.put("price", good.getPrice());
            rows.add(row);
        }
        // Only name and price are bound; price_listitem's carton price view, which MainActivity
        // fills, is left as the layout defines it.
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.price_listitem,
                new String[]{"name", "price"},
                new int[]{R.id.item_name, R.id.item_price}));
    }
}
