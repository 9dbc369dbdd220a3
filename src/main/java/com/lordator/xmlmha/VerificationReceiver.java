/*
 * Receives two broadcast actions for the add screen. The visibility action walks subLayoutsByKey;
 * each entry whose key equals the parent id is shown when the visibility extra is "有" and its
 * tag_id matches the sent id, and is hidden otherwise. The auto-calculation action reads a
 * "formula:ids" string and substitutes each listed EditText's text for the next "$" in the
 * formula. It then writes the result of utilHelper.calculate into the EditText keyed by the id
 * extra.
 */
package com.lordator.xmlmha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.util.Iterator;
import java.util.Map;

class VerificationReceiver extends BroadcastReceiver {
		
		
	final CaseHistoryThreeInfoAddActivity activity;


		VerificationReceiver(final CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
			activity = caseHistoryThreeInfoAddActivity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 字段显示隐藏判断
			if (action.equals("user_verification_myInfo_isVisibility")) {
				String isVisibility = intent.getStringExtra("isVisibility");
				String parentId = intent.getStringExtra("parentid");
				String id = intent.getStringExtra("id");
				// Missing or empty visibility or parent extras end handling. A null id is allowed
				// and simply never matches a tag.
				if (isVisibility == null || parentId == null 
						|| "".equals(isVisibility) || "".equals(parentId)) {
					return;
				}
				Iterator it = activity.subLayoutsByKey.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					View v = (View) entry.getValue();
					String k = (String) entry.getKey();

					if (k.equals(parentId) && isVisibility.equals("有")
							&& v.getTag(R.id.tag_id) != null
							&& v.getTag(R.id.tag_id).equals(id)) {
						v.setVisibility(View.VISIBLE);
						// A shown layout also gets setListStatus(v, true); a hidden one gets no
						// such call.
						activity.setListStatus(v, true);
					} else {
						if (k.equals(parentId))
							v.setVisibility(View.GONE);
					}
				}
			} else if("user_verification_zidongjisuan".equals(action)) {//自动计算判断
				String logic = intent.getStringExtra("logic");
				String returnId = intent.getStringExtra("id");
				String logicTemp = "";
				if(logic ==null || "".equals(logic)) return;
				Boolean containsValue = false;
				// Only a logic string with a colon and a comma in its id list is evaluated;
				// anything else is ignored.
				if(logic.contains(":")) {
					logicTemp = logic.split(":")[0];
					logic = logic.split(":")[1];
					if(logic==null || "".equals(logic)) return;
					if(logic.contains(",")) {
						String[] objectsId = logic.split(",");				
						// Example: formula "$+$" with ids whose fields hold 3 and 4. The first
						// field turns it into "3+$", and the second, through the middle-"$"
						// branch, into "3+4".
						for(int k=0; k<objectsId.length; k++) {
							View editTextTemp = (View) activity.viewsByKey.get(objectsId[k]);
							Class<EditText> editTextClass = EditText.class;
							if(editTextClass.isInstance(editTextTemp)) {
								EditText textView = (EditText)editTextTemp;
								if(textView.getText().toString()==null || "".equals(textView.getText().toString())) {
									// containsValue is overwritten for each field, so after the
									// loop it tells whether the last EditText found had text.
									containsValue = false;
									
								}else { 
									containsValue = true;
									if(logicTemp.indexOf("$")==0 
											&& !"".equals(textView.getText().toString())
											&& textView.getText().length()>0) {//$在公式的头部
										logicTemp = textView.getText().toString() + logicTemp.substring(1);							
									} else if(logicTemp.indexOf("$")==logicTemp.length() 
											&&!"".equals(textView.getText().toString())
											&& textView.getText().length()>0) {//$在公式的尾部
										logicTemp = logicTemp.substring(0, logicTemp.length()) + textView.getText();
									} else if(!"".equals(textView.getText().toString()) && textView.getText().length()>0){
										logicTemp = logicTemp.substring(0, logicTemp.indexOf("$"))+textView.getText()+logicTemp.substring(logicTemp.indexOf("$")+1);
									}
									Log.e("自动计算", logicTemp);
								}
							}
						}
						// An empty field, or an id that is not an EditText, leaves its "$" in
						// place, and any "$" left blocks the calculation.
						if(containsValue && !logicTemp.contains("$")) {
							String calCutationResult = activity.utilHelper.calculate(logicTemp, 1);
							View returnIdView = (View) activity.viewsByKey.get(returnId);
							Class<EditText> editTextReturnClass = EditText.class;
							// The result is written only when it is non-empty and the target is an
							// EditText.
							if(editTextReturnClass.isInstance(returnIdView) && !"".equals(calCutationResult) && calCutationResult.length()>0) {
								((EditText)returnIdView).setText(calCutationResult);
							}
						}
					}
				} 
				
			}
		}

		
	}
