/*
 * Models one row of the custom mode editor, binding a checkbox to one of six PhoneBlockSettings
 * flags chosen by mode and keyed by the activity's type. getView inflates the row once, caches it,
 * and re-reads the flag on every call. toggle flips the checkbox and writes the new state back.
 * toggle works on the cached view, so getView must run before it.
 */
package jp.velberia.kmsplus.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ikingsoftjp.mguardprooem9.R;

class CustomModeItem {
    final PhoneBlockCustomModeEditActivity activity;    
    private Context context;    
    private String title;    
    /**
     * Set by the first getView call and reused afterwards, and toggle dereferences it directly.
     */
    private View view;    
    /**
     * Mode values are 0 black, 1 white, 2 contact SMS, 3 contact call, 4 unknown SMS and 5 unknown
     * call.
     */
    private int mode;    
    /**
     * A string resource id, so setText resolves it as a resource and does not show the number.
     */
    private int summaryRes;
    public CustomModeItem(PhoneBlockCustomModeEditActivity phoneblockcustommodeeditactivity, Context context, String title, int summaryRes, int mode)
    {        
        super();        
        activity = phoneblockcustommodeeditactivity;        
        this.context = context;        
        this.title = title;        
        this.mode = mode;        
        this.summaryRes = summaryRes;
    }
    
    /**
     * The new state is taken from the on-screen checkbox, not from the stored setting, so it
     * relies on the last getView having synced the two.
     */
    public void toggle()    {        
        android.widget.CheckBox checkbox = (android.widget.CheckBox)view.findViewById(R.id.layout_ltext_rtext_rcheckbox_checkbox);        
        boolean isCheck = checkbox.isChecked();        
        isCheck = !isCheck;        
        checkbox.setChecked(isCheck);        
        PhoneBlockSettings blocksettings = PhoneBlockSettings.getInstance(context);        
        // For a mode outside 0 to 5 the checkbox still flips but nothing is saved, so the next
        // getView shows it unchecked again.
        switch(mode)        {        
        case 0:
            blocksettings.setCustomBlack(activity.type, isCheck);            
            break;        

        case 1:
            blocksettings.setCustomWhite(activity.type, isCheck);            
            break;        

        case 2:
            blocksettings.setCustomContactSms(activity.type, isCheck);            
            break;        
        case 3:
            blocksettings.setCustomContactCall(activity.type, isCheck);            
            break;
        case 4:
            blocksettings.setCustomUnknownSms(activity.type, isCheck);            
            break;        
        case 5:
            blocksettings.setCustomUnknownCall(activity.type, isCheck);            
            break;
        default:
            break;
        }    
    
    
    }
    /**
     * Inflates and fills the texts only on first use. The checkbox state is refreshed on every
     * call, so a reused view reflects the current stored flag.
     */
    public View getView()    {        
        boolean isCheck = false;        
        if(view == null)        {            
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);            
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            view = inflater.inflate(R.layout.layout_ltext_rtext_checkbox, null);            
            ((TextView)view.findViewById(R.id.layout_ltext_rtext_checkbox_text1)).setText(title);            
            ((TextView)view.findViewById(R.id.layout_ltext_rtext_checkbox_text2)).setText(summaryRes);        
        }        
        // For example, mode 0 with type 2 reads custom_block_black2, which defaults to true when
        // unset.
        PhoneBlockSettings blocksettings = PhoneBlockSettings.getInstance(context);        
        switch(mode)        {        
        case 0:
            isCheck = blocksettings.isCustomBlack(activity.type);            
            break;        
        case 1:
            isCheck = blocksettings.isCustomWhite(activity.type);            
            break;        
        case 2:
            isCheck = blocksettings.isCustomContactSms(activity.type);            
            break;        
        case 3:
            isCheck = blocksettings.isCustomContactCall(activity.type);            
            break;        
        case 4:
            isCheck = blocksettings.isCustomUnknownSms(activity.type);            
            break;        
        case 5:
            isCheck = blocksettings.isCustomUnknownCall(activity.type);            
            break;
        default:
            isCheck=false;
        }    
        // The checkbox cannot take focus or clicks, so a tap reaches the list's item click, which
        // calls toggle.
        android.widget.CheckBox checkbox = (android.widget.CheckBox)view.findViewById(R.id.layout_ltext_rtext_rcheckbox_checkbox);        
        checkbox.setChecked(isCheck);        
        checkbox.setFocusable(false);        
        checkbox.setClickable(false);        
        return view;    
    }
    
    
}
