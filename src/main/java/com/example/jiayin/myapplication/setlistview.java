/*
 * Shows a settings screen as an eight-row list, each row a map of icon id, label and current
 * value, built by list_init and drawn by MyAdapter through ViewHolder. Tapping a row either opens
 * another activity or shows a dialog. A dialog writes its choice through publicdata, copies it
 * into a static field and rebuilds the list so the row shows the new value. The offset dialog
 * edits the four static offsets in ConstantParamElment and, when any of them changes, rewrites
 * them to an XML file via updatexml. onCreate also stops DemoService and starts a version check
 * through AllenChecker.
 */
package com.example.jiayin.myapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionDialogActivity;
import com.allenliu.versionchecklib.core.VersionParams;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class setlistview extends AppCompatActivity {

	private static final String TAG = "settingActivity";
	private Button btback;
	/**
	 * One map per row; a row's index in this list is the position that onItemClickListener
	 * branches on, so the row order in list_init and the branch order must stay in step.
	 */
	private List<Map<String, Object>> list = null;
	private ListView list1;
	/**
	 * Replaced by a new adapter each time list_init runs.
	 */
	private MyAdapter ma;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);

		SysApplication.getInstance().addActivity(this);
		btback = findViewById(R.id.btBack);
		btback.setOnClickListener(btclick);

		list1 = findViewById(R.id.listView1);
		// Must run after list1 is found, because list_init sets the adapter and click listener on
		// it.
		list_init();
		up();
	}

	// 各按钮事件
	private View.OnClickListener btclick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.btBack)
				finish();
		}

	};

	/**
	 * Caches a row's three child views so findViewById runs only when a row is first inflated, not
	 * on every scroll.
	 */
	private final class ViewHolder {
		public ImageView img_icon;
		public TextView keys;
		public TextView values;
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * Holds the same list reference the activity passes in; rows are read by the keys
		 * imageItem, keyItem and valueItem.
		 */
		List<Map<String, Object>> list = null;
		private LayoutInflater mInflater;
		private ViewHolder holder;

		MyAdapter(Context c, List<Map<String, Object>> list) {
			this.mInflater = LayoutInflater.from(c);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			// Callers get the position as an Integer, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row already carries its holder as its tag, so only a freshly inflated row
			// looks up its children.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.setting_listitem,
						null);
				holder.img_icon = convertView
						.findViewById(R.id.img_icon);
				holder.keys = convertView.findViewById(R.id.tvkey);
				holder.values = convertView
						.findViewById(R.id.tvvalue);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// imageItem must hold an Integer drawable id, and keyItem and valueItem must be
			// non-null, or the cast or toString throws here, outside list_init's try.
			holder.img_icon
					.setImageResource((Integer) list.get(position).get(
							"imageItem"));
			holder.keys.setText(list.get(position).get("keyItem").toString());
			holder.values.setText(list.get(position).get("valueItem")
					.toString());
			return convertView;
		}
	}

	private void list_init() {
		try {
			// A fresh list on every call, so rerunning after a setting change rebuilds all eight
			// rows.
			list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			// Parallel arrays of eight entries; index i of each feeds row i.
			int iconres[] = {R.drawable.print, R.drawable.file, R.drawable.file,R.drawable.icon_person,R.drawable.liebiao,R.drawable.icon_person,R.drawable.icon_person,R.drawable.print};
			String keys[] = { "打印机设置", "版式选择", "是否打印价格", "联系我们", "意见反馈", "用户协议", "隐私政策","偏移量设置"};
			String printername = publicdata.getSettingString(this, "printername");
			map = new HashMap<String, Object>();
			map.put("imageItem", iconres[0]);
			map.put("keyItem", keys[0]);
			map.put("valueItem", printername);
			list.add(map);
			
			
			int jiagexiugai = publicdata.getSettingInt(this, "jiagexiugai");
			String  versionstr;
			
			// Only the value 1 selects the first label text; any other value, such as 0 or a
			// negative one, shows the second.
			if(jiagexiugai ==1)
			{
				versionstr="卷烟价签";
			}
			else
			{
				versionstr="普通商品价签";
			}
			
			map = new HashMap<String, Object>();
			map.put("imageItem", iconres[1]);
			map.put("keyItem", keys[1]);
			map.put("valueItem", versionstr);
			list.add(map);
			
			
			int jiagedayin = publicdata.getSettingInt(this, "jiagedayin");
		
			
			// Same rule as the layout row: 1 shows the first text, anything else the second.
			if(jiagedayin ==1)
			{
				versionstr="打印价格";
			}
			else
			{
				versionstr="不打印价格";
			}
			
			map = new HashMap<String, Object>();
			map.put("imageItem", iconres[2]);
			map.put("keyItem", keys[2]);
			map.put("valueItem", versionstr);
			list.add(map);
			
		
			// Rows 3 to 7 carry fixed values; a single space stands in the value column for rows
			// with nothing to show.
			map = new HashMap<String, Object>();
			map.put("imageItem", iconres[3]);
			map.put("keyItem", keys[3]);
			map.put("valueItem", "12345678901");
			list.add(map);
			
			map = new HashMap<String, Object>();
			map.put("imageItem", iconres[4]);
			map.put("keyItem", keys[4]);
			map.put("valueItem", " ");
			list.add(map);
			
			map = new HashMap<String, Object>();
			map.put("imageItem", iconres[5]);
			map.put("keyItem", keys[5]);
			map.put("valueItem", " ");
			list.add(map);
			
			map = new HashMap<String, Object>();
			map.put("imageItem", iconres[6]);
			map.put("keyItem", keys[6]);
			map.put("valueItem", " ");
			list.add(map);
			
			
			map = new HashMap<String, Object>();
			map.put("imageItem", iconres[7]);
			map.put("keyItem", keys[7]);
			map.put("valueItem", " ");
			list.add(map);
			
			
			
			// Setting a new adapter and listener replaces the previous ones, which is how a
			// dialog's call to list_init refreshes the screen.
			ma = new MyAdapter(setlistview.this, list);
			list1.setAdapter(ma);
			list1.setOnItemClickListener(onItemClickListener);

		} catch (Exception e) {

		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
								long id) {
			try {
				// Branch numbers follow the row order from list_init: 0 opens device selection, 1
				// and 2 show choice dialogs, 4 to 6 open other activities, 7 edits offsets.
				if (position == 0) {
					Intent passintent = new Intent(setlistview.this, DeviceListActivity.class);
					startActivity(passintent);
				} else if (position == 1) {

					int jiagexiugai = publicdata.getSettingInt(setlistview.this, "jiagexiugai");

					// A negative stored value is reset to 0 in storage and locally, so the dialog
					// opens with item 0 checked and the stored value stays at 0 or 1.
					if(jiagexiugai < 0){
						publicdata.setSettingInt(setlistview.this, "jiagexiugai", 0);
						jiagexiugai = 0;
					}

					new AlertDialog.Builder(setlistview.this)
							.setTitle("请选择")
							.setIcon(R.drawable.dialog_info)
							.setSingleChoiceItems(
									new String[] { "单击选择商品版式", "卷烟价签" },
									jiagexiugai,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
														int which) {

											// Both choices store which and set printformat to its
											// text form, "0" or "1", then rebuild the list. Only
											// choice 0 also dismisses into ModuleListActivity.
											if (which == 0) {
												publicdata.setSettingInt(setlistview.this, "jiagexiugai", which);
												publicdata.printformat = String.valueOf(which);
												list_init();

												dialog.dismiss();
												Intent passintent = new Intent(setlistview.this, ModuleListActivity.class);//跳转到模板详细页面
												startActivity(passintent);
											} else {
												publicdata.setSettingInt(setlistview.this, "jiagexiugai", which);
												publicdata.printformat = String.valueOf(which);
												list_init();
												dialog.dismiss();
											}

										}
									}).setNegativeButton("取消", null).show();
				} else if (position == 2) {
					// Reset to 0 on a negative value, as for the layout setting.
					int jiagedayin = publicdata.getSettingInt(setlistview.this, "jiagedayin");

					if(jiagedayin < 0){
						publicdata.setSettingInt(setlistview.this, "jiagedayin", 0);
						jiagedayin = 0;
					}

					new AlertDialog.Builder(setlistview.this)
							.setTitle("请选择")
							.setIcon(R.drawable.dialog_info)
							.setSingleChoiceItems(
									new String[] { "不打印价格", "打印价格" },
									jiagedayin,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
														int which) {

											// which is 0 for the first item and 1 for the second,
											// so storing it keeps the row's check of jiagedayin ==
											// 1 in agreement with the dialog.
											publicdata.setSettingInt(setlistview.this, "jiagedayin", which);
											// Mirrors the choice into a static field so other code
											// sees it without reading the setting again.
											publicdata.printprice = which;

											list_init();

											dialog.dismiss();

										}
									}).setNegativeButton("取消", null).show();
				} else if (position == 3) {

				} else if (position == 4) {
					Intent intent = new Intent(setlistview.this, FeedBackActivity.class);
					startActivity(intent);
				} else if (position == 5) {
					Intent intent = new Intent(setlistview.this, ProtocalDetailActivity.class);
					// Rows 5 and 6 open the same activity, told apart only by the type extra: 1
					// for row 5, 2 for row 6.
					int flag = 1;
					intent.putExtra("type", flag);
					startActivity(intent);
				} else if (position == 6) {
					Intent intent = new Intent(setlistview.this, ProtocalDetailActivity.class);
					int flag = 2;
					intent.putExtra("type", flag);
					startActivity(intent);
				} else if (position == 7) {

					// The four fields start from the current static offsets, so confirming without
					// edits leaves nothing to write.
					View formView = LayoutInflater.from(setlistview.this).inflate(R.layout.dialog_offset,  null);

					final EditText editup=formView.findViewById(R.id.edit_up);
					final EditText edithdown=formView.findViewById(R.id.edit_down);
					final EditText editleft=formView.findViewById(R.id.edit_left);
					final EditText editright=formView.findViewById(R.id.edit_right);
					editup.setText(String.valueOf(ConstantParamElment.offsetup));
					edithdown.setText(String.valueOf(ConstantParamElment.offsetdown));
					editleft.setText(String.valueOf(ConstantParamElment.offsetleft));
					editright.setText(String.valueOf(ConstantParamElment.offsetright));


					AlertDialog.Builder offsetDialog = new AlertDialog.Builder(setlistview.this)
							.setTitle("请输入新的内容")
							.setView(formView).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which)
								{

								}
							})
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) //电击确定按钮
								{
									// Each field is parsed as a whole int; a box that holds no
									// integer leaves the offsets as they are.
									int c_offsetup, c_offsetdown, c_offsetleft, c_offsetright;
									try {
										c_offsetup=Integer.parseInt(editup.getText().toString());
										c_offsetdown=Integer.parseInt(edithdown.getText().toString());
										c_offsetleft=Integer.parseInt(editleft.getText().toString());
										c_offsetright=Integer.parseInt(editright.getText().toString());
									} catch (NumberFormatException e) {
										Toast.makeText(setlistview.this, "偏移量须为整数", Toast.LENGTH_LONG).show();
										return;
									}

									// Writes only when at least one offset differs. With all four
									// at 0, entering 2, 0, 0, 0 updates all four statics and calls
									// updatexml; confirming the same four values writes nothing.
									if(c_offsetup!=ConstantParamElment.offsetup|| c_offsetdown !=ConstantParamElment.offsetdown||c_offsetleft != ConstantParamElment.offsetleft|| c_offsetright != ConstantParamElment.offsetright)
									{
										//设置修改并更新到文件中
										ConstantParamElment.offsetup=c_offsetup;
										ConstantParamElment.offsetdown=c_offsetdown;
										ConstantParamElment.offsetleft=c_offsetleft;
										ConstantParamElment.offsetright=c_offsetright;
										updatexml();
									}
								}

							});
					offsetDialog.show();

				}
			} catch (Exception e) {
				// An exception in any branch is printed and the click otherwise has no effect.
				e.printStackTrace();
			}

		}

	};

	/**
	 * Stops DemoService and sets the static flags on CustomVersionDialogActivity before building
	 * the parameters, so those flags are in place when the check starts.
	 */
	public void up() {
		VersionParams.Builder builder = new VersionParams.Builder()
				.setRequestUrl("http://www.baidu.com")
				.setService(DemoService.class);
		stopService(new Intent(this,DemoService.class));
		CustomVersionDialogActivity.customVersionDialogIndex=3;
		builder.setCustomDownloadActivityClass(VersionDialogActivity.class);
		CustomVersionDialogActivity.isCustomDownloading=false;
		builder.setCustomDownloadActivityClass(VersionDialogActivity.class);

		CustomVersionDialogActivity.isForceUpdate=false;
		builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
		builder.setSilentDownload(false);
		builder.setForceRedownload(false);

		builder.setOnlyDownload(false);
		builder.setShowNotification(true);
		builder.setShowDownloadingDialog(true);

		builder.setShowDownLoadFailDialog(false);
		// Starts the check with this activity as context and the built parameters.
		AllenChecker.startVersionCheck(this,  builder.build());

	}
	//更新xml文件
	public void updatexml() {

		// The file sits under the app root directory returned by publicdata.
		String path=publicdata.getSD_APPROOT_Path(this)+"/constantOffsetParam.xml";
		//每次重新写入时，删除原文件
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}

		BufferedWriter bufw = null;
		try {
			// The writer is opened inside try so that failing to open the file is caught and
			// printed rather than thrown to the dialog.
			bufw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path)));
			bufw.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
			bufw.write("<root>\n");
			// One constant element holds the offsets as attributes; with up 2 and the rest 0 it
			// reads up="2" down="0" left="0" right="0".
			bufw.write("<constant up=\""+ConstantParamElment.offsetup+"\"  down=\""+ConstantParamElment.offsetdown+"\"  left=\"" + ConstantParamElment.offsetleft + "\" right=\"" + ConstantParamElment.offsetright + "\" >");
			bufw.write("</constant>\n");
			bufw.write("</root>\n");
		} catch (Exception e) {
			// A failed write is only printed; the static offsets already changed by the dialog
			// keep their new values in memory.
			e.printStackTrace();
		} finally {
			try {
				// Closing flushes the buffered text to the file, and it runs in finally so the
				// stream is released even when a write fails.
				if (bufw != null)
					bufw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
