// Stand-in for the shrunk AndroidX Fragment (b.m.b.m), which cannot be had under that name. It holds
// only the members the app calls; c0 drives them. See README.md.
package b.m.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class m {
    /** Has an options menu. */
    public boolean D;
    /** The host, set while the fragment is added. */
    public z u;
    /** Added to its manager. */
    public boolean m_2;
    /** Hidden. */
    public boolean A;
    /** Set by the overrides of the lifecycle calls. */
    public boolean F;
    /** The layout inflater from u0. */
    public LayoutInflater N;
    Bundle arguments;

    /** onCreate */
    public void T(Bundle state) {
        F = true;
    }

    /** onCreateView */
    public View X(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    /** onViewCreated */
    public void q0(View view, Bundle state) {
    }

    /** onCreateOptionsMenu */
    public void W(Menu menu, MenuInflater inflater) {
    }

    /** onOptionsItemSelected */
    public boolean f0(MenuItem item) {
        return false;
    }

    /** onResume */
    public void m0() {
        F = true;
    }

    /** onPause */
    public void h0() {
        F = true;
    }

    /** The hosting activity. */
    public final FragmentActivity l() {
        return u == null ? null : u.activity;
    }

    /** Gets the layout inflater and keeps it in N. */
    public LayoutInflater u0(Bundle state) {
        N = l().getLayoutInflater();
        return N;
    }

    /** Sets the arguments. */
    public void E0(Bundle args) {
        arguments = args;
    }

    /** Puts the view from X where it shows: into its container. */
    void show(ViewGroup container, View view) {
        container.addView(view);
    }
}
