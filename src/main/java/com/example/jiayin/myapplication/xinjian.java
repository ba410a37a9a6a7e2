/*
 * Entry screen for a new smokeClass. It has nine text boxes and two scan icons that start
 * scanActivity and write the returned code into one of the two code boxes. The save button copies
 * the boxes into a smokeClass and hands it to saveData.add_new_data. The screen stays open after
 * saving, so several entries can be made in a row; back closes it.
 */
package com.example.jiayin.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class xinjian extends AppCompatActivity {
    EditText hecode_editTextNumber, tiaocode_editTextNumber, name_editText, tprice_editText, price_editText,
            address_editText, guige_editText, jiaoyou_editText, leixing_editText;
    ImageView hema_ImageView3,tiaoma_ImageView4;
    Button savedata, btback;
    /**
     * One instance for the life of the screen: each save press overwrites all nine fields on it
     * and passes the same object again.
     */
    smokeClass vsmokeinfo_temp = new smokeClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_load_data);
        SysApplication.getInstance().addActivity(this);
        hecode_editTextNumber = findViewById(R.id.hecode_editTextNumber) ;
        tiaocode_editTextNumber = findViewById(R.id.tiaocode_editTextNumber) ;
        name_editText = findViewById(R.id.name_editText) ;
        price_editText = findViewById(R.id.price_editText);
        tprice_editText = findViewById(R.id.tprice_editText) ;
        address_editText = findViewById(R.id.address_editText);
        guige_editText= findViewById(R.id.guige_editText);
        jiaoyou_editText = findViewById(R.id.jiaoyou_editText);
        leixing_editText= findViewById(R.id.leixing_editText);
        savedata= findViewById(R.id.updata_button);

        hema_ImageView3 = findViewById(R.id.hema_imageView3);
        hema_ImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(xinjian.this, scanActivity.class);
                // Request code 1 sends the scan result to hecode_editTextNumber in
                // onActivityResult; the 2 used below sends it to tiaocode_editTextNumber.
                startActivityForResult(intent, 1);
            }
        });
        tiaoma_ImageView4 = findViewById(R.id.tiaoma_imageView4);
        tiaoma_ImageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(xinjian.this, scanActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        savedata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // No box is checked before saving; an empty box is stored as an empty string.
                    String code = hecode_editTextNumber.getText().toString();
                    vsmokeinfo_temp.setCode(code);
                    vsmokeinfo_temp.settiaocode(tiaocode_editTextNumber.getText().toString());
                    vsmokeinfo_temp.settiaoprice(tprice_editText.getText().toString());
                    vsmokeinfo_temp.setName(name_editText.getText().toString());
                    vsmokeinfo_temp.setPrice(price_editText.getText().toString());
                    vsmokeinfo_temp.setMadeaddress(address_editText.getText().toString());
                    vsmokeinfo_temp.setSpecification(guige_editText.getText().toString());
                    vsmokeinfo_temp.setjiaoyou(jiaoyou_editText.getText().toString());
                    vsmokeinfo_temp.settype(leixing_editText.getText().toString());

                    // The returned list replaces Data.smokeData. The return value is null when the
                    // add fails or is refused; then the list stays and the failure is shown.
                    ArrayList<smokeClass> saved = saveData.add_new_data(xinjian.this,vsmokeinfo_temp);
                    if (saved != null) Data.smokeData = saved;
                    Toast.makeText(xinjian.this,saved != null ? "保存成功！" : "保存失败！", Toast.LENGTH_LONG).show();
                }catch (Exception ex)
                {
                    // An exception before the result arrives leaves Data.smokeData unchanged and
                    // shows the same failure message.
                    Toast.makeText(xinjian.this, "保存失败！", Toast.LENGTH_LONG).show();
                }
            }
        });
        btback = findViewById(R.id.xinjian_btBack);
        btback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // The scanned value arrives in the "code" extra, and requestCode selects the target field.
        // A scan left without a result changes no field.
        if (resultCode != RESULT_OK || intent == null) return;
        String code = intent.getStringExtra("code");
        switch (requestCode){
            case 1:
                hecode_editTextNumber.setText(code);
                break;
            case 2:
                tiaocode_editTextNumber.setText(code);
                break;
            default:
                break;
        }
    }

}
