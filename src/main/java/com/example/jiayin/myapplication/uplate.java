/*
 * Edit screen for the smokeClass held in publicdata.print_common. Its fields fill nine text boxes,
 * and two scan icons start scanActivity to fill the two code boxes. Save writes the boxes back
 * into that shared object and passes it to saveData.update_smoke_data. Delete asks for
 * confirmation and then removes the entry by its stored code. Save, delete, cancel and back all
 * close the screen, except when save or delete throws.
 */
package com.example.jiayin.myapplication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class uplate extends AppCompatActivity {
    EditText hecode_editTextNumber, tiaocode_editTextNumber, name_editText, tprice_editText, price_editText,
            address_editText, guige_editText, jiaoyou_editText, leixing_editText;
    ImageView hema_ImageView3,tiaoma_ImageView4;
    /**
     * Plain TextViews that act as the save and delete buttons through their click listeners.
     */
    TextView savedata,delete;
    Button btback;
    smokeClass vsmokeinfo_temp = new smokeClass();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uplate);
        hecode_editTextNumber = findViewById(R.id.uplatehecode_editTextNumber) ;
        tiaocode_editTextNumber = findViewById(R.id.uplatetiaocode_editTextNumber) ;
        name_editText = findViewById(R.id.uplatename_editText) ;
        tprice_editText = findViewById(R.id.uplatetprice_editText) ;
        price_editText = findViewById(R.id.uplateprice_editText);
        address_editText = findViewById(R.id.uplateaddress_editText);
        jiaoyou_editText = findViewById(R.id.uplatejiaoyouliang_editText);
        leixing_editText= findViewById(R.id.uplateleixing_editText);
        guige_editText= findViewById(R.id.uplateguige_editText);
        savedata= findViewById(R.id.uplate_save);
        delete = findViewById(R.id.uplate_delete);

        // The boxes show the shared object as it is when the screen is created.
        // publicdata.print_common must be set before this activity starts, because each getter is
        // called on it directly.
        hecode_editTextNumber.setText(publicdata.print_common.getCode());
        tiaocode_editTextNumber.setText(publicdata.print_common.gettiaocode());
        name_editText.setText(publicdata.print_common.getName());
        price_editText.setText(publicdata.print_common.getPrice());
        tprice_editText.setText(publicdata.print_common.gettiaoprice());
        address_editText.setText(publicdata.print_common.getMadeaddress());
        guige_editText.setText(publicdata.print_common.getSpecification());
        jiaoyou_editText.setText(publicdata.print_common.getjiaoyou());
        leixing_editText.setText(publicdata.print_common.gettype());
        hema_ImageView3 = findViewById(R.id.uplatehema_imageView3);
        hema_ImageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(uplate.this, scanActivity.class);
                // Request code 1 makes onActivityResult put the scanned value into
                // hecode_editTextNumber.
                startActivityForResult(intent, 1);
            }
        });
        tiaoma_ImageView4 = findViewById(R.id.uplatetiaoma_imageView4);
        tiaoma_ImageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(uplate.this, scanActivity.class);
                // Request code 2 makes onActivityResult put the scanned value into
                // tiaocode_editTextNumber.
                startActivityForResult(intent, 2);
            }
        });
        savedata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This copies the reference, so the setters below change
                    // publicdata.print_common itself before the save call, and the assignment
                    // after them points it at the same object.
                    vsmokeinfo_temp = publicdata.print_common;
                    String code = hecode_editTextNumber.getText().toString();
                    vsmokeinfo_temp.setCode(code);
                    vsmokeinfo_temp.settiaocode(tiaocode_editTextNumber.getText().toString());
                    vsmokeinfo_temp.setName(name_editText.getText().toString());
                    vsmokeinfo_temp.setPrice(price_editText.getText().toString());
                    vsmokeinfo_temp.settiaoprice(tprice_editText.getText().toString());
                    vsmokeinfo_temp.setMadeaddress(address_editText.getText().toString());
                    vsmokeinfo_temp.setSpecification(guige_editText.getText().toString());
                    vsmokeinfo_temp.setjiaoyou(jiaoyou_editText.getText().toString());
                    vsmokeinfo_temp.settype(leixing_editText.getText().toString());

                    publicdata.print_common = vsmokeinfo_temp;
                    // The list returned by the update is not kept here, unlike the delete path,
                    // which stores it in Data.smokeData. A null return means nothing was stored.
                    boolean saved = saveData.update_smoke_data(uplate.this,vsmokeinfo_temp) != null;
                    Toast.makeText(uplate.this,saved ? "保存成功！" : "保存失败！", Toast.LENGTH_LONG).show();
                    // The screen closes whether or not the save succeeded; only an exception keeps
                    // it open.
                    finish();
                }catch (Exception ex)
                {
                    Toast.makeText(uplate.this, "保存失败！", Toast.LENGTH_LONG).show();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(uplate.this).setTitle("是否删除数据？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Deletes by the code held in publicdata.print_common, not the
                                    // text in the code box, so an unsaved edit of the code does
                                    // not change which entry is removed.
                                    ArrayList<smokeClass> left = saveData.delete_once_data(uplate.this, publicdata.print_common.getCode());
                                    // The list is replaced only when a result comes back, so a
                                    // failed delete leaves the previous Data.smokeData in place.
                                    if (left != null) Data.smokeData = left;
                                    Toast.makeText(uplate.this, left != null ? "删除成功!" : "删除失败!", Toast.LENGTH_LONG).show();
                                    finish();
                                } catch (Exception e) {
                                    Toast.makeText(uplate.this, "删除失败!", Toast.LENGTH_LONG).show();
                                }
                            }

                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling closes the whole edit screen, not only the dialog.
                                finish();
                            }
                        }).show();
            }

        });
        btback = findViewById(R.id.uplate_btBack);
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
        // The scanner returns its result in the "code" extra, and requestCode picks which field
        // receives it. A scan left without a result changes no field.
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
