// Stand-in for the shrunk AndroidX DialogFragment (b.m.b.l): its view shows in a Dialog of its own.
// Only the members the app calls. See README.md.
package b.m.b;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class l extends m {
    /** Style. */
    public int Z;
    /** Theme of the dialog. */
    public int a0_2;
    /** The dialog, made in u0 so that it exists before X runs. */
    public Dialog g0;
    /** Dismissed. */
    public boolean i0;
    /** Shown by the fragment itself. */
    public boolean j0;

    @Override
    public LayoutInflater u0(Bundle state) {
        g0 = new Dialog(l(), a0_2);
        N = g0.getLayoutInflater();
        return N;
    }

    @Override
    void show(ViewGroup container, View view) {
        g0.setContentView(view);
        g0.show();
    }

    /** Dismisses the dialog and removes the fragment, so that it can be shown again. */
    public void K0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (i0) {
            return;
        }
        i0 = true;
        j0 = false;
        g0.dismiss();
        l().n().remove(this);
    }
}
