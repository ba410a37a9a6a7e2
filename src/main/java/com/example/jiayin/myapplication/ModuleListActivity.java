/*
 * Lists twelve label templates, each with a preview image from assets, and stores the user's
 * choice as the "templateSelect" setting. initTemplateItemListData fills templateItemList, which
 * ModuleListAdapter displays. Tapping a row marks only that item as checked, saves its 1-based
 * number and refreshes the list. The saved setting is read when the list is built, so an earlier
 * choice shows as checked.
 */
package com.example.jiayin.myapplication;

import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.jiayin.tools.ModuleListAdapter;
import com.example.jiayin.tools.TemplateItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ModuleListActivity extends AppCompatActivity {
    private ListView listView;
    private ArrayList<TemplateItem> templateItemList;
    private ModuleListAdapter moduleListAdapter;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_list);
        listView = findViewById(R.id.listView);
        Button btBack = findViewById(R.id.btBack);
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        try {
            templateItemList = new ArrayList<TemplateItem>();
            // The position is 0-based while the setting is 1-based: tapping the third row stores
            // 3, matching the asset number used in initTemplateItemListData.
            moduleListAdapter = new ModuleListAdapter(this, templateItemList, new ModuleListAdapter.FontListClick() {
                @Override
                public void click(int positon) {
                    for (int i = 0; i < templateItemList.size(); i++){
                        if (positon == i) {
                            TemplateItem item = templateItemList.get(i);
                            item.ischeck = true;
                            publicdata.setSettingInt(ModuleListActivity.this,"templateSelect",i+1);
                        }else {
                            TemplateItem item = templateItemList.get(i);
                            item.ischeck = false;
                        }
                    }
                    moduleListAdapter.notifyDataSetChanged();
                }

                });
            listView.setAdapter(moduleListAdapter);
            // The progress dialog must exist before initTemplateItemListData runs, because that
            // method shows and dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在加载数据");
            progressDialog.setTitle("模板选择");
            progressDialog.setCancelable(true);// true设置可以用返回键取消这个对话框
            progressDialog.setCanceledOnTouchOutside(true);//false这个对话框显示的时候其他地方是不能点的,true能点击其他地方将其dismiss掉
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Any exception during setup is swallowed, which leaves the list empty or partly
            // filled.
            initTemplateItemListData(templateItemList);
        }catch (Exception e){}
    }

    /**
     * Decodes the numbered template images 1 to 12 from assets into bitmaps and checks the one
     * whose number equals the stored templateSelect. Each item also gets a name and a size text.
     * If an image fails to open, the loop stops there and only the earlier items are shown. In
     * both cases the adapter is refreshed and the dialog dismissed.
     */
    public void initTemplateItemListData(ArrayList<TemplateItem> tempmlateItemList) {
        progressDialog.show();
        AssetManager am = this.getAssets();
        try {
            int templateSelect = publicdata.getSettingInt(ModuleListActivity.this,"templateSelect");
            // The index runs from 1 to 12, so it matches the stored 1-based selection and the
            // asset numbering directly.
            for (int i = 1; i < 13; i++) {
                TemplateItem item = new TemplateItem();
                InputStream in = am.open("商超" + i + ".jpg");
                item.bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (templateSelect == i) {
                    item.ischeck = true;
                }else {
                    item.ischeck = false;
                }
                // The size text is width*height; template 12, for example, is 130*55.
                if(i == 1){
                    item.desc = "宽高(54*34)";
                    item.name = "商超1";
                }else if(i == 2){
                    item.desc = "宽高(70*38)";
                    item.name = "商超2";
                }else if(i == 3){
                    item.desc = "宽高(54*34)";
                    item.name = "商超3";
                }else if(i == 4){
                    item.desc = "宽高(53*30)";
                    item.name = "示例模板A";
                }else if(i == 5){
                    item.desc = "宽高(80*38)";
                    item.name = "示例模板B";
                }else if(i == 6){
                    item.desc = "宽高(50*30)";
                    item.name = "商超4";
                }else if(i == 7){
                    item.desc = "宽高(50*30)";
                    item.name = "商超5";
                }else if(i == 8){
                    item.desc = "宽高(54*34)";
                    item.name = "商超6";
                }else if(i == 9){
                    item.desc = "宽高(75*38)";
                    item.name = "商超7";
                }else if(i == 10){
                    item.desc = "宽高(54*32)";
                    item.name = "商超8";
                }else if(i == 11){
                    item.desc = "宽高(75*40)";
                    item.name = "商超9";
                }else if(i == 12){
                    item.desc = "宽高(130*55)";
                    item.name = "商超10";
                }
                tempmlateItemList.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        moduleListAdapter.notifyDataSetChanged();
        progressDialog.dismiss();
    }
}
