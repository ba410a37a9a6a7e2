/*
 * Lists the cigarette store with name, pack price and carton price for price changes. The list is
 * read in onResume, not onCreate, so it is fresh each time the screen returns from uplate. smokes
 * holds the same list the rows were built from, in the same order, so a row's position picks its
 * record. A tap puts that record in publicdata.print_common and opens uplate.
 */
package com.example.jiayin.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cigarette price change: lists the cigarette store; a row opens uplate on that record.
 */
public class MainActivity extends AppCompatActivity {
    private Button btback;
    private ListView listView;
    /**
     * Empty until the first onResume; then it always matches the rows on screen.
     */
    private ArrayList<smokeClass> smokes = new ArrayList<smokeClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SysApplication.getInstance().addActivity(this);
        btback = findViewById(R.id.main_btBack);
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.main_listView);
        // The listener reads smokes when clicked, so it uses the list of the latest onResume.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // uplate edits the record held in print_common.
                publicdata.print_common = smokes.get(position);
                startActivity(new Intent(MainActivity.this, uplate.class));
            }
        });
    }

    // Read again whenever the screen comes back, so uplate's save or delete shows.
    @Override
    protected void onResume() {
        super.onResume();
        // The whole list is replaced rather than updated, so positions stay in step with the new
        // rows.
        smokes = saveData.read_from_database(this);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (smokeClass smoke : smokes) {
            Map<String, Object> row = new HashMap<String, Object>();
            // The keys map in order onto the view ids below: name to item_name, price to
            // item_price, tiaoprice to item_tiaoprice.
            row.put("name", smoke.getName());
            row.put("price", smoke.getPrice());
            row.put("tiaoprice", smoke.gettiaoprice());
            rows.add(row);
        }
        // A new adapter on each resume rebuilds every row from the fresh list.
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.price_listitem,
                new String[]{"name", "price", "tiaoprice"},
                new int[]{R.id.item_name, R.id.item_price, R.id.item_tiaoprice}));
    }
}
