/*
 * Handles a tap on a reminder row's radio button by flipping the reminder between on and off. The
 * row's DrugDataStore comes from the view tag. Its new status is written to the repository,
 * mirrored on the object and shown by the button background. Turning a reminder off broadcasts a
 * cancel carrying the alarm's request code. Turning it on saves the repeat, remind-time and
 * medicine values to shared preferences and starts RemindYaoAddService with the parsed start time.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.net.ParseException;
import android.view.View;
import android.widget.RadioButton;

import com.lordator.xmlmha.model.DrugDataStore;
import com.lordator.xmlmha.util.RemindYaoAddService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Toggles a reminder's checked state on each click, following the clicked reminder's own status.
 */
class RemindYaoCheckListener implements View.OnClickListener
{
    final com.lordator.xmlmha.RemindYaoAdapter host;
    private final RadioButton checkBox;
    
    RemindYaoCheckListener(com.lordator.xmlmha.RemindYaoAdapter host, RadioButton checkBox)
    {
        this.host = host;
        this.checkBox = checkBox;
    }
    
    public void onClick(View v)
    {
        // The clicked view must carry the row's DrugDataStore as its tag, or this cast fails.
        DrugDataStore dataStore = (DrugDataStore)v.getTag();
        
        // Status "1" means the reminder is currently on, so this click turns it off.
        if ("1".equals(dataStore.getStatus()))
        {   //选中后再点击的逻辑
            host.activity.reminderRepository.updateCheckState(dataStore.getId(), "0");
            dataStore.setStatus("0");
            checkBox.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
            host.activity.dataLoaded = false;
            // The alarm value is kept on the activity and sent as the requestCode extra of the
            // alarmalertCallBroadcast intent.
            host.activity.text = dataStore.getAlarm();
            // 取消特定的闹钟
            Intent myCancelIntent = new Intent("alarmalertCallBroadcast");
            myCancelIntent.putExtra("requestCode", host.activity.text);
            host.activity.sendBroadcast(myCancelIntent);
        }
        else
        {   //没选中再点击的逻辑
            host.activity.reminderRepository.updateCheckState(dataStore.getId(), "1");
            dataStore.setStatus("1");
            checkBox.setBackgroundResource(R.drawable.verification_tv_btnbg_checked); 
            host.activity.dataLoaded = true;
            // Each preference key is prefixed with the reminder id, so every reminder keeps its
            // own repeat and remind-time values; commit writes synchronously.
            host.activity.repeatPrefs
                    .edit()
                    .putString(
                            dataStore.getId() + "repeatstriString",
                            dataStore.getRepeatTime()).commit();
            host.activity.repeatPrefs
                    .edit()
                    .putString(
                            dataStore.getId() + "repeatstriString2",
                            dataStore.getRemindTime()).commit();
            host.activity.medicineUtilPrefs
                    .edit()
                    .putString(
                            dataStore.getId() + "MedicineUtil",
                            dataStore.getMedicine()).commit();
            // medichIDSP holds a single id, the one from the most recently enabled reminder.
            host.activity.medichIdPrefs.edit()
                    .putString("medichIDSP", dataStore.getId()).commit();
            Intent service = new Intent(host.activity, RemindYaoAddService.class);
            service.putExtra("requestCode", dataStore.getAlarm());
            service.putExtra("medichID", dataStore.getId());
            // parse reads the text from its start and ignores anything after the minutes, so text
            // past HH:mm does not change the parsed time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            // Both the android.net and java.text ParseException are caught; either one leaves date
            // null.
            try {
                date = formatter.parse(dataStore.getBeginDate() + " "
                        + dataStore.getMedTime() + ":00");
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            // If the start time cannot be parsed, the toggle rolls back to off, so the row is not
            // left on without the service being started.
            if (date == null) {
                host.activity.reminderRepository.updateCheckState(dataStore.getId(), "0");
                dataStore.setStatus("0");
                checkBox.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
                host.activity.dataLoaded = false;
                return;
            }
            // The shared static calendar in BaseActivity is set to the parsed date and formatted
            // back with the same pattern, which gives the dateTimeyao extra as yyyy-MM-dd HH:mm.
            BaseActivity.calendar.setTime(date);
            BaseActivity.calendar.getTimeInMillis();
            service.putExtra("dateTimeyao", formatter.format(BaseActivity.calendar.getTime()));
            host.activity.startService(service);
        }
    }
}
