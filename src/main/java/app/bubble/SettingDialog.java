/*
 * Shows a settings dialog with set, reset and cancel buttons. The caller assigns setListener and
 * resetListener, and the dialog forwards set and reset clicks to them, while cancel closes it.
 */
package app.bubble;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import optical.example.spiritlevel.R;

public class SettingDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * When left null, the set button does nothing and the dialog stays open.
     */
    public View.OnClickListener setListener;
    public View.OnClickListener resetListener;

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Apply the normal dialog style with the device default dialog theme
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
    {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it.
        View rootView = inflater.inflate(R.layout.setting_dialog, group, false);
        getDialog().setTitle("Setting");
        rootView.findViewById(R.id.set).setOnClickListener(this);
        rootView.findViewById(R.id.reset).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel)
            dismiss();
        else if (v.getId() == R.id.set) {
            if (setListener == null)
                return;
            setListener.onClick(v);
        }
        else if (v.getId() == R.id.reset) {
            if (resetListener == null)
                return;
            resetListener.onClick(v);
        }
    }
}
