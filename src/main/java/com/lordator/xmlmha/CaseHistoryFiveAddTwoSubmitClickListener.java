/*
 * Validates and submits the second case-history page. A click checks the required-field flags in a
 * fixed order and stops at the first empty required field with a toast. Once all checks pass and
 * the network check returns true, it shows a progress dialog. It then writes every EditText in the
 * shared fieldViews map into an <item> XML string and wraps that in an UploadData record turned
 * into JSON. The parameter list goes to CaseHistoryFiveAddTwoSubmitThread, which posts it and on
 * failure stores one parameter by position, so the order in which parameters are added matters.
 */
package com.lordator.xmlmha;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lordator.xmlmha.model.UploadData;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交CaseHistoryFiveAddTwoActivity中填写的数据
 *
 */
class CaseHistoryFiveAddTwoSubmitClickListener implements View.OnClickListener
{
    /**
     * CaseHistoryFiveAddTwoActivity对象
     */
    final CaseHistoryFiveAddTwoActivity activity;

    /**
     * 构造方法
     * @param pActivity CaseHistoryFiveAddTwoActivity对象
     */
    CaseHistoryFiveAddTwoSubmitClickListener(CaseHistoryFiveAddTwoActivity pActivity)
    {
        this.activity = pActivity;
    }

    /**
     * 转义XML文本中的特殊字符
     */
    private static String escapeXml(String text)
    {
        // The ampersand is replaced first; doing it later would turn the & of an inserted &lt;
        // into &amp;lt;. Example: a<b&c becomes a&lt;b&amp;c.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public void onClick(View clickedView)
    {
        // When fields is null the click just closes the page, with no validation and no request.
        if (activity.fields == null)
        {
            activity.finish();
        }
        else
        {
            String contributor = activity.contributorEditText.getText().toString();
            String controlDrug = activity.controlDrugEditText.getText().toString();
            String emergencyDrug = activity.emergencyDrugEditText.getText().toString();
            String remark = activity.remarkEditText.getText().toString();
            // The four checks run in order and only the first failure is reported; a false flag
            // makes that field optional. Example: contributor optional, control drug required and
            // empty gives the control-drug toast.
            if ((activity.getContributorFlag()) && ((contributor.equals("")) || (contributor == null)))
            {
                activity.toast = Toast.makeText(activity, "请填写诱发因素", 0);
                activity.toast.setGravity(17, 0, 0);
                activity.toast.show();
            }
            else if ((activity.getControlDrugFlag()) && ((controlDrug.equals("")) || (controlDrug == null)))
            {
                activity.toast = Toast.makeText(activity, "请选择控制用药", 0);
                activity.toast.setGravity(17, 0, 0);
                activity.toast.show();
            }
            else if ((activity.getEmergencyFlag()) && ((emergencyDrug.equals("")) || (emergencyDrug == null)))
            {
                activity.toast = Toast.makeText(activity, "请选择急救用药", 0);
                activity.toast.setGravity(17, 0, 0);
                activity.toast.show();
            }
            else if ((activity.getRemarkFlag()) && ((remark.equals("")) || (remark == null)))
            {
                activity.toast = Toast.makeText(activity, "请填写备注", 0);
                activity.toast.setGravity(17, 0, 0);
                activity.toast.show();
            }
            else if (HttpUtil.checkNetworkAndToast(activity) == true)
            {
                // The dialog stays up until the handler dismisses it on success or the submit
                // thread does on failure. Back can cancel it, but a touch outside cannot.
                activity.progressDialog.setMessage("提交中...");
                activity.progressDialog.setCancelable(true);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.show();
                // These static selection lists are cleared before the request is sent, so they are
                // already empty even if the submit later fails.
                CaseHistoryFiveAddTwoActivity.selectedIds.clear();
                CaseHistoryFiveAddTwoActivity.selectedValues.clear();
                List params = ApiConfig.buildCommonParams();
                params.add(new BasicNameValuePair("projectid", CommonUtils.getUserAttribute(activity, "projectId")));
                StringBuilder builder = new StringBuilder();
                // The item id is the diary case id, which is also sent as ConfigType, so the XML
                // and the request name the same case. Example output: <item id="X"><field id="k"
                // title="T" unit="">text</field></item>.
                builder.append("<item id=\"" + BaseActivity.diaryCase.getId() + "\">");
                Set entries = CaseHistoryFiveAddTwoActivity.fieldViews.entrySet();
                Iterator iterator = entries.iterator();
                while (iterator.hasNext())
                {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    String key = (String)entry.getKey();
                    // Only EditText entries are written; any other view type in the map is skipped
                    // without a message.
                    View fieldView = (View)entry.getValue();
                    try
                    {
                        if (EditText.class.isInstance(fieldView))
                        {
                            EditText editText = (EditText)fieldView;
                            builder.append("<field ");
                            builder.append("id=\"" + key + "\"");
                            builder.append(" title=\"" + editText.getTag(R.id.tag_title) + "\"");
                            // A missing unit tag still writes unit="", so every field element
                            // carries the same three attributes.
                            if (editText.getTag(R.id.tag_unit) == null)
                                builder.append(" unit=\"\">");
                            else
                                builder.append(" unit=\"" + editText.getTag(R.id.tag_unit) + "\">");
                            // The typed text is escaped so that characters such as < or & in it do
                            // not break the XML.
                            builder.append(escapeXml(editText.getText().toString()) + "</field>");
                        }
                    }
                    catch (Exception e)
                    {
                        // An exception on one field shows the toast and moves on to the next
                        // entry. The submit still goes ahead, with whatever part of that field was
                        // already appended.
                        activity.toast = Toast.makeText(activity, "请输入完整信息", 0);
                        activity.toast.setGravity(17, 0, 0);
                        activity.toast.show();
                    }
                }
                builder.append("</item>");
                // A new UploadData with a fresh random UUID is built on each submit and kept on
                // the activity. The submit thread reads its id as the local record's DataId when
                // the post fails.
                activity.historyData = new UploadData();
                activity.historyData.setId(CommonUtils.randomUuid());
                activity.historyData.setCreateUser(BaseActivity.getUserCode());
                activity.historyData.setUpdateUser(BaseActivity.getUserCode());
                activity.historyData.setUserId(CommonUtils.getUserId(activity));
                activity.historyData.setData(builder.toString());
                activity.historyData.setConfigType(BaseActivity.diaryCase.getId());
                activity.historyData.setProjectId(CommonUtils.getUserAttribute(activity, "projectId"));
                // Type "A" matches the data type the submit thread gives a locally stored record.
                activity.historyData.setDataType("A");
                // This must stay the fifth parameter (index 4), because the submit thread reads
                // index 4 as the data to store locally.
                params.add(new BasicNameValuePair("data", CommonUtils.recordToJson(activity.historyData)));
                // ConfigType and Project are appended after the data pair, so they do not shift
                // its position.
                params.add(new BasicNameValuePair("ConfigType", BaseActivity.diaryCase.getId()));
                params.add(new BasicNameValuePair("Project", CommonUtils.getUserAttribute(activity, "projectId")));
                // The post runs off the main thread, so onClick returns at once; the outcome
                // arrives through the activity's handler or its local store.
                new CaseHistoryFiveAddTwoSubmitThread(this, params).start();
            }
        }
    }
}
